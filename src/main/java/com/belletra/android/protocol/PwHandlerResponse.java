/*
 * Reads the string at cussInfo.result into retCode; a missing cussInfo throws NullPointerException
 * and a non-string result throws ClassCastException.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PwHandlerResponse extends ResponseMessage {
	private String retCode;

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
		JSONObject responseJo = (JSONObject) jsonObject
				.get("cussInfo");
		retCode = (String) responseJo
				.get("result");
	}

	public String getRetCode() {
		return retCode;
	}

}
