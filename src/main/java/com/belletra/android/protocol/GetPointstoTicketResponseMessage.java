/*
 * Parses the frequentFlyer section into two parallel lists, cabinList and needPointsList, where
 * index i of each describes the same cabin. parseBody does not touch newcabinList.
 */
package com.belletra.android.protocol;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class GetPointstoTicketResponseMessage extends ResponseMessage {
	
	/**
	 * The lists are created once per instance, and parseBody only appends to them.
	 */
	private ArrayList<String> cabinList = new ArrayList<String>();
	private ArrayList<String> newcabinList = new ArrayList<String>();
	private ArrayList<String> needPointsList = new ArrayList<String>();
	
	public ArrayList<String> getCabinList() {
		return cabinList;
	}

	public void setCabinList(ArrayList<String> cabinList) {
		this.cabinList = cabinList;
	}
	
	public ArrayList<String> getNewcabinList() {
		return newcabinList;
	}

	public void setNewcabinList(ArrayList<String> newcabinList) {
		this.newcabinList = newcabinList;
	}

	public ArrayList<String> getNeedPointsList() {
		return needPointsList;
	}

	public void setNeedPointsList(ArrayList<String> needPointsList) {
		this.needPointsList = needPointsList;
	}

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
		if(jsonObject.containsKey("frequentFlyer")){
			JSONObject jsonObject1 = (JSONObject)jsonObject.get("frequentFlyer");
			// Both arrays must be present, or both lists stay as they were.
			if(jsonObject1.containsKey("cabin") && jsonObject1.containsKey("accumulatePoints")){
				JSONArray array1 = (JSONArray) jsonObject1.get("cabin");
				JSONArray array2 = (JSONArray) jsonObject1.get("accumulatePoints");
				// The loop length comes from the cabin array, so accumulatePoints needs at least
				// as many entries. For example, 3 cabins with 2 point values throws
				// IndexOutOfBoundsException at i=2.
				for(int i=0; i<array1.size(); i++){
					cabinList.add((String)array1.get(i));
					needPointsList.add((String)array2.get(i));
				}
			}
		}
	}
}
