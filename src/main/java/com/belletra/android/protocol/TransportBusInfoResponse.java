/*
 * Parses the TrafficTools array of a response body into BusListInformation objects, one per array
 * element, copying ten string fields from each element. parseBody appends to busInfoList, and
 * getBusListInfo hands back that same list, so callers see whatever parseBody added.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.BusListInformation;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 巴士API解析类
 */
public class TransportBusInfoResponse extends
		ResponseMessage {

	/**
	 * Starts empty and stays empty when the body lacks TrafficTools; setBusInfoList swaps it, and
	 * a later parseBody appends to the swapped-in list.
	 */
	ArrayList<BusListInformation> busInfoList = new ArrayList<BusListInformation>();
	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		if(body.containsKey("TrafficTools"))
		{
			JSONArray linesArray=(JSONArray)body.get("TrafficTools");
			for(int i=0;i<linesArray.size();i++)
			{
				JSONObject obj=(JSONObject)linesArray.get(i);//array中每个元素
				BusListInformation busInfo=new BusListInformation();
				// Each value is cast to String, so a number there throws ClassCastException; an
				// absent key stores null.
				busInfo.setTrafficLine((String)obj.get("trafficLine"));
				busInfo.setLineName((String)obj.get("lineName"));
				busInfo.setLineOpertionTime((String)obj.get("lineOperationTime"));
				busInfo.setLineFares((String) obj.get("lineFares"));
				busInfo.setAirportCode((String) obj.get("airportCode"));
				busInfo.setDrivingDirection((String) obj.get("drivingDirection"));
				busInfo.setHints((String) obj.get("hints"));
				busInfo.setInterTime((String) obj.get("lineIntervalTime"));
				busInfo.setLineStops((String) obj.get("lineStops"));
				busInfo.setPhoneNum((String) obj.get("phone"));
				busInfoList.add(busInfo);
			}
		}
	}
	 public ArrayList<BusListInformation> getBusListInfo() {
		return busInfoList;
	}
	 public void setBusInfoList(ArrayList<BusListInformation> busInfoList) {
			this.busInfoList=busInfoList;
		}
}
