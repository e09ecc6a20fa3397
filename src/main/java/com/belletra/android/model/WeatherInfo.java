/*
 * Holds a weather forecast as flat Strings: two city names, a today label, and seven day slots
 * (now, next, and next2 through next6). Each slot has a day label, a weather name, a
 * WeatherEngName value and a temperature. Seven numbered date and week pairs follow. Every value
 * is stored and returned through plain accessors with no parsing or checks, so its format is
 * whatever the caller put in. The slots are separate fields rather than a list, so code that walks
 * the forecast must name each slot.
 */
package com.belletra.android.model;

import java.io.Serializable;

public class WeatherInfo implements Serializable{
	
	/**
	 * Fixed at 1L, so deserialization matches on this constant rather than on a hash of the class
	 * shape, and adding or removing fields does not change it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Neither city name has an initializer, so both read as null until set.
	 */
	private String deCityName;
	private String arCityName;
	/**
	 * A label for the current day, kept apart from the nowDate1 to nowDate7 strings below.
	 */
	private String toDay;
	/**
	 * The current-day slot. Its temperature is a String, so a value such as 25 is stored and
	 * returned as text, and any unit or sign is simply part of that text.
	 */
	private String nowWeatherName;
	private String nowWeatherEngName;
	private String nowTemperature;
	
	/**
	 * The first following day. Numbering then resumes at 2, so with now included there are seven
	 * slots: now, next, and next2 to next6.
	 */
	private String nextDay;
	private String nextWeatherName;
	private String nextWeatherEngName;
	private String nextTemperature;
	
	/**
	 * Same four-field shape as every other slot, so a loop over the slots has to call each getter
	 * by name.
	 */
	private String next2Day;
	private String next2WeatherName;
	private String next2WeatherEngName;
	private String next2Temperature;
	
	private String next3Day;
	private String next3WeatherName;
	private String next3WeatherEngName;
	private String next3Temperature;
	
	private String next4Day;
	private String next4WeatherName;
	private String next4WeatherEngName;
	private String next4Temperature;
	
	private String next5Day;
	private String next5WeatherName;
	private String next5WeatherEngName;
	private String next5Temperature;
	
	/**
	 * The last forecast slot. A further day would need new fields, accessors and a toString entry.
	 */
	private String next6Day;
	private String next6WeatherName;
	private  String next6WeatherEngName;
	private String next6Temperature;
	
	/**
	 * Seven numbered date and week pairs, 1 through 7. Nothing in this class ties nowDate1 to the
	 * now slot or to toDay.
	 */
	private String nowDate1;
	private String nowWeek1;
	
	private String nowDate2;
	private String nowWeek2;
	
	private String nowDate3;
	private String nowWeek3;
	
	private String nowDate4;
	private String nowWeek4;
	
	private String nowDate5;
	private String nowWeek5;
	
	private String nowDate6;
	private String nowWeek6;
	
	private String nowDate7;
	private String nowWeek7;
	
	/**
	 * Accessors read and write the fields directly with no trimming or null checks, so a null
	 * passed to a setter is stored and later returned unchanged.
	 */
	public String getArCityName() {
		return arCityName;
	}

	public void setArCityName(String arCityName) {
		this.arCityName = arCityName;
	}

	public String getDeCityName() {
		return deCityName;
	}

	public void setDeCityName(String deCityName) {
		this.deCityName = deCityName;
	}
	
	/**
	 * Returns the stored label as is. The class does no date arithmetic, so nextDay is never
	 * derived from toDay.
	 */
	public String getToDay() {
		return toDay;
	}

	public void setToDay(String toDay) {
		this.toDay = toDay;
	}

	public String getNowWeatherName() {
		return nowWeatherName;
	}

	public void setNowWeatherName(String nowWeatherName) {
		this.nowWeatherName = nowWeatherName;
	}

	public String getNowWeatherEngName() {
		return nowWeatherEngName;
	}

	public void setNowWeatherEngName(String nowWeatherEngName) {
		this.nowWeatherEngName = nowWeatherEngName;
	}

	/**
	 * The temperature comes back exactly as stored. Callers that need a number must parse it and
	 * handle null or non-numeric text themselves.
	 */
	public String getNowTemperature() {
		return nowTemperature;
	}

	public void setNowTemperature(String nowTemperature) {
		this.nowTemperature = nowTemperature;
	}

	/**
	 * Each following slot's getter and setter pairs mirror the now pair one for one, with the slot
	 * number in the method name.
	 */
	public String getNextDay() {
		return nextDay;
	}

	public void setNextDay(String nextDay) {
		this.nextDay = nextDay;
	}

