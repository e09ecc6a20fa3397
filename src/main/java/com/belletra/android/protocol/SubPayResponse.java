/*
 * Reads the order id, order code, product type and member id from the payment reply; each getter
 * returns its value as parsed, or null when the key is absent.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SubPayResponse extends ResponseMessage {
	/**
	 * These fields have package access, so classes in this package can read or change them without
	 * the getters.
	 */
	String orderId;
	String orderCode;
	String prodType;
	String memberId;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		orderId = (String)obj.get("orderId");
		orderCode = (String)obj.get("orderCode");
		prodType = (String)obj.get("prodType");
		memberId = (String)obj.get("memberId");
	}

	public String getOrderId() {
		return orderId;
	}
	public String getorderCode() {
		return orderCode;
	}
	public String getprodType() {
		return prodType;
	}
	public String getmemberId() {
		return memberId;
	}

}
