/*
 * Accepts the response without reading any body fields, since parseBody does nothing.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class RescheduleConfirmResponse extends ResponseMessage {

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
	}

}
