/*
 * Collects the fields of a payment submission and renders them as a GET URL to the pay endpoint.
 * The constructor sets every field to an empty string. The setter-supplied values pass through
 * Uri.encode, so unset fields become empty parameters, and characters such as spaces or ampersands
 * are percent-encoded instead of breaking the query. The service code, hardware id and login flag
 * come from Constants without encoding.
 */
package com.belletra.android.protocol;

import android.net.Uri;

import com.belletra.android.common.Constants;

public class PhonePayRequest extends RequestMessage {

    private String memberId;

    private String prodType;

    private String payType;

    private String orderCode;

    private String xlbAccount;

    private String webAccount;

    private String cardNo;

    private String flightOrgin;

    private String cardHolderName;		

    private String cellphone;

    private String amount;

    private String cardHolderId;

    private String expiredDate;

    private String cvv2;

    private String spFlag;
    
    private String source;
    
    private String silverAccount;
    
    private String goldAccount;
    
    
    /**
     * Making every field non-null here means getRequsetString only encodes a null if a setter is
     * given one.
     */
    public PhonePayRequest(){
        memberId = "";

        prodType = "";

        payType = ""; 

        orderCode = "";

        xlbAccount = "";

        webAccount = "";

        cardNo = "";

        flightOrgin = "";

        cardHolderName = "";		

        cellphone = "";

        amount = "";

        cardHolderId = "";

        expiredDate = "";

        cvv2 = "";

        spFlag = "";

        source = "";
        
        silverAccount = "";
        
        goldAccount = "";
    }

    @Override
    public String getRequsetString() {

        // The parameter order is fixed, and flightOrgin comes last after the constants. Uri.encode
        // keeps letters, digits and -_.!~*'() unchanged, so "a b&c" becomes "a%20b%26c".
        String param = BASE_REQUEST_URL + "/Pay/Pay.json?"
        + "prodType=" + Uri.encode(prodType) + "&payType=" + Uri.encode(payType) + "&orderCode=" + Uri.encode(orderCode) + "&webAccount=" + Uri.encode(webAccount) + "&goldAccount=" + Uri.encode(xlbAccount)
        + "&silverAccount=" + Uri.encode(silverAccount) 
        + "&memberId=" + Uri.encode(memberId) + "&cardNo=" + Uri.encode(cardNo) + "&cardHolderName=" + Uri.encode(cardHolderName)
        + "&cellphone=" + Uri.encode(cellphone) + "&amount=" + Uri.encode(amount) + "&cardHolderId=" + Uri.encode(cardHolderId)
        + "&expiredDate=" + Uri.encode(expiredDate) + "&cvv2=" + Uri.encode(cvv2) + "&spFlag=" + Uri.encode(spFlag) 
       + "&source=" + Uri.encode(source) +"&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID+"&isLogined="+Constants.IS_LOGIN + "&flightOrgin=" + Uri.encode(flightOrgin);
        return param;
    }
    
    public void setSource(String source) {
		this.source = source;
	}

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setXlbAccount(String xlbAccount) {
        this.xlbAccount = xlbAccount;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    public void setFlightOrgin(String flightOrgin) {
		this.flightOrgin = flightOrgin;
	}

    /**
     * @param webAccount the webAccount to set
     */
    public void setWebAccount(String webAccount) {
        this.webAccount = webAccount;
    }

    /**
     * @param goldAccount the goldAccount to set
     */
    public void setGoldAccount(String goldAccount) {
        this.goldAccount = goldAccount;
    }

    /**
     * @param silverAccount the silverAccount to set
     */
    public void setSilverAccount(String silverAccount) {
        this.silverAccount = silverAccount;
    }

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	/**
	 * The amount is sent as the given text, with no numeric formatting here.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardHolderId(String cardHolderId) {
		this.cardHolderId = cardHolderId;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public void setSpFlag(String spFlag) {
		this.spFlag = spFlag;
	}
}
