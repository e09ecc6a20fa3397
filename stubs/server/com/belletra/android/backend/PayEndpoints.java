// Part of the backend stand-in (see BackendServer): the payment services. Payment is a
// billing service, so this stand-in answers unpaid: an account or card charge is refused and the
// order stays unpaid; the plug-in (alipay) and bank page (cmbpay) channels get their payment batch
// or bank bill (its page, /cmb/netpayment, shows the bill and the order's state), and the payment
// itself never completes here. Only a test may set PAID, and then the charges succeed and the
// order is marked paid. Signing uses a key pair made at start.
package com.belletra.android.backend;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONObject;

public class PayEndpoints {

    /** For tests only: when true, account and card charges succeed. Never set by the stand-in. */
    public static volatile boolean PAID = false;

    private static final AtomicInteger SEQ = new AtomicInteger();
    /** Payment batches and bank bills handed out: batchNo -> orderCode. */
    private static final Map<String, String> BATCHES = new ConcurrentHashMap<String, String>();
    private static KeyPair keys;

    static void register(BackendServer s) {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            keys = gen.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        s.on("/Pay/Pay.json", p -> {
            JSONObject order = order(s, p.get("orderCode"));
            if (order == null) {
                return BackendServer.error("PAY.NOORDER", "订单不存在");
            }
            String memberId = p.get("memberId");
            if (memberId != null && !memberId.isEmpty() && !memberId.equals(order.get("memberId"))) {
                return BackendServer.error("PAY.MEMBER", "该订单不属于当前会员");
            }
            if ("1".equals(String.valueOf(order.get("payStatus")))) {
                return BackendServer.error("PAY.PAID", "该订单已支付");
            }
            if ("04".equals(order.get("status"))) {
                return BackendServer.error("PAY.CANCELLED", "该订单已取消");
            }
            String payType = p.get("payType");
            String due = due(order, p.get("goldAccount"));
            if (due == null) {
                return BackendServer.error("PAY.COINS", "银币数有误");
            }
            if ("webpay".equals(payType) || "kqphonepay".equals(payType)) {
                if ("kqphonepay".equals(payType) && (blank(p.get("cardNo")) || blank(p.get("cardHolderId")))) {
                    return BackendServer.error("PAY.CARD", "请输入卡号和身份证");
                }
                if (!PAID) {
                    return BackendServer.error("PAY.UNPAID", "支付未完成，订单仍未支付");
                }
                order.put("payStatus", "1");
                order.put("status", "01");
                JSONObject body = BackendServer.ok();
                body.put("orderId", order.get("orderId"));
                body.put("pnrFlag", "0");
                body.put("actualPay", "0");
                body.put("batchNo", batch(order));
                return body;
            }
            if ("alipay".equals(payType)) {
                JSONObject body = BackendServer.ok();
                body.put("orderId", order.get("orderId"));
                body.put("pnrFlag", "0");
                body.put("actualPay", due);
                body.put("batchNo", batch(order));
                body.put("callbackUrl", s.url() + "/3GPlusPlatform/Pay/AlipayNotify.json");
                return body;
            }
            if ("cmbpay".equals(payType)) {
                JSONObject body = BackendServer.ok();
                body.put("PostUrl", s.url() + "/cmb/netpayment?");
                body.put("MfcISAPICommand", "PrePayWAP");
                body.put("BranchID", "0023");
                body.put("CoNo", "000086");
                body.put("BillNo", batch(order));
                body.put("Amount", due);
                body.put("Date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
                body.put("MerchantUrl", s.url() + "/3GPlusPlatform/Pay/CmbNotify.json");
                body.put("MerchantPara", "orderCode=" + order.get("orderCode"));
                return body;
            }
            return BackendServer.error("PAY.TYPE", "不支持的支付方式");
        });

        // The bank's payment page that CmbWebActivity loads with the bill: it shows the amount sent
        // and the order's payment state, and takes no payment.
        s.onPage("/cmb/netpayment", p -> {
            JSONObject order = order(s, BATCHES.get(String.valueOf(p.get("BillNo"))));
            if (order == null) {
                return null;
            }
            boolean paid = "1".equals(String.valueOf(order.get("payStatus")));
            return "<html><head><meta charset=\"UTF-8\"></head><body><h3>招商银行网上支付</h3>"
                    + "<p>订单号：" + order.get("orderCode") + "</p><p>支付金额：" + p.get("Amount") + "元</p>"
                    + "<p>订单状态：" + (paid ? "已支付" : "未支付") + "</p></body></html>";
        });

        s.on("/Pay/PaySign.json", p -> {
            if (blank(p.get("plain")) || !"alipay".equals(p.get("payType"))) {
                return BackendServer.error("PAY.SIGN", "签名失败");
            }
            try {
                Signature rsa = Signature.getInstance("SHA1withRSA");
                rsa.initSign(keys.getPrivate());
                rsa.update(p.get("plain").getBytes("UTF-8"));
                JSONObject body = BackendServer.ok();
                body.put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
                return body;
            } catch (Exception e) {
                return BackendServer.error("PAY.SIGN", "签名失败");
            }
        });

        s.on("/Pay/PaySignVerify.json", p -> {
            String plain = p.get("plain");
            try {
                Signature rsa = Signature.getInstance("SHA1withRSA");
                rsa.initVerify(keys.getPublic());
                rsa.update(plain.getBytes("UTF-8"));
                if (!rsa.verify(Base64.getDecoder().decode(p.get("sign")))) {
                    return BackendServer.error("PAY.VERIFY", "验签失败");
                }
            } catch (Exception e) {
                return BackendServer.error("PAY.VERIFY", "验签失败");
            }
            int at = plain.indexOf("out_trade_no=\"");
            String batchNo = at < 0 ? null : plain.substring(at + 14, plain.indexOf('"', at + 14));
            JSONObject order = batchNo == null ? null : order(s, BATCHES.get(batchNo));
            if (order == null) {
                return BackendServer.error("PAY.NOORDER", "订单不存在");
            }
            JSONObject body = BackendServer.ok();
            body.put("orderId", order.get("orderId"));
            return body;
        });
    }

    private static JSONObject order(BackendServer s, String orderCode) {
        synchronized (s.orders) {
            for (JSONObject o : s.orders) {
                if (orderCode != null && orderCode.equals(o.get("orderCode"))) {
                    return o;
                }
            }
        }
        return null;
    }

    /** The amount still due after the coins used, as the client shows it ("1480", "1460.5"); null when the coins exceed it. */
    private static String due(JSONObject order, String coins) {
        double total = Double.parseDouble(String.valueOf(order.get("totalPrice")));
        double used;
        try {
            used = blank(coins) ? 0 : Double.parseDouble(coins);
        } catch (NumberFormatException e) {
            return null;
        }
        if (used > total || used < 0) {
            return null;
        }
        double due = total - used;
        return due == Math.rint(due) ? String.valueOf((long) due) : String.valueOf(due);
    }

    private static String batch(JSONObject order) {
        String batchNo = "PB" + new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date()) + SEQ.incrementAndGet();
        BATCHES.put(batchNo, (String) order.get("orderCode"));
        return batchNo;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
