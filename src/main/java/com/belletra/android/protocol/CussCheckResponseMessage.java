/*
 * Fills a caller-supplied CussFlightPassagerInfo from a CUSS check reply. setPassager must be
 * called first, because parseBody writes into that object and never creates one. Ticket number,
 * passenger name, id, airline, org, orgId, symbols and segment index are copied in as strings.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.model.CussFlightPassagerInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CussCheckResponseMessage extends ResponseMessage {

	private CussFlightPassagerInfo passager;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		Log.i("cussResponse", obj.toString());
		// Returns the object given to setPassager; without it, passager is null and the first
		// setter call throws NullPointerException.
		passager = getPassager();
		String tktNo = (String) obj.get("tktNo");
		String passName = (String) obj.get("passName");
		String id = (String) obj.get("id");
		String airline = (String) obj.get("airline");
		String org = (String) obj.get("org");
		String orgId = (String) obj.get("orgId");
		String symbols = (String) obj.get("symbols");
		passager.setSegIndex((String) obj.get("segIndex"));
		passager.setPassName(passName);
		passager.setTktNo(tktNo);
		// The same tktNo value fills both the ticket number and the ET number.
		passager.setEtNo(tktNo);
		// The reply's "id" is stored as the certificate number.
		passager.setCertNo(id);
		passager.setAirline(airline);
		passager.setOrg(org);
		passager.setOrgId(orgId);
		passager.setSymbols(symbols);
	}

	public CussFlightPassagerInfo getPassager() {
		return passager;
	}

	public void setPassager(CussFlightPassagerInfo passager) {
		this.passager = passager;
	}
}
