// Stand-in for the airline's backend (the JSON API under /3GPlusPlatform that RequestMessage
// calls). A small HTTP server on 127.0.0.1 for the tests and the start command: it answers each
// path from its own data files (backend-data.json beside this file, and data/<area>.json that each
// area's *Endpoints class reads) and its in-memory state.
package com.belletra.android.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BackendServer {

    public static final String DATA_FILE = "stubs/server/backend-data.json";
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    interface Endpoint {
        JSONObject answer(Map<String, String> params);
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    final JSONObject data;
    /** Latest client build per channel: {"version","desc","apkUrl" (a path here)}; tests may publish a newer one. */
    public final Map<String, JSONObject> latestVersions = new HashMap<String, JSONObject>();

    /** Members by memberId: what registration and login keep (see MemberEndpoints). */
    public final Map<String, JSONObject> members = new ConcurrentHashMap<String, JSONObject>();
    /** Orders as booking creates them; the order, check-in and pay services read and change them. */
    public final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** The paths answered so far, in order. */
    public final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    /** Paths answered with a gateway's HTML error page instead of JSON; tests may add some. */
    public final List<String> garbled = Collections.synchronizedList(new ArrayList<String>());

    public BackendServer() throws Exception {
        InputStream in = new FileInputStream(DATA_FILE);
        data = (JSONObject) new JSONParser().parse(new InputStreamReader(in, "UTF-8"));
        in.close();
        JSONObject versions = (JSONObject) data.get("versions");
        for (Object channel : versions.keySet()) {
            latestVersions.put((String) channel, (JSONObject) versions.get(channel));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/3GPlusPlatform/", this::handle);
        register();
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers a path; each area's *Endpoints class registers its own. */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint that answers a path so far, or null (an area may wrap another's shared path). */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** Serves bodies that are not JSON (e.g. the update package, .html pages) under a path prefix; null = 404. */
    void onFile(String prefix, java.util.function.Function<String, byte[]> files) {
        serve(prefix, false, ex -> files.apply(ex.getRequestURI().getPath()));
    }

    /** Serves a plain HTML page at a path, made from the request's query; null = 404. */
    void onPage(String path, java.util.function.Function<Map<String, String>, String> pages) {
        serve(path, true, ex -> {
            String page = pages.apply(parse(ex.getRequestURI().getRawQuery()));
            return page == null ? null : page.getBytes(StandardCharsets.UTF_8);
        });
    }

    private void serve(String prefix, boolean html, java.util.function.Function<HttpExchange, byte[]> bodies) {
        server.createContext(prefix, ex -> {
            byte[] body = bodies.apply(ex);
            ex.getResponseHeaders().set("Content-Type", html || ex.getRequestURI().getPath().endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream");
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
            ex.close();
            served.add(ex.getRequestURI().getPath());
        });
    }

    /** stubs/server/data/<name>.json */
    static JSONObject load(String name) {
        try {
            InputStream in = new FileInputStream("stubs/server/data/" + name + ".json");
            try {
                return (JSONObject) new JSONParser().parse(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    private void register() {
        MemberEndpoints.register(this);
        SearchEndpoints.register(this);
        BookingEndpoints.register(this);
        FlightStatusEndpoints.register(this);
        CheckInEndpoints.register(this);
        OrderEndpoints.register(this);
        FrequentFlyerEndpoints.register(this);
        AssistantEndpoints.register(this);
        MoreEndpoints.register(this);
        PayEndpoints.register(this);
        // Each notice's page (its "url"): a plain HTML page with its title and text.
        onFile("/notice/", path -> {
            for (Object o : (JSONArray) data.get("notices")) {
                JSONObject n = (JSONObject) o;
                if (n.get("url").equals(path)) {
                    return ("<html><head><meta charset=\"UTF-8\"><title>" + n.get("title") + "</title></head><body><h3>"
                            + n.get("title") + "</h3><p>" + n.get("text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
            return null;
        });
        endpoints.put("/Common/Announcement.json", p -> {
            JSONArray notices = new JSONArray();
            for (Object o : (JSONArray) data.get("notices")) {
                JSONObject n = (JSONObject) o;
                if (n.get("type").equals(p.get("type"))) {
                    JSONObject notice = new JSONObject(n);
                    notice.put("url", url() + n.get("url"));
                    notices.add(notice);
                }
            }
            JSONObject body = ok();
            body.put("noticeList", notices);
            return body;
        });
        endpoints.put("/Service/GetWeather.json", p -> {
            JSONObject de = weather(p.get("decity"), "deCityName");
            JSONObject ar = weather(p.get("arcity"), "arCityName");
            if (de == null || ar == null) {
                return error("WEATHER.NOCITY", "暂无该城市的天气信息");
            }
            JSONObject body = ok();
            body.put("deCity", de);
            body.put("arCity", ar);
            return body;
        });
        endpoints.put("/Common/VersionUpdate.json", p -> {
            JSONObject latest = latestVersions.get(p.get("channel"));
            if (latest == null || number(p.get("currentVersion")) >= number((String) latest.get("version"))) {
                return error("VERSION.LATEST", "当前已是最新版本");
            }
            JSONObject body = ok();
            body.putAll(latest);
            body.put("apkUrl", url() + latest.get("apkUrl"));
            return body;
        });
    }

    /** The seven-day forecast of the city that owns the airport, or null for an unknown airport. */
    private JSONObject weather(String apCode, String nameKey) {
        JSONObject city = cityOfAirport(apCode);
        JSONArray days = city == null ? null : (JSONArray) ((JSONObject) data.get("weather")).get(city.get("code"));
        if (days == null) {
            return null;
        }
        JSONObject w = new JSONObject();
        w.put(nameKey, city.get("name"));
        Calendar cal = Calendar.getInstance();
        w.put("toDay", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime()));
        String[] prefix = {"now", "next", "next2", "next3", "next4", "next5", "next6"};
        for (int i = 0; i < 7; i++) {
            JSONObject day = (JSONObject) days.get(i % days.size());
            String p = prefix[i];
            w.put(p + "WeatherName", day.get("name"));
            w.put(p + "WeatherEngName", day.get("eng"));
            w.put(i < 2 ? p + "DeTemperature" : p + "Temperature", day.get("temp"));
            if (i > 0) {
                w.put(p + "Day", new SimpleDateFormat("MM-dd", Locale.CHINA).format(cal.getTime()));
            }
            w.put("nowDate" + (i + 1), new SimpleDateFormat("MM月dd日", Locale.CHINA).format(cal.getTime()));
            w.put("nowWeek" + (i + 1), WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return w;
    }

    JSONObject cityOfAirport(String apCode) {
        for (Object o : (JSONArray) data.get("cities")) {
            JSONObject city = (JSONObject) o;
            for (Object a : (JSONArray) city.get("airports")) {
                if (((JSONObject) a).get("apCode").equals(apCode)) {
                    return city;
                }
            }
        }
        return null;
    }

    static JSONObject ok() {
        return envelope("", "");
    }

    static JSONObject error(String code, String message) {
        return envelope(code, message);
    }

    private static JSONObject envelope(String code, String message) {
        JSONObject result = new JSONObject();
        result.put("resultCode", code);
        result.put("message", message);
        JSONObject root = new JSONObject();
        root.put("result", result);
        return root;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring("/3GPlusPlatform".length());
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        params.putAll(parse(new String(body.toByteArray(), "UTF-8")));
        Endpoint endpoint = endpoints.get(path);
        JSONObject answer = endpoint == null ? error("SYS.404", "no such service: " + path) : endpoint.answer(params);
        byte[] out = (garbled.contains(path) ? "<html><body>502 Bad Gateway</body></html>" : answer.toJSONString()).getBytes("UTF-8");
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(zipped);
            gz.write(out);
            gz.close();
            out = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(endpoint == null ? 404 : 200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
        served.add(path);
    }

    /** Lenient: split on '&' and the first '=', decode only valid escapes, drop "null" values. */
    static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // not a valid escape: keep the raw text
            }
            if (!"null".equals(value)) {
                params.put(pair.substring(0, eq), value);
            }
        }
        return params;
    }
}