	public String getNextWeatherName() {
		return nextWeatherName;
	}

	public void setNextWeatherName(String nextWeatherName) {
		this.nextWeatherName = nextWeatherName;
	}

	public String getNextWeatherEngName() {
		return nextWeatherEngName;
	}

	public void setNextWeatherEngName(String nextWeatherEngName) {
		this.nextWeatherEngName = nextWeatherEngName;
	}

	public String getNextTemperature() {
		return nextTemperature;
	}

	public void setNextTemperature(String nextTemperature) {
		this.nextTemperature = nextTemperature;
	}
	
	public String getNext2Day() {
		return next2Day;
	}

	public void setNext2Day(String next2Day) {
		this.next2Day = next2Day;
	}

	public String getNext2WeatherName() {
		return next2WeatherName;
	}
	
	public void setNext2WeatherName(String next2WeatherName) {
		this.next2WeatherName = next2WeatherName;
	}

	public String getNext2WeatherEngName() {
		return next2WeatherEngName;
	}

	public void setNext2WeatherEngName(String next2WeatherEngName) {
		this.next2WeatherEngName = next2WeatherEngName;
	}

	public String getNext2Temperature() {
		return next2Temperature;
	}

	public void setNext2Temperature(String next2Temperature) {
		this.next2Temperature = next2Temperature;
	}
	
	public String getNext3Day() {
		return next3Day;
	}

	public void setNext3Day(String next3Day) {
		this.next3Day = next3Day;
	}

	public String getNext3WeatherName() {
		return next3WeatherName;
	}

	public void setNext3WeatherName(String next3WeatherName) {
		this.next3WeatherName = next3WeatherName;
	}

	public String getNext3WeatherEngName() {
		return next3WeatherEngName;
	}

	public void setNext3WeatherEngName(String next3WeatherEngName) {
		this.next3WeatherEngName = next3WeatherEngName;
	}

	public String getNext3Temperature() {
		return next3Temperature;
	}

	public void setNext3Temperature(String next3Temperature) {
		this.next3Temperature = next3Temperature;
	}
	
	public String getNext4Day() {
		return next4Day;
	}

	public void setNext4Day(String next4Day) {
		this.next4Day = next4Day;
	}

	public String getNext4WeatherName() {
		return next4WeatherName;
	}

	public void setNext4WeatherName(String next4WeatherName) {
		this.next4WeatherName = next4WeatherName;
	}

	public String getNext4WeatherEngName() {
		return next4WeatherEngName;
	}

	public void setNext4WeatherEngName(String next4WeatherEngName) {
		this.next4WeatherEngName = next4WeatherEngName;
	}

	public String getNext4Temperature() {
		return next4Temperature;
	}

	public void setNext4Temperature(String next4Temperature) {
		this.next4Temperature = next4Temperature;
	}
	
	public String getNext5Day() {
		return next5Day;
	}

	public void setNext5Day(String next5Day) {
		this.next5Day = next5Day;
	}

	public String getNext5WeatherName() {
		return next5WeatherName;
	}

	public void setNext5WeatherName(String next5WeatherName) {
		this.next5WeatherName = next5WeatherName;
	}

	public String getNext5WeatherEngName() {
		return next5WeatherEngName;
	}

	public void setNext5WeatherEngName(String next5WeatherEngName) {
		this.next5WeatherEngName = next5WeatherEngName;
	}

	public String getNext5Temperature() {
		return next5Temperature;
	}

	public void setNext5Temperature(String next5Temperature) {
		this.next5Temperature = next5Temperature;
	}
	
	public String getNext6Day() {
		return next6Day;
	}

	public void setNext6Day(String next6Day) {
		this.next6Day = next6Day;
	}

	public String getNext6WeatherName() {
		return next6WeatherName;
	}

	public void setNext6WeatherName(String next6WeatherName) {
		this.next6WeatherName = next6WeatherName;
	}

	public String getNext6WeatherEngName() {
		return next6WeatherEngName;
	}

	public void setNext6WeatherEngName(String next6WeatherEngName) {
		this.next6WeatherEngName = next6WeatherEngName;
	}

	public String getNext6Temperature() {
		return next6Temperature;
	}

	public void setNext6Temperature(String next6Temperature) {
		this.next6Temperature = next6Temperature;
	}
	
	/**
	 * Static, so it returns the constant 1L without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Date and week are set separately, so nowDate1 can change without nowWeek1 and the two can
	 * disagree.
	 */
	public String getNowDate1() {
		return nowDate1;
	}

	public void setNowDate1(String nowDate1) {
		this.nowDate1 = nowDate1;
	}

	public String getNowWeek1() {
		return nowWeek1;
	}

