/*
 * Turns a flight-booking reply body into one FlightBookingModel, which getBookingModel returns.
 * Each parseBody call replaces the model, so the getter returns the latest parse, or whatever was
 * passed to setBookingModel after it.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.Airport;
import com.belletra.android.model.City;
import com.belletra.android.model.FlightBookingModel;

import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FlightBookingResponse extends ResponseMessage {
	private FlightBookingModel bookingModel;
	private List<City> cityList;
	private List<Airport> airPortList;


	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		bookingModel = new FlightBookingModel();
 
			// Fields read with a (String) cast must arrive as JSON strings or be absent.
			// json-simple gives Long or Double for numbers, so a numeric value here throws
			// ClassCastException, while an absent key stores null.
			bookingModel.setOrderId((String) obj.get("orderId"));
			bookingModel.setCode((String) obj.get("code"));
			// totalMoney is required: toString accepts a numeric or string value but throws
			// NullPointerException when the key is missing.
			bookingModel.setTotalMoney(obj.get("totalMoney").toString());
			if (obj.containsKey("actualMoney"))
				bookingModel.setActualMoney(obj.get("actualMoney").toString());
			if (obj.containsKey("allTotalMoney"))
				bookingModel.setAllTotalMoney(String.valueOf(obj
						.get("allTotalMoney")));
			if (obj.containsKey("flightOrgin"))
				bookingModel.setFlightOrgin(String.valueOf(obj
						.get("flightOrgin")));
			bookingModel.setIsFirst((String) obj.get("isFirst"));
			bookingModel.setMemberId((String) obj.get("memberId"));
			bookingModel.setEmail((String) obj.get("email"));
			bookingModel.setPassword((String) obj.get("password"));
			bookingModel.setWebAccount((String) obj.get("webAccount"));
			bookingModel.setXlbAccount((String) obj.get("xlbAccount"));
			bookingModel.setXlbLimit((String) obj.get("xlbLimit"));
			bookingModel.setCabinPriceChange((String) obj
					.get("cabinPriceChange"));
	}

	public List<City> getCityList() {
		return cityList;
	}

	public List<Airport> getAirPortList() {
		return airPortList;
	}

	public FlightBookingModel getBookingModel() {
		return bookingModel;
	}


	public void setBookingModel(FlightBookingModel bookingModel) {
		this.bookingModel = bookingModel;
	}

}
