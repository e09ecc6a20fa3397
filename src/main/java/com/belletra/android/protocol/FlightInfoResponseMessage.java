/*
 * Reads the resultList array of a flight search reply into FlightInfo1 entries and turns raw
 * terminal values into display labels. The flightTerminal value is stored both raw and as the
 * arrival-airport label. The flightHterminal value becomes only the departure-airport label.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.FlightInfo1;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FlightInfoResponseMessage extends ResponseMessage {

	/**
	 * parseBody fills this list and never clears it, so parsing twice on one object accumulates
	 * entries.
	 */
	ArrayList<FlightInfo1> flightInfoList = new ArrayList<FlightInfo1>();

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		JSONArray orders = (JSONArray) obj.get("resultList");

		for (int i = 0; i < orders.size(); i++) {
			FlightInfo1 flightInfo = new FlightInfo1();
			JSONObject order = (JSONObject) orders.get(i);

			flightInfo.setId((String) order.get("id"));
			flightInfo.setFlightCompany((String) order.get("flightCompany"));
			flightInfo.setFlightNum((String) order.get("flightNum"));
			flightInfo.setFlightDepcode((String) order.get("flightDepcode"));
			flightInfo.setFlightArrcode((String) order.get("flightArrcode"));
			flightInfo.setDeptTime((String) order.get("deptTime"));
			// The text "false" for arrTime means no known arrival time and is replaced by the
			// fixed label 未知 (unknown). A missing arrTime is stored as null.
			if("false".equals((String)order.get("arrTime"))) flightInfo.setArrTime("未知");
			else flightInfo.setArrTime((String) order.get("arrTime"));
			flightInfo.setCompanyNum((String) order.get("companyNum"));
			flightInfo.setFlightTerminal((String) order.get("flightTerminal"));

			// An empty, null or "false" value means no terminal. equals is called on the literal,
			// so a null value can't throw. Any other value gets the suffix 航站楼, so "T2" becomes
			// "T2航站楼".
			if (("".equals((String) order.get("flightTerminal")))
					|| ((String) order.get("flightTerminal")) == null
					|| "false".equals((String) order.get("flightTerminal"))) {
				
				flightInfo.setArrAirport("");
			}else{
				flightInfo.setArrAirport(((String) order.get("flightTerminal"))+"航站楼");
			}			
			// The key here is spelled flightHterminal, with a lowercase t, and the same three
			// no-value cases give an empty departure label.
			if (("".equals((String) order.get("flightHterminal")))
					|| ((String) order.get("flightHterminal")) == null||"false".equals((String) order.get("flightHterminal"))) {

				flightInfo.setDeptAirport("");
			}else{
				flightInfo.setDeptAirport(((String) order.get("flightHterminal"))+"航站楼");
			}

			flightInfoList.add(flightInfo);

		}

	}

	public ArrayList<FlightInfo1> getFlightInfoList() {
		return flightInfoList;
	}

	public void setFlightInfoList(ArrayList<FlightInfo1> flightInfoList) {
		this.flightInfoList = flightInfoList;
	}
}
