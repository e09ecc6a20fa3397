/*
 * Converts the FlightRemind array of a response into MeetRemindInfo items by mapping its airport,
 * date and time keys onto the bean setters, and returns the collected list.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.model.MeetRemindInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class MeetRemindResponseMessage extends ResponseMessage {
	/**
	 * Created once per instance, so each parseBody call appends to the same list.
	 */
	ArrayList<MeetRemindInfo> meetRemindData = new ArrayList<MeetRemindInfo>();

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException 
	{
		// There is no null check here: a response without FlightRemind throws NullPointerException
		// at the size call.
		JSONArray meetRemindJsonList = (JSONArray) jsonObject.get("FlightRemind");
		
		for (int i = 0; i < meetRemindJsonList.size(); i++) 
		{
			JSONObject meetRemind = (JSONObject) meetRemindJsonList.get(i);
			MeetRemindInfo dataMeetRemindItem = new MeetRemindInfo();
			
			dataMeetRemindItem.setDestination((String) meetRemind.get("arrAirport"));
			dataMeetRemindItem.setDeparture((String) meetRemind.get("deptAirport"));
			// deptDate goes to setFlightData; arrTime and deptTime go to the down and up times.
			dataMeetRemindItem.setFlightData((String) meetRemind.get("deptDate"));
			dataMeetRemindItem.setFlightDownTime((String) meetRemind.get("arrTime"));
			dataMeetRemindItem.setFlightUpTime((String) meetRemind.get("deptTime"));
			dataMeetRemindItem.setFlightNumber((String) meetRemind.get("flightNum"));

			meetRemindData.add(dataMeetRemindItem);
			
			Log.i("MeetRemindActivity", "JSON Parse  is success!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
	}
	
	public ArrayList<MeetRemindInfo> getMeetRemindData() 
	{
		return meetRemindData;
	}
}
