// Part of the backend stand-in (see BackendServer): the my orders services.
// Works on the orders that booking stores in s.orders (shared order shape: orderId, orderCode,
// memberId, contactName, contactMobile, status, payStatus, totalPrice, segments[], passengers[],
// delivery). "status" holds the order state codes the client knows: 00 awaiting payment,
// 01 awaiting ticketing, 02 ticketed, 03 failed, 04 cancelled; as for check-in, a paid order
// (payStatus 1) that is not cancelled holds its tickets. This class adds to an order only what its
// own services change: createTime (first read), ticketSts per passenger, refund, changes.
package com.belletra.android.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class OrderEndpoints {

    private static final JSONObject DATA = BackendServer.load("orders");
    private static final JSONArray FLIGHTS = (JSONArray) BackendServer.load("flights").get("flights");
    /** The taxes booking charges (data/booking.json): construction fee, and fuel surcharge by distance. */
    private static final JSONObject FEES = (JSONObject) BackendServer.load("booking").get("fees");

    static void register(BackendServer s) {
        s.on("/Order/OrderFlightList.json", p -> {
            String memberId = given(p.get("memberId"));
            String name = given(p.get("contactName"));
            String mobile = given(p.get("contactMobile"));
            if (memberId != null && !s.members.containsKey(memberId)) {
                return BackendServer.error("ORDER.MEMBER", "会员不存在");
            }
            if (memberId == null && (name == null || mobile == null)) {
                return BackendServer.error("ORDER.QUERY", "请输入联系人姓名和手机号");
            }
            JSONArray list = new JSONArray();
            synchronized (s.orders) {
                for (JSONObject o : s.orders) {
                    boolean mine = memberId != null && memberId.equals(text(o.get("memberId")));
                    boolean contact = name != null && name.equals(o.get("contactName"))
                            && mobile != null && mobile.equals(text(o.get("contactMobile")));
                    if (!mine && !contact) {
                        continue;
                    }
                    JSONArray segments = (JSONArray) o.get("segments");
                    JSONObject first = (JSONObject) segments.get(0);
                    JSONObject row = new JSONObject();
                    row.put("type", segments.size() > 1 ? "1" : "0");
                    row.put("orderId", text(o.get("orderId")));
                    row.put("orderCode", text(o.get("orderCode")));
                    row.put("totalMoney", text(o.get("totalPrice")));
                    row.put("createTime", createTime(o));
                    row.put("depAirportCode", first.get("dep"));
                    row.put("arrAirportCode", first.get("arr"));
                    row.put("sts", status(o));
                    list.add(row);
                }
            }
            JSONObject body = BackendServer.ok();
            body.put("fOrderList", list);
            return body;
        });

        s.on("/Order/OrderFlightDetail.json", p -> {
            // The client sends the order code under "orderId" (or, from some screens, the id).
            JSONObject o = find(s, p.get("orderId"));
            JSONObject refused = refuse(o, p);
            return refused != null ? refused : detail(s, o);
        });

        s.on("/Order/OrderPay.json", p -> {
            JSONObject o = find(s, given(p.get("orderId")) != null ? p.get("orderId") : p.get("orderCode"));
            JSONObject refused = refuse(o, p);
            if (refused != null) {
                return refused;
            }
            if (!"00".equals(status(o))) {
                return BackendServer.error("ORDER.PAY", "该订单当前状态不能支付");
            }
            JSONObject body = BackendServer.ok();
            body.put("code", text(o.get("orderCode")));
            body.put("totalMoney", text(o.get("totalPrice")));
            body.put("allTotalMoney", text(o.get("totalPrice")));
            body.put("webAccount", MemberEndpoints.balanceOf(s, p));
            body.put("xlbAccount", "0");
            body.put("xlbLimit", "0");
            body.put("flightOrgin", "PGS");
            return body;
        });

        s.on("/Pay/OrderCancel.json", p -> {
            JSONObject o = find(s, p.get("orderCode"));
            JSONObject refused = refuse(o, p);
            if (refused != null) {
                return refused;
            }
            if (!"00".equals(status(o))) {
                return BackendServer.error("ORDER.CANCEL", "该订单当前状态不能取消");
            }
            o.put("status", "04");
            return BackendServer.ok();
        });

        s.on("/Pay/TicketCancelSearch.json", p -> {
            JSONObject o = find(s, p.get("orderCode"));
            JSONObject refused = refuse(o, p);
            if (refused != null) {
                return refused;
            }
            JSONArray list = new JSONArray();
            if (ticketed(o)) {
                JSONArray passengers = (JSONArray) o.get("passengers");
                JSONArray segments = (JSONArray) o.get("segments");
                for (int i = 0; i < passengers.size(); i++) {
                    JSONObject pax = (JSONObject) passengers.get(i);
                    if (!valid(ticketSts(o, pax))) {
                        continue;
                    }
                    for (int j = 0; j < segments.size(); j++) {
                        list.add(refundable(s, o, pax, i, (JSONObject) segments.get(j), j));
                    }
                }
            }
            if (list.isEmpty()) {
                return BackendServer.error("ORDER.NOTICKET", "该订单没有可退改的客票");
            }
            JSONObject body = BackendServer.ok();
            body.put("orderCode", text(o.get("orderCode")));
            body.put("flightPassenger", list);
            return body;
        });

        s.on("/Pay/TicketCancelSave.json", p -> {
            if (p.containsKey("orderNo")) {
                return refundOrder(s, p);
            }
            // Per-passenger refund: passengerId is an id that TicketCancelSearch gave out.
            JSONObject o = find(s, p.get("orderCode"));
            JSONObject refused = refuse(o, p);
            if (refused != null) {
                return refused;
            }
            JSONObject pax = passenger(o, p.get("passengerId"));
            if (pax == null || !ticketed(o) || !valid(ticketSts(o, pax))) {
                return BackendServer.error("REFUND.TICKET", "该客票不能退票");
            }
            JSONObject segment = segment(o, p.get("passengerId"));
            JSONObject rule = rule(text(segment.get("cabin")));
            if (rule.get("refundRate") == null) {
                return BackendServer.error("REFUND.RULE", "该舱位不得退票");
            }
            double price = price(pax, segment);
            double fee = price * number(rule.get("refundRate")) / 100;
            pax.put("ticketSts", "06");
            pax.put("refundFee", text(fee));
            pax.put("refundMoney", text(price - fee));
            return BackendServer.ok();
        });

        s.on("/Flight/ChangeFlightSearch.json", p -> {
            Date date;
            try {
                date = day().parse(p.get("date"));
            } catch (ParseException | RuntimeException e) {
                return BackendServer.error("CHANGE.DATE", "请选择改期日期");
            }
            if (date.before(today())) {
                return BackendServer.error("CHANGE.DATE", "改期日期不能早于今天");
            }
            String carrier = given(p.get("carrier"));
            JSONArray out = new JSONArray();
            for (Object f : FLIGHTS) {
                JSONObject flight = (JSONObject) f;
                if (flight.get("dep").equals(p.get("dpt")) && flight.get("arr").equals(p.get("arr"))
                        && (carrier == null || carrier.equals(flight.get("airline")))) {
                    out.add(changeFlight(flight, p.get("mCabinCode")));
                }
            }
            if (out.isEmpty()) {
                return BackendServer.error("CHANGE.NOFLIGHT", "该日期没有可改期的航班");
            }
            JSONObject body = BackendServer.ok();
            body.put("dpt", p.get("dpt"));
            body.put("arr", p.get("arr"));
            body.put("date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date));
            body.put("cabin", p.get("mCabinCode"));
            body.put("carrier", carrier);
            body.put("dptTime", p.get("dptTime"));
            body.put("outBounds", out);
            return body;
        });

        s.on("/Flight/ChangeFlightModify.json", p -> {
            JSONObject o = find(s, p.get("orderFlightId"));
            JSONObject refused = refuse(o, p);
            if (refused != null) {
                return refused;
            }
            JSONObject pax = passenger(o, p.get("passengerId"));
            if (pax == null || !ticketed(o) || !valid(ticketSts(o, pax))) {
                return BackendServer.error("CHANGE.TICKET", "该客票不能改期");
            }
            JSONObject segment = segment(o, p.get("passengerId"));
            String flightNo = text(p.get("airlineCompanyCode")) + text(p.get("flightNo"));
            JSONObject flight = null;
            for (Object f : FLIGHTS) {
                JSONObject candidate = (JSONObject) f;
                if (candidate.get("flightNo").equals(flightNo) && candidate.get("dep").equals(segment.get("dep"))
                        && candidate.get("arr").equals(segment.get("arr"))) {
                    flight = candidate;
                }
            }
            JSONObject cabin = flight == null ? null : cabin(flight, p.get("cabinCode"));
            Date date;
            try {
                date = day().parse(p.get("departureDateStr"));
            } catch (ParseException | RuntimeException e) {
                date = null;
            }
            if (cabin == null || date == null || date.before(today())) {
                return BackendServer.error("CHANGE.FLIGHT", "没有该航班或舱位");
            }
            double oldPrice = number(segment.get("price"));
            double newPrice = number(cabin.get("price"));
            double difference = Math.max(0, newPrice - oldPrice);
            segment.put("flightNo", flightNo);
            segment.put("date", day().format(date));
            segment.put("depTime", flight.get("depTime"));
            segment.put("arrTime", flight.get("arrTime"));
            segment.put("cabin", cabin.get("code"));
            segment.put("price", newPrice);
            pax.put("ticketSts", "08");
            o.put("totalPrice", number(o.get("totalPrice")) + difference);
            JSONArray changes = (JSONArray) o.get("changes");
            if (changes == null) {
                o.put("changes", changes = new JSONArray());
            }
            JSONObject change = new JSONObject();
            change.put("passengerId", p.get("passengerId"));
            change.put("flightNo", flightNo);
            change.put("date", day().format(date));
            change.put("cabin", cabin.get("code"));
            change.put("fareDifference", text(difference));
            changes.add(change);
            return BackendServer.ok();
        });
    }

    /** The whole-order refund application of RefundNewTicketActivity: orderNo, refundType, remark. */
    private static JSONObject refundOrder(BackendServer s, Map<String, String> p) {
        JSONObject o = find(s, p.get("orderNo"));
        if (o == null) {
            return BackendServer.error("ORDER.NOTFOUND", "订单不存在");
        }
        if ("04".equals(status(o))) {
            return BackendServer.error("REFUND.CANCELLED", "订单已取消，不能退票");
        }
        if (!ticketed(o)) {
            return BackendServer.error("REFUND.NOTICKET", "订单尚未出票，不能退票");
        }
        String type = p.get("refundType");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return BackendServer.error("REFUND.TYPE", "请选择退票类型");
        }
        if (given(p.get("remark")) == null) {
            return BackendServer.error("REFUND.REMARK", "请填写备注信息");
        }
        if ("2".equals(type)) {
            for (Object y : (JSONArray) o.get("segments")) {
                if (rule(text(((JSONObject) y).get("cabin"))).get("refundRate") == null) {
                    return BackendServer.error("REFUND.RULE", "该舱位不得自愿退票");
                }
            }
        }
        double fee = 0;
        double money = 0;
        int refunded = 0;
        for (Object x : (JSONArray) o.get("passengers")) {
            JSONObject pax = (JSONObject) x;
            if (!valid(ticketSts(o, pax))) {
                continue;
            }
            for (Object y : (JSONArray) o.get("segments")) {
                JSONObject segment = (JSONObject) y;
                double price = price(pax, segment);
                // Voluntary refunds pay the cabin rule's fee; same-day void and involuntary ones none.
                double f = "2".equals(type) ? price * number(rule(text(segment.get("cabin"))).get("refundRate")) / 100 : 0;
                fee += f;
                money += price - f;
            }
            pax.put("ticketSts", "06");
            refunded++;
        }
        if (refunded == 0) {
            return BackendServer.error("REFUND.DONE", "该订单已申请退票");
        }
        JSONObject refund = new JSONObject();
        refund.put("refundType", type);
        refund.put("remark", p.get("remark"));
        refund.put("procedureFee", text(fee));
        refund.put("returnMoney", text(money));
        o.put("refund", refund);
        return BackendServer.ok();
    }

    /** An error for a missing order or one that belongs to another member; null when allowed. */
    private static JSONObject refuse(JSONObject o, Map<String, String> p) {
        if (o == null) {
            return BackendServer.error("ORDER.NOTFOUND", "订单不存在");
        }
        String memberId = given(p.get("memberId"));
        if (memberId != null && !memberId.equals(text(o.get("memberId")))) {
            return BackendServer.error("ORDER.DENIED", "该订单不属于当前会员");
        }
        return null;
    }

    private static JSONObject find(BackendServer s, String codeOrId) {
        if (given(codeOrId) == null) {
            return null;
        }
        synchronized (s.orders) {
            for (JSONObject o : s.orders) {
                if (codeOrId.equals(text(o.get("orderCode"))) || codeOrId.equals(text(o.get("orderId")))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static JSONObject detail(BackendServer s, JSONObject o) {
        JSONArray segments = (JSONArray) o.get("segments");
        JSONObject out = (JSONObject) segments.get(0);
        JSONObject body = BackendServer.ok();
        body.put("orderId", text(o.get("orderId")));
        body.put("code", text(o.get("orderCode")));
        body.put("createTime", createTime(o));
        body.put("totalMoney", text(o.get("totalPrice")));
        body.put("actualMoney", "1".equals(text(o.get("payStatus"))) ? text(o.get("totalPrice")) : "0");
        body.put("sts", status(o));
        body.put("paySts", o.get("payStatus") == null ? "0" : text(o.get("payStatus")));
        body.put("payType", "0");
        int goInsured = copies(o, "goInsuranceNum");
        int returnInsured = copies(o, "returnInsuranceNum");
        body.put("totalinsurance", String.valueOf(goInsured + returnInsured));
        body.put("insuranceSts", goInsured + returnInsured > 0 ? "1" : "0");
        body.put("insurancePrice", text(FEES.get("insurancePrice")));
        body.put("depAirportCode", out.get("dep"));
        body.put("arrAirportCode", out.get("arr"));
        body.put("flightType", segments.size() > 1 ? "2" : "1");
        body.put("outBookingFlight", leg(s, out, goInsured));
        if (segments.size() > 1) {
            body.put("inBookingFlight", leg(s, (JSONObject) segments.get(1), returnInsured));
        }
        JSONArray passengers = new JSONArray();
        for (Object x : (JSONArray) o.get("passengers")) {
            JSONObject pax = (JSONObject) x;
            double price = 0;
            for (Object y : segments) {
                price += price(pax, (JSONObject) y);
            }
            JSONObject row = new JSONObject();
            row.put("name", pax.get("name"));
            row.put("type", "CHD".equals(pax.get("type")) ? "2" : "1");
            row.put("certNo", pax.get("idNo"));
            row.put("certType", certType(text(pax.get("idType"))));
            row.put("ticketSts", ticketSts(o, pax));
            // Insurance bought with the booking: the price of a copy and the copies on all legs (applied for).
            int bought = (int) (number(pax.get("goInsuranceNum")) + number(pax.get("returnInsuranceNum")));
            row.put("insurance", bought > 0 ? text(FEES.get("insurancePrice")) : "");
            row.put("insuranceCode", "");
            row.put("insuranceSts", bought > 0 ? "1" : "0");
            row.put("insuranceNum", String.valueOf(bought));
            row.put("etNo", pax.get("ticketNo") == null ? "" : text(pax.get("ticketNo")));
            row.put("ticketPrice", text(price));
            boolean child = "CHD".equals(pax.get("type"));
            double baf = 0;
            for (Object y : segments) {
                baf += baf(child ? "childBaf" : "adultBaf", BookingEndpoints.flight(text(((JSONObject) y).get("flightNo")), null));
            }
            row.put("bafPrice", text(baf));
            row.put("constructionPrice", text(number(FEES.get(child ? "childConstructionFee" : "constructionFee")) * segments.size()));
            passengers.add(row);
        }
        body.put("flightPassenger", passengers);
        JSONObject contact = new JSONObject();
        contact.put("name", o.get("contactName"));
        contact.put("phone", text(o.get("contactMobile")));
        contact.put("email", "");
        body.put("contact", contact);
        JSONObject delivery = (JSONObject) o.get("delivery");
        if (delivery != null) {
            JSONObject itinerary = new JSONObject();
            itinerary.put("deliveryType", first(delivery, "deliveryType", "type"));
            itinerary.put("city", first(delivery, "city", "cityCode"));
            itinerary.put("address", first(delivery, "address"));
            itinerary.put("mobile", first(delivery, "mobile"));
            itinerary.put("postCode", first(delivery, "postCode", "postcode"));
            itinerary.put("catchUser", first(delivery, "catchUser", "receiver", "name"));
            itinerary.put("deliveryFee", first(delivery, "deliveryFee", "fee"));
            body.put("itinerary", itinerary);
        }
        return body;
    }

    private static JSONObject leg(BackendServer s, JSONObject segment, int insured) {
        String flightNo = text(segment.get("flightNo"));
        String carrier = flightNo.substring(0, 2);
        JSONObject cabin = cabin(BookingEndpoints.flight(flightNo, null), text(segment.get("cabin")));
        JSONObject leg = new JSONObject();
        leg.put("airlineCompany", ((JSONObject) DATA.get("airlines")).get(carrier));
        leg.put("airlineCompanyCode", carrier);
        leg.put("depAirportCode", segment.get("dep"));
        leg.put("arrAirportCode", segment.get("arr"));
        leg.put("depAirportCN", airportName(s, text(segment.get("dep"))));
        leg.put("arrAirportCN", airportName(s, text(segment.get("arr"))));
        leg.put("flightNo", flightNo.substring(2));
        leg.put("cabinCN", cabin == null ? "" : cabin.get("name"));
        leg.put("cabinCode", segment.get("cabin"));
        leg.put("departureDate", segment.get("date"));
        leg.put("departureTime", segment.get("depTime"));
        leg.put("arrivalTime", segment.get("arrTime"));
        leg.put("insuranceNum", String.valueOf(insured));
        leg.put("cabinRule", rule(text(segment.get("cabin"))).get("rule"));
        return leg;
    }

    /** The insurance copies the order's passengers bought on a leg (key goInsuranceNum or returnInsuranceNum). */
    private static int copies(JSONObject o, String key) {
        int copies = 0;
        for (Object x : (JSONArray) o.get("passengers")) {
            copies += (int) number(((JSONObject) x).get(key));
        }
        return copies;
    }

    private static String airportName(BackendServer s, String apCode) {
        JSONObject city = s.cityOfAirport(apCode);
        for (Object a : city == null ? new JSONArray() : (JSONArray) city.get("airports")) {
            if (apCode.equals(((JSONObject) a).get("apCode"))) {
                return (String) ((JSONObject) a).get("apName");
            }
        }
        return apCode;
    }

    /** One passenger on one segment, as TicketCancelSearch lists it, with the cabin rule's fee. */
    private static JSONObject refundable(BackendServer s, JSONObject o, JSONObject pax, int i, JSONObject segment, int j) {
        String flightNo = text(segment.get("flightNo"));
        JSONObject rule = rule(text(segment.get("cabin")));
        double price = price(pax, segment);
        // A cabin that may not be refunded keeps nothing back.
        double fee = rule.get("refundRate") == null ? price : price * number(rule.get("refundRate")) / 100;
        JSONObject row = new JSONObject();
        row.put("id", text(o.get("orderId")) + "_" + i + "_" + j);
        row.put("name", pax.get("name"));
        row.put("passengerType", "CHD".equals(pax.get("type")) ? "2" : "1");
        row.put("airlineCompanyCode", flightNo.substring(0, 2));
        row.put("flightNo", flightNo.substring(2));
        row.put("cabinCode", segment.get("cabin"));
        row.put("departureAirportCode", segment.get("dep"));
        row.put("arrivalAirportCode", segment.get("arr"));
        row.put("departureAirport", airportName(s, text(segment.get("dep"))));
        row.put("arrivalAirport", airportName(s, text(segment.get("arr"))));
        row.put("departureDate", segment.get("date") + " " + segment.get("depTime") + ":00");
        row.put("arrivalDate", segment.get("date") + " " + segment.get("arrTime") + ":00");
        row.put("applyMoney", text(price));
        row.put("procedureFee", text(fee));
        row.put("returnMoney", text(price - fee));
        row.put("ruleExlain", rule.get("rule"));
        return row;
    }

    /** A flight of data/flights.json as the change search lists it; the asked cabin comes first. */
    private static JSONObject changeFlight(JSONObject flight, String cabinCode) {
        JSONArray cabins = (JSONArray) flight.get("cabins");
        // The passenger's own cabin when the flight has it, else the cheapest.
        JSONObject lowest = cabin(flight, cabinCode);
        double full = 0;
        for (Object c : cabins) {
            JSONObject cabin = (JSONObject) c;
            full = Math.max(full, number(cabin.get("price")));
            if (cabin(flight, cabinCode) == null && (lowest == null || number(cabin.get("price")) < number(lowest.get("price")))) {
                lowest = cabin;
            }
        }
        JSONObject y = cabin(flight, "Y");
        if (y != null) {
            full = number(y.get("price"));
        }
        String flightNo = text(flight.get("flightNo"));
        JSONObject f = new JSONObject();
        f.put("code", flightNo.substring(2));
        f.put("carrier", flight.get("airline"));
        f.put("dptAirPort", flight.get("dep"));
        f.put("arrAirport", flight.get("arr"));
        f.put("dptTime", text(flight.get("depTime")).replace(":", ""));
        f.put("arrTime", text(flight.get("arrTime")).replace(":", ""));
        f.put("plantype", flight.get("planeType"));
        f.put("cabinYPrice", text(full));
        f.put("standerPrice", text(full));
        f.put("lowestCabinCode", lowest.get("code"));
        f.put("lowestCabinCN", lowest.get("name"));
        f.put("lowestPrice", text(lowest.get("price")));
        f.put("lowestChildTicket", text(number(lowest.get("price")) / 2));
        f.put("lowestSeatNum", "A");
        f.put("discount", discount(lowest, full));
        f.put("constructionFee", text(FEES.get("constructionFee")));
        f.put("childConstructionFee", text(FEES.get("childConstructionFee")));
        f.put("adulBaf", text(baf("adultBaf", flight)));
        f.put("childBaf", text(baf("childBaf", flight)));
        JSONArray others = new JSONArray();
        for (Object c : cabins) {
            JSONObject cabin = (JSONObject) c;
            if (cabin != lowest) {
                JSONObject row = new JSONObject();
                row.put("cabinCode", cabin.get("code"));
                row.put("cabinName", cabin.get("name"));
                row.put("price", text(cabin.get("price")));
                row.put("seatNum", "A");
                row.put("discount", discount(cabin, full));
                others.add(row);
            }
        }
        f.put("Cabins", others);
        return f;
    }

    /** The fuel surcharge of a flight: the second figure for flights longer than longHaulKm. */
    private static double baf(String name, JSONObject flight) {
        boolean longHaul = flight != null && number(flight.get("distance")) > number(FEES.get("longHaulKm"));
        return number(((JSONArray) FEES.get(name)).get(longHaul ? 1 : 0));
    }

    private static String discount(JSONObject cabin, double full) {
        return full == 0 ? "10" : text(Math.round(number(cabin.get("price")) * 100 / full) / 10.0);
    }

    private static JSONObject cabin(JSONObject flight, String code) {
        if (flight == null) {
            return null;
        }
        for (Object c : (JSONArray) flight.get("cabins")) {
            if (((JSONObject) c).get("code").equals(code)) {
                return (JSONObject) c;
            }
        }
        return null;
    }

    /** The refund rule of a cabin (data/orders.json); the last rule covers every other cabin. */
    private static JSONObject rule(String cabin) {
        JSONArray rules = (JSONArray) DATA.get("cabinRules");
        for (Object r : rules) {
            if (((JSONArray) ((JSONObject) r).get("cabins")).contains(cabin)) {
                return (JSONObject) r;
            }
        }
        return (JSONObject) rules.get(rules.size() - 1);
    }

    /** The passenger an id "orderId_passenger_segment" names, if it is one of this order's. */
    private static JSONObject passenger(JSONObject o, String id) {
        String[] parts = id == null ? new String[0] : id.split("_");
        JSONArray passengers = (JSONArray) o.get("passengers");
        try {
            if (parts.length == 3 && parts[0].equals(text(o.get("orderId")))
                    && Integer.parseInt(parts[2]) < ((JSONArray) o.get("segments")).size()) {
                return (JSONObject) passengers.get(Integer.parseInt(parts[1]));
            }
        } catch (RuntimeException e) {
            // not an id of this order
        }
        return null;
    }

    private static JSONObject segment(JSONObject o, String id) {
        return (JSONObject) ((JSONArray) o.get("segments")).get(Integer.parseInt(id.split("_")[2]));
    }

    private static double price(JSONObject pax, JSONObject segment) {
        if ("CHD".equals(pax.get("type"))) {
            return segment.get("childPrice") != null ? number(segment.get("childPrice")) : number(segment.get("price")) / 2;
        }
        return number(segment.get("price"));
    }

    /** The order state as a number code; the letter codes the client also knows map onto them. */
    private static String status(JSONObject o) {
        String status = o.get("status") == null ? "00" : text(o.get("status"));
        int letter = java.util.Arrays.asList("WP", "PI", "PF", "WW", "XX").indexOf(status);
        return letter < 0 ? status : "0" + letter;
    }

    private static boolean ticketed(JSONObject o) {
        return "1".equals(text(o.get("payStatus"))) && !"04".equals(status(o)) && !"03".equals(status(o));
    }

    /** 01 valid once the order holds its tickets, 00 before; refunds and changes set their own codes. */
    private static String ticketSts(JSONObject o, JSONObject pax) {
        if (pax.get("ticketSts") != null) {
            return text(pax.get("ticketSts"));
        }
        return ticketed(o) ? "01" : "00";
    }

    private static boolean valid(String ticketSts) {
        return "01".equals(ticketSts) || "08".equals(ticketSts);
    }

    private static String createTime(JSONObject o) {
        if (o.get("createTime") == null) {
            o.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        return text(o.get("createTime"));
    }

    /** The client's certificate codes (0 ID card, 1 passport, ... 9 other); booking stores them as sent. */
    private static String certType(String idType) {
        if (idType != null && idType.matches("[0-9]")) {
            return idType;
        }
        if ("ID".equalsIgnoreCase(idType) || "NI".equalsIgnoreCase(idType)) {
            return "0";
        }
        if ("PP".equalsIgnoreCase(idType)) {
            return "1";
        }
        return "9";
    }

    private static String first(JSONObject o, String... keys) {
        for (String k : keys) {
            if (o.get(k) != null) {
                return text(o.get(k));
            }
        }
        return "";
    }

    private static SimpleDateFormat day() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        f.setLenient(false);
        return f;
    }

    private static Date today() {
        try {
            return day().parse(day().format(new Date()));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String given(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Strings as they are; numbers without a trailing ".0". */
    private static String text(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
        }
        return value == null ? null : String.valueOf(value);
    }
}
