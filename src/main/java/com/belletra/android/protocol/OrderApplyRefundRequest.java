/*
 * Builds the TicketCancelSearch.json URL for one order and member; source, login, service-code and
 * hardware-id all come from Constants.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

/**
 * 申请退款
 */
public class OrderApplyRefundRequest extends RequestMessage {

	private String orderCode;
	private String memberId;
	private String sign;
	private String sign_type;
	private String source;

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getRequsetString() {
		// orderCode and memberId are appended without encoding, and each is written as the text
		// null if its setter was not called.
		String str = BASE_REQUEST_URL + "/Pay/TicketCancelSearch.json?"
				+ "orderCode=" + orderCode + "&memberId=" + memberId
				+ "&source=" + Constants.ISOURCE + "&serviceCode="
				+ Constants.SERVICE_CODE + "&hwId=" + Constants.HWID
				+ "&isLogined=" + Constants.IS_LOGIN;
		return str;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

}
