/*
 * Ignores the response body: parseBody reads no fields and stores nothing.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FeedBackResponseMessage extends ResponseMessage {

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
	}
}
