/*
 * Parses a segment-list response into one CussFlightPassagerInfo for the top-level passenger
 * fields and a list of CussSeg, one for each non-null entry of the segs array. Each parseBody call
 * replaces both fields with fresh objects. Before the first parse, getCussSegList returns null.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.CussFlightPassagerInfo;
import com.belletra.android.model.CussSeg;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CussResponseMessage extends ResponseMessage {
	
	private ArrayList<CussSeg> cussSegList;
	private CussFlightPassagerInfo passager;
	
	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		passager = new CussFlightPassagerInfo();
		JSONArray segs = (JSONArray) obj.get("segs");
		String mobilePhone = (String) obj.get("mobilePhone");
		String passName = (String) obj.get("passName");
		String passType = (String) obj.get("passType");
		passager.setPassName(passName);
		passager.setMobilePhone(mobilePhone);
		passager.setType(passType);
		cussSegList = new ArrayList<CussSeg>();
		// A missing segs key leaves the list empty rather than null.
		if (segs != null) {
			for (int i = 0; i < segs.size(); i++) {
				JSONObject seg = (JSONObject) segs.get(i);
				// Null entries are skipped, so list positions can differ from positions in segs.
				if (seg != null) {
					String segIndex = (String) seg.get("segIndex");
					String segType = (String) seg.get("segType");
					String departure = (String) seg.get("departure");
					String arrival = (String) seg.get("arrival");
					String takeoffDateTime = (String) seg.get("takeoffDateTime");
					String cabin = (String) seg.get("cabin");
					String airline = (String) seg.get("airline");
					String flightNo = (String) seg.get("flightNo");
					String tktNo = (String) seg.get("tktNo");
					String bpnr = (String) seg.get("bpnr");
					String cpnr = (String) seg.get("cpnr");
					CussSeg cussSeg = new CussSeg();
					cussSeg.setDeCity((String) seg.get("deCity"));
					cussSeg.setArCity((String) seg.get("arCity"));
					cussSeg.setSegIndex(segIndex);
					cussSeg.setSegType(segType);
					cussSeg.setDeparture(departure);
					cussSeg.setArrival(arrival);
					
					// Both default to empty strings, not null, when the timestamp is absent or too
					// short.
					String takeoffDate = "";
					String takeoffTime = "";
					// For a value shaped like yyyy-MM-dd HH:mm:ss, indexes 0–9 give the date and
					// 11–15 give HH:mm; index 10 is the separator and is dropped. Anything under
					// 16 characters leaves both parts empty.
					if(takeoffDateTime != null && takeoffDateTime.length() >= 16)
					{
						takeoffDate = takeoffDateTime.substring(0, 10);
						takeoffTime = takeoffDateTime.substring(11, 16);
					}
					cussSeg.setTakeoffDate(takeoffDate);
					cussSeg.setTakeoffTime(takeoffTime);
					cussSeg.setCabin(cabin);
					cussSeg.setAirline(airline);
					cussSeg.setFlightNo(flightNo);
					cussSeg.setTktNo(tktNo);
					cussSeg.setBpnr(bpnr);
					cussSeg.setCpnr(cpnr);
					cussSegList.add(cussSeg);
				}
			}
		}
	}

	public ArrayList<CussSeg> getCussSegList() {
		return cussSegList;
	}

	public CussFlightPassagerInfo getPassager() {
		return passager;
	}

	public void setPassager(CussFlightPassagerInfo passager) {
		this.passager = passager;
	}
	
}
