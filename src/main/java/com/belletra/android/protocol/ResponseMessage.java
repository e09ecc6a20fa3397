package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * 响应消息基类: reads the "result" envelope, then hands the whole root object to the subclass.
 */
public abstract class ResponseMessage implements MessageIF {

	private String resultCode;
	private String message;

	/**
	 * Code and message are set before parseBody runs, so they survive a ParseException thrown by
	 * the subclass. A document without "result" (the bundled asset files) counts as a success:
	 * both are then "". If the JSON itself does not parse, both stay null. An error result (a
	 * message, which callers show) carries no body to parse.
	 */
	public void parseResponse(String json) throws ParseException {
		// The root must be a JSON object, otherwise a ClassCastException is thrown rather than a
		// ParseException.
		JSONObject root = (JSONObject) new JSONParser().parse(json);
		JSONObject result = (JSONObject) root.get("result");
		if (result != null) {
			resultCode = (String) result.get("resultCode");
			message = (String) result.get("message");
		} else {
			resultCode = "";
			message = "";
		}
		// parseBody runs only for an empty message. A "result" that has no "message" key leaves
		// message null and skips the body as well.
		if ("".equals(message)) {
			parseBody(root);
		}
	}

	protected abstract void parseBody(JSONObject body) throws ParseException;

	public String getResultCode() {
		return resultCode;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "resultCode = " + resultCode + "    message = " + message;
	}
}
