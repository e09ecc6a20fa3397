/*
 * Turns a reschedule flight-search reply into a list of FlightInfo objects. parseBody first copies
 * the top-level search fields. It then walks the outBounds array through extractFlightInfos, which
 * needs date to be set already because it builds every flight's date from it. Each flight gets a
 * cabin list that starts with an entry built from its lowest-price fields, followed by any Cabins
 * entries. The fType passed to setFType before parsing is copied onto every flight.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.model.FlightCabinInfo;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.utils.AirlineCompanyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class RescheduleSearchResponse extends ResponseMessage {
	String	arr;
	String	date;
	String	dpt;
	String	cabin;
	String	carrier;
	String	dptTime;
	/**
	 * Not read from the reply; only setFType fills it, and extractFlightInfos copies it onto each
	 * flight at parse time, so it must be set before parsing to reach the flights.
	 */
	String fType;

	/**
	 * Rebuilt on each parseBody call; it is empty rather than null when the reply has no outBounds
	 * array.
	 */
	ArrayList<FlightInfo>	outBoundsList;

	@Override
	protected void parseBody(JSONObject respObj) throws ParseException {
		arr = (String)respObj.get("arr");
		date = (String)respObj.get("date");
		dpt = (String)respObj.get("dpt");
		cabin = (String)respObj.get("cabin");
		carrier = (String)respObj.get("carrier");
		dptTime = (String)respObj.get("dptTime");

		outBoundsList = new ArrayList<FlightInfo>();
		JSONArray jSONArray = (JSONArray)respObj.get("outBounds");
		if(null != jSONArray) {
			extractFlightInfos(jSONArray, outBoundsList);
		}
	}

	/**
	 * Appends one FlightInfo per array element, in array order, to flightInfoList. It expects date
	 * as eight characters in yyyyMMdd form and dptTime and arrTime as four-digit HHmm text; a
	 * shorter value throws from substring, and a missing one throws NullPointerException.
	 */
	private void extractFlightInfos(JSONArray jArray, List<FlightInfo> flightInfoList) {
		for(int i = 0; i < jArray.size(); i++) {
			JSONObject jObj = (JSONObject)jArray.get(i);
			FlightInfo flightInfo = new FlightInfo();

			// Split from the shared date field for each flight, so yyyyMMdd becomes yyyy-MM-dd.
			String year = date.substring(0,4);
			String month = date.substring(4, 6);
			String day = date.substring(6, 8);
			String departureDate = year + "-" + month + "-" + day;
			String departureTime = (String)jObj.get("dptTime");
			// Inserts a colon after the hours, so 0830 becomes 08:30.
			departureTime = departureTime.substring(0, 2) + ":" + departureTime.substring(2, 4);
			String arrivalTime = (String)jObj.get("arrTime");
			arrivalTime = arrivalTime.substring(0,2) + ":" + arrivalTime.substring(2, 4);

			// Full timestamps append seconds, giving the form yyyy-MM-dd 08:30:00.
			flightInfo.setDepartureDate(departureDate + " "  + departureTime + ":00");
			flightInfo.setDepartureDateStr(departureDate);
			flightInfo.setDepartureTime(departureTime );
			flightInfo.setDepartureTimeStr(departureTime);
			// Arrival reuses the departure date, so a flight that lands after midnight still
			// carries the departure day.
			flightInfo.setArrivalDate(departureDate + " " + arrivalTime + ":00");
			flightInfo.setArrivalDateStr(departureDate);
			flightInfo.setArrivalTime(arrivalTime );
			flightInfo.setArrivalTimeStr(arrivalTime);
			// The airport name and the airport code are both taken from the same arrAirport value.
			flightInfo.setArrivalAirport((String)jObj.get("arrAirport"));
			flightInfo.setArrivalAirportCode((String)jObj.get("arrAirport"));
			flightInfo.setCabinYPrice((String) jObj.get("cabinYPrice"));
			// The display name is looked up from the carrier code through AirlineCompanyUtils,
			// while the code itself is stored unchanged.
			flightInfo.setAirlineCompany(AirlineCompanyUtils.getNameByCode((String)jObj.get("carrier")));
			flightInfo.setAirlineCompanyCode((String)jObj.get("carrier"));
			flightInfo.setFlightNo((String)jObj.get("code"));
			// Both departure airport fields come from the dptAirPort key, which is spelled with a
			// capital P.
			flightInfo.setDepartureAirport((String)jObj.get("dptAirPort"));
			flightInfo.setDepartureAirportCode((String)jObj.get("dptAirPort"));
			Log.i("dptAirPort", (String)jObj.get("dptAirPort") + ":" +(String)jObj.get("dptAirPort"));
			flightInfo.setLowestCabinCode((String)jObj.get("lowestCabinCode"));
			flightInfo.setLowestCabin((String)jObj.get("lowestCabinCN"));
			flightInfo.setLowestPrice((String)jObj.get("lowestPrice"));
			flightInfo.setLowestChildTicket((String)jObj.get("lowestChildTicket"));
			flightInfo.setLowestSeatNum((String)jObj.get("lowestSeatNum"));
			flightInfo.setApplyCabinPrice((String)jObj.get("applyCabinPrice"));
			
			flightInfo.setStanderPrice((String)jObj.get("standerPrice"));
			flightInfo.setMeal((String) jObj.get("meal"));
			flightInfo.setPlantype((String) jObj.get("plantype"));
			flightInfo.setConstructionFee((String) jObj.get("constructionFee"));
			flightInfo.setChildConstructionFee((String) jObj.get("childConstructionFee"));
			flightInfo.setAdulBaf((String) jObj.get("adulBaf"));
			flightInfo.setChildBaf((String) jObj.get("childBaf"));
			flightInfo.setPCode((String) jObj.get("pCode"));
			// The reply's discount key fills the lowest discount, which the first cabin entry
			// below reuses.
			flightInfo.setLowestDiscount((String) jObj.get("discount"));
			flightInfo.setFtype(fType);
			JSONArray cabinArray = (JSONArray)jObj.get("Cabins");

			// Entry 0 always mirrors the lowest-cabin fields set above, so the list holds at least
			// one item; a Cabins array of two gives a list of three.
			ArrayList<FlightCabinInfo> flightCabinInfoList = new ArrayList<FlightCabinInfo>();
			FlightCabinInfo flightCabinInfo0 = new FlightCabinInfo();
			flightCabinInfo0.setCabinCode(flightInfo.getLowestCabinCode());
			flightCabinInfo0.setCabinName(flightInfo.getLowestCabin());
			flightCabinInfo0.setSeatNum(flightInfo.getLowestSeatNum());
			flightCabinInfo0.setDiscount(flightInfo.getLowestDiscount());
			flightCabinInfo0.setPrice(flightInfo.getLowestPrice());
			flightCabinInfoList.add(flightCabinInfo0);
			// A missing Cabins key leaves only the lowest-cabin entry.
			if(null != cabinArray) {
				for(int j = 0; j < cabinArray.size(); j++) {
					JSONObject cabinObj = (JSONObject)cabinArray.get(j);
					FlightCabinInfo flightCabinInfo = new FlightCabinInfo();
					flightCabinInfo.setCabinCode((String) cabinObj.get("cabinCode"));
					flightCabinInfo.setCabinName((String)cabinObj.get("cabinName"));
					flightCabinInfo.setPrice((String)cabinObj.get("price"));
					flightCabinInfo.setSeatNum((String)cabinObj.get("seatNum"));
					flightCabinInfo.setDiscount((String)cabinObj.get("discount"));

					flightCabinInfoList.add(flightCabinInfo);

				}
			}
			flightInfo.setFlightCabinInfoList(flightCabinInfoList);

			flightInfoList.add(flightInfo);

		}
	}


	public String getArr() {
		return arr;
	}

	public String getDate() {
		return date;
	}

	public String getDpt() {
		return dpt;
	}

	public String getCabin() {
		return cabin;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getDptTime() {
		return dptTime;
	}
	
	
	
	public void setFType(String fType) {
		this.fType = fType;
	}

	public ArrayList<FlightInfo> getOutBoundsList() {
		return outBoundsList;
	}

	@Override
	public String toString() {
		return "SearchResponseMessage ( "
				+ super.toString()
				+ "    arr = " + arr 
				+ "    date = " + date 
				+ "    dpt = " + dpt 
				+ "    cabin = " + cabin
				+ "    carrier = " + carrier 
				+ "    dptTime = " + dptTime 
				+"    outBoundsList = " + outBoundsList
				+"     )";
	}
}
