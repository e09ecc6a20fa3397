/*
 * Accepts the mileage reply without reading any body fields, so parseBody leaves no state.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * Response message for Add Mailes
 *
 */
public class AddMailesResponseMessage extends ResponseMessage {

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {

	}

}
