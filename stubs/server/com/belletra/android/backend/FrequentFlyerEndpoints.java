// Part of the backend stand-in (see BackendServer): the frequent flyer services.
// Cards, cabin rates and the award chart come from data/ffp.json; route distances from data/flights.json.
package com.belletra.android.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FrequentFlyerEndpoints {

    /** Cards by number: number, password, holder, miles, flown segments. */
    static final Map<String, JSONObject> cards = new ConcurrentHashMap<String, JSONObject>();

    static void register(BackendServer s) {
        JSONObject ffp = BackendServer.load("ffp");
        for (Object o : (JSONArray) ffp.get("cards")) {
            JSONObject card = (JSONObject) o;
            cards.put((String) card.get("cardNo"), card);
        }
        JSONArray flights = (JSONArray) BackendServer.load("flights").get("flights");
        JSONObject rates = (JSONObject) ffp.get("cabinRates");

        s.on("/User/SearchFfpMember.json", p -> {
            JSONObject card = card(p.get("cardNo"), p.get("psw"));
            if (card == null) {
                return BackendServer.error("FFP.LOGIN", "卡号或密码错误");
            }
            JSONObject flyer = new JSONObject();
            flyer.put("cid", card.get("cardNo"));
            flyer.put("name", card.get("name"));
            flyer.put("sex", card.get("sex"));
            flyer.put("addreString", card.get("address"));
            flyer.put("points", String.valueOf(card.get("miles")));
            JSONObject body = BackendServer.ok();
            body.put("frequentFlyer", flyer);
            return body;
        });
        s.on("/User/GetMemberPoint.json", p -> {
            JSONObject card = card(p.get("cardNo"), p.get("psw"));
            if (card == null) {
                return BackendServer.error("FFP.LOGIN", "卡号或密码错误");
            }
            long airline = 0;
            int segments = 0;
            for (Object o : (JSONArray) card.get("flown")) {
                JSONObject f = (JSONObject) o;
                if (Boolean.TRUE.equals(f.get("claimed"))) {
                    segments++;
                }
            }
            airline = ((Number) card.get("miles")).longValue();
            JSONObject flyer = new JSONObject();
            flyer.put("cardNo", card.get("cardNo"));
            flyer.put("grade", card.get("grade"));
            flyer.put("balance", String.valueOf(card.get("miles")));
            flyer.put("expireDate", card.get("expireDate"));
            flyer.put("airlinePoints", String.valueOf(airline));
            flyer.put("notAirlinePoints", "0");
            flyer.put("upgradePoints", String.valueOf(airline));
            flyer.put("upgradeSegments", String.valueOf(segments));
            flyer.put("expirePoints", String.valueOf(card.get("expirePoints")));
            flyer.put("otherPoints", "0");
            JSONObject body = BackendServer.ok();
            body.put("frequentFlyer", flyer);
            return body;
        });
        s.on("/User/MmacPoints.json", p -> {
            JSONObject card = cards.get(String.valueOf(p.get("cardNo")));
            if (card == null) {
                return BackendServer.error("FFP.CARD", "常旅客卡号不存在");
            }
            if (!card.get("name").equals(p.get("pn"))) {
                return BackendServer.error("FFP.NAME", "姓名与常旅客卡不符");
            }
            String date = p.get("flightDate") == null ? null : p.get("flightDate").replace("-", "");
            for (Object o : (JSONArray) card.get("flown")) {
                JSONObject f = (JSONObject) o;
                if (f.get("flightNo").equals(p.get("flightNo")) && f.get("date").equals(date)
                        && f.get("seg").equals(p.get("flightSeg")) && f.get("ticketNo").equals(p.get("tn"))) {
                    synchronized (card) {
                        if (Boolean.TRUE.equals(f.get("claimed"))) {
                            return BackendServer.error("FFP.CLAIMED", "该航段里程已补登");
                        }
                        Long miles = miles(flights, rates, p.get("flightNo"), (String) f.get("seg"), (String) f.get("cabin"));
                        f.put("claimed", true);
                        card.put("miles", ((Number) card.get("miles")).longValue() + miles);
                    }
                    return BackendServer.ok();
                }
            }
            return BackendServer.error("FFP.NOFLIGHT", "未找到该航班的乘机记录，请核对后重新提交");
        });
        s.on("/User/GetPointstoTicket.json", p -> {
            if (!cards.containsKey(String.valueOf(p.get("cardNo")))) {
                return BackendServer.error("FFP.CARD", "常旅客卡号不存在");
            }
            Long miles = miles(flights, rates, p.get("flightNo"), p.get("flightSeg"), p.get("cabin"));
            if (miles == null) {
                return BackendServer.error("FFP.ROUTE", "暂无该航班或舱位的累积标准");
            }
            JSONArray cabin = new JSONArray();
            cabin.add(p.get("cabin"));
            JSONArray points = new JSONArray();
            points.add(String.valueOf(miles));
            JSONObject flyer = new JSONObject();
            flyer.put("cabin", cabin);
            flyer.put("accumulatePoints", points);
            JSONObject body = BackendServer.ok();
            body.put("frequentFlyer", flyer);
            return body;
        });
        s.on("/User/QueryExchangePoints.json", p -> {
            if (!cards.containsKey(String.valueOf(p.get("cardNo")))) {
                return BackendServer.error("FFP.CARD", "常旅客卡号不存在");
            }
            Long distance = distance(flights, null, p.get("flightSeg"));
            Number share = (Number) ((JSONObject) ffp.get("passengerShare")).get(p.get("passengerType"));
            Number trip = (Number) ((JSONObject) ffp.get("tripFactor")).get(p.get("segType"));
            if (distance == null || share == null || trip == null) {
                return BackendServer.error("FFP.ROUTE", "暂无该航线的兑换标准");
            }
            boolean upgrade = "2".equals(p.get("queryType"));
            JSONObject band = null;
            for (Object o : (JSONArray) ffp.get(upgrade ? "upgradeChart" : "awardChart")) {
                band = (JSONObject) o;
                if (distance <= ((Number) band.get("upTo")).longValue()) {
                    break;
                }
            }
            JSONArray cabin = new JSONArray();
            JSONArray need = new JSONArray();
            JSONArray newCabin = new JSONArray();
            for (String c : new String[] {"F", "C", "Y"}) {
                Object entry = band.get(c);
                if (entry == null || (p.get("cabin") != null && !p.get("cabin").isEmpty() && band.containsKey(p.get("cabin"))
                        && !c.equals(p.get("cabin")))) {
                    continue;
                }
                Number points = upgrade ? (Number) ((JSONArray) entry).get(1) : (Number) entry;
                cabin.add(c);
                need.add(Math.round(points.longValue() * share.doubleValue()) * trip.longValue());
                if (upgrade) {
                    newCabin.add(((JSONArray) entry).get(0));
                }
            }
            JSONObject segment = new JSONObject();
            segment.put("cabin", cabin);
            segment.put("needPoints", need);
            if (upgrade) {
                segment.put("newCabin", newCabin);
            }
            JSONArray segments = new JSONArray();
            segments.add(segment);
            JSONObject flyer = new JSONObject();
            flyer.put("queryType", upgrade ? "2" : "1");
            flyer.put("segments", segments);
            JSONObject body = BackendServer.ok();
            body.put("frequentFlyer", flyer);
            return body;
        });
    }

    /** The card with this number and password, or null. */
    static JSONObject card(String cardNo, String password) {
        JSONObject card = cardNo == null ? null : cards.get(cardNo);
        return card != null && card.get("password").equals(password) ? card : null;
    }

    /** The card as the stand-in holds it now (miles, flown segments). */
    public static JSONObject card(String cardNo) {
        return cards.get(cardNo);
    }

    /** Miles a flight earns in a cabin: the route distance times the cabin's rate; null if either is unknown. */
    static Long miles(JSONArray flights, JSONObject rates, String flightNo, String seg, String cabin) {
        Long distance = distance(flights, flightNo, seg);
        Number rate = cabin == null ? null : (Number) rates.get(cabin);
        return distance == null || rate == null ? null : Math.round(distance * rate.doubleValue());
    }

    /** The distance of the route dep+arr (either way), flown by flightNo when one is given; null if unknown. */
    static Long distance(JSONArray flights, String flightNo, String seg) {
        if (seg == null || seg.length() != 6) {
            return null;
        }
        for (Object o : flights) {
            JSONObject f = (JSONObject) o;
            String route = (String) f.get("dep") + f.get("arr");
            String back = (String) f.get("arr") + f.get("dep");
            if ((flightNo == null || flightNo.equals(f.get("flightNo"))) && (seg.equals(route) || (flightNo == null && seg.equals(back)))) {
                return ((Number) f.get("distance")).longValue();
            }
        }
        return null;
    }
}