	public void setNowWeek1(String nowWeek1) {
		this.nowWeek1 = nowWeek1;
	}
	
	public String getNowDate2() {
		return nowDate2;
	}

	public void setNowDate2(String nowDate2) {
		this.nowDate2 = nowDate2;
	}

	public String getNowWeek2() {
		return nowWeek2;
	}

	public void setNowWeek2(String nowWeek2) {
		this.nowWeek2 = nowWeek2;
	}
	
	public String getNowDate3() {
		return nowDate3;
	}

	public void setNowDate3(String nowDate3) {
		this.nowDate3 = nowDate3;
	}

	public String getNowWeek3() {
		return nowWeek3;
	}

	public void setNowWeek3(String nowWeek3) {
		this.nowWeek3 = nowWeek3;
	}
	
	public String getNowDate4() {
		return nowDate4;
	}

	public void setNowDate4(String nowDate4) {
		this.nowDate4 = nowDate4;
	}

	public String getNowWeek4() {
		return nowWeek4;
	}

	public void setNowWeek4(String nowWeek4) {
		this.nowWeek4 = nowWeek4;
	}
	
	public String getNowDate5() {
		return nowDate5;
	}

	public void setNowDate5(String nowDate5) {
		this.nowDate5 = nowDate5;
	}

	public String getNowWeek5() {
		return nowWeek5;
	}

	public void setNowWeek5(String nowWeek5) {
		this.nowWeek5 = nowWeek5;
	}
	
	public String getNowDate6() {
		return nowDate6;
	}

	public void setNowDate6(String nowDate6) {
		this.nowDate6 = nowDate6;
	}

	public String getNowWeek6() {
		return nowWeek6;
	}

	public void setNowWeek6(String nowWeek6) {
		this.nowWeek6 = nowWeek6;
	}
	
	/**
	 * The seventh and last pair; there is no nowDate8, so a loop over the pairs runs from 1 to 7.
	 */
	public String getNowDate7() {
		return nowDate7;
	}

	public void setNowDate7(String nowDate7) {
		this.nowDate7 = nowDate7;
	}

	public String getNowWeek7() {
		return nowWeek7;
	}

	public void setNowWeek7(String nowWeek7) {
		this.nowWeek7 = nowWeek7;
	}
	
	@Override
	public String toString() {
		// Builds one bracketed name=value string by concatenation. Any unset field appears as the
		// text null, so this never throws on a new or partly filled instance.
		return "WeatherInfo [deCityName=" + deCityName + ", toDay=" + toDay
				+ ", nowWeatherName=" + nowWeatherName
				+ ", nowWeatherEngName=" + nowWeatherEngName
				+ ", nowTemperature=" + nowTemperature + ", nextDay=" + nextDay
				+ ", nextWeatherName=" + nextWeatherName
				+ ", nextWeatherEngName=" + nextWeatherEngName
				+ ", nextTemperature=" + nextTemperature + ", next2Day="
				+ next2Day + ", next2WeatherName=" + next2WeatherName
				+ ", next2WeatherEngName=" + next2WeatherEngName
				+ ", next2Temperature=" + next2Temperature + ", next3Day="
				+ next3Day + ", next3WeatherName=" + next3WeatherName
				+ ", next3WeatherEngName=" + next3WeatherEngName
				+ ", next3Temperature=" + next3Temperature + ", next4Day="
				+ next4Day + ", next4WeatherName=" + next4WeatherName
				+ ", next4WeatherEngName=" + next4WeatherEngName
				+ ", next4Temperature=" + next4Temperature + ", next5Day="
				+ next5Day + ", next5WeatherName=" + next5WeatherName
				+ ", next5WeatherEngName=" + next5WeatherEngName
				+ ", next5Temperature=" + next5Temperature + ", next6Day="
				+ next6Day + ", next6WeatherName=" + next6WeatherName
				+ ", next6WeatherEngName=" + next6WeatherEngName
				+ ", next6Temperature=" + next6Temperature + ", nowDate1="
				+ nowDate1 + ", nowWeek1=" + nowWeek1 + ", nowDate2="
				+ nowDate2 + ", nowWeek2=" + nowWeek2 + ", nowDate3="
				+ nowDate3 + ", nowWeek3=" + nowWeek3 + ", nowDate4="
				+ nowDate4 + ", nowWeek4=" + nowWeek4 + ", nowDate5="
				+ nowDate5 + ", nowWeek5=" + nowWeek5 + ", nowDate6="
				+ nowDate6 + ", nowWeek6=" + nowWeek6 + ", nowDate7="
				+ nowDate7 + ", nowWeek7=" + nowWeek7 + "]";
	}
	
}
