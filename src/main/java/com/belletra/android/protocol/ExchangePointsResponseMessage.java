/*
 * Flattens the frequentFlyer segments of an exchange-points reply into parallel lists. Cabins and
 * point costs are added in pairs, and upgraded cabins are added as well when queryType is "2".
 * Lists are never cleared, so values from every segment, and from any earlier parse, accumulate in
 * order.
 */
package com.belletra.android.protocol;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ExchangePointsResponseMessage extends ResponseMessage {

	private ArrayList<String> cabinList = new ArrayList<String>();

	private ArrayList<String> newcabinList = new ArrayList<String>();

	private ArrayList<String> needPointsList = new ArrayList<String>();

	private String queryType;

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
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj.containsKey("frequentFlyer")) {
			JSONObject flyerObj = (JSONObject) obj.get("frequentFlyer");
			// queryType must be present: a missing key makes toString throw NullPointerException,
			// and a numeric 2 also compares equal to "2" after toString.
			queryType = flyerObj.get("queryType").toString();
			if (flyerObj.containsKey("segments")) {
				JSONArray segments = (JSONArray) flyerObj.get("segments");
				for (int i = 0; i < segments.size(); i++) {
					JSONObject segmentObj = (JSONObject) segments.get(i);
					JSONArray cabinArray = (JSONArray) segmentObj.get("cabin");
					JSONArray needPointsArray = (JSONArray) segmentObj.get("needPoints");
					// The j-th cabin pairs with the j-th cost, so needPoints must be at least as
					// long as cabin. Example: two segments with 2 and 3 cabins give five entries
					// in each list.
					for (int j = 0; j < cabinArray.size(); j++) {
						cabinList.add((String) cabinArray.get(j));
						needPointsList.add(needPointsArray.get(j).toString());
					}
					// query type 2 also returns the upgraded cabins
					if ("2".equals(queryType)) {
						JSONArray newCabinArray = (JSONArray) segmentObj.get("newCabin");
						// Bounded by the cabin count, so newCabin must hold at least as many
						// entries, keeping newcabinList aligned with cabinList.
						for (int k = 0; k < cabinArray.size(); k++) {
							newcabinList.add((String) newCabinArray.get(k));
						}
					}
				}
			}
		}
	}
}
