/*
 * Reads the flightList array of a flight-detail reply into FlightInfo1 objects, one per element in
 * array order, and appends them to flightInfoList.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.FlightInfo1;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FlightDetailInfoResponseMessage extends ResponseMessage{
	
	/**
	 * The list is created with the instance, so each parseBody appends to the same list and a
	 * second parse on one object keeps the earlier entries. setFlightInfoList swaps the whole
	 * list.
	 */
	ArrayList<FlightInfo1> flightInfoList = new ArrayList<FlightInfo1>();
	
	
	public ArrayList<FlightInfo1> getFlightInfoList() {
		return flightInfoList;
	}


	public void setFlightInfoList(ArrayList<FlightInfo1> flightInfoList) {
		this.flightInfoList = flightInfoList;
	}


	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// flightList must be present: a null array throws NullPointerException at size(), and an
		// empty one leaves the list unchanged.
		JSONArray orders = (JSONArray) obj.get("flightList");
			
		for (int i = 0; i < orders.size(); i++) {
			FlightInfo1 flightInfo = new FlightInfo1();
			// Every element must be a JSON object, and each copied field must be a string or
			// missing, otherwise the casts throw ClassCastException.
			JSONObject order = (JSONObject) orders.get(i);
			flightInfo.setDeptDate((String)order.get("deptDate"));
			flightInfo.setFlightCompany((String)order.get("flightCompany"));
			flightInfo.setFlightNum((String)order.get("flightNum"));
			flightInfo.setFlightDepcode((String)order.get("flightDepcode"));	
			flightInfo.setFlightArrcode((String)order.get("flightArrcode"));	
			flightInfo.setDeptAirport((String)order.get("deptAirport"));	
			flightInfo.setArrAirport((String)order.get("arrAirport"));
			flightInfo.setDeptTime((String)order.get("deptTime"));
			flightInfo.setArrTime((String)order.get("arrTime"));
			flightInfo.setExpectedDeptTime((String)order.get("expectedDeptTime"));
			flightInfo.setExpectedArrTime((String)order.get("expectedArrTime"));
			flightInfo.setRealDeptTime((String)order.get("realDeptTime"));
			flightInfo.setRealArrTime((String)order.get("realArrTime"));
			flightInfo.setFlightTerminal((String)order.get("flightTerminal"));
			flightInfo.setFlightHTerminal((String)order.get("flightHTerminal"));
			flightInfo.setFlightState((String)order.get("flightState"));
			
			flightInfoList.add(flightInfo);
		}
		
	}

}
