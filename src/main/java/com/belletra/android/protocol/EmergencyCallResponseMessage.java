/*
 * Collects the department and phone pairs from the EmergencyPhone array into a list of
 * EmergencyCallInfo.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.EmergencyCallInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class EmergencyCallResponseMessage extends ResponseMessage {
	
	/**
	 * Created with the message and only ever appended to, so a second parseBody call adds to the
	 * earlier entries.
	 */
	ArrayList<EmergencyCallInfo> emergencyCallList = new ArrayList<EmergencyCallInfo>();

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		
		JSONArray emergencyCallJList = (JSONArray) obj.get("EmergencyPhone");
		
		// EmergencyPhone must be present: a missing key makes size() throw NullPointerException,
		// and an empty array leaves the list empty.
		for(int i =0;i<emergencyCallJList.size();i++)
		{
			JSONObject emergCallJitem = (JSONObject) emergencyCallJList.get(i);
			EmergencyCallInfo emergCallItem = new EmergencyCallInfo();
			emergCallItem.setDepartment((String)emergCallJitem.get("department"));
			emergCallItem.setPhone((String)emergCallJitem.get("phone"));
			emergencyCallList.add(emergCallItem);
		}

	}
	
	public ArrayList<EmergencyCallInfo> getEmergencyCallList()
	{
		return emergencyCallList;
	}

	
}
