/*
 * Copies member fields from the top level of the response JSON; only memberCode and memberId have
 * getters.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class RegisterResponseMessage extends ResponseMessage {
	private String memberCode;
	private String memberId;
	private String memberEmail;
	private String memberMobile;

	public String getMemberCode() {
		return memberCode;
	}

	public String getMemberId() {
		return memberId;
	}

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
		Object obj = null;
		obj = jsonObject.get("memberId");
		// String.valueOf turns a numeric id such as 1024 into "1024", and turns a missing key into
		// the text "null".
		memberId = String.valueOf(obj);
		memberCode = (String) jsonObject.get("memberCode");
		memberEmail = (String) jsonObject.get("email");
		memberMobile = (String) jsonObject.get("mobile");

	}

}
