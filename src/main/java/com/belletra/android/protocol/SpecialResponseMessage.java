/*
 * Turns the flight recommendation reply into a list of departure cities and a map from each city
 * code to that city's recommended flights. parseBody walks the "resultBean" array once, filling
 * dptCityList in reply order and hashMap by cityCode. Both stay null when the key is missing or
 * the array is null or empty, so callers of getDptCityList and getHashMap must check for null.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.City;
import com.belletra.android.model.SpecialChannelModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SpecialResponseMessage extends ResponseMessage{
	
	/**
	 * These three are reused on each pass of the parse loop; after parsing they hold the last
	 * city, flight and list built.
	 */
	private SpecialChannelModel specialChannelModel=null;
	private City city =null;
	private HashMap<String,ArrayList<SpecialChannelModel>> hashMap = null;
	private ArrayList<City> dptCityList = null;
	private ArrayList<SpecialChannelModel> detailFlightList = null;
	
	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		JSONArray allArray = null;
		if(obj.containsKey("resultBean")){
			allArray = (JSONArray) obj.get("resultBean");
			if(allArray==null||allArray.size()<=0){
				return;
			}
			dptCityList = new ArrayList<City>();
			hashMap = new HashMap<String,ArrayList<SpecialChannelModel>>();
			
			for(int i=0;i<allArray.size();i++){
				city = new City();
				// each departure city starts with its own flight list
				detailFlightList = new ArrayList<SpecialChannelModel>();
				JSONObject arrayobj = (JSONObject)allArray.get(i);
				// An absent key is skipped, so that City field keeps whatever its constructor
				// gives it; with no cityCode the map key is that value.
				if(arrayobj.containsKey("cityName")){
					city.setName((String)arrayobj.get("cityName"));
				}
				if(arrayobj.containsKey("cityCode")){
					city.setCode((String)arrayobj.get("cityCode"));
				}
				dptCityList.add(city);
				
				if(arrayobj.containsKey("flights")){
					JSONArray specialChannelArray = (JSONArray)arrayobj.get("flights");
					if(specialChannelArray!=null&&specialChannelArray.size()>0){
						// A city with flights gets a fresh list here, while one without keeps the
						// empty list made at the start of its pass.
						detailFlightList = new ArrayList<SpecialChannelModel>();
						// An exception from any flight, such as a non-object element or a
						// non-string field, stops reading this city's flights; flights already
						// added stay, and the city is still put in the map.
						try
						{
							for (int j = 0; j < specialChannelArray.size(); j++)
							{
								JSONObject specialChannelObj = (JSONObject) specialChannelArray.get(j);
								specialChannelModel = new SpecialChannelModel();
								// A null element still adds an empty model to the list.
								if (specialChannelObj != null)
								{
									specialChannelModel.setId((String)specialChannelObj.get("id"));
									specialChannelModel.setRecommendCityId((String)specialChannelObj.get("recommendCityId"));
									specialChannelModel.setDepartureCity((String)specialChannelObj.get("departureCity"));
									specialChannelModel.setDepartureCityName((String)specialChannelObj.get("departureCityName"));
									specialChannelModel.setArrivalCity((String)specialChannelObj.get("arrivalCity"));
									specialChannelModel.setArrivalCityName((String)specialChannelObj.get("arrivalCityName"));
									// Prices and discount go through String.valueOf, so a number
									// becomes its decimal text and a missing key becomes "null";
									// the cast fields stay null when absent.
									specialChannelModel.setTodayPrice(String.valueOf(specialChannelObj.get("todayPrice")));
									specialChannelModel.setTomorrowPrice(String.valueOf(specialChannelObj.get("tomorrowPrice")));
									specialChannelModel.setWeekPrice(String.valueOf(specialChannelObj.get("weekPrice")));
									specialChannelModel.setSts((String)specialChannelObj.get("sts"));
									specialChannelModel.setCreateTime((String)specialChannelObj.get("createTime"));
									specialChannelModel.setCreateUser((String)specialChannelObj.get("createUser"));
									specialChannelModel.setDepartureAirport((String)specialChannelObj.get("departureAirport"));
									specialChannelModel.setArrivalAirport((String)specialChannelObj.get("arrivalAirport"));
									specialChannelModel.setDepartureDate((String)specialChannelObj.get("departureDate"));
									specialChannelModel.setAirCompany((String)specialChannelObj.get("airCompany"));
									specialChannelModel.setDiscount(String.valueOf(specialChannelObj.get("discount")));
									specialChannelModel.setUpdateUser((String)specialChannelObj.get("updateUser"));
									specialChannelModel.setUpdateTime((String)specialChannelObj.get("updateTime"));
									specialChannelModel.setDptDate((String)specialChannelObj.get("dptDate"));
								}
								detailFlightList.add(specialChannelModel);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				// Two cities with the same code share one entry: the later city's list replaces
				// the earlier one, while dptCityList keeps both cities.
				hashMap.put(city.getCode(), detailFlightList);
			}
		}
	}

	public HashMap<String,ArrayList<SpecialChannelModel>> getHashMap() {
		return hashMap;
	}

	public ArrayList<City> getDptCityList() {
		return dptCityList;
	}

}
