/*
 * Turns the reply's "AirportCommonlyPhone" array into AirportOftenPhoneInfo items, each pairing a
 * department name with its phone number.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.AirportOftenPhoneInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class AirOfterPhoneResponseMessage extends ResponseMessage {
	/**
	 * Created empty in the constructor and only appended to, so parsing the same message twice
	 * adds the entries again.
	 */
	ArrayList<AirportOftenPhoneInfo> dataPhoneList;

	public AirOfterPhoneResponseMessage() {
		dataPhoneList = new ArrayList<AirportOftenPhoneInfo>();
	}

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
			JSONArray AirPInfoJsonList = (JSONArray) obj.get("AirportCommonlyPhone");
			// Entries are appended in array order; "department" becomes the phone name and "phone"
			// the number.
			for (int i = 0; i < AirPInfoJsonList.size(); i++) {
				JSONObject AirP = (JSONObject) AirPInfoJsonList.get(i);
				AirportOftenPhoneInfo dataAirPhoInfo = new AirportOftenPhoneInfo();

				dataAirPhoInfo.setPhoneName((String) AirP.get("department"));
				dataAirPhoInfo.setPhoneNumber((String) AirP.get("phone"));

				this.dataPhoneList.add(dataAirPhoInfo);
			}

	}

	public ArrayList<AirportOftenPhoneInfo> getDataPhoneList() {
		return dataPhoneList;
	}
}
