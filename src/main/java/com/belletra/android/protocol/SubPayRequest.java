/*
 * Collects the buyer, certificate, product, price and flight details for an additional-product
 * payment order and supplies the payment endpoint URL. The values are Strings passed in through
 * setters, and the class has no getters.
 */
package com.belletra.android.protocol;

public class SubPayRequest extends RequestMessage{
	private String source;
	private String certType;
	private String certNo;
	private String prodName;
	private String totalPrice;
	private String prodType;
	private String unitPrice;
	private String flightNo;
	private String rmk;
	private String memberId;
	private String flight_Product_money;
	private String departureDate;
	private String mobile;
	private String num;
	private String name;

	@Override
	public String getRequsetString() {
		// This URL has no query string: neither the order fields nor the Constants source, service
		// code, hardware id and login flag are appended.
		return new StringBuilder(String.valueOf(BASE_REQUEST_URL))
				.append("/Additional/AdditionalOrderPay.json")
				.toString();
	}

	/**
	 * Setter names keep a lower-case letter after "set", so code or tools that look for bean names
	 * such as setFlightNo will not find them.
	 */
	public void  setflightNo(String flightNo){
		this.flightNo = flightNo;
	}

	public void  setname(String name){
		this.name = name;
	}

	public void  setmobile(String mobile){
		this.mobile = mobile;
	}
	public void  setnum(String num){
		this.num = num;
	}
	public void  setdepartureDate(String departureDate){
		this.departureDate = departureDate;
	}

	public void  setcertNo(String certNo){
		this.certNo = certNo;
	}

	public void  setprodName(String prodName){
		this.prodName = prodName;
	}
	public void  settotalPrice(String totalPrice){
		this.totalPrice = totalPrice;
	}

	public void  setprodType(String prodType){
		this.prodType = prodType;
	}

	public void  setunitPrice(String unitPrice){
		this.unitPrice = unitPrice;
	}

	public void  setmemberId(String memberId){
		this.memberId = memberId;
	}

	public void  setrmk(String rmk){
		this.rmk = rmk;
	}

	public void  setcertType(String certType){
		this.certType = certType;
	}
	public void  setsource(String source){
		this.source = source;
	}
}
