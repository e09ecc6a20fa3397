/*
 * Builds the GET URL for the passenger handler service from one GetPaHandlerParams object plus a
 * login flag. getRequsetString calls getParams, which calls predData to copy the fields into
 * hashMap and then joins the entries into a key=value& query string. setLogin should be called
 * before getRequsetString, or isLogined is sent as the text null. Only the two passenger name
 * fields are URL-encoded; the other values are appended as given.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;
import com.belletra.android.model.GetPaHandlerParams;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

//请求获得乘机人的服务
public class GetPaHandlerRequest extends RequestMessage {
	/**
	 * Reused on every call, and predData always puts the same 27 keys, so a repeated
	 * getRequsetString overwrites the entries instead of adding more.
	 */
	public HashMap<String, String> hashMap = new HashMap<String, String>();
	private GetPaHandlerParams _getPaHandlerParams;
	private String isLogined;

	public GetPaHandlerRequest(GetPaHandlerParams getPaHandlerParams) {
		this._getPaHandlerParams = getPaHandlerParams;
	}

	public void setLogin(String login) {
		this.isLogined = login;
	}
	/**
	 * HashMap iteration order is unspecified, so the order of parameters in the query can vary
	 * between runs; the server must not depend on it.
	 */
	private String getParams() {
		predData(_getPaHandlerParams);
		Set<String> set = hashMap.keySet();
		Iterator<String> itr = set.iterator();
		StringBuffer sb = new StringBuffer();
		while (itr.hasNext()) {
			String key = itr.next();
			String value = hashMap.get(key);
			Log.i("test", key + " = " + value);
			sb.append(key + "=" + value + "&");
		}
		// predData always adds 27 entries, so the buffer is never empty here and always ends with
		// one extra '&', which this removes.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
	/**
	 * 填充请求参数
	 * @param _getPaHandlerParams
	 */
	private void predData(GetPaHandlerParams _getPaHandlerParams) {
		hashMap.put("cussRequest.segIndex", _getPaHandlerParams.getCussRequest_segIndex());
		hashMap.put("cussRequest.org", _getPaHandlerParams.getCussRequest_org());
		hashMap.put("cussRequest.userId", _getPaHandlerParams.getCussRequest_userId());
		hashMap.put("cussRequest.airline", _getPaHandlerParams.getCussRequest_airline());
		// The one-argument URLEncoder.encode uses the platform default charset; a null name makes
		// it throw before the request is built.
		hashMap.put("cussRequest.passName", URLEncoder.encode(_getPaHandlerParams.getCussRequest_passName()));
		hashMap.put("cussRequest.symbols", _getPaHandlerParams.getCussRequest_symbols());
		hashMap.put("cussRequest.tktno", _getPaHandlerParams.getCussRequest_tktNo());
		hashMap.put("cussRequest.orgId", _getPaHandlerParams.getCussRequest_orgId());
		hashMap.put("pass.um", _getPaHandlerParams.getPass_isUm());
		hashMap.put("pass.nameCh", URLEncoder.encode(_getPaHandlerParams.getPass_name_ch()));
		hashMap.put("pass.name", _getPaHandlerParams.getPass_name());
		hashMap.put("pass.ffpNumber", _getPaHandlerParams.getPass_ffpNumber());
		hashMap.put("pass.seatNo", _getPaHandlerParams.getPass_seatNo());
		hashMap.put("segment.depAirportCode", _getPaHandlerParams.getSegment_depAirportCode());
		hashMap.put("segment.flightNo", _getPaHandlerParams.getSegment_flightNo());
		hashMap.put("segment.cabin", _getPaHandlerParams.getSegment_cabin());
		hashMap.put("segment.arrAirportCode", _getPaHandlerParams.getSegment_arrAirportCode());
		hashMap.put("segment.depTime", _getPaHandlerParams.getSegment_depTime());
		hashMap.put("baseCabin", _getPaHandlerParams.getBaseCabin());
		hashMap.put("ffpNum", _getPaHandlerParams.getFfpNum());
		hashMap.put("ffpAirline", _getPaHandlerParams.getFfpAirline());
		hashMap.put("seatNos", _getPaHandlerParams.getSeatNos());
		hashMap.put("idInfo", _getPaHandlerParams.getIdInfo());
		hashMap.put("idInfoType", _getPaHandlerParams.getIdInfoType());
		// These three values come from Constants or the setLogin field, not from the params
		// object.
		hashMap.put("serviceCode", Constants.SERVICE_CODE);
		hashMap.put("isLogined", isLogined);
		hashMap.put("hwId", Constants.HWID);
	}
	@Override
	public String getRequsetString() {
		String s = getParams();
		// Logs under the tag test; the URL that is returned puts the same query on the
		// /Checkin/PaHandler.json path.
		Log.i("test", BASE_REQUEST_URL + "/prod/flight/huet/getPaHandler.jsp?" + s);
		return BASE_REQUEST_URL + "/Checkin/PaHandler.json?" + s;
	}

}
