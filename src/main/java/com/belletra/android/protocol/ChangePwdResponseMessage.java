/*
 * Password-change reply type whose parseBody reads nothing, adding no data to ResponseMessage.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 上传密码response
 * 
 */
public class ChangePwdResponseMessage extends ResponseMessage {

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
	}

}
