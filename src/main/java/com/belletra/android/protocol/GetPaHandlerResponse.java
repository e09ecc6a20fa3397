/*
 * Reads passenger lookup fields from the top level of the response into strings with getters, and
 * takes result from a nested cussInfo object.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

//客户传旅客信息响应
public class GetPaHandlerResponse extends ResponseMessage {

	private String tktNo;
	private String orgId;
	private String passName;
	private String idNo;
	private String currentPageNo;
	private String recordCount;
	private String result;

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
		tktNo = (String) jsonObject.get("tktNo");
		orgId = (String) jsonObject.get("orgId");
		passName = (String) jsonObject.get("passName");
		idNo = (String) jsonObject.get("idNo");
		currentPageNo = (String) jsonObject.get("currentPageNo");
		recordCount = (String) jsonObject.get("recordCount");
		// cussInfo is optional: when it is missing, result keeps its earlier value, which is null
		// on a new instance. The top-level fields are read directly and are null when their keys
		// are absent.
		JSONObject cusInfoJo = (JSONObject)jsonObject.get("cussInfo");
		if(cusInfoJo != null){
			result = (String) cusInfoJo.get("result");
		}
	}

	public String getTktNo() {
		return tktNo;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getPassName() {
		return passName;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getCurrentPageNo() {
		return currentPageNo;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public String getResult() {
		return result;
	}

}
