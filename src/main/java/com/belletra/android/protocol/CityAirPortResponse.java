/*
 * Parses a city-and-airport reply into two flat lists. Each entry of "cities" gives one City, and
 * each entry of that city's "airports" array gives one Airport, with the city's name, code, pinyin
 * and hotcity copied onto it. The reply's "airPortCount" and "version" strings are kept too. All
 * getters return null until parseBody has succeeded.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.Airport;
import com.belletra.android.model.City;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CityAirPortResponse extends ResponseMessage {

    /**
     * Replaced by a new list on each successful parse, so results from an earlier reply are
     * discarded rather than appended to.
     */
    private List<City> cityList;
    private List<Airport> airPortList;
    private String cityCount;
    private String version;


    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        JSONArray citys = (JSONArray) obj.get("cities");
        // A reply without "cities" is rejected before any field is assigned, so results from an
        // earlier parse stay as they were.
        if (citys == null) {
            throw new ParseException(2);
        }
        // Read from the "airPortCount" key and kept as a string, not parsed into a number.
        cityCount = (String) obj.get("airPortCount");
        version = (String) obj.get("version");
        cityList = new ArrayList<City>();
        airPortList = new ArrayList<Airport>();
        for (int i = 0; i < citys.size(); i++) {
            JSONObject city = (JSONObject) citys.get(i);
            City cityModel = new City();
            cityModel.setName((String) city.get("name"));
            cityModel.setCode((String) city.get("code"));
            cityModel.setPinyin((String) city.get("pinyin"));
            cityModel.setHotcity((String) city.get("hotcity"));
            cityList.add(cityModel);
            // A city without "airports" still enters cityList but adds nothing to airPortList. For
            // example, city A with two airports and city B with none give two cities and two
            // airports.
            JSONArray airports = (JSONArray) city.get("airports");
            if (airports != null) {
                for (int j = 0; j < airports.size(); j++) {
                    JSONObject airport = (JSONObject) airports.get(j);
                    Airport airPortModel = new Airport();
                    // Copying the city fields onto each Airport lets airPortList be used without
                    // looking anything up in cityList.
                    airPortModel.setCityName((String) city.get("name"));
                    airPortModel.setCityCode((String) city.get("code"));
                    airPortModel.setCityPinyin((String) city.get("pinyin"));
                    airPortModel.setHotcity((String) city.get("hotcity"));
                    airPortModel.setApCode((String) airport.get("apCode"));
                    airPortModel.setApName((String) airport.get("apName"));
                    airPortModel.setApEName((String) airport.get("apEName"));
                    airPortModel.setApLName((String) airport.get("apLName"));
                    airPortList.add(airPortModel);
                }
            }
        }
    }

    public List<City> getCityList() {
        return cityList;
    }

    public List<Airport> getAirPortList() {
        return airPortList;
    }

    public String getCityCount() {
        return cityCount;
    }

    public String getVersion() {
        return version;
    }
}
