/*
 * Holds a member's frequent-flyer summary: card number, grade, balance, expiry and several point
 * counts. parseBody copies each value as a String from the nested frequentFlyer object. The
 * setters let the same fields be filled without any reply.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SearchMailesResponseMessage extends ResponseMessage {
	
	/**
	 * Every field is kept as the text received, with no numeric parsing.
	 */
	private String cardNo;
	
	private String grade;
	
	private String balance;
	
	private String expireDate;
	
	private String airlinePoints;
	
	private String notAirlinePoints;
	
	private String upgradePoints;
	
	private String upgradeSegments;
	
	private String expirePoints;
	
	private String otherPoints;
	
	
	

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getAirlinePoints() {
		return airlinePoints;
	}

	public void setAirlinePoints(String airlinePoints) {
		this.airlinePoints = airlinePoints;
	}

	public String getNotAirlinePoints() {
		return notAirlinePoints;
	}

	public void setNotAirlinePoints(String notAirlinePoints) {
		this.notAirlinePoints = notAirlinePoints;
	}

	public String getUpgradePoints() {
		return upgradePoints;
	}

	public void setUpgradePoints(String upgradePoints) {
		this.upgradePoints = upgradePoints;
	}

	public String getUpgradeSegments() {
		return upgradeSegments;
	}

	public void setUpgradeSegments(String upgradeSegments) {
		this.upgradeSegments = upgradeSegments;
	}

	public String getExpirePoints() {
		return expirePoints;
	}

	public void setExpirePoints(String expirePoints) {
		this.expirePoints = expirePoints;
	}

	public String getOtherPoints() {
		return otherPoints;
	}

	public void setOtherPoints(String otherPoints) {
		this.otherPoints = otherPoints;
	}

	/**
	 * Does nothing when frequentFlyer is absent, so earlier values stay, and those are null unless
	 * the setters set them. A frequentFlyer key mapped to null throws NullPointerException. A
	 * value that is a number rather than text throws ClassCastException at its cast. A missing
	 * inner key simply sets that field to null.
	 */
	@Override
	protected void parseBody(JSONObject jObj) throws ParseException {
		if(jObj.containsKey("frequentFlyer")){
			JSONObject frequentFlyerObj = (JSONObject) jObj.get("frequentFlyer");
			cardNo = (String) frequentFlyerObj.get("cardNo");
			grade = (String) frequentFlyerObj.get("grade");
			balance = (String) frequentFlyerObj.get("balance");
			expireDate = (String) frequentFlyerObj.get("expireDate");
			airlinePoints = (String) frequentFlyerObj.get("airlinePoints");
			notAirlinePoints = (String) frequentFlyerObj.get("notAirlinePoints");
			upgradePoints = (String) frequentFlyerObj.get("upgradePoints");
			upgradeSegments = (String) frequentFlyerObj.get("upgradeSegments");
			expirePoints = (String) frequentFlyerObj.get("expirePoints");
			otherPoints = (String) frequentFlyerObj.get("otherPoints");
		}

	}


}
