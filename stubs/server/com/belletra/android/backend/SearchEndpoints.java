// Part of the backend stand-in (see BackendServer): the flight search services.
// Flights come from data/flights.json and fly every day; seats left are the booking services' count
// (BookingEndpoints.seatsLeft: data/booking.json's cabin capacity less the passengers of the stand-in's
// orders), and the insurance on offer is data/booking.json's, so that search and booking agree.
package com.belletra.android.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class SearchEndpoints {

    static final String[] CABIN_KINDS = {"", "经济舱", "商务舱", "头等舱"};
    private static JSONObject fees;

    static void register(BackendServer s) {
        JSONArray flights = (JSONArray) BackendServer.load("flights").get("flights");
        fees = (JSONObject) BackendServer.load("booking").get("fees");
        s.on("/Flight/SearchFlight.json", p -> search(s, flights, p));
        s.on("/Flight/FlightRecommend.json", p -> recommend(s, flights));
    }

    /**
     * Special fares: for each city with departures, each route's lowest open fare on flights of
     * tomorrow, cheapest first.
     */
    private static JSONObject recommend(BackendServer s, JSONArray flights) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        JSONArray cities = new JSONArray();
        for (Object o : (JSONArray) s.data.get("cities")) {
            JSONObject city = (JSONObject) o;
            List<JSONObject> fares = new ArrayList<JSONObject>();
            for (Object a : (JSONArray) city.get("airports")) {
                String dep = (String) ((JSONObject) a).get("apCode");
                Map<String, JSONObject> cheapest = new LinkedHashMap<String, JSONObject>();
                for (Object fo : flights) {
                    JSONObject f = (JSONObject) fo;
                    JSONObject flight = dep.equals(f.get("dep")) ? flight(s, f, date, "") : null;
                    JSONObject best = flight == null ? null : cheapest.get(f.get("arr"));
                    if (flight != null && (best == null || Double.parseDouble((String) flight.get("lowestPrice"))
                            < Double.parseDouble((String) best.get("lowestPrice")))) {
                        cheapest.put((String) f.get("arr"), flight);
                    }
                }
                for (JSONObject flight : cheapest.values()) {
                    JSONObject to = s.cityOfAirport((String) flight.get("arrAirport"));
                    JSONObject fare = new JSONObject();
                    fare.put("id", flight.get("code") + "-" + date);
                    fare.put("departureCity", city.get("code"));
                    fare.put("departureCityName", city.get("name"));
                    fare.put("arrivalCity", to == null ? flight.get("arrAirport") : to.get("code"));
                    fare.put("arrivalCityName", to == null ? flight.get("arrAirport") : to.get("name"));
                    fare.put("departureAirport", dep);
                    fare.put("arrivalAirport", flight.get("arrAirport"));
                    fare.put("dptDate", date);
                    fare.put("departureDate", date);
                    fare.put("airCompany", flight.get("carrier"));
                    fare.put("todayPrice", flight.get("lowestPrice"));
                    fare.put("discount", flight.get("discount"));
                    fare.put("sts", "1");
                    fares.add(fare);
                }
            }
            if (fares.isEmpty()) {
                continue;
            }
            fares.sort((x, y) -> Double.compare(Double.parseDouble((String) x.get("todayPrice")),
                    Double.parseDouble((String) y.get("todayPrice"))));
            JSONObject entry = new JSONObject();
            entry.put("cityName", city.get("name"));
            entry.put("cityCode", city.get("code"));
            JSONArray list = new JSONArray();
            list.addAll(fares);
            entry.put("flights", list);
            cities.add(entry);
        }
        JSONObject body = BackendServer.ok();
        body.put("resultBean", cities);
        return body;
    }

    private static JSONObject search(BackendServer s, JSONArray flights, Map<String, String> p) {
        String date = p.get("date");
        String backDate = p.get("backDate");
        boolean roundTrip = "2".equals(p.get("ftype"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (!isDate(date) || (roundTrip && !isDate(backDate))) {
            return BackendServer.error("SEARCH.DATE", "请选择正确的日期");
        }
        if (date.compareTo(today) < 0 || (roundTrip && backDate.compareTo(date) < 0)) {
            return BackendServer.error("SEARCH.DATE", "查询日期不能早于今天，返程日期不能早于出发日期");
        }
        String dpt = p.get("dpt");
        String arr = p.get("arr");
        JSONArray out = flightsOn(s, flights, dpt, arr, date, p);
        JSONArray in = roundTrip ? flightsOn(s, flights, arr, dpt, backDate, p) : new JSONArray();
        if (out.isEmpty() || (roundTrip && in.isEmpty())) {
            return BackendServer.error("SEARCH.NOFLIGHT", "抱歉，该航线在所选日期没有符合条件的航班");
        }
        JSONObject body = BackendServer.ok();
        body.put("dpt", dpt);
        body.put("arr", arr);
        body.put("date", date.replace("-", ""));
        if (roundTrip) {
            body.put("backDate", backDate.replace("-", ""));
        }
        body.put("cabin", p.get("cabin"));
        body.put("carrier", p.get("carrier"));
        body.put("dptTime", p.get("dptTime"));
        body.put("outBounds", out);
        body.put("inBounds", in);
        return body;
    }

    private static boolean isDate(String s) {
        if (s == null || !s.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        f.setLenient(false);
        try {
            f.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The flights from dep to arr on the date that match the cabin class, carrier and time window asked for. */
    static JSONArray flightsOn(BackendServer s, JSONArray flights, String dep, String arr, String date, Map<String, String> p) {
        String cabinKind = CABIN_KINDS[Math.max(0, Math.min(3, number(p.get("cabin"))))];
        String carrier = p.get("carrier");
        int window = number(p.get("dptTime"));
        JSONArray result = new JSONArray();
        for (Object o : flights) {
            JSONObject f = (JSONObject) o;
            String depTime = (String) f.get("depTime");
            int hour = Integer.parseInt(depTime.substring(0, 2));
            if (!f.get("dep").equals(dep) || !f.get("arr").equals(arr)
                    || (carrier != null && !carrier.isEmpty() && !carrier.equalsIgnoreCase((String) f.get("airline")))
                    || (window >= 1 && window <= 4 && (hour < (window - 1) * 6 || hour >= window * 6))) {
                continue;
            }
            JSONObject flight = flight(s, f, date, cabinKind);
            if (flight != null) {
                result.add(flight);
            }
        }
        return result;
    }

    /** One flight in the shape the search response parses: its lowest open fare first, the other cabins in Cabins. */
    static JSONObject flight(BackendServer s, JSONObject f, String date, String cabinKind) {
        double yPrice = 0;
        for (Object o : (JSONArray) f.get("cabins")) {
            JSONObject c = (JSONObject) o;
            if ("Y".equals(c.get("code"))) {
                yPrice = ((Number) c.get("price")).doubleValue();
            }
        }
        JSONObject lowest = null;
        JSONArray others = new JSONArray();
        for (Object o : (JSONArray) f.get("cabins")) {
            JSONObject c = (JSONObject) o;
            int seats = BookingEndpoints.seatsLeft(s, (String) f.get("flightNo"), date, (String) c.get("code"));
            if (seats <= 0 || (!cabinKind.isEmpty() && !cabinKind.equals(c.get("name")))) {
                continue;
            }
            double price = ((Number) c.get("price")).doubleValue();
            JSONObject cabin = new JSONObject();
            cabin.put("cabinCode", c.get("code"));
            cabin.put("cabinName", c.get("name"));
            cabin.put("price", amount(price));
            cabin.put("seatNum", seats > 9 ? "A" : String.valueOf(seats));
            cabin.put("discount", amount(Math.round(price * 100 / yPrice) / 10.0));
            cabin.put("sCabinCN", c.get("name"));
            cabin.put("childPrice", amount(Math.round(yPrice / 20) * 10));
            cabin.put("flightOrgin", "PGS");
            cabin.put("changeInfo", price >= yPrice ? "免费改期，退票收取5%手续费" : "改期收取10%手续费，退票收取20%手续费");
            if (lowest == null || price < Double.parseDouble((String) lowest.get("price"))) {
                if (lowest != null) {
                    others.add(lowest);
                }
                lowest = cabin;
            } else {
                others.add(cabin);
            }
        }
        if (lowest == null) {
            return null;
        }
        int haul = ((Number) f.get("distance")).doubleValue() > ((Number) fees.get("longHaulKm")).doubleValue() ? 1 : 0;
        JSONObject flight = new JSONObject();
        // The number without the airline code: the screens show carrier + code.
        flight.put("code", ((String) f.get("flightNo")).substring(((String) f.get("airline")).length()));
        flight.put("carrier", f.get("airline"));
        flight.put("dptAirPort", f.get("dep"));
        flight.put("arrAirport", f.get("arr"));
        flight.put("dptTime", ((String) f.get("depTime")).replace(":", ""));
        flight.put("arrTime", ((String) f.get("arrTime")).replace(":", ""));
        flight.put("plantype", f.get("planeType"));
        flight.put("meal", "1");
        flight.put("cabinYPrice", amount(yPrice));
        flight.put("standerPrice", amount(yPrice));
        flight.put("lowestCabinCode", lowest.get("cabinCode"));
        flight.put("lowestCabinCN", lowest.get("cabinName"));
        flight.put("lowestPrice", lowest.get("price"));
        flight.put("applyCabinPrice", lowest.get("price"));
        flight.put("lowestSeatNum", lowest.get("seatNum"));
        flight.put("discount", lowest.get("discount"));
        flight.put("sLowestCabinCN", lowest.get("sCabinCN"));
        flight.put("lowestChildTicket", lowest.get("childPrice"));
        flight.put("flightOrgin", lowest.get("flightOrgin"));
        flight.put("changeInfo", lowest.get("changeInfo"));
        flight.put("insurancePrice", String.valueOf(fees.get("insurancePrice")));
        flight.put("maxInsuranceNum", String.valueOf(fees.get("maxInsuranceNum")));
        flight.put("promotionMessage", "");
        flight.put("constructionFee", String.valueOf(fees.get("constructionFee")));
        flight.put("childConstructionFee", String.valueOf(fees.get("childConstructionFee")));
        flight.put("adulBaf", String.valueOf(((JSONArray) fees.get("adultBaf")).get(haul)));
        flight.put("childBaf", String.valueOf(((JSONArray) fees.get("childBaf")).get(haul)));
        flight.put("pCode", "");
        flight.put("Cabins", others);
        return flight;
    }

    static String amount(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
