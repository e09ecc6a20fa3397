/*
 * Reads the express and letter fee descriptions from the response; a field stays null when its key
 * is missing.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class DeliveryFeeSearchResponseMessage extends ResponseMessage {

	private String expressFeeDesc = null;

	private String letterFeeDesc = null;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// containsKey is true even for a key mapped to JSON null, which stores null; a non-string
		// value makes the cast throw ClassCastException.
		if (obj.containsKey("expressFeeDesc")) {
			expressFeeDesc = (String) obj.get("expressFeeDesc");
		}
		if (obj.containsKey("letterFeeDesc")) {
			letterFeeDesc = (String) obj.get("letterFeeDesc");
		}
	}

	public String getExpressFeeDesc() {
		return expressFeeDesc;
	}

	public String getLetterFeeDesc() {
		return letterFeeDesc;
	}
}
