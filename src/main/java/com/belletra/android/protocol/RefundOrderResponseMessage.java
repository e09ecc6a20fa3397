/*
 * Reads no body fields and judges the refund from the result code and message held by the base
 * class.
 */
package com.belletra.android.protocol;

import android.text.TextUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class RefundOrderResponseMessage extends ResponseMessage {
	private String resultCode = null; // 返回码
	private String message = null; // 返回消息
	private boolean isSus;

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {

	}

	/**
	 * Returns true when either value is null or empty, e.g. code "0000" with message "" gives
	 * true.
	 */
	public boolean isSuccessRefund() {
		resultCode = getResultCode();
		message = getMessage();
		return TextUtils.isEmpty(resultCode) || TextUtils.isEmpty(message);
	}

}
