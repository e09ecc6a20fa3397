/*
 * Reads an order code and the flightPassenger array from a refund lookup response, making one
 * RefundInfo per passenger entry. Each entry copies flight, airport, fee and refund fields as
 * strings. Both results are package-visible and have getters, and both are null until parseBody
 * has run.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.RefundInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 申请退款
 */
public class OrderApplyRefundResponse extends ResponseMessage {

	String orderCode;
	ArrayList<RefundInfo> passagerInfoList;

	@Override
	protected void parseBody(JSONObject jsonObject) throws ParseException {
		orderCode = (String) jsonObject.get("orderCode");
		// The list is recreated on every parse, so a missing flightPassenger array gives an empty
		// list, not null or entries left from an earlier parse.
		passagerInfoList = new ArrayList<RefundInfo>();
		JSONArray passagersArray = (JSONArray) jsonObject.get("flightPassenger");
		if (passagersArray != null) {
			for (int i = 0; i < passagersArray.size(); i++) {
				JSONObject passagerObj = (JSONObject) passagersArray.get(i);
				RefundInfo info = new RefundInfo();

				// Every value is cast to String, so the server must send amounts and ids as JSON
				// strings. A numeric value such as applyMoney sent as 100 would throw
				// ClassCastException.
				info.setId((String) passagerObj.get("id"));
				info.setAirlineCompanyCode((String) passagerObj.get("airlineCompanyCode"));
				info.setApplyMoney((String) passagerObj.get("applyMoney"));
				info.setArrivalAirport((String) passagerObj.get("arrivalAirport"));
				info.setArrivalDate((String) passagerObj.get("arrivalDate"));
				info.setDepartureAirport((String) passagerObj.get("departureAirport"));
				info.setDepartureDate((String) passagerObj.get("departureDate"));
				info.setFlightNo((String) passagerObj.get("flightNo"));
				info.setName((String) passagerObj.get("name"));
				info.setProcedureFee((String) passagerObj.get("procedureFee"));
				info.setReturnMoney((String) passagerObj.get("returnMoney"));
				info.setRuleExlain((String) passagerObj.get("ruleExlain"));
				info.setCabinCode((String) passagerObj.get("cabinCode"));
				info.setDepartureAirportCode((String) passagerObj.get("departureAirportCode"));
				info.setArrivalAirportCode((String) passagerObj.get("arrivalAirportCode"));
				info.setPassengerType((String) passagerObj.get("passengerType"));

				passagerInfoList.add(info);

			}
		}

	}

	public String getOrderCode() {
		return orderCode;
	}

	public ArrayList<RefundInfo> getPassagerInfoList() {
		return passagerInfoList;
	}

}
