/*
 * Turns a query response's JSON into a CussQueryResult. The top-level ticket, org, passenger, id,
 * page and count fields go straight onto the result. Each entry of the cussInfo array becomes a
 * CussInfo whose fields are copied one to one. parseBody fills the result object this message
 * already holds, and callers read it afterwards through getCussQueryResult.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.model.CussInfo;
import com.belletra.android.model.CussQueryResult;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CussQueryResponseMessage extends ResponseMessage {
	/**
	 * Created with the message so parseBody can write into it without a null check; a result given
	 * to setCussQueryResult before parsing is the one that gets filled.
	 */
	private CussQueryResult cussQueryResult = new CussQueryResult();
	
	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		Log.i("CussQueryResponseMessage--json", obj.toJSONString());
		cussQueryResult. setTktNo((String) obj.get("tktNo"));
		cussQueryResult. setOrgId((String) obj.get("orgId"));
		cussQueryResult.setPassName((String) obj.get("passName"));
		cussQueryResult.setIdNo((String) obj.get("idNo"));
		cussQueryResult.setCurrentPageNo((String) obj.get("currentPageNo"));
		// recordCount must be decimal text: Integer.parseInt throws NumberFormatException for null
		// or non-numeric input, which stops parsing after the five fields above have already been
		// set. The raw string is stored separately on the next line.
		int count = Integer.parseInt((String) obj.get("recordCount"));
		cussQueryResult.setRecordCount((String) obj.get("recordCount"));
		// With a count of zero or less, setCussInfoList is never called, so the result keeps
		// whatever list it had before.
		if (count > 0) {
			JSONArray cussInfoJson = (JSONArray) obj.get("cussInfo");
			
			// Example: recordCount "3" with a five-entry array yields three CussInfo objects,
			// while the same count with a two-entry array yields two.
			ArrayList<CussInfo> cussInfoList = new ArrayList<CussInfo>();
			// Iterates by the reported count, stopping early when the cussInfo array is absent or
			// holds fewer entries.
			for (int i = 0; cussInfoJson != null && i < count && i < cussInfoJson.size(); i++) {
				// Each array entry must be a JSON object; any other kind of entry makes this cast
				// throw ClassCastException.
				JSONObject cussint = (JSONObject) cussInfoJson.get(i);
				CussInfo cussInfo = new CussInfo();
				cussInfo.setPassName((String) obj.get("passName"));
				cussInfo.setAirlinecode((String) cussint.get("airlinecode"));
				cussInfo.setAirlineNo((String) cussint.get("airlineNo"));
				cussInfo.setArrival((String) cussint.get("arrival"));
				cussInfo.setArrival_cn((String) cussint.get("arrival_cn"));
				cussInfo.setArrival_en((String) cussint.get("arrival_en"));
				cussInfo.setBarcode((String) cussint.get("barcode"));
				cussInfo.setBaseCabin((String) cussint.get("baseCabin"));
				cussInfo.setBcbpBarcode((String) cussint.get("bcbpBarcode"));
				cussInfo.setBdt((String) cussint.get("bdt"));
				cussInfo.setBordingNo((String) cussint.get("bordingNo"));
				cussInfo.setBPNR((String) cussint.get("BPNR"));
				cussInfo.setCabin((String) cussint.get("cabin"));
				cussInfo.setCertcode((String) cussint.get("certcode"));
				cussInfo.setCertNo((String) cussint.get("certNo"));
				cussInfo.setCreateDateTime((String) cussint.get("createDateTime"));
				cussInfo.setDeparture((String) cussint.get("departure"));
				cussInfo.setDeparture_cn((String) cussint.get("departure_cn"));
				cussInfo.setDeparture_en((String) cussint.get("departure_en"));
				cussInfo.setDepdate((String) cussint.get("depdate"));
				cussInfo.setDeptime((String) cussint.get("deptime"));
				cussInfo.setEtflag((String) cussint.get("etflag"));
				cussInfo.setEtNo((String) cussint.get("etNo"));
				cussInfo.setExtra((String) cussint.get("extra"));
				cussInfo.setFfpcode((String) cussint.get("ffpcode"));
				cussInfo.setFfpNo((String) cussint.get("ffpNo"));
				cussInfo.setGateNo((String) cussint.get("gateNo"));
				cussInfo.setHostBarcode((String) cussint.get("hostBarcode"));
				cussInfo.setMobileNo((String) cussint.get("mobileNo"));
				cussInfo.setName_ch((String) cussint.get("name_ch"));
				cussInfo.setName_en((String) cussint.get("name_en"));
				cussInfo.setOrgId((String) cussint.get("orgId"));
				cussInfo.setPassName((String) cussint.get("passName"));
				cussInfo.setPrName((String) cussint.get("prName"));
				cussInfo.setPwDateTime((String) cussint.get("pwDateTime"));
				cussInfo.setPwId((String) cussint.get("pwId"));
				cussInfo.setRecNo((String) cussint.get("recNo"));
				cussInfo.setResult((String) cussint.get("result"));
				cussInfo.setSeatNo((String) cussint.get("seatNo"));
				cussInfo.setSegIndex((String) cussint.get("segIndex"));
				cussInfo.setStreamInfo((String) cussint.get("streamInfo"));
				String takeoffDateTime = (String) cussint.get("takeoffDateTime");
				// Keeps the first ten characters, such as the date part of "2015-06-01 08:30:00".
				// A null value or one shorter than ten characters is kept as it is.
				if (takeoffDateTime != null && takeoffDateTime.length() >= 10) {
					takeoffDateTime = takeoffDateTime.substring(0,10);
				}
				cussInfo.setTakeoffDateTime(takeoffDateTime);
				cussInfo.setUserId((String) cussint.get("userId"));
				cussInfo.setVerifyNo((String) cussint.get("verifyNo"));
				cussInfo.setYear((String) cussint.get("year"));
				cussInfoList.add(cussInfo);
			}
			// The list is attached even if the loop added nothing, for example when cussInfo is
			// missing but recordCount is positive.
			cussQueryResult.setCussInfoList(cussInfoList);
		}
	}

	public CussQueryResult getCussQueryResult() {
		return cussQueryResult;
	}

	public void setCussQueryResult(CussQueryResult cussQueryResult) {
		this.cussQueryResult = cussQueryResult;
	}
}
