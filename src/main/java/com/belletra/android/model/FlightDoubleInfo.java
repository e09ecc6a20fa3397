/*
 * Pairs the outbound and return flight lists of a round trip in one Serializable object.
 */
package com.belletra.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightDoubleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both lists are null until set. Nothing links their sizes or pairs an outbound entry with a
	 * return entry, and the getters hand back the stored lists, not copies.
	 */
	private ArrayList<FlightInfo> goFlightInfoList;
	private ArrayList<FlightInfo> returnFlightInfoList;
	
	public ArrayList<FlightInfo> getGoFlightInfoList() {
		return goFlightInfoList;
	}
	public void setGoFlightInfoList(ArrayList<FlightInfo> goFlightInfoList) {
		this.goFlightInfoList = goFlightInfoList;
	}
	public ArrayList<FlightInfo> getReturnFlightInfoList() {
		return returnFlightInfoList;
	}
	public void setReturnFlightInfoList(ArrayList<FlightInfo> returnFlightInfoList) {
		this.returnFlightInfoList = returnFlightInfoList;
	}
	
}
