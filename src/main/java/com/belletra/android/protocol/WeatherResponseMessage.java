/*
 * Turns a weather response body into two WeatherInfo objects, one built from the "deCity" JSON
 * object and one from the "arCity" object, and appends them to weatherInfoList in that order.
 * parseBody copies each forecast value from the JSON into a WeatherInfo setter, one key at a time,
 * so every key and its setter must stay paired by hand. Callers read the result through
 * getWeatherInfoList, which hands back the field itself.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.WeatherInfo;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class WeatherResponseMessage extends ResponseMessage {

	/**
	 * This list holds both cities after parsing: index 0 is the "deCity" entry and index 1 the
	 * "arCity" entry.
	 */
	ArrayList<WeatherInfo> weatherInfoList = new ArrayList<WeatherInfo>();

	/**
	 * Both city objects are read with the same key set except the name key ("deCityName" versus
	 * "arCityName") and its setter. Each value is cast to String, so a non-string JSON value such
	 * as a number throws ClassCastException, while an absent key just passes null to the setter.
	 * Entries are appended without clearing, so parsing twice leaves four items, with the first
	 * parse at indices 0 and 1.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void parseBody(JSONObject obj) throws ParseException {

		// A body without "deCity" makes city_json null, and the first get below throws
		// NullPointerException before anything is added.
		JSONObject city_json = (JSONObject) obj.get("deCity");

		WeatherInfo weatherinfo = new WeatherInfo();
		// Only the de entry gets setDeCityName; its ar name is left at whatever WeatherInfo starts
		// with.
		weatherinfo.setDeCityName((String) city_json.get("deCityName"));
		weatherinfo.setToDay((String) city_json.get("toDay"));

		weatherinfo.setNowWeatherName((String) city_json
				.get("nowWeatherName"));
		weatherinfo.setNowWeatherEngName((String) city_json
				.get("nowWeatherEngName"));
		// Today and the next day read temperatures from "nowDeTemperature" and
		// "nextDeTemperature", while days 2 to 6 use "next2Temperature" through
		// "next6Temperature", so both key styles have to be kept.
		weatherinfo.setNowTemperature((String) city_json
				.get("nowDeTemperature"));
		// Each day block ends with a nowDateN/nowWeekN pair one ahead of its day: today uses
		// nowDate1, nextDay uses nowDate2, next2Day uses nowDate3, and so on up to next6Day with
		// nowDate7.
		weatherinfo.setNowDate1((String) city_json
				.get("nowDate1"));
		weatherinfo.setNowWeek1((String) city_json
				.get("nowWeek1"));

		weatherinfo.setNextDay((String) city_json.get("nextDay"));
		weatherinfo.setNextWeatherName((String) city_json
				.get("nextWeatherName"));
		weatherinfo.setNextWeatherEngName((String) city_json
				.get("nextWeatherEngName"));
		weatherinfo.setNextTemperature((String) city_json
				.get("nextDeTemperature"));
		weatherinfo.setNowDate2((String) city_json
				.get("nowDate2"));
		weatherinfo.setNowWeek2((String) city_json
				.get("nowWeek2"));

		weatherinfo.setNext2Day((String) city_json.get("next2Day"));
		
		weatherinfo.setNext2WeatherName((String) city_json
				.get("next2WeatherName"));
		weatherinfo.setNext2WeatherEngName((String) city_json
				.get("next2WeatherEngName"));
		
		weatherinfo.setNext2Temperature((String) city_json
				.get("next2Temperature"));
		
		weatherinfo.setNowDate3((String) city_json
				.get("nowDate3"));
		weatherinfo.setNowWeek3((String) city_json
				.get("nowWeek3"));

		weatherinfo.setNext3Day((String) city_json.get("next3Day"));
		weatherinfo.setNext3WeatherName((String) city_json
				.get("next3WeatherName"));
		weatherinfo.setNext3WeatherEngName((String) city_json
				.get("next3WeatherEngName"));
		weatherinfo.setNext3Temperature((String) city_json
				.get("next3Temperature")); 
		
		weatherinfo.setNowDate4((String) city_json
				.get("nowDate4"));
		weatherinfo.setNowWeek4((String) city_json
				.get("nowWeek4"));

		weatherinfo.setNext4Day((String) city_json.get("next4Day"));
		weatherinfo.setNext4WeatherName((String) city_json
				.get("next4WeatherName"));
		weatherinfo.setNext4WeatherEngName((String) city_json
				.get("next4WeatherEngName"));
		weatherinfo.setNext4Temperature((String) city_json
				.get("next4Temperature"));
		
		weatherinfo.setNowDate5((String) city_json
				.get("nowDate5"));
		weatherinfo.setNowWeek5((String) city_json
				.get("nowWeek5"));

		weatherinfo.setNext5Day((String) city_json.get("next5Day"));
		weatherinfo.setNext5WeatherName((String) city_json
				.get("next5WeatherName"));
		weatherinfo.setNext5WeatherEngName((String) city_json
				.get("next5WeatherEngName"));
		weatherinfo.setNext5Temperature((String) city_json
				.get("next5Temperature"));
		
		weatherinfo.setNowDate6((String) city_json
				.get("nowDate6"));
		weatherinfo.setNowWeek6((String) city_json
				.get("nowWeek6"));

		weatherinfo.setNext6Day((String) city_json.get("next6Day"));
		weatherinfo.setNext6WeatherName((String) city_json
				.get("next6WeatherName"));
		weatherinfo.setNext6WeatherEngName((String) city_json
				.get("next6WeatherEngName"));
		weatherinfo.setNext6Temperature((String) city_json
				.get("next6Temperature"));
		
		// nowDate7 and nowWeek7 close the next6Day block; there is no next7 block, so the entry
		// holds seven dates with weather for today plus six days.
		weatherinfo.setNowDate7((String) city_json
				.get("nowDate7"));
		weatherinfo.setNowWeek7((String) city_json
				.get("nowWeek7"));

		
		// Appended only after every field is set, so an exception in any earlier cast leaves the
		// list without this entry.
		weatherInfoList.add(weatherinfo);

		// Same pattern for "arCity"; if this key is absent the de entry has already been added, so
		// a failed parse can leave the list holding one item.
		JSONObject arWeatherJson = (JSONObject) obj.get("arCity");

		WeatherInfo arweatherinfo = new WeatherInfo();
		// Only setArCityName is used here, the mirror of the de entry's name setter.
		arweatherinfo.setArCityName((String) arWeatherJson.get("arCityName"));
		arweatherinfo.setToDay((String) arWeatherJson.get("toDay"));

		arweatherinfo.setNowWeatherName((String) arWeatherJson
				.get("nowWeatherName"));
		arweatherinfo.setNowWeatherEngName((String) arWeatherJson
				.get("nowWeatherEngName"));
		// The ar entry also reads its current temperature from "nowDeTemperature", the same key
		// the de entry uses.
		arweatherinfo.setNowTemperature((String) arWeatherJson
				.get("nowDeTemperature"));
		arweatherinfo.setNowDate1((String) arWeatherJson
				.get("nowDate1"));
		arweatherinfo.setNowWeek1((String) arWeatherJson
				.get("nowWeek1"));

		arweatherinfo.setNextDay((String) arWeatherJson.get("nextDay"));
		arweatherinfo.setNextWeatherName((String) arWeatherJson
				.get("nextWeatherName"));
		arweatherinfo.setNextWeatherEngName((String) arWeatherJson
				.get("nextWeatherEngName"));
		arweatherinfo.setNextTemperature((String) arWeatherJson
				.get("nextDeTemperature"));
		arweatherinfo.setNowDate2((String) arWeatherJson
				.get("nowDate2"));
		arweatherinfo.setNowWeek2((String) arWeatherJson
				.get("nowWeek2"));

		arweatherinfo.setNext2Day((String) arWeatherJson.get("next2Day"));
		arweatherinfo.setNext2WeatherName((String) arWeatherJson
				.get("next2WeatherName"));
		arweatherinfo.setNext2WeatherEngName((String) arWeatherJson
				.get("next2WeatherEngName"));
		arweatherinfo.setNext2Temperature((String) arWeatherJson
				.get("next2Temperature"));
		arweatherinfo.setNowDate3((String) arWeatherJson
				.get("nowDate3"));
		arweatherinfo.setNowWeek3((String) arWeatherJson
				.get("nowWeek3"));

		arweatherinfo.setNext3Day((String) arWeatherJson.get("next3Day"));
		arweatherinfo.setNext3WeatherName((String) arWeatherJson
				.get("next3WeatherName"));
		arweatherinfo.setNext3WeatherEngName((String) arWeatherJson
				.get("next3WeatherEngName"));
		arweatherinfo.setNext3Temperature((String) arWeatherJson
				.get("next3Temperature")); 
		
		arweatherinfo.setNowDate4((String) arWeatherJson
				.get("nowDate4"));
		arweatherinfo.setNowWeek4((String) arWeatherJson
				.get("nowWeek4"));

		arweatherinfo.setNext4Day((String) arWeatherJson.get("next4Day"));
		arweatherinfo.setNext4WeatherName((String) arWeatherJson
				.get("next4WeatherName"));
		arweatherinfo.setNext4WeatherEngName((String) arWeatherJson
				.get("next4WeatherEngName"));
		
		arweatherinfo.setNext4Temperature((String) arWeatherJson
				.get("next4Temperature"));
		
		arweatherinfo.setNowDate5((String) arWeatherJson
				.get("nowDate5"));
		arweatherinfo.setNowWeek5((String) arWeatherJson
				.get("nowWeek5"));

		arweatherinfo.setNext5Day((String) arWeatherJson.get("next5Day"));
		arweatherinfo.setNext5WeatherName((String) arWeatherJson
				.get("next5WeatherName"));
		arweatherinfo.setNext5WeatherEngName((String) arWeatherJson
				.get("next5WeatherEngName"));
		arweatherinfo.setNext5Temperature((String) arWeatherJson
				.get("next5Temperature"));
		
		arweatherinfo.setNowDate6((String) arWeatherJson
				.get("nowDate6"));
		arweatherinfo.setNowWeek6((String) arWeatherJson
				.get("nowWeek6"));

		arweatherinfo.setNext6Day((String) arWeatherJson.get("next6Day"));
		arweatherinfo.setNext6WeatherName((String) arWeatherJson
				.get("next6WeatherName"));
		arweatherinfo.setNext6WeatherEngName((String) arWeatherJson
				.get("next6WeatherEngName"));
		arweatherinfo.setNext6Temperature((String) arWeatherJson
				.get("next6Temperature"));
		
		arweatherinfo.setNowDate7((String) arWeatherJson
				.get("nowDate7"));
		arweatherinfo.setNowWeek7((String) arWeatherJson
				.get("nowWeek7"));

		
		// Each call that completes therefore adds exactly two entries.
		weatherInfoList.add(arweatherinfo);

	}

	/**
	 * Returns the field itself, so changes made by the caller show up in this message and the
	 * reverse.
	 */
	public ArrayList<WeatherInfo> getWeatherInfoList() {
		return weatherInfoList;
	}

	/**
	 * Replaces the list; a later parseBody appends into the list passed here, on top of whatever
	 * it already holds.
	 */
	public void setWeatherInfoList(ArrayList<WeatherInfo> weatherInfoList) {
		this.weatherInfoList = weatherInfoList;
	}

	
}
