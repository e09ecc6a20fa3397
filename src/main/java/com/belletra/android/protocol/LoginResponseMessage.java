/*
 * Extracts the member id, member code and isLogined strings from a login response body; each is
 * null when its key is absent. getLoginInfo returns isLogined.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class LoginResponseMessage extends ResponseMessage {
	private String memberId;
	private String memberCode;
	private String isLogined;
	
	public LoginResponseMessage() {
		
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberCode() {
		return memberCode;
	}
	
	public String getLoginInfo() {
		return isLogined;
	}

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
		memberId = (String)jsonObject.get("memberId");
		memberCode = (String)jsonObject.get("memberCode");
		isLogined = (String)jsonObject.get("isLogined");
	}
}
