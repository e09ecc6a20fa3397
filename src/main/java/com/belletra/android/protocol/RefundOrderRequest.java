package com.belletra.android.protocol;

import android.net.Uri;
import android.util.Log;

/**
 * Order cancellation request whose parameters all travel in the URL query string.
 */
public class RefundOrderRequest extends RequestMessage {

	private String orderNo = null; // 订单号
	private String refundType = null; // 退订方式
	private String reMarking = null; // 备注

	private static final String SERVICE_STRING = "/Pay/TicketCancelSave.json?orderNo=";




	/**
	 * Unset fields appear as the text "null"; the remark is URL-encoded, other values are appended as is.
	 */
	@Override
	public String getRequsetString() {

		Log.i("zyl", BASE_REQUEST_URL + SERVICE_STRING + orderNo
				+ "&refundType=" + refundType + "&remark=" + reMarking);
		return new StringBuilder(BASE_REQUEST_URL).append(SERVICE_STRING)
				.append(orderNo).append("&refundType=").append(refundType)
				.append("&remark=").append(Uri.encode(reMarking)).toString();
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public void setReMarking(String reMarking) {
		this.reMarking = reMarking;
	}
}
