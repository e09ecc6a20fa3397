package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 上传验证码response
 * 
 */
public class CheckVerCodeResponseMessage extends ResponseMessage {

	/**
	 * Reads nothing from the body, so success is decided outside this method.
	 */
	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
	}

}
