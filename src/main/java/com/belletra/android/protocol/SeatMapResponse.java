/*
 * Parses the seat map reply into a CussRequest carrying the ticket, passenger, origin, airline,
 * symbols and user values sent back by the server; callers read it through getCussRequest after
 * parseBody has run.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.City;
import com.belletra.android.model.CussRequest;

import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SeatMapResponse extends ResponseMessage {
	private CussRequest cussRequest;
	private List seatMapList;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// A reply without a "cussRequest" object leaves this null, so the get calls below throw
		// NullPointerException; a non-string value throws ClassCastException.
		JSONObject cussRequestObject = (JSONObject) obj.get("cussRequest");
		cussRequest = new CussRequest();
		// The reply key is "tktNo", with a capital N.
		cussRequest.setTktno((String) cussRequestObject.get("tktNo"));
		cussRequest.setPassName((String) cussRequestObject.get("passName"));
		cussRequest.setOrg((String) cussRequestObject.get("org"));
		cussRequest.setAirline((String) cussRequestObject.get("airline"));
		cussRequest.setOrgId((String) cussRequestObject.get("orgId"));
		cussRequest.setSymbols((String) cussRequestObject.get("symbols"));
		cussRequest.setUserId((String) cussRequestObject.get("userId"));
	}

	public List<City> getSeatMapList() {
		return seatMapList;
	}

	public CussRequest getCussRequest() {
		return cussRequest;
	}
}
