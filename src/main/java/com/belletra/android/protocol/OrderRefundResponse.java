/*
 * Response to the ticket-cancel request; parseBody reads nothing from the body.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class OrderRefundResponse extends ResponseMessage{

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
	}
}
