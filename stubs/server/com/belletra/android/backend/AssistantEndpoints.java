// Part of the backend stand-in (see BackendServer): the travel assistant services:
// the airport guides (/Web/AirportGuide.json by RequestType), exchange rates, offers with their
// images, and the pick-up reminder's coming flights of a member (from the shared order store).
package com.belletra.android.backend;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class AssistantEndpoints {

    static void register(BackendServer s) {
        JSONObject data = BackendServer.load("assistant");
        s.onFile("/images/sale/", path -> {
            for (Object o : (JSONArray) data.get("offers")) {
                if (imagePath((JSONObject) o).equals(path)) {
                    return png((String) ((JSONObject) o).get("color"));
                }
            }
            return null;
        });
        s.on("/Web/AirportGuide.json", p -> guide(s, data, p));
        s.on("/rateInterface/action.json", p -> rates(data));
        s.on("/Flight/FlightRemind.json", p -> remind(s, p.get("memberId")));
    }

    private static JSONObject guide(BackendServer s, JSONObject data, Map<String, String> p) {
        String type = p.get("RequestType");
        if ("SALE".equals(type)) {
            JSONArray sales = new JSONArray();
            for (Object o : (JSONArray) data.get("offers")) {
                JSONObject offer = (JSONObject) o;
                sales.add(entry("saleTitle", offer.get("title"), "saleDetail", offer.get("detail"),
                        "saleAuxiliaryInfo", offer.get("other"), "saleImageUrl", s.url() + imagePath(offer)));
            }
            return answer(type, sales);
        }
        if ("EmergencyPhone".equals(type)) {
            JSONArray phones = new JSONArray();
            phones.addAll((JSONArray) data.get("emergency"));
            JSONObject airport = airport(s, data, p.get("ArilineCode"));
            if (airport != null) {
                phones.addAll((JSONArray) airport.get("phones"));
            }
            return answer(type, phones);
        }
        // ArilineCode names an airport, or a city whose airport has a guide.
        String code = p.get("ArilineCode");
        JSONObject airport = airport(s, data, code);
        if (airport == null) {
            return BackendServer.error("GUIDE.NODATA", "暂无该机场的指南信息");
        }
        JSONArray list = new JSONArray();
        if ("AirportGuide".equals(type)) {
            list.add(entry("airportName", airport.get("name"), "airportIntro", airport.get("intro"),
                    "airportCoordinate", airport.get("coordinate"), "arilineCode", airport.get("code"),
                    "version", airport.get("version")));
        } else if ("AirlineAirway".equals(type)) {
            for (Object o : (JSONArray) airport.get("airlines")) {
                JSONObject a = (JSONObject) o;
                list.add(entry("airlineAirwayName", a.get("name"), "pic", a.get("code"), "serviceTel", a.get("tel"),
                        "terminal", a.get("terminal")));
            }
        } else if ("AirportCommonlyPhone".equals(type)) {
            list.addAll((JSONArray) airport.get("phones"));
        } else if ("CUSS".equals(type)) {
            for (Object o : (JSONArray) airport.get("counters")) {
                JSONObject c = (JSONObject) o;
                list.add(entry("airlineAirway", c.get("airline"), "pic", c.get("code"), "terminal", c.get("terminal"),
                        "counter", c.get("counter")));
            }
        } else if ("TrafficTools".equals(type)) {
            return traffic(airport, p.get("TrafficType"), p.get("DrivingDirection"));
        } else {
            return BackendServer.error("GUIDE.TYPE", "不支持的查询类型");
        }
        return answer(type, list);
    }

    /** TrafficType 0 bus, 1 taxi, 2 train; DrivingDirection 1 to the city, 0 to the airport. */
    private static JSONObject traffic(JSONObject airport, String type, String direction) {
        JSONArray lines = new JSONArray();
        if ("1".equals(type)) {
            JSONObject taxi = (JSONObject) airport.get("taxi");
            lines.add(entry("lineStops", taxi.get("stops"), "hints", taxi.get("hints"), "trafficType", "1",
                    "drivingDirection", direction));
        } else if ("0".equals(type) || "2".equals(type)) {
            for (Object o : (JSONArray) airport.get("0".equals(type) ? "bus" : "train")) {
                JSONObject l = (JSONObject) o;
                if (l.get("direction").equals(direction)) {
                    lines.add(entry("trafficLine", l.get("line"), "lineName", l.get("name"),
                            "lineOperationTime", l.get("time"), "lineFares", l.get("fare"),
                            "airportCode", airport.get("code"), "drivingDirection", direction, "hints", l.get("hints"),
                            "lineIntervalTime", l.get("interval"), "lineStops", l.get("stops"), "phone", l.get("phone")));
                }
            }
        }
        if (lines.isEmpty()) {
            return BackendServer.error("GUIDE.NODATA", "暂无该机场的交通信息");
        }
        return answer("TrafficTools", lines);
    }

    /** The guide of an airport code, or of the first airport with a guide in a city code; null if none. */
    private static JSONObject airport(BackendServer s, JSONObject data, String code) {
        JSONObject guides = (JSONObject) data.get("guides");
        List<String> codes = new ArrayList<String>();
        codes.add(code);
        for (Object o : (JSONArray) s.data.get("cities")) {
            JSONObject city = (JSONObject) o;
            if (city.get("code").equals(code)) {
                for (Object a : (JSONArray) city.get("airports")) {
                    codes.add((String) ((JSONObject) a).get("apCode"));
                }
            }
        }
        for (String c : codes) {
            JSONObject g = c == null ? null : (JSONObject) guides.get(c);
            if (g != null) {
                JSONObject airport = new JSONObject(g);
                airport.put("code", c);
                return airport;
            }
        }
        return null;
    }

    /** Three banks: each buys below and sells above the reference rate by its spread, now. */
    private static JSONObject rates(JSONObject data) {
        JSONObject body = BackendServer.ok();
        String now = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(new Date());
        int n = 0;
        for (Object b : (JSONArray) data.get("banks")) {
            JSONObject bank = (JSONObject) b;
            BigDecimal spread = new BigDecimal((String) bank.get("spread"));
            JSONArray list = new JSONArray();
            for (Object c : (JSONArray) data.get("currencies")) {
                JSONObject cur = (JSONObject) c;
                if (((String) bank.get("currencies")).contains((String) cur.get("code"))) {
                    BigDecimal mid = new BigDecimal((String) cur.get("mid"));
                    list.add(entry("code", cur.get("code"), "name", cur.get("name"),
                            "buy", mid.subtract(mid.multiply(spread)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(),
                            "sell", mid.add(mid.multiply(spread)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
                }
            }
            body.put("bank" + (++n), entry("name", bank.get("name"), "time", now, "rateList", list));
        }
        body.put("WebSite", data.get("rateWebSite"));
        return body;
    }

    /** The member's booked flights from today on, in date order, for the pick-up reminder. */
    private static JSONObject remind(BackendServer s, String memberId) {
        if (memberId == null || !s.members.containsKey(memberId)) {
            return BackendServer.error("MEMBER.NOTFOUND", "会员不存在");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        List<JSONObject> flights = new ArrayList<JSONObject>();
        synchronized (s.orders) {
            for (JSONObject order : s.orders) {
                if (!memberId.equals(order.get("memberId"))) {
                    continue;
                }
                for (Object o : (JSONArray) order.get("segments")) {
                    JSONObject seg = (JSONObject) o;
                    if (((String) seg.get("date")).compareTo(today) >= 0) {
                        flights.add(entry("flightNum", seg.get("flightNo"), "deptAirport", place(s, seg.get("dep")),
                                "arrAirport", place(s, seg.get("arr")), "deptDate", seg.get("date"),
                                "deptTime", seg.get("depTime"), "arrTime", seg.get("arrTime")));
                    }
                }
            }
        }
        if (flights.isEmpty()) {
            return BackendServer.error("REMIND.NOFLIGHT", "您近期没有需要接机的航班");
        }
        flights.sort((a, b) -> ((String) a.get("deptDate") + a.get("deptTime")).compareTo(
                (String) b.get("deptDate") + b.get("deptTime")));
        JSONArray list = new JSONArray();
        list.addAll(flights);
        return answer("FlightRemind", list);
    }

    /** The city name of an airport code, or the code itself. */
    private static Object place(BackendServer s, Object apCode) {
        JSONObject city = s.cityOfAirport((String) apCode);
        return city == null ? apCode : city.get("name");
    }

    private static JSONObject answer(String key, JSONArray list) {
        JSONObject body = BackendServer.ok();
        body.put(key, list);
        return body;
    }

    private static JSONObject entry(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static String imagePath(JSONObject offer) {
        return "/images/sale/" + offer.get("id") + ".png";
    }

    /** An 8x8 PNG of one colour (hex RGB). */
    private static byte[] png(String rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < 8; y++) {
                z.write(0);
                for (int x = 0; x < 8; x++) {
                    for (int i = 0; i < 3; i++) {
                        z.write(Integer.parseInt(rgb.substring(2 * i, 2 * i + 2), 16));
                    }
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws java.io.IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(int4(body.length));
        out.write(t);
        out.write(body);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
