// Part of the backend stand-in (see BackendServer): the booking services. Fares come from
// data/flights.json, taxes, seat inventory, delivery fees, saved passengers and pay channels from
// data/booking.json; orders go into s.orders in the shared order shape.
package com.belletra.android.backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class BookingEndpoints {

    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    static JSONObject booking;
    private static JSONArray flights;

    static void register(BackendServer s) {
        booking = BackendServer.load("booking");
        flights = (JSONArray) BackendServer.load("flights").get("flights");

        // The cabin picked on the detail screen is re-checked before passengers are entered.
        s.on("/Flight/VerifyFlightBunk.json", p -> {
            JSONObject flight = flight(p.get("flightNo"), p.get("airlineCompany"));
            JSONObject cabin = cabin(flight, p.get("cabinCode"));
            if (cabin == null || !flight.get("dep").equals(p.get("dptAirport"))
                    || !flight.get("arr").equals(p.get("arrAirport"))) {
                return BackendServer.error("FLIGHT.NOTFOUND", "航班信息已变更，请重新查询");
            }
            if (seatsLeft(s, (String) flight.get("flightNo"), p.get("flyDate"), (String) cabin.get("code")) <= 0) {
                return BackendServer.error("FLIGHT.SOLDOUT", "该舱位已售完，请重新查询");
            }
            return BackendServer.ok();
        });

        s.on("/Flight/SearchMemberPassenger.json", p -> {
            JSONObject member = s.members.get(p.get("memberId"));
            if (member == null) {
                return BackendServer.error("USER.NOTFOUND", "会员不存在，请重新登录");
            }
            JSONArray saved = savedPassengers(member);
            if (saved.isEmpty()) {
                return BackendServer.error("PASSENGER.EMPTY", "查询结果为空");
            }
            JSONObject body = BackendServer.ok();
            body.put("passenger", saved);
            return body;
        });

        // One path, two callers: the mail-city list (sends "version") and the delivery fee texts.
        s.on("/Common/DeliveryFeeSearch.json", p -> {
            JSONObject body = BackendServer.ok();
            if (p.containsKey("version")) {
                JSONObject mail = (JSONObject) booking.get("mailCities");
                body.put("version", mail.get("version"));
                JSONArray cities = p.get("version").equals(mail.get("version")) ? new JSONArray() : (JSONArray) mail.get("cities");
                body.put("cities", cities);
                body.put("airPortCount", String.valueOf(cities.size()));
                return body;
            }
            body.put("expressFeeDesc", delivery("express").get("desc"));
            body.put("letterFeeDesc", delivery("letter").get("desc"));
            return body;
        });

        s.on("/Flight/FlightBooking.json", p -> book(s, p));

        s.on("/Pay/PayChannelList.json", p -> {
            JSONObject body = BackendServer.ok();
            body.put("payChannelList", booking.get("payChannels"));
            return body;
        });
    }

    /** Seats still for sale in a cabin on a day: the cabin's capacity less the passengers of its orders. */
    static int seatsLeft(BackendServer s, String flightNo, String date, String cabinCode) {
        int seats = ((Number) booking.get("cabinSeats")).intValue();
        synchronized (s.orders) {
            for (JSONObject order : s.orders) {
                for (Object o : (JSONArray) order.get("segments")) {
                    JSONObject seg = (JSONObject) o;
                    if (flightNo.equals(seg.get("flightNo")) && cabinCode.equals(seg.get("cabin"))
                            && seg.get("date").equals(date)) {
                        seats -= ((JSONArray) order.get("passengers")).size();
                    }
                }
            }
        }
        return seats;
    }

    /** The flight of a number given with or without its airline code. */
    static JSONObject flight(String flightNo, String airline) {
        if (flightNo == null) {
            return null;
        }
        String full = airline != null && !flightNo.startsWith(airline) ? airline + flightNo : flightNo;
        for (Object o : flights) {
            JSONObject f = (JSONObject) o;
            if (f.get("flightNo").equals(full)) {
                return f;
            }
        }
        return null;
    }

    private static JSONObject cabin(JSONObject flight, String code) {
        if (flight != null) {
            for (Object o : (JSONArray) flight.get("cabins")) {
                if (((JSONObject) o).get("code").equals(code)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONArray savedPassengers(JSONObject member) {
        synchronized (member) {
            JSONArray saved = (JSONArray) member.get("passengers");
            if (saved == null) {
                JSONArray preset = (JSONArray) ((JSONObject) booking.get("savedPassengers")).get(member.get("memberId"));
                saved = new JSONArray();
                if (preset != null) {
                    for (Object o : preset) {
                        saved.add(new JSONObject((JSONObject) o));
                    }
                }
                member.put("passengers", saved);
            }
            return saved;
        }
    }

    private static JSONObject delivery(String kind) {
        return (JSONObject) ((JSONObject) booking.get("delivery")).get(kind);
    }

    private static double fee(String name) {
        return ((Number) ((JSONObject) booking.get("fees")).get(name)).doubleValue();
    }

    /** The fuel surcharge of a flight: the second figure for flights longer than longHaulKm. */
    private static double baf(String name, JSONObject flight) {
        boolean longHaul = ((Number) flight.get("distance")).doubleValue() > fee("longHaulKm");
        return ((Number) ((JSONArray) ((JSONObject) booking.get("fees")).get(name)).get(longHaul ? 1 : 0)).doubleValue();
    }

    /** Children fly at half the full economy fare, rounded to ten yuan. */
    private static double childFare(JSONObject flight) {
        double y = 0;
        for (Object o : (JSONArray) flight.get("cabins")) {
            if ("Y".equals(((JSONObject) o).get("code"))) {
                y = ((Number) ((JSONObject) o).get("price")).doubleValue();
            }
        }
        return Math.round(y / 20) * 10;
    }

    private static int number(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A refusal; FlightBookingResponse reads "totalMoney" on every answer, so it carries 0. */
    private static JSONObject refuse(String code, String message) {
        JSONObject body = BackendServer.error(code, message);
        body.put("totalMoney", "0");
        return body;
    }

    /** Prices the form's legs and passengers from the stand-in's own fares and stores the order. */
    private static JSONObject book(BackendServer s, Map<String, String> p) {
        String memberId = p.get("memberId");
        JSONObject member = null;
        if (memberId != null && !memberId.isEmpty()) {
            member = s.members.get(memberId);
            if (member == null) {
                return refuse("USER.NOTFOUND", "会员不存在，请重新登录");
            }
        }
        String contactName = p.get("flightContactVo.name");
        String contactMobile = p.get("flightContactVo.mobile");
        if (contactName == null || contactName.trim().isEmpty() || contactMobile == null || !contactMobile.matches("1\\d{10}")) {
            return refuse("ORDER.CONTACT", "联系人信息不完整");
        }

        JSONArray passengers = new JSONArray();
        int adults = 0;
        int children = 0;
        int goInsurance = 0;
        int returnInsurance = 0;
        for (int i = 0; p.containsKey("flightPassengerVoList[" + i + "].flightPassengerVo.name"); i++) {
            String pre = "flightPassengerVoList[" + i + "].flightPassengerVo.";
            String name = p.get(pre + "name");
            String certNo = p.get(pre + "certNo");
            if (name.trim().isEmpty() || certNo == null || certNo.trim().isEmpty()) {
                return refuse("ORDER.PASSENGER", "乘机人信息不完整");
            }
            boolean child = "02".equals(p.get(pre + "type"));
            JSONObject passenger = new JSONObject();
            passenger.put("name", name.trim());
            passenger.put("idType", p.get(pre + "certType"));
            passenger.put("idNo", certNo.trim());
            passenger.put("type", child ? "CHD" : "ADT");
            passenger.put("ticketNo", "");
            int goCopies = number(p.get(pre + "goInsuranceNum"));
            int returnCopies = number(p.get(pre + "returnInsuranceNum"));
            passenger.put("goInsuranceNum", String.valueOf(goCopies));
            passenger.put("returnInsuranceNum", String.valueOf(returnCopies));
            passengers.add(passenger);
            if (child) {
                children++;
            } else {
                adults++;
            }
            goInsurance += goCopies;
            returnInsurance += returnCopies;
        }
        if (adults == 0) {
            return refuse("ORDER.PASSENGER", "儿童须与成人一同预订");
        }

        JSONArray segments = new JSONArray();
        double total = 0;
        String priceChange = "";
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (String leg : new String[] {"bookingGoFlightVo.", "bookingReturnFlightVo."}) {
            if (!p.containsKey(leg + "flightNo")) {
                continue;
            }
            JSONObject flight = flight(p.get(leg + "flightNo"), p.get(leg + "airlineCompanyCode"));
            JSONObject cabin = cabin(flight, p.get(leg + "cabinCode"));
            String date = p.get(leg + "departureDateStr");
            if (cabin == null || date == null) {
                return refuse("FLIGHT.NOTFOUND", "航班信息已变更，请重新查询");
            }
            if (date.compareTo(today) < 0) {
                return refuse("FLIGHT.DEPARTED", "航班已起飞，请重新查询");
            }
            String flightNo = (String) flight.get("flightNo");
            if (seatsLeft(s, flightNo, date, (String) cabin.get("code")) < passengers.size()) {
                return refuse("FLIGHT.SOLDOUT", "舱位余票不足，请重新选择航班");
            }
            double adultFare = ((Number) cabin.get("price")).doubleValue();
            double childFare = childFare(flight);
            if (number(p.get(leg + "adultTicketPrice")) != (int) adultFare
                    || children > 0 && number(p.get(leg + "childTicketPrice")) != (int) childFare) {
                priceChange = flightNo + "舱位价格已变更为成人" + (int) adultFare + "元、儿童" + (int) childFare + "元，请以订单金额为准";
            }
            total += adults * (adultFare + fee("constructionFee") + baf("adultBaf", flight))
                    + children * (childFare + fee("childConstructionFee") + baf("childBaf", flight));
            JSONObject seg = new JSONObject();
            seg.put("flightNo", flightNo);
            seg.put("dep", flight.get("dep"));
            seg.put("arr", flight.get("arr"));
            seg.put("date", date);
            seg.put("depTime", flight.get("depTime"));
            seg.put("arrTime", flight.get("arrTime"));
            seg.put("cabin", cabin.get("code"));
            seg.put("cabinName", cabin.get("name"));
            seg.put("price", String.valueOf((int) adultFare));
            seg.put("childPrice", String.valueOf((int) childFare));
            segments.add(seg);
        }
        if (segments.isEmpty()) {
            return refuse("FLIGHT.NOTFOUND", "航班信息已变更，请重新查询");
        }
        total += (goInsurance + returnInsurance) * fee("insurancePrice");

        JSONObject delivery = null;
        String deliveryType = p.get("flightItineraryVo.deliveryType");
        if ("1".equals(deliveryType) || "2".equals(deliveryType)) {
            String city = p.get("flightItineraryVo.city");
            boolean mailCity = false;
            for (Object o : (JSONArray) ((JSONObject) booking.get("mailCities")).get("cities")) {
                mailCity |= ((JSONObject) o).get("code").equals(city);
            }
            if (!mailCity) {
                return refuse("ORDER.DELIVERY", "行程单暂不支持邮寄到该城市");
            }
            JSONObject kind = delivery("1".equals(deliveryType) ? "express" : "letter");
            delivery = new JSONObject();
            delivery.put("deliveryType", deliveryType);
            delivery.put("catchUser", p.get("flightItineraryVo.catchUser"));
            delivery.put("mobile", p.get("flightItineraryVo.mobile"));
            delivery.put("city", city);
            delivery.put("address", p.get("flightItineraryVo.address"));
            delivery.put("postCode", p.get("flightItineraryVo.postCode"));
            delivery.put("deliveryFee", String.valueOf(((Number) kind.get("fee")).intValue()));
            total += ((Number) kind.get("fee")).doubleValue();
        }

        // A guest's first booking opens an account under the contact's mobile.
        String password = "";
        String isFirst = "0";
        if (member == null) {
            member = MemberEndpoints.find(s, contactMobile);
            if (member == null) {
                member = new JSONObject();
                member.put("memberId", String.valueOf(200000 + SEQ.incrementAndGet()));
                member.put("memberCode", "PN" + member.get("memberId"));
                member.put("account", contactMobile);
                member.put("mobile", contactMobile);
                member.put("name", contactName.trim());
                password = String.valueOf(100000 + Math.abs(contactMobile.hashCode() % 900000));
                member.put("pwd", password);
                s.members.put((String) member.get("memberId"), member);
                isFirst = "1";
            }
        }

        int seq = SEQ.incrementAndGet();
        for (Object o : passengers) {
            ((JSONObject) o).put("ticketNo", "880" + String.format("%010d", seq * 10L + passengers.indexOf(o)));
        }
        String totalPrice = String.valueOf((int) Math.round(total));
        JSONObject order = new JSONObject();
        order.put("orderId", String.valueOf(seq));
        order.put("orderCode", "B" + new SimpleDateFormat("yyMMdd", Locale.CHINA).format(new Date()) + seq);
        order.put("memberId", member.get("memberId"));
        order.put("contactName", contactName.trim());
        order.put("contactMobile", contactMobile);
        order.put("status", p.get("orderSts") == null ? "00" : p.get("orderSts"));
        order.put("payStatus", "0");
        order.put("totalPrice", totalPrice);
        order.put("segments", segments);
        order.put("passengers", passengers);
        order.put("delivery", delivery);
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        s.orders.add(order);

        JSONObject body = BackendServer.ok();
        body.put("orderId", order.get("orderId"));
        body.put("code", order.get("orderCode"));
        body.put("totalMoney", totalPrice);
        body.put("actualMoney", totalPrice);
        body.put("allTotalMoney", totalPrice);
        body.put("flightOrgin", p.get("bookingGoFlightVo.flightOrgin") == null ? "PGS" : p.get("bookingGoFlightVo.flightOrgin"));
        body.put("isFirst", isFirst);
        body.put("memberId", member.get("memberId"));
        body.put("email", member.get("account"));
        body.put("password", password);
        body.put("webAccount", MemberEndpoints.balanceOf(s, p));
        body.put("xlbAccount", "0");
        body.put("xlbLimit", "0");
        body.put("cabinPriceChange", priceChange);
        return body;
    }
}
