// Part of the backend stand-in (see BackendServer): the more, about, feedback services:
// feedback kept as it comes, the update package of each offered version, the push notices of the
// flight changes of the booked orders, and the client config.
package com.belletra.android.backend;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MoreEndpoints {

    /** The feedback received: feedMessage, contacts, name, version, source. */
    public static final List<JSONObject> FEEDBACK = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** Flight changes the airline announces: {"flightNo", "date" (yyyy-MM-dd), "text"}. */
    public static final List<JSONObject> FLIGHT_CHANGES = Collections.synchronizedList(new ArrayList<JSONObject>());

    static void register(BackendServer s) {
        s.on("/Common/Feedback.json", p -> {
            String message = p.get("feedMessage");
            if (message == null || message.trim().isEmpty()) {
                return BackendServer.error("FEEDBACK.EMPTY", "请填写反馈意见");
            }
            if (message.trim().length() > 1000) {
                return BackendServer.error("FEEDBACK.LONG", "您的意见长度过长，请从新输入");
            }
            JSONObject feedback = new JSONObject();
            for (String key : new String[] {"feedMessage", "contacts", "name", "version", "source"}) {
                feedback.put(key, p.get(key));
            }
            FEEDBACK.add(feedback);
            return BackendServer.ok();
        });

        // The update package of each version the stand-in offers (latestVersions' apkUrl).
        s.onFile("/apk/", path -> {
            for (JSONObject v : s.latestVersions.values()) {
                if (path.equals(v.get("apkUrl"))) {
                    return apk((String) v.get("version"));
                }
            }
            return null;
        });

        // The airport guide path is shared with the assistant: this answers its
        // RequestType=AirportPush and hands every other type to the assistant's endpoint.
        final BackendServer.Endpoint guide = s.endpoint("/Web/AirportGuide.json");
        s.on("/Web/AirportGuide.json", p -> {
            if (!"AirportPush".equals(p.get("RequestType"))) {
                return guide != null ? guide.answer(p) : BackendServer.error("GUIDE.TYPE", "不支持的查询类型");
            }
            JSONObject body = BackendServer.ok();
            body.put("AirportPush", pushNotices(s));
            return body;
        });

        s.on("/Common/UpdateConfig.json", p -> {
            if (!"myflight".equals(p.get("prod"))) {
                return BackendServer.error("CONFIG.PROD", "未知的产品");
            }
            JSONObject content = new JSONObject();
            content.put("loadTip", "正在为您加载，请稍候...");
            content.put("coverPics", new JSONArray());
            JSONObject body = BackendServer.ok();
            body.put("body", content);
            return body;
        });
    }

    /** One notice per booked, not cancelled order segment whose flight has a change. */
    private static JSONArray pushNotices(BackendServer s) {
        JSONArray notices = new JSONArray();
        synchronized (s.orders) {
            for (JSONObject order : s.orders) {
                if ("04".equals(order.get("status"))) {
                    continue;
                }
                for (Object o : (JSONArray) order.get("segments")) {
                    JSONObject seg = (JSONObject) o;
                    synchronized (FLIGHT_CHANGES) {
                        for (JSONObject change : FLIGHT_CHANGES) {
                            if (change.get("flightNo").equals(seg.get("flightNo")) && change.get("date").equals(seg.get("date"))) {
                                JSONObject notice = new JSONObject();
                                notice.put("noticeId", order.get("orderCode") + "-" + seg.get("flightNo") + "-" + seg.get("date"));
                                notice.put("noticeText", "您预订的" + seg.get("date") + " " + seg.get("flightNo") + "航班（"
                                        + seg.get("dep") + "-" + seg.get("arr") + "）" + change.get("text"));
                                notices.add(notice);
                            }
                        }
                    }
                }
            }
        }
        return notices;
    }

    /** A small package file (a zip with a manifest naming the version). */
    private static byte[] apk(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.belletra.android\" android:versionCode=\"" + version + "\"/>").getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
