/*
 * Turns every element of the TrafficTools array in a response body into a TrainListInformation
 * holding ten string fields, appending each to trainInfoList, which getTrainListInfo returns as
 * the same live list.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.TrainListInformation;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 消息解析类
 */
public class TransportTrainInfoResponse extends
		ResponseMessage {
	/**
	 * Starts empty; parseBody appends, so parsing twice into one instance doubles the entries.
	 */
	ArrayList<TrainListInformation> trainInfoList = new ArrayList<TrainListInformation>();
	
	@Override
	protected void parseBody(JSONObject body) throws ParseException {
		JSONArray linesArray=(JSONArray)body.get("TrafficTools");
		// A body without TrafficTools is rejected with a ParseException rather than left as an
		// empty list, unlike the bus parser.
		if(linesArray==null) throw new ParseException(ParseException.ERROR_UNEXPECTED_EXCEPTION);
		for(int i=0;i<linesArray.size();i++)
		{
			JSONObject obj=(JSONObject)linesArray.get(i);//array中每个元素
			TrainListInformation trainInfo=new TrainListInformation();
			// Every value is cast to String; a non-string value throws ClassCastException and an
			// absent key stores null.
			trainInfo.setTrafficLine((String)obj.get("trafficLine"));
			trainInfo.setLineName((String)obj.get("lineName"));
			trainInfo.setLineOpertionTime((String)obj.get("lineOperationTime"));
			trainInfo.setLineFares((String) obj.get("lineFares"));
			trainInfo.setAirportCode((String) obj.get("airportCode"));
			trainInfo.setDrivingDirection((String) obj.get("drivingDirection"));
			trainInfo.setHints((String) obj.get("hints"));
			trainInfo.setInterTime((String) obj.get("lineIntervalTime"));
			trainInfo.setLineStops((String) obj.get("lineStops"));
			trainInfo.setPhoneNum((String) obj.get("phone"));
			trainInfoList.add(trainInfo);
		}
	}
	 public ArrayList<TrainListInformation> getTrainListInfo() {
			return trainInfoList;
		}
	 
	 /**
	  * Replaces the train list.
	  */
	 public void setTrainListInfo(ArrayList<TrainListInformation> trainInfoList) {
			this.trainInfoList=trainInfoList;
		}

}
