/*
 * Turns the JSON body of an order-detail response into one OrderDetailInfo. It fills order-level
 * fields first, then the outbound flight, the return flight when flagged, each passenger, and the
 * optional contact and delivery blocks. parseBody replaces detail on every call, and getDetail
 * returns the last result, or null before any parse unless setDetail was called. Values are cast
 * straight to String, so a non-string JSON value throws ClassCastException.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.FlightItineraryVo;
import com.belletra.android.model.FlightPassagerInfo;
import com.belletra.android.model.OrderDetailInfo;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class OrderDetailResponseMessage extends ResponseMessage {

	/**
	 * Holds the result of the latest parseBody, or whatever setDetail stored.
	 */
	OrderDetailInfo detail;

	public OrderDetailInfo getDetail() {
		return detail;
	}

	public void setDetail(OrderDetailInfo detail) {
		this.detail = detail;
	}

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		detail = new OrderDetailInfo();

		detail.setCodeId((String) obj.get("orderId"));
		detail.setCode((String) obj.get("code"));
		// Falls back to orderCode when code is null or empty; for example, {"orderCode":"A1"} with
		// no code gives code "A1".
		if (StringUtils.isEmpty(detail.getCode())) {
			detail.setCode((String) obj.get("orderCode"));
		}

		detail.setCreateTime((String) obj.get("createTime"));
		detail.setTotalMoney((String) obj.get("totalMoney"));
		detail.setActualMoney((String) obj.get("actualMoney"));
		detail.setOrderSts((String) obj.get("sts"));
		detail.setPayType((String) obj.get("payType"));
		detail.setTotalinsurance((String) obj.get("totalinsurance"));
		detail.setInsuranceSts((String) obj.get("insuranceSts"));
		detail.setPaySts((String) obj.get("paySts"));
		detail.setInsurancePrice((String) obj.get("insurancePrice"));
		detail.setDepAirportCode((String) obj.get("depAirportCode"));
		detail.setArrAirportCode((String) obj.get("arrAirportCode"));
		detail.setFightType((String) obj.get("flightType"));
		
		// Set only when the key exists, so a missing key leaves OrderDetailInfo's own default.
		if(obj.containsKey("promotionMessage")){
			detail.setPromotionMessage((String) obj.get("promotionMessage"));
		}
		
		// 去程航班
		JSONObject outObj = (JSONObject) obj.get("outBookingFlight");

		// outBookingFlight must be present; if it is missing, outObj is null and this first get
		// throws NullPointerException.
		detail.setOutAirCompany((String) outObj.get("airlineCompany"));
		detail.setOutAirCompanyCode((String) outObj.get("airlineCompanyCode"));
		detail.setDptAirportName((String) outObj.get("depAirportCN"));
		detail.setArrAirportName((String) outObj.get("arrAirportCN"));
		// These overwrite the order-level depAirportCode and arrAirportCode set above, so the
		// outbound segment's values win, and a null here replaces a non-null top-level value.
		detail.setDepAirportCode((String) outObj.get("depAirportCode"));
		detail.setArrAirportCode((String) outObj.get("arrAirportCode"));

		detail.setOutFightNo((String) outObj.get("flightNo"));
		detail.setOutCabinName((String) outObj.get("cabinCN"));
		detail.setOutCabinCode((String) outObj.get("cabinCode"));
		detail.setOutDeparturDate((String) outObj.get("departureDate"));
		detail.setOutDepartureTime((String) outObj.get("departureTime"));
		detail.setOutArrivalTime((String) outObj.get("arrivalTime"));
		// The order's insuranceNum is taken from the outbound segment, not from the top level.
		detail.setInsuranceNum((String) outObj.get("insuranceNum"));
		detail.setOutCabinRule((String) outObj.get("cabinRule"));
		
		// 回程航班
		if("2".equals((String) obj.get("flightType"))){
			// Only flightType "2" reads inBookingFlight; any other value leaves the inbound fields
			// unset. Under "2", the block must exist or these gets throw NullPointerException.
			JSONObject inObj = (JSONObject) obj.get("inBookingFlight");
			
			detail.setInAirCompany((String) inObj.get("airlineCompany"));
			detail.setInAirCompanyCode((String) inObj.get("airlineCompanyCode"));
			detail.setInFightNo((String) inObj.get("flightNo"));
			detail.setInCabinName((String) inObj.get("cabinCN"));
			detail.setInCabinCode((String) inObj.get("cabinCode"));
			detail.setInDeparturDate((String) inObj.get("departureDate"));
			detail.setInDepartureTime((String) inObj.get("departureTime"));
			detail.setInArrivalTime((String) inObj.get("arrivalTime"));
			detail.setInCabinRule((String) inObj.get("cabinRule"));
		}
		
		// 旅客
		JSONArray passengersObj = (JSONArray) obj.get("flightPassenger");
		
		// flightPassenger is required, because size() on a missing array throws
		// NullPointerException; an empty array gives size 0 and an empty list.
		detail.setPassagerSize(passengersObj.size());
		
		ArrayList<FlightPassagerInfo> passagers = new ArrayList<FlightPassagerInfo>();
		
		for (int i = 0; i < passengersObj.size(); i++) {
			
			// Each element must be a JSON object, and passengers keep the array's order.
			JSONObject passengerObj = (JSONObject) passengersObj.get(i);
			
			FlightPassagerInfo passager = new FlightPassagerInfo();
			
			passager.setName((String) passengerObj.get("name"));
			passager.setType((String) passengerObj.get("type"));
			passager.setCertNo((String) passengerObj.get("certNo"));
			passager.setCertType((String) passengerObj.get("certType"));
			passager.setTicketSts((String) passengerObj.get("ticketSts"));
			passager.setInsurance((String) passengerObj.get("insurance"));
			passager.setInsuranceCode((String) passengerObj.get("insuranceCode"));
			passager.setInsuranceSts((String) passengerObj.get("insuranceSts"));
			passager.setInsuranceNum((String) passengerObj.get("insuranceNum"));
			passager.setEtNo((String) passengerObj.get("etNo"));
			passager.setTicketPrice((String) passengerObj.get("ticketPrice"));
			passager.setBafPrice((String) passengerObj.get("bafPrice"));
			passager.setConstructionPrice((String) passengerObj.get("constructionPrice"));
			
			passagers.add(passager);
		}

		detail.setPassagers(passagers);

		// 联系人
		if(obj.containsKey("contact")){
		    // Read only when the key exists; a contact key whose value is null still throws on the
		    // first get.
		    JSONObject contactObj = (JSONObject) obj.get("contact");
			detail.setEmail((String) contactObj.get("email"));
			detail.setPhone((String) contactObj.get("phone"));
			detail.setContactName((String) contactObj.get("name"));
		}
		// 邮寄方式
		if(obj.containsKey("itinerary")){
		    // A new FlightItineraryVo is attached only when itinerary is present; otherwise this
		    // method sets no itinerary on the detail.
		    JSONObject deliveryObj = (JSONObject) obj.get("itinerary");
		    FlightItineraryVo flightItineraryVo = new FlightItineraryVo();
		    flightItineraryVo.setDeliveryType((String) deliveryObj.get("deliveryType"));
		    flightItineraryVo.setAddress((String) deliveryObj.get("address"));
		    flightItineraryVo.setCity((String) deliveryObj.get("city"));
		    flightItineraryVo.setMobile((String) deliveryObj.get("mobile"));
		    flightItineraryVo.setPostCode((String) deliveryObj.get("postCode"));
		    flightItineraryVo.setCatchUser((String) deliveryObj.get("catchUser"));
		    flightItineraryVo.setDeliveryFee((String) deliveryObj.get("deliveryFee"));
		    detail.setFlightItineraryVo(flightItineraryVo);
		}
	}
}
