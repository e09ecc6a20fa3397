/*
 * Exposes order id, PNR type, batch number and actual pay through getters, but parseBody reads
 * nothing from the body, so every getter returns null.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 取消返回
 */
public class OrderCancelResponse extends ResponseMessage {

	String orderId;// 订单号
	String pnrFlag;// PNR类型
	String batchNo; // 批次号
	String actualPay;
	
	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPnrFlag() {
		return pnrFlag;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public String getActualPay() {
		return actualPay;
	}

}
