/*
 * Builds the OrderCancel.json URL from the order code, hotel order id and member id set through
 * setters, plus source, login, service-code and hardware-id values from Constants.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

/**
 * 取消
 */
public class OrderCancelRequest extends RequestMessage {

	private String orderCode;
	private String orderHotelId;
	private String memberId;
	private String prodType;
	private String sign_type = null;
	private String sign = null;
	private String source;

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getRequsetString() {
			// Values are concatenated without encoding, and any id whose setter was not called is
			// sent as the text null. For example, skipping setOrderHotelId sends
			// orderHotelId=null.
			String str = BASE_REQUEST_URL + "/Pay/OrderCancel.json?"
					+ "orderCode=" + orderCode + "&orderHotelId=" + orderHotelId
					+ "&memberId=" + memberId + "&source=" + Constants.ISOURCE
					+ "&serviceCode=" + Constants.SERVICE_CODE + "&hwId="
					+ Constants.HWID + "&isLogined=" + Constants.IS_LOGIN;
			return str;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderHotelId() {
		return orderHotelId;
	}

	public void setOrderHotelId(String orderHotelId) {
		this.orderHotelId = orderHotelId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}
}
