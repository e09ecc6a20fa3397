package com.belletra.android.protocol;

import com.belletra.android.model.FlightCabinInfo;
import com.belletra.android.model.FlightInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * The flight search answer (/Flight/SearchFlight.json) that the search screens parse. The flights
 * are read as RescheduleSearchResponse reads them, the return flights of a round trip (inBounds) too, dated by
 * backDate; on top comes what the detail and passenger screens take from the flight picked: per
 * cabin its Chinese name, child fare, origin, change rules, policy code and commission; per flight
 * the insurance price and limit and the promotion text.
 */
public class SearchResponseMessage extends RescheduleSearchResponse {
	String	backDate;

	ArrayList<FlightInfo>	inBoundsList;

	@Override
	protected void parseBody(JSONObject respObj) throws ParseException {
		// Super builds outBoundsList first, and addBookingKeys then fills in those FlightInfo
		// objects by index, so this order must stay.
		super.parseBody(respObj);
		addBookingKeys((JSONArray)respObj.get("outBounds"), outBoundsList);

		// Return flights of a round trip, dated by backDate (yyyyMMdd like date).
		backDate = (String)respObj.get("backDate");
		// The return flights are wrapped as a one-way answer ("date" plus "outBounds") so that the
		// same parser reads them.
		JSONObject returnLeg = new JSONObject();
		returnLeg.put("date", backDate);
		returnLeg.put("outBounds", respObj.get("inBounds"));
		RescheduleSearchResponse inBounds = new RescheduleSearchResponse();
		// Set before parseBody so the return leg is parsed with the same fType.
		inBounds.setFType(fType);
		inBounds.parseBody(returnLeg);
		inBoundsList = inBounds.getOutBoundsList();
		// This reads the raw "inBounds" array again, and its order must match inBoundsList.
		addBookingKeys((JSONArray)respObj.get("inBounds"), inBoundsList);
	}

	/** The booking keys of each flight parsed from jArray, and of its cabins (the lowest first). */
	private static void addBookingKeys(JSONArray jArray, List<FlightInfo> flightInfoList) {
		// A missing array adds nothing and leaves the list as parsed.
		for(int i = 0; jArray != null && i < jArray.size(); i++) {
			JSONObject jObj = (JSONObject)jArray.get(i);
			// Expects one FlightInfo per array entry in the same order, and a shorter list throws
			// IndexOutOfBoundsException.
			FlightInfo flightInfo = flightInfoList.get(i);
			flightInfo.setsLowestCabinCN((String) jObj.get("sLowestCabinCN"));
			flightInfo.setChildPrice((String) jObj.get("lowestChildTicket"));
			flightInfo.setFlightOrgin((String) jObj.get("flightOrgin"));
			flightInfo.setChangeInfo((String) jObj.get("changeInfo"));
			flightInfo.setCommissionRate((String) jObj.get("commissionRate"));
			flightInfo.setInsurancePrice((String) jObj.get("insurancePrice"));
			flightInfo.setMaxInsuranceNum((String) jObj.get("maxInsuranceNum"));
			flightInfo.setPromotionMessage((String) jObj.get("promotionMessage"));

			List<FlightCabinInfo> flightCabinInfoList = flightInfo.getFlightCabinInfoList();
			// Entry 0 is the lowest cabin and takes the flight-level fields set just above.
			// Cabins[j] goes to entry j + 1, so Cabins[0] fills entry 1.
			FlightCabinInfo flightCabinInfo0 = flightCabinInfoList.get(0);
			flightCabinInfo0.setsCabinCN(flightInfo.getsLowestCabinCN());
			flightCabinInfo0.setChildPrice(flightInfo.getLowestChildTicket());
			flightCabinInfo0.setFlightOrgin(flightInfo.getFlightOrgin());
			flightCabinInfo0.setChangeInfo(flightInfo.getChangeInfo());
			// pCode is not read from the JSON at flight level, so entry 0 gets whatever the flight
			// already holds.
			flightCabinInfo0.setpCode(flightInfo.getPCode());
			flightCabinInfo0.setCommissionRate(flightInfo.getCommissionRate());
			JSONArray cabinArray = (JSONArray)jObj.get("Cabins");
			for(int j = 0; cabinArray != null && j < cabinArray.size(); j++) {
				JSONObject cabinObj = (JSONObject)cabinArray.get(j);
				FlightCabinInfo flightCabinInfo = flightCabinInfoList.get(j + 1);
				flightCabinInfo.setsCabinCN((String) cabinObj.get("sCabinCN"));
				flightCabinInfo.setChildPrice((String) cabinObj.get("childPrice"));
				flightCabinInfo.setFlightOrgin((String) cabinObj.get("flightOrgin"));
				flightCabinInfo.setChangeInfo((String) cabinObj.get("changeInfo"));
				flightCabinInfo.setpCode((String) cabinObj.get("pCode"));
				flightCabinInfo.setCommissionRate((String) cabinObj.get("commissionRate"));
			}
		}
	}

	public ArrayList<FlightInfo> getInBoundsList() {
		return inBoundsList;
	}
}
