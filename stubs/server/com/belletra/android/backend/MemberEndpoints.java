// Part of the backend stand-in (see BackendServer): the member account services.
package com.belletra.android.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MemberEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** SMS codes issued per mobile number (registration); a member's reset code sits on the member ("smsCode"). */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** Wish cards by number: {"cardNo","password","value","usedBy"}. */
    static final Map<String, JSONObject> wishCards = new ConcurrentHashMap<String, JSONObject>();

    static void register(BackendServer s) {
        for (Object o : (JSONArray) BackendServer.load("members").get("members")) {
            JSONObject m = (JSONObject) o;
            s.members.put((String) m.get("memberId"), m);
        }
        for (Object o : (JSONArray) BackendServer.load("members").get("wishCards")) {
            JSONObject card = (JSONObject) o;
            wishCards.put((String) card.get("cardNo"), card);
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
        s.on("/Phone/GetValidaCode.json", p -> {
            String mobile = p.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return BackendServer.error("SMS.MOBILE", "手机号码不正确");
            }
            String code = newCode();
            smsCodes.put(mobile, code);
            JSONObject body = BackendServer.ok();
            body.put("valiMsg", code);
            return body;
        });
        s.on("/User/UserRegister.json", p -> {
            String account = p.get("account");
            if (blank(account) || blank(p.get("pwd"))) {
                return BackendServer.error("REG.EMPTY", "用户名和密码不能为空");
            }
            if (!p.get("pwd").equals(p.get("repassword"))) {
                return BackendServer.error("REG.PWD", "两次密码不一致");
            }
            synchronized (s.members) {
                if (find(s, account) != null || find(s, p.get("mobile")) != null || find(s, p.get("email")) != null) {
                    return BackendServer.error("REG.TAKEN", "该用户名、手机号或邮箱已被注册");
                }
                String memberId = String.valueOf(100001 + s.members.size());
                while (s.members.containsKey(memberId)) {
                    memberId = String.valueOf(Integer.parseInt(memberId) + 1);
                }
                JSONObject m = new JSONObject();
                m.put("memberId", memberId);
                m.put("memberCode", "PN" + memberId);
                m.put("account", account);
                m.put("pwd", p.get("pwd"));
                m.put("name", p.get("name"));
                m.put("idType", p.get("idtype"));
                m.put("idNo", p.get("idno"));
                m.put("mobile", p.get("mobile"));
                m.put("email", p.get("email"));
                m.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                m.put("balance", 0L);
                s.members.put(memberId, m);
                JSONObject body = BackendServer.ok();
                body.put("memberId", memberId);
                body.put("memberCode", m.get("memberCode"));
                body.put("email", m.get("email"));
                body.put("mobile", m.get("mobile"));
                return body;
            }
        });
        s.on("/Account/GetIDcode.json", p -> {
            JSONObject m = find(s, p.get("account"));
            if (m == null) {
                return BackendServer.error("PWD.NOTFOUND", "该账号不存在");
            }
            JSONObject bean = new JSONObject();
            if (p.get("account").equals(m.get("email"))) {
                bean.put("type", "email");
                bean.put("code", "重置密码的邮件已发送至" + m.get("email") + "，请查收");
            } else {
                String code = newCode();
                m.put("smsCode", code);
                bean.put("type", "phone");
                bean.put("code", code);
            }
            JSONObject body = BackendServer.ok();
            body.put("resultBean", bean);
            return body;
        });
        s.on("/Account/VerifyIDCode.json", p -> {
            JSONObject m = find(s, p.get("key"));
            if (m == null || m.get("smsCode") == null || !m.get("smsCode").equals(p.get("code"))) {
                return BackendServer.error("PWD.CODE", "验证码不正确");
            }
            return BackendServer.ok();
        });
        s.on("/Account/ResetPWD.json", p -> {
            JSONObject m = find(s, p.get("phone"));
            if (m == null || m.get("smsCode") == null || !m.get("smsCode").equals(p.get("code"))) {
                return BackendServer.error("PWD.CODE", "验证码不正确");
            }
            if (blank(p.get("newpassword")) || !p.get("newpassword").equals(p.get("confirmpassword"))) {
                return BackendServer.error("PWD.MISMATCH", "两次密码不一致");
            }
            m.put("pwd", p.get("newpassword"));
            m.remove("smsCode");
            return BackendServer.ok();
        });
        s.on("/Account/ChangePWD.json", p -> {
            JSONObject m = member(s, p);
            if (m == null) {
                return BackendServer.error("USER.NOTLOGIN", "请先登录");
            }
            if (!m.get("pwd").equals(p.get("oldPassword"))) {
                return BackendServer.error("PWD.OLD", "原密码不正确");
            }
            if (blank(p.get("newPassword")) || !p.get("newPassword").equals(p.get("confirmPassword"))) {
                return BackendServer.error("PWD.MISMATCH", "两次密码不一致");
            }
            m.put("pwd", p.get("newPassword"));
            return BackendServer.ok();
        });
        s.on("/Account/MemberInfo.json", p -> {
            JSONObject m = member(s, p);
            if (m == null) {
                return BackendServer.error("USER.NOTLOGIN", "请先登录");
            }
            JSONObject bean = new JSONObject();
            bean.put("serviceCode", "02");
            for (String key : new String[] {"memberId", "memberCode", "name", "birthDate", "company", "country",
                    "area", "province", "city", "addr", "postcode", "createDate", "mobile", "email", "phoneNo",
                    "sex", "idNo", "idType", "msn", "qq", "securityQuestion", "securityAnswer"}) {
                bean.put(key, m.get(key) == null ? "" : String.valueOf(m.get(key)));
            }
            bean.put("isLogined", "1");
            JSONObject body = BackendServer.ok();
            body.put("resultBean", bean);
            return body;
        });
        s.on("/Account/MemberInfoEdit.json", p -> {
            JSONObject m = member(s, p);
            if (m == null) {
                return BackendServer.error("USER.NOTLOGIN", "请先登录");
            }
            if (p.get("mobile") != null && find(s, p.get("mobile")) != null && find(s, p.get("mobile")) != m) {
                return BackendServer.error("EDIT.MOBILE", "该手机号已被其他会员使用");
            }
            String[][] fields = {{"name", "name"}, {"birthday", "birthDate"}, {"sex", "sex"}, {"mobile", "mobile"},
                    {"phoneNo", "phoneNo"}, {"userInfo_idType", "idType"}, {"userInfo_idNo", "idNo"},
                    {"userInfo_email", "email"}, {"userinfo_qq", "qq"}, {"userInfo_msn", "msn"},
                    {"userInfo_area", "area"}, {"userInfo_country", "country"}, {"userInfo_province", "province"},
                    {"userInfo_city", "city"}, {"userInfo_address", "addr"}, {"addr", "addr"},
                    {"userInfo_postcode", "postcode"}, {"userInfo_company", "company"}};
            for (String[] f : fields) {
                if (p.get(f[0]) != null) {
                    m.put(f[1], p.get(f[0]));
                }
            }
            JSONObject bean = new JSONObject();
            bean.put("memberid", m.get("memberId"));
            bean.put("code", m.get("memberCode"));
            bean.put("name", m.get("name"));
            bean.put("birthday", m.get("birthDate"));
            bean.put("email", m.get("email"));
            bean.put("sex", m.get("sex"));
            bean.put("mobile", m.get("mobile"));
            bean.put("mobileBinding", "1");
            bean.put("addr", m.get("addr"));
            bean.put("account", balance(m));
            bean.put("xlb", 0);
            JSONObject body = BackendServer.ok();
            body.put("resultBean", bean);
            return body;
        });
        s.on("/common/RechargeWishCard.json", p -> {
            JSONObject m = member(s, p);
            if (m == null) {
                return BackendServer.error("USER.NOTLOGIN", "请先登录");
            }
            JSONObject card = wishCards.get(String.valueOf(p.get("cardNo")));
            if (card == null || !card.get("password").equals(p.get("password"))) {
                return BackendServer.error("WISH.CARD", "卡号或密码不正确");
            }
            synchronized (card) {
                if (card.get("usedBy") != null) {
                    return BackendServer.error("WISH.USED", "该心愿卡已被使用");
                }
                card.put("usedBy", m.get("memberId"));
            }
            long value = ((Number) card.get("value")).longValue();
            m.put("balance", balance(m) + value);
            JSONObject body = BackendServer.ok();
            body.put("success", "充值成功，充值" + value + "元，账户余额" + m.get("balance") + "元");
            return body;
        });
    }

    /** The SMS code last texted to this mobile for registration (what the phone would receive). */
    public static String textedCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The member the request's memberId names, or null. */
    static JSONObject member(BackendServer s, Map<String, String> p) {
        String id = p.get("memberId");
        return id == null ? null : s.members.get(id);
    }

    /** The account balance of the member the request names, as the client reads it; "0" for a guest. */
    static String balanceOf(BackendServer s, Map<String, String> p) {
        JSONObject m = member(s, p);
        return String.valueOf(m == null ? 0L : balance(m));
    }

    static long balance(JSONObject m) {
        Object b = m.get("balance");
        return b == null ? 0L : ((Number) b).longValue();
    }

    private static String newCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** The member whose account name, email or mobile this is. */
    public static JSONObject find(BackendServer s, String account) {
        for (JSONObject m : s.members.values()) {
            if (account != null && (account.equals(m.get("account")) || account.equals(m.get("email"))
                    || account.equals(m.get("mobile")))) {
                return m;
            }
        }
        return null;
    }
}
