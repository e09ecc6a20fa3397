/*
 * Response that keeps only the "success" value of the body, read through getResult.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class WishCardResponseMessage extends ResponseMessage{


	private String result;
	

	public String getResult() {
		return result;
	}	

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// A missing key leaves result null; a non-string value throws ClassCastException.
		result = (String)obj.get("success");

		
	}


}
