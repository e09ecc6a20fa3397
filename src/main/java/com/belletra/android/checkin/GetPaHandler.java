/*
 * Builds a check-in request from values stored in the shared static map CheckInBean.hashMap, sends
 * it and returns the result string parsed from the reply. paHandler first calls getgetData, which
 * copies each keyed map entry into a GetPaHandlerParams. It then wraps those params in a
 * GetPaHandlerRequest, executes it, and passes the raw response text to GetPaHandlerResponse for
 * parsing. The map therefore has to be filled with these keys before paHandler is called.
 */
package com.belletra.android.checkin;

import android.util.Log;

import com.belletra.android.model.CheckInBean;
import com.belletra.android.model.GetPaHandlerParams;
import com.belletra.android.protocol.GetPaHandlerRequest;
import com.belletra.android.protocol.GetPaHandlerResponse;

public class GetPaHandler {
	
	public GetPaHandler() {
	}
	
	/**
	 * Returns the parsed result, or null if building, executing or parsing the request throws. The
	 * exception is only logged, so callers must treat null as failure.
	 */
	public String paHandler() {
		String result = null;
		GetPaHandlerParams get_getPaHandlerParams = getgetData();
		
		GetPaHandlerRequest getPaHandleRequest = new GetPaHandlerRequest(get_getPaHandlerParams);
		
		try {
			// excute returns the raw response text, which is logged before it is parsed.
			String rs = getPaHandleRequest.excute();
			Log.i("test", "response : " + rs);
			
			GetPaHandlerResponse getPaHandlerResponse = new GetPaHandlerResponse();
			getPaHandlerResponse.parseResponse(rs);
			result = getPaHandlerResponse.getResult();
			
			Log.i("test", "check in result : " + result);
		} catch (Exception e) {
			Log.i("test", "error : " + e.toString());
		}
		
		return result;
	}
	
	/**
	 * Reads every value from CheckInBean.hashMap by a fixed key. The dotted prefixes cussRequest.,
	 * pass. and segment. line up with the setter groups of the params object.
	 */
	private GetPaHandlerParams getgetData() {
		GetPaHandlerParams get_getPaHandlerParams = new GetPaHandlerParams();
		
		get_getPaHandlerParams.setCussRequest_segIndex(CheckInBean.hashMap.get("cussRequest.segIndex"));
		get_getPaHandlerParams.setCussRequest_org(CheckInBean.hashMap.get("cussRequest.org"));
		get_getPaHandlerParams.setCussRequest_userId(CheckInBean.hashMap.get("cussRequest.userId"));
		get_getPaHandlerParams.setCussRequest_airline(CheckInBean.hashMap.get("cussRequest.airline"));
		get_getPaHandlerParams.setCussRequest_passName(CheckInBean.hashMap.get("cussRequest.passName"));
		get_getPaHandlerParams.setCussRequest_symbols(CheckInBean.hashMap.get("cussRequest.symbols"));
		// The map key is spelled tktno in lower case, while the setter uses tktNo, so the stored
		// entry must use the lower-case key.
		get_getPaHandlerParams.setCussRequest_tktNo(CheckInBean.hashMap.get("cussRequest.tktno"));
		get_getPaHandlerParams.setCussRequest_orgId(CheckInBean.hashMap.get("cussRequest.orgId"));
		
		get_getPaHandlerParams.setPass_isUm(CheckInBean.hashMap.get("pass.um"));
		get_getPaHandlerParams.setPass_name_ch(CheckInBean.hashMap.get("pass.nameCh"));
		get_getPaHandlerParams.setPass_name(CheckInBean.hashMap.get("pass.name"));
		get_getPaHandlerParams.setPass_ffpNumber(CheckInBean.hashMap.get("pass.ffpNumber"));
		get_getPaHandlerParams.setPass_seatNo(CheckInBean.hashMap.get("pass.seatNo"));
		
		get_getPaHandlerParams.setSegment_depAirportCode(CheckInBean.hashMap.get("segment.depAirportCode"));
		get_getPaHandlerParams.setSegment_flightNo(CheckInBean.hashMap.get("segment.flightNo"));
		get_getPaHandlerParams.setSegment_cabin(CheckInBean.hashMap.get("segment.cabin"));
		get_getPaHandlerParams.setSegment_arrAirportCode(CheckInBean.hashMap.get("segment.arrAirportCode"));
		get_getPaHandlerParams.setSegment_depTime(CheckInBean.hashMap.get("segment.depTime"));

		get_getPaHandlerParams.setBaseCabin(CheckInBean.hashMap.get("baseCabin"));
		get_getPaHandlerParams.setFfpNum(CheckInBean.hashMap.get("ffpNum"));
		get_getPaHandlerParams.setFfpAirline(CheckInBean.hashMap.get("ffpAirline"));
		get_getPaHandlerParams.setSeatNos(CheckInBean.hashMap.get("seatNos"));
		
		// The ID value and its type come from two separate map keys.
		get_getPaHandlerParams.setIdInfo(CheckInBean.hashMap.get("idInfo"));
		get_getPaHandlerParams.setIdInfoType(CheckInBean.hashMap.get("idInfoType"));
		return get_getPaHandlerParams;
	}

}
