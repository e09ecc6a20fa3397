// Part of the backend stand-in (see BackendServer): the member account services (issue 11).
package com.belletra.android.backend;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class MemberEndpoints {

    static void register(BackendServer s) {
        for (Object o : (JSONArray) BackendServer.load("members").get("members")) {
            JSONObject m = (JSONObject) o;
            s.members.put((String) m.get("memberId"), m);
        }
        s.on("/User/UserLogin.json", p -> {
            JSONObject m = find(s, p.get("account"));
            if (m == null) {
                return BackendServer.error("USER.NOTFOUND", "用户不存在");
            }
            if (!m.get("pwd").equals(p.get("pwd"))) {
                return BackendServer.error("USER.PWD", "Passwords do not match");
            }
            JSONObject body = BackendServer.ok();
            body.put("memberId", m.get("memberId"));
            body.put("memberCode", m.get("memberCode"));
            body.put("isLogined", "1");
            return body;
        });
    }

    /** The member whose account name, email or mobile this is. */
    static JSONObject find(BackendServer s, String account) {
        for (JSONObject m : s.members.values()) {
            if (account != null && (account.equals(m.get("account")) || account.equals(m.get("email"))
                    || account.equals(m.get("mobile")))) {
                return m;
            }
        }
        return null;
    }
}
