/*
 * Parses a response body into the domain name and version strings that the two getters return; a
 * key that is absent leaves its field null.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

// 获取域名响应消息
public class GetDomainResponseMessage extends ResponseMessage{

	private String domainName;
	private String version;
	
	public String getDomainName() {
		return domainName;
	}
	
	public String getVersion() {
		return version;
	}
	
	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
		domainName = (String)jsonObject.get("domainName");
		version = (String)jsonObject.get("version");
	}

}
