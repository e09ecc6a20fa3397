/*
 * Pulls an airport's introduction, name, coordinate, code and version out of the "AirportGuide"
 * array of a reply and exposes them through getters. When the key is absent, all five fields stay
 * null.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 机场介绍消息请求response
 */
public class AirportIntroductionResponseMessage extends ResponseMessage {

	private String airportCoordinate;
	private String airportIntro;
	private String airportName;
	private String arilineCode;
	private String version;

	public String getAirportCoordinate() {
		return airportCoordinate;
	}


	public String getAirportIntro() {
		return airportIntro;
	}

	public String getAirportName() {
		return airportName;
	}

	public String getArilineCode() {
		return arilineCode;
	}

	public String getVersion() {
		return version;
	}

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj.containsKey("AirportGuide")) {
			JSONArray airportGuides = (JSONArray) obj.get("AirportGuide");
			// Every entry overwrites the same five fields, so with several entries the getters
			// return the last one, and an empty array leaves them null.
			for(int i = 0;i<airportGuides.size();i++){
				JSONObject airportGuide = (JSONObject) airportGuides.get(i);
				// A missing key yields null, and a value of another JSON type throws
				// ClassCastException.
				airportCoordinate = (String) airportGuide.get("airportCoordinate");
				airportIntro = (String) airportGuide.get("airportIntro");
				airportName = (String) airportGuide.get("airportName");
				arilineCode = (String) airportGuide.get("arilineCode");
				version = (String) airportGuide.get("version");
			}
		}
	}


}
