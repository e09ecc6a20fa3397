// Part of the backend stand-in (see BackendServer): the flight status services.
package com.belletra.android.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Today's status of the flights in data/flights.json, worked out from each flight's delay and
 * cancellation days in data/status.json and the clock: the by-number search, the route (or full
 * number) search and one flight's detail.
 */
public class FlightStatusEndpoints {

    /** The flights the status service knows; a test may add one of its own. */
    public static final List<JSONObject> flights = Collections.synchronizedList(new ArrayList<JSONObject>());

    private static JSONObject status;

    static void register(BackendServer s) {
        flights.clear();
        for (Object o : (JSONArray) BackendServer.load("flights").get("flights")) {
            flights.add((JSONObject) o);
        }
        status = (JSONObject) BackendServer.load("status").get("status");

        // 按航班号模糊查询 (type=num)
        s.on("/Flight/FlightInfoSearchPhone.json", p -> {
            String number = upper(p.get("companyNum"));
            JSONArray list = new JSONArray();
            for (JSONObject f : snapshot()) {
                String flightNo = (String) f.get("flightNo");
                if (number != null && !number.isEmpty() && flightNo.contains(number)) {
                    JSONObject row = movement(s, f);
                    row.put("flightNum", flightNo.substring(2));
                    list.add(row);
                }
            }
            if (list.isEmpty()) {
                return refused("FLIGHT.NOTFOUND", "没有找到航班" + p.get("companyNum") + "的动态信息", "resultList");
            }
            JSONObject body = BackendServer.ok();
            body.put("resultList", list);
            return body;
        });

        // 按完整航班号 (fno) 或起降城市 (dpt/arr) 查询 (type=apt)
        s.on("/Flight/GetFlightMovement.json", p -> {
            String fno = upper(p.get("fno"));
            String dptCity = cityCode(s, p.get("dpt"));
            String arrCity = cityCode(s, p.get("arr"));
            JSONArray list = new JSONArray();
            for (JSONObject f : snapshot()) {
                boolean match = fno != null ? fno.equals(f.get("flightNo"))
                        : dptCity != null && arrCity != null && dptCity.equals(cityCode(s, (String) f.get("dep")))
                                && arrCity.equals(cityCode(s, (String) f.get("arr")));
                if (match) {
                    list.add(movement(s, f));
                }
            }
            if (list.isEmpty()) {
                return fno != null ? refused("FLIGHT.NOTFOUND", "没有找到航班" + fno + "的动态信息", "flightList")
                        : refused("ROUTE.NOTFOUND", "该航线今日没有航班", "flightList");
            }
            JSONObject body = BackendServer.ok();
            body.put("flightList", list);
            return body;
        });

        // 航班详情 (type=1)
        s.on("/Flight/FlightInfoDetail.json", p -> {
            String fno = upper(p.get("fno"));
            for (JSONObject f : snapshot()) {
                if (f.get("flightNo").equals(fno) && (p.get("dpt") == null || p.get("dpt").equals(f.get("dep")))
                        && (p.get("arr") == null || p.get("arr").equals(f.get("arr")))) {
                    JSONObject d = movement(s, f);
                    d.remove("id");
                    d.remove("companyNum");
                    d.put("flightHTerminal", d.remove("flightHterminal"));
                    d.put("deptDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime()));
                    d.put("deptAirport", airportName(s, (String) f.get("dep")));
                    d.put("arrAirport", airportName(s, (String) f.get("arr")));
                    JSONArray list = new JSONArray();
                    list.add(d);
                    JSONObject body = BackendServer.ok();
                    body.put("flightList", list);
                    return body;
                }
            }
            return refused("FLIGHT.NOTFOUND", "没有找到航班" + p.get("fno") + "的详细信息", "flightList");
        });
    }

    /** An error result; it carries the list key empty, since the client parses the body whatever the result. */
    private static JSONObject refused(String code, String message, String listKey) {
        JSONObject answer = BackendServer.error(code, message);
        answer.put(listKey, new JSONArray());
        return answer;
    }

    private static List<JSONObject> snapshot() {
        synchronized (flights) {
            return new ArrayList<JSONObject>(flights);
        }
    }

    /** The flight as the status list shows it, with today's state, expected and actual times. */
    private static JSONObject movement(BackendServer s, JSONObject f) {
        String flightNo = (String) f.get("flightNo");
        JSONObject st = (JSONObject) status.get(flightNo);
        int delay = st == null ? 0 : ((Number) st.get("delayMinutes")).intValue();
        Calendar now = Calendar.getInstance();
        int weekday = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        boolean cancelled = st != null && ((JSONArray) st.get("cancelledWeekdays")).contains((long) weekday);
        int dep = minutes((String) f.get("depTime")) + delay;
        int arr = minutes((String) f.get("arrTime")) + delay;
        if (arr < dep) {
            arr += 24 * 60;
        }
        int nowMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        String state;
        if (cancelled) {
            state = "取消";
        } else if (nowMin >= arr) {
            state = "到达";
        } else if (nowMin >= dep) {
            state = "起飞";
        } else {
            state = delay > 0 ? "延误" : "计划";
        }
        JSONObject m = new JSONObject();
        m.put("id", flightNo + "-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now.getTime()));
        m.put("flightCompany", f.get("airline"));
        m.put("flightNum", flightNo);
        m.put("companyNum", flightNo);
        m.put("flightDepcode", f.get("dep"));
        m.put("flightArrcode", f.get("arr"));
        m.put("deptTime", f.get("depTime"));
        m.put("arrTime", f.get("arrTime"));
        m.put("flightHterminal", f.get("depTerminal"));
        m.put("flightTerminal", f.get("arrTerminal"));
        m.put("expectedDeptTime", hhmm(dep));
        m.put("expectedArrTime", hhmm(arr));
        m.put("realDeptTime", !cancelled && nowMin >= dep ? hhmm(dep) : "false");
        m.put("realArrTime", !cancelled && nowMin >= arr ? hhmm(arr) : "false");
        m.put("flightState", state);
        return m;
    }

    /** The city code of an airport code, or the code itself when it names a city; null if unknown. */
    private static String cityCode(BackendServer s, String code) {
        if (code == null) {
            return null;
        }
        JSONObject city = s.cityOfAirport(code);
        if (city != null) {
            return (String) city.get("code");
        }
        for (Object o : (JSONArray) s.data.get("cities")) {
            if (code.equals(((JSONObject) o).get("code"))) {
                return code;
            }
        }
        return null;
    }

    private static String airportName(BackendServer s, String apCode) {
        JSONObject city = s.cityOfAirport(apCode);
        if (city != null) {
            for (Object a : (JSONArray) city.get("airports")) {
                Map<?, ?> airport = (Map<?, ?>) a;
                if (apCode.equals(airport.get("apCode"))) {
                    return (String) airport.get("apName");
                }
            }
        }
        return apCode;
    }

    private static String upper(String s) {
        return s == null ? null : s.trim().toUpperCase(Locale.ROOT);
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static String hhmm(int minutes) {
        minutes %= 24 * 60;
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
