/*
 * Accepts any response body and extracts nothing from it.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class KqPayResponseMessage extends ResponseMessage{
	@Override
	protected void parseBody(JSONObject jsonObject)
			throws ParseException {
	}
}
