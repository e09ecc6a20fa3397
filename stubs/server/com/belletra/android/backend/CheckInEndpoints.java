// Part of the backend stand-in (see BackendServer): the online check-in services.
// Tickets are the passengers of the paid orders in s.orders (as booking makes them) and of
// data/checkin.json; a seat map per plane type and cabin comes from the same file; check-ins
// (seat, boarding record) are kept in memory per server.
package com.belletra.android.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CheckInEndpoints {

    private static final JSONObject DATA = BackendServer.load("checkin");
    /** The timetable (data/flights.json), for each flight's plane type. */
    /** Check-in records per server: tktNo, segIndex, seatNo, recNo, pwId and the segment they hold. */
    private static final Map<BackendServer, List<JSONObject>> CHECK_INS =
            Collections.synchronizedMap(new IdentityHashMap<BackendServer, List<JSONObject>>());
    private static int serial = 1000;

    static void register(BackendServer s) {
        CHECK_INS.put(s, Collections.synchronizedList(new ArrayList<JSONObject>()));
        s.on("/Checkin/GetCussSegHandler.json", p -> segments(s, p));
        s.on("/Checkin/CussCheckHandler.json", p -> p.containsKey("tktno") ? check(s, p) : query(s, p));
        s.on("/Checkin/GetSeatMapHandler.json", p -> seatMap(s, p));
        s.on("/Checkin/PaHandler.json", p -> checkIn(s, p));
        s.on("/Checkin/PwHandler.json", p -> cancel(s, p));
    }

    /** The seat the ticket's segment is checked in on, or null. */
    public static String seatOf(BackendServer s, String tktNo, String segIndex) {
        JSONObject c = checkInOf(s, tktNo, segIndex);
        return c == null ? null : (String) c.get("seatNo");
    }

    /** Checks a ticket's segment in on a seat, as the check-in service does; null, or why it refuses. */
    public static String checkIn(BackendServer s, String tktNo, String segIndex, String seatNo) {
        JSONObject t = ticket(s, tktNo, segIndex);
        return t == null ? "客票不存在" : take(s, t, seatNo);
    }

    // ---- services

    /** The passenger's ticketed segments that depart from the airport and have not yet left. */
    private static JSONObject segments(BackendServer s, Map<String, String> p) {
        List<JSONObject> own = new ArrayList<JSONObject>();
        for (JSONObject t : tickets(s)) {
            if (same(t.get("name"), p.get("passName")) && sameId(t.get("idNo"), p.get("idNo"))) {
                own.add(t);
            }
        }
        if (own.isEmpty()) {
            return BackendServer.error("CUSS.NOPASSENGER", "抱歉，未查到该旅客的客票信息");
        }
        JSONArray segs = new JSONArray();
        for (JSONObject t : own) {
            if (t.get("dep").equals(p.get("depCity")) && departure(t).after(new Date())) {
                JSONObject seg = new JSONObject();
                seg.put("segIndex", t.get("segIndex"));
                seg.put("segType", t.get("segType"));
                seg.put("departure", t.get("dep"));
                seg.put("arrival", t.get("arr"));
                seg.put("deCity", cityName(s, (String) t.get("dep")));
                seg.put("arCity", cityName(s, (String) t.get("arr")));
                seg.put("takeoffDateTime", t.get("date") + " " + t.get("depTime") + ":00");
                seg.put("cabin", t.get("cabin"));
                seg.put("airline", airline(t));
                seg.put("flightNo", t.get("flightNo"));
                seg.put("tktNo", t.get("tktNo"));
                seg.put("bpnr", t.get("orderCode"));
                seg.put("cpnr", t.get("orderCode"));
                segs.add(seg);
            }
        }
        if (segs.isEmpty()) {
            return BackendServer.error("CUSS.NOSEGMENT", "抱歉，该旅客没有从该城市出发的待值机航班");
        }
        JSONObject body = BackendServer.ok();
        body.put("passName", own.get(0).get("name"));
        body.put("mobilePhone", own.get(0).get("mobile"));
        body.put("passType", own.get(0).get("type"));
        body.put("segs", segs);
        return body;
    }

    /** Validates a ticket for mobile check-in; an empty tktNo while check-in has not opened. */
    private static JSONObject check(BackendServer s, Map<String, String> p) {
        JSONObject t = ticket(s, p.get("tktno"), p.get("segIndex"));
        if (t == null || !same(t.get("name"), p.get("passName")) || !sameId(t.get("idNo"), p.get("id"))) {
            return BackendServer.error("CUSS.NOTICKET", "抱歉，客票信息与旅客不符");
        }
        String refusal = closed(s, t);
        if (refusal != null) {
            return BackendServer.error("CUSS.CLOSED", refusal);
        }
        JSONObject body = BackendServer.ok();
        body.put("tktNo", opens(t).after(new Date()) ? "" : t.get("tktNo"));
        body.put("passName", t.get("name"));
        body.put("id", t.get("idNo"));
        body.put("airline", airline(t));
        body.put("org", t.get("dep"));
        body.put("orgId", DATA.get("orgId"));
        body.put("symbols", t.get("type"));
        body.put("segIndex", t.get("segIndex"));
        return body;
    }

    /** The passenger's check-ins (boarding records) from the airport. */
    private static JSONObject query(BackendServer s, Map<String, String> p) {
        JSONArray infos = new JSONArray();
        for (JSONObject c : CHECK_INS.get(s).toArray(new JSONObject[0])) {
            if (same(c.get("name"), p.get("passName")) && sameId(c.get("idNo"), p.get("idNo"))
                    && (p.get("org") == null || p.get("org").equals(c.get("dep")))) {
                infos.add(info(s, c));
            }
        }
        JSONObject body = BackendServer.ok();
        body.put("tktNo", infos.isEmpty() ? "" : ((JSONObject) infos.get(0)).get("etNo"));
        body.put("orgId", DATA.get("orgId"));
        body.put("passName", p.get("passName"));
        body.put("idNo", p.get("idNo"));
        body.put("currentPageNo", "1");
        body.put("recordCount", String.valueOf(infos.size()));
        body.put("cussInfo", infos);
        return body;
    }

    /** The cabin's seat map of the flight, with the seats taken so far, and the CUSS identifiers. */
    private static JSONObject seatMap(BackendServer s, Map<String, String> p) {
        JSONObject t = ticket(s, p.get("tktno"), p.get("segIndex"));
        if (t == null || !same(t.get("name"), p.get("passName"))) {
            return BackendServer.error("CUSS.NOTICKET", "抱歉，客票信息与旅客不符");
        }
        JSONObject layout = layout(t);
        String columns = (String) layout.get("columns");
        JSONArray labels = new JSONArray();
        JSONArray grid = new JSONArray();
        labels.add("0");
        grid.add(strings(columns.replace('=', '0')));
        List<String> taken = taken(s, t);
        for (Object o : (JSONArray) layout.get("rows")) {
            JSONArray row = (JSONArray) o;
            String no = (String) row.get(0);
            char[] cells = ((String) row.get(1)).toCharArray();
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] == '*' && taken.contains(no + columns.charAt(i))) {
                    cells[i] = '.';
                }
            }
            labels.add(no);
            grid.add(strings(new String(cells)));
        }
        labels.add("0");
        grid.add(strings(columns.replaceAll(".", "=")));

        JSONObject seats = new JSONObject();
        seats.put("arrayOfXsdString", grid);
        JSONObject rowLabels = new JSONObject();
        rowLabels.put("_int", labels);
        JSONObject map = new JSONObject();
        map.put("row", rowLabels);
        map.put("seats", seats);
        map.put("baseCabin", baseCabin(t));

        JSONObject request = new JSONObject();
        request.put("airline", airline(t));
        request.put("org", t.get("dep"));
        request.put("orgId", DATA.get("orgId"));
        request.put("passName", t.get("name"));
        request.put("segIndex", t.get("segIndex"));
        request.put("symbols", t.get("type"));
        request.put("tktno", t.get("tktNo"));

        JSONObject passenger = new JSONObject();
        String name = (String) t.get("name");
        passenger.put("name", name.matches("[A-Za-z/ ]+") ? name.toUpperCase(Locale.ROOT).replace(' ', '/') : "");
        passenger.put("nameCh", name);
        passenger.put("ffpNumber", "");
        passenger.put("um", "CHD".equals(t.get("type")) ? "Y" : "N");
        JSONArray passengers = new JSONArray();
        passengers.add(passenger);
        JSONObject pass = new JSONObject();
        pass.put("wsPrPassenger", passengers);

        Calendar dep = Calendar.getInstance();
        dep.setTime(departure(t));
        JSONObject depTime = new JSONObject();
        depTime.put("year", dep.get(Calendar.YEAR));
        depTime.put("month", dep.get(Calendar.MONTH) + 1);
        depTime.put("day", dep.get(Calendar.DAY_OF_MONTH));
        depTime.put("hour", dep.get(Calendar.HOUR_OF_DAY));
        depTime.put("minute", dep.get(Calendar.MINUTE));
        depTime.put("second", 0);
        depTime.put("fractionalSecond", 0);
        depTime.put("timezone", 480);
        JSONObject segment = new JSONObject();
        segment.put("depAirportCode", t.get("dep"));
        segment.put("arrAirportCode", t.get("arr"));
        segment.put("flightNo", t.get("flightNo"));
        segment.put("cabin", t.get("cabin"));
        segment.put("depTime", depTime);

        JSONObject id = new JSONObject();
        id.put("string", array(t.get("idType"), t.get("idNo")));
        JSONArray ids = new JSONArray();
        ids.add(id);
        JSONObject idInfo = new JSONObject();
        idInfo.put("arrayOfXsdString", ids);

        JSONObject body = BackendServer.ok();
        body.put("seatMap", map);
        body.put("cussRequest", request);
        body.put("pass", pass);
        body.put("segment", segment);
        body.put("idInfo", idInfo);
        return body;
    }

    /** Checks the passenger in on the picked seat; cussInfo.result "1" done, "0" refused. */
    private static JSONObject checkIn(BackendServer s, Map<String, String> p) {
        JSONObject t = ticket(s, p.get("cussRequest.tktno"), p.get("cussRequest.segIndex"));
        String refusal;
        if (t == null || !same(t.get("name"), p.get("cussRequest.passName"))
                || !same(t.get("name"), p.get("pass.nameCh")) || !sameId(t.get("idNo"), p.get("idInfo"))) {
            refusal = "抱歉，旅客信息与客票不符，无法值机";
        } else {
            refusal = take(s, t, p.get("pass.seatNo"));
        }
        JSONObject body = refusal == null ? BackendServer.ok() : BackendServer.error("CUSS.REFUSED", refusal);
        JSONObject result = new JSONObject();
        result.put("result", refusal == null ? "1" : "0");
        if (refusal == null) {
            JSONObject c = checkInOf(s, (String) t.get("tktNo"), (String) t.get("segIndex"));
            result.put("seatNo", c.get("seatNo"));
            result.put("recNo", c.get("recNo"));
            body.put("tktNo", t.get("tktNo"));
            body.put("passName", t.get("name"));
            body.put("idNo", t.get("idNo"));
            body.put("orgId", DATA.get("orgId"));
        }
        body.put("cussInfo", result);
        return body;
    }

    /** Cancels a check-in (boarding record) and frees its seat. */
    private static JSONObject cancel(BackendServer s, Map<String, String> p) {
        JSONObject found = null;
        for (JSONObject c : CHECK_INS.get(s).toArray(new JSONObject[0])) {
            if (c.get("recNo").equals(p.get("recNo")) && c.get("pwId").equals(p.get("pwId"))
                    && c.get("tktNo").equals(p.get("etNo")) && sameId(c.get("idNo"), p.get("idNo"))
                    && (p.get("passName") == null || same(c.get("name"), p.get("passName")))) {
                found = c;
            }
        }
        String refusal = null;
        if (found == null) {
            refusal = "抱歉，未找到该值机记录";
        } else if (!departure(found).after(new Date())) {
            refusal = "航班已起飞，无法取消值机";
        } else {
            CHECK_INS.get(s).remove(found);
        }
        JSONObject body = refusal == null ? BackendServer.ok() : BackendServer.error("CUSS.REFUSED", refusal);
        JSONObject result = new JSONObject();
        result.put("result", refusal == null ? "1" : "0");
        body.put("cussInfo", result);
        return body;
    }

    // ---- tickets and seats

    /** One entry per ticketed passenger and segment: ticket, passenger and flight fields. */
    private static List<JSONObject> tickets(BackendServer s) {
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (Object o : (JSONArray) DATA.get("tickets")) {
            orders.add((JSONObject) o);
        }
        synchronized (s.orders) {
            orders.addAll(s.orders);
        }
        List<JSONObject> tickets = new ArrayList<JSONObject>();
        for (JSONObject order : orders) {
            JSONArray segments = (JSONArray) order.get("segments");
            JSONArray passengers = (JSONArray) order.get("passengers");
            // Only a paid order that is not cancelled ("04") holds issued tickets.
            if (segments == null || passengers == null || !"1".equals(String.valueOf(order.get("payStatus")))
                    || "04".equals(order.get("status"))) {
                continue;
            }
            for (Object po : passengers) {
                JSONObject pax = (JSONObject) po;
                String tktNo = (String) pax.get("ticketNo");
                if (tktNo == null || tktNo.isEmpty()) {
                    continue;
                }
                for (int i = 0; i < segments.size(); i++) {
                    JSONObject seg = (JSONObject) segments.get(i);
                    if (seg.get("flightNo") == null || seg.get("depTime") == null
                            || seg.get("date") == null && seg.get("day") == null) {
                        continue;
                    }
                    JSONObject t = new JSONObject();
                    t.put("tktNo", tktNo);
                    t.put("segIndex", String.valueOf(i + 1));
                    t.put("segType", String.valueOf(segments.size()));
                    t.put("name", pax.get("name"));
                    t.put("idType", pax.get("idType") == null ? "NI" : pax.get("idType"));
                    t.put("idNo", pax.get("idNo"));
                    t.put("type", pax.get("type") == null ? "ADT" : pax.get("type"));
                    t.put("mobile", order.get("contactMobile"));
                    t.put("orderCode", order.get("orderCode"));
                    t.put("flightNo", seg.get("flightNo"));
                    t.put("dep", seg.get("dep"));
                    t.put("arr", seg.get("arr"));
                    t.put("date", seg.get("date") != null ? seg.get("date") : day(((Number) seg.get("day")).intValue()));
                    t.put("depTime", seg.get("depTime"));
                    t.put("cabin", seg.get("cabin"));
                    tickets.add(t);
                }
            }
        }
        return tickets;
    }

    private static JSONObject ticket(BackendServer s, String tktNo, String segIndex) {
        for (JSONObject t : tickets(s)) {
            if (t.get("tktNo").equals(tktNo) && t.get("segIndex").equals(segIndex)) {
                return t;
            }
        }
        return null;
    }

    private static JSONObject checkInOf(BackendServer s, String tktNo, String segIndex) {
        for (JSONObject c : CHECK_INS.get(s).toArray(new JSONObject[0])) {
            if (c.get("tktNo").equals(tktNo) && c.get("segIndex").equals(segIndex)) {
                return c;
            }
        }
        return null;
    }

    /** Why the segment can't be checked in now (departed, already checked in), or null. */
    private static String closed(BackendServer s, JSONObject t) {
        if (!departure(t).after(new Date())) {
            return "抱歉，该航班已起飞";
        }
        if (checkInOf(s, (String) t.get("tktNo"), (String) t.get("segIndex")) != null) {
            return "该航段已办理值机，如需更换座位请先取消值机";
        }
        return null;
    }

    /** Takes the seat for the ticket's segment; null, or why not. */
    private static synchronized String take(BackendServer s, JSONObject t, String seatNo) {
        String refusal = closed(s, t);
        if (refusal != null) {
            return refusal;
        }
        if (opens(t).after(new Date())) {
            return "此航班暂不支持手机值机或值机时间未到";
        }
        if (!free(t, seatNo) || taken(s, t).contains(seatNo)) {
            return "抱歉，座位" + seatNo + "已被占用，请重新选择";
        }
        JSONObject c = new JSONObject(t);
        int n = ++serial;
        c.put("seatNo", seatNo);
        c.put("baseCabin", baseCabin(t));
        c.put("recNo", String.valueOf(n));
        c.put("pwId", "PW" + n);
        c.put("createDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        CHECK_INS.get(s).add(c);
        return null;
    }

    /** Whether the seat is a free seat ('*') of the cabin's layout. */
    private static boolean free(JSONObject t, String seatNo) {
        if (seatNo == null || !seatNo.matches("\\d+[A-Z]")) {
            return false;
        }
        JSONObject layout = layout(t);
        int column = ((String) layout.get("columns")).indexOf(seatNo.charAt(seatNo.length() - 1));
        for (Object o : (JSONArray) layout.get("rows")) {
            JSONArray row = (JSONArray) o;
            if (row.get(0).equals(seatNo.substring(0, seatNo.length() - 1))) {
                return column >= 0 && ((String) row.get(1)).charAt(column) == '*';
            }
        }
        return false;
    }

    /** Seats of the same flight and day held by check-ins. */
    private static List<String> taken(BackendServer s, JSONObject t) {
        List<String> seats = new ArrayList<String>();
        for (JSONObject c : CHECK_INS.get(s).toArray(new JSONObject[0])) {
            if (c.get("flightNo").equals(t.get("flightNo")) && c.get("date").equals(t.get("date"))) {
                seats.add((String) c.get("seatNo"));
            }
        }
        return seats;
    }

    private static JSONObject layout(JSONObject t) {
        JSONObject maps = (JSONObject) DATA.get("seatMaps");
        JSONObject plane = (JSONObject) maps.get(planeType((String) t.get("flightNo")));
        if (plane == null) {
            plane = (JSONObject) maps.get("A320");
        }
        JSONObject layout = (JSONObject) plane.get(baseCabin(t));
        return layout != null ? layout : (JSONObject) plane.get("Y");
    }

    private static String planeType(String flightNo) {
        JSONObject f = BookingEndpoints.flight(flightNo, null);
        return f == null ? "A320" : (String) f.get("planeType");
    }

    private static String baseCabin(JSONObject t) {
        Object base = ((JSONObject) DATA.get("cabinClasses")).get(t.get("cabin"));
        return base == null ? "Y" : (String) base;
    }

    /** A check-in as the progress query lists it (CussInfo). */
    private static JSONObject info(BackendServer s, JSONObject c) {
        String flightNo = (String) c.get("flightNo");
        JSONObject i = new JSONObject();
        i.put("airlinecode", flightNo.substring(0, 2));
        i.put("airlineNo", flightNo.substring(2));
        i.put("departure", c.get("dep"));
        i.put("departure_cn", cityName(s, (String) c.get("dep")));
        i.put("arrival", c.get("arr"));
        i.put("arrival_cn", cityName(s, (String) c.get("arr")));
        i.put("depdate", c.get("date"));
        i.put("deptime", c.get("depTime"));
        i.put("takeoffDateTime", c.get("date") + " " + c.get("depTime"));
        i.put("cabin", c.get("cabin"));
        i.put("baseCabin", c.get("baseCabin"));
        i.put("name_ch", c.get("name"));
        i.put("passName", c.get("name"));
        i.put("certcode", c.get("idType"));
        i.put("certNo", c.get("idNo"));
        i.put("mobileNo", c.get("mobile"));
        i.put("seatNo", c.get("seatNo"));
        i.put("etNo", c.get("tktNo"));
        i.put("BPNR", c.get("orderCode"));
        i.put("recNo", c.get("recNo"));
        i.put("pwId", c.get("pwId"));
        i.put("orgId", DATA.get("orgId"));
        i.put("segIndex", c.get("segIndex"));
        i.put("createDateTime", c.get("createDateTime"));
        i.put("result", "1");
        return i;
    }

    // ---- small helpers

    private static Date departure(JSONObject t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(t.get("date") + " " + t.get("depTime"));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Check-in opens at midnight openDays days before the flight's day. */
    private static Date opens(JSONObject t) {
        Calendar c = Calendar.getInstance();
        c.setTime(departure(t));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, -((Number) DATA.get("openDays")).intValue());
        return c.getTime();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static String airline(JSONObject t) {
        return ((String) t.get("flightNo")).substring(0, 2);
    }

    private static String cityName(BackendServer s, String apCode) {
        JSONObject city = s.cityOfAirport(apCode);
        return city == null ? apCode : (String) city.get("name");
    }

    private static JSONArray array(Object... values) {
        JSONArray a = new JSONArray();
        for (Object v : values) {
            a.add(v);
        }
        return a;
    }

    /** One seat-map row: {"string": [one cell per character]}. */
    private static JSONObject strings(String cells) {
        JSONArray a = new JSONArray();
        for (char c : cells.toCharArray()) {
            a.add(String.valueOf(c));
        }
        JSONObject row = new JSONObject();
        row.put("string", a);
        return row;
    }

    private static boolean same(Object name, String asked) {
        return name != null && asked != null && ((String) name).trim().equalsIgnoreCase(asked.trim());
    }

    private static boolean sameId(Object idNo, String asked) {
        return same(idNo, asked);
    }
}
