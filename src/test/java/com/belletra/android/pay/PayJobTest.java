/*
 * Robolectric tests that drive the app's pay flow from the pay list through each channel's screen,
 * then check the toast shown and the order's payStatus and status fields. Each test gets a fresh
 * unpaid order from the @Before method, registered in AppTestSupport's backend. The pay list is
 * built either directly with a fixed six-channel list (payList) or by walking order detail, order
 * info and pay list (payListFromTheOrderScreen), where the rows are the channel list the app
 * itself loads. pick and pickTitled click a row and return the Intent it started, and open checks
 * that Intent's target and builds the screen, so a test moves screen by screen. PayEndpoints.PAID
 * and MobileSecurePayer's pay result are static and set per test; dropTheOrder resets both.
 */
package com.belletra.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.backend.PayEndpoints;
import com.belletra.android.booking.FlightOrderInfoActivity;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.ContactVo;
import com.belletra.android.model.PayChannelModel;
import com.belletra.android.model.PushNotice;
import com.belletra.android.orders.OrderDetailActivity;
import com.belletra.android.user.WishCardActivity;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.SharePreferencesUtil;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay list and each pay channel, against the billing stand-in that answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    /**
     * Shared by all tests in the JVM, so each setup makes a distinct orderId: the first is "771",
     * the next "772", and so on.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Order matters: pick uses a name's index here as the row position, so icbcpay is row 4 and
     * cmbpay row 5, matching the ids "1" to "6" that payList assigns.
     */
    private static final String[] CHANNELS = {"webpay", "alipay", "creditpay", "debitpay", "icbcpay", "cmbpay"};
    /**
     * The toast every refused channel ends with; toastSays waits for exactly this text.
     */
    private static final String UNPAID = "支付未完成，订单仍未支付";
    /**
     * Accepted by both card forms; theCreditCardFormChecksItsFields shows that a number differing
     * only in its last digit is rejected.
     */
    private static final String ID_NO = "500101198001011235";

    private final Context app = RuntimeEnvironment.getApplication();
    private JSONObject order;

    @Before
    public void anUnpaidOrderOfALoggedInMember() throws Exception {
        JSONObject segment = new JSONObject();
        segment.put("flightNo", "PN6201");
        segment.put("dep", "CKG");
        segment.put("arr", "PEK");
        segment.put("date", "2027-02-01");
        segment.put("cabin", "Y");
        segment.put("price", "1480");
        JSONArray segments = new JSONArray();
        segments.add(segment);
        order = new JSONObject();
        order.put("orderId", "77" + SEQ.incrementAndGet());
        order.put("orderCode", "B270201" + order.get("orderId"));
        order.put("memberId", "100001");
        order.put("contactName", "张三");
        order.put("contactMobile", "13800138000");
        // Status "00" and payStatus "0" are the unpaid values stillUnpaid checks; the paid test
        // expects "01" and "1" instead.
        order.put("status", "00");
        order.put("payStatus", "0");
        order.put("totalPrice", "1480");
        order.put("segments", segments);
        order.put("passengers", new JSONArray());
        // The object itself is added, so every later assertion on order reads this same instance
        // held in the backend's list.
        AppTestSupport.backend().orders.add(order);
        // Logs in member 100001; the plug-in test expects this id on the detail Intent.
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
    }

    @After
    public void dropTheOrder() throws Exception {
        // These flags are static and outlive the test; without resetting them, a paid test would
        // leave later tests paying.
        PayEndpoints.PAID = false;
        MobileSecurePayer.setPayResult(null);
        AppTestSupport.backend().orders.remove(order);
    }

    /** The pay list as FlightOrderInfoActivity opens it (message 8), with the channels it got. */
    private PayListActivity payList() {
        // Six channels whose id is position + 1 and whose type, title and desc are all the channel
        // name, so row titles equal the CHANNELS entries.
        ArrayList<PayChannelModel> channels = new ArrayList<PayChannelModel>();
        for (int i = 0; i < CHANNELS.length; i++) {
            PayChannelModel c = new PayChannelModel();
            c.setId(String.valueOf(i + 1));
            c.setType(CHANNELS[i]);
            c.setTitle(CHANNELS[i]);
            c.setDesc(CHANNELS[i]);
            channels.add(c);
        }
        ContactVo contact = new ContactVo();
        contact.setContactName("张三");
        Intent intent = new Intent(app, PayListActivity.class);
        intent.putExtra("orderId", (String) order.get("orderId"));
        intent.putExtra("orderCode", (String) order.get("orderCode"));
        intent.putExtra("orderTotalMoney", "1480");
        // Amounts travel as strings; WebPayActivity later shows actualPay "1480" as "￥1480.0".
        intent.putExtra("actualPay", "1480");
        intent.putExtra("xlb", "0");
        intent.putExtra("webAccount", "2000");
        intent.putExtra("payliston", channels);
        intent.putExtra("flightOrgin", "PN");
        intent.putExtra("contactVo", contact);
        // setup() runs the lifecycle through resume, so the list is filled before pick reads it.
        return Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
    }

    /** Clicks the channel's row and opens the screen it starts. */
    private <T extends Activity> T open(Activity from, Intent next, Class<T> type) {
        // Fails when the click started a different screen; a null Intent, meaning nothing was
        // started, throws a NullPointerException here instead.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private Intent pick(PayListActivity list, String channel) {
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        // The CHANNELS index is passed as both position and id, e.g. "creditpay" gives 2.
        int position = java.util.Arrays.asList(CHANNELS).indexOf(channel);
        // getView with no convertView builds a fresh row just for this click.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // Returns and consumes the next unread started Intent, or null when the click started
        // nothing, as with alipay when no pay result is set.
        return shadowOf(list).getNextStartedActivity();
    }

    /** The order screen as the order detail's pay button opens it, and the pay list its pay button opens. */
    private PayListActivity payListFromTheOrderScreen(String balance) throws Exception {
        // The app started (it imports the airports the detail names); their table is read anew.
        AppTestSupport.launchIn("重庆");
        Field airports = AirportUtils.class.getDeclaredField("AIR_PORT_MAP");
        airports.setAccessible(true);
        airports.set(null, null);
        JSONObject passenger = new JSONObject();
        passenger.put("name", "张三");
        passenger.put("idNo", ID_NO);
        ((JSONArray) order.get("passengers")).add(passenger);
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("orderId", (String) order.get("orderId"))
                .putExtra("orderCode", (String) order.get("orderCode"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final ListView passengers = (ListView) detail.findViewById(R.id.passenger_list);
        // The passenger list fills after setup returns; waiting for the adapter avoids reading an
        // empty list.
        AppTestSupport.waitFor(() -> passengers.getAdapter() != null);
        ListAdapter rows = passengers.getAdapter();
        rows.getView(rows.getCount() - 1, null, passengers).findViewById(R.id.toPay_button).performClick();
        FlightOrderInfoActivity info = open(detail, next(detail), FlightOrderInfoActivity.class);
        // The balance is the member's account money as the info screen shows it, e.g. "1500元"
        // after the recharge test or "0元" for the default member.
        assertEquals(balance, ((TextView) info.findViewById(R.id.notify_account_money_text_view)).getText().toString());
        info.findViewById(R.id.pay_button).performClick();
        return open(info, next(info), PayListActivity.class);
    }

    private static Intent next(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the Intent; getNextStartedActivity consumes it,
        // so the value from the successful poll must be kept rather than read again.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks the row of the channel with this title. */
    private static Intent pickTitled(PayListActivity list, String title) {
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        // Scans every row and clicks each one whose title matches; with no match nothing is
        // clicked, and the result is any earlier unread Intent or null.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                rows.performItemClick(row, i, i);
            }
        }
        return shadowOf(list).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toastSays(String text) throws Exception {
        // Polls the latest toast until it equals the text, since pay results arrive after the
        // click has returned.
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void stillUnpaid() {
        // Reads the order object from setup, i.e. whatever the backend has written into it.
        assertEquals("0", order.get("payStatus"));
        assertEquals("00", order.get("status"));
    }

    @Test
    public void accountBalanceIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        PayListActivity list = payList();
        // Row 5 shows cmbpay, so the adapter keeps the channel order payList gave it.
        assertEquals("cmbpay", ((TextView) ((ListView) list.findViewById(R.id.listView1)).getAdapter()
                .getView(5, null, null).findViewById(R.id.title)).getText().toString());
        WebPayActivity pay = open(list, pick(list, "webpay"), WebPayActivity.class);
        assertEquals("￥1480.0", ((TextView) pay.findViewById(R.id.actual_pay_text_view)).getText().toString());

        pay.findViewById(R.id.confrimBtn).performClick();
        toastSays(UNPAID);
        stillUnpaid();
        // A refused payment opens no further screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aMemberWhoRechargedSeesTheBalanceAndPaysFromItUnpaid() throws Exception {
        JSONObject member = new JSONObject();
        member.put("memberId", "200020");
        member.put("account", "payer20");
        // A second member owns the order and is logged in, so the recharge and the balance below
        // belong to that member.
        AppTestSupport.backend().members.put("200020", member);
        order.put("memberId", "200020");
        SharePreferencesUtil.saveLoginUserMemberId(app, "200020");
        WishCardActivity wish = Robolectric.buildActivity(WishCardActivity.class, new Intent(app, WishCardActivity.class)).setup().get();
        type(wish, R.id.wishCardNo, "WC20004");
        type(wish, R.id.wishCardPass, "646464");
        wish.findViewById(R.id.rechargeButton).performClick();
        // The recharge reports 1500, which the order screen must then show as the balance "1500元".
        toastSays("充值成功，充值1500元，账户余额1500元");

        PayListActivity list = payListFromTheOrderScreen("1500元");
        // This title comes from the channel list the app loaded, not from payList's names.
        WebPayActivity pay = open(list, pickTitled(list, "账户余额支付"), WebPayActivity.class);
        pay.findViewById(R.id.confrimBtn).performClick();
        toastSays(UNPAID);
        stillUnpaid();
    }

    @Test
    public void theIcbcAndCmbRowsOfTheServedListEndUnpaid() throws Exception {
        // Member 100001 never recharged, so the info screen shows "0元".
        PayListActivity list = payListFromTheOrderScreen("0元");
        CreditPayActivity icbc = open(list, pickTitled(list, "工商银行支付"), CreditPayActivity.class);
        // The ICBC row opens the credit form headed by that bank's hotline.
        assertEquals("中国工商银行客服电话95588。", ((TextView) icbc.findViewById(R.id.first_text_view)).getText().toString());
        // No name is typed: the credit form's checks in theCreditCardFormChecksItsFields never ask
        // for one.
        type(icbc, R.id.credit_card_num, "6222020000001234");
        type(icbc, R.id.credit_passcard, ID_NO);
        type(icbc, R.id.credit_date, "1228");
        type(icbc, R.id.credit_yzm, "123");
        icbc.findViewById(R.id.confrimBtn).performClick();
        toastSays(UNPAID);

        CmbWebActivity cmb = open(list, pickTitled(list, "招商银行支付"), CmbWebActivity.class);
        final WebView page = (WebView) cmb.findViewById(R.id.webview);
        AppTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Fetches the page the WebView was told to load; the "\\A" delimiter makes Scanner return
        // the whole body as one token.
        String shown = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The page must show both the amount and that the order is still unpaid.
        assertTrue(shown, shown.contains("支付金额：1480元") && shown.contains("订单状态：未支付"));
        stillUnpaid();
    }

    @Test
    public void accountBalancePaysWhenTheTestSetsTheStandInToPaid() throws Exception {
        PushNotice notPaid = new PushNotice();
        notPaid.setNoticeId((String) order.get("orderCode"));
        notPaid.setType("3");
        notPaid.setNoticeText("您的订单尚未支付");
        // Replaces the static list, so only this order's notice is in it; after payment it must be
        // empty, meaning the paid path removed the notice.
        AppDataUtil.PUSH_NOTICE = new ArrayList<PushNotice>();
        AppDataUtil.PUSH_NOTICE.add(notPaid);
        PayListActivity list = payList();
        WebPayActivity pay = open(list, pick(list, "webpay"), WebPayActivity.class);

        // Set only after the pay screen opened, so just the confirm click sees the paid answer.
        PayEndpoints.PAID = true;
        pay.findViewById(R.id.confrimBtn).performClick();
        toastSays("支付成功");

        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("orderCode"), detail.getStringExtra("orderCode"));
        // "1" and "01" are the paid counterparts of the values stillUnpaid checks.
        assertEquals("1", order.get("payStatus"));
        assertEquals("01", order.get("status"));
        assertTrue(AppDataUtil.PUSH_NOTICE.isEmpty());
        // The pay screen finishes after starting the order detail.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void creditCardFromTheBankListIsRefusedUnpaid() throws Exception {
        PayListActivity list = payList();
        // Only the Intent is read: the icbc row goes straight to the credit form with bankCode
        // "icbc_btn", skipping the bank list.
        Intent icbc = pick(list, "icbcpay");
        assertEquals(CreditPayActivity.class.getName(), icbc.getComponent().getClassName());
        assertEquals("icbc_btn", icbc.getStringExtra("bankCode"));

        // The icbc Intent was consumed above, so this pick returns the creditpay row's own Intent.
        BankListActivity banks = open(list, pick(list, "creditpay"), BankListActivity.class);
        banks.findViewById(R.id.boc_btn).performClick();
        CreditPayActivity pay = open(banks, shadowOf(banks).getNextStartedActivity(), CreditPayActivity.class);
        assertEquals("中国银行客服电话95566。", ((TextView) pay.findViewById(R.id.first_text_view)).getText().toString());

        type(pay, R.id.credit_card_num, "4392250000001234");
        type(pay, R.id.credit_name, "张三");
        type(pay, R.id.credit_passcard, ID_NO);
        type(pay, R.id.credit_date, "1228");
        type(pay, R.id.credit_yzm, "123");
        pay.findViewById(R.id.confrimBtn).performClick();
        toastSays(UNPAID);
        stillUnpaid();
    }

    @Test
    public void theCreditCardFormChecksItsFields() throws Exception {
        PayListActivity list = payList();
        CreditPayActivity pay = open(list, pick(list, "icbcpay"), CreditPayActivity.class);
        // Each step types one field, named by its id and resolved at the type call, then clicks
        // confirm; the toast names the next missing or wrong field: card, then ID, then a rejected
        // ID, then expiry, then CVV2.
        String[][] steps = {
                {null, null, "请输入卡号"},
                {"credit_card_num", "4392250000001234", "请输入身份证"},
                {"credit_passcard", "500101198001011234", "身份证有误，请输入正确的身份证"},
                {"credit_passcard", ID_NO, "请输入有效期"},
                {"credit_date", "1228", "请输入CVV2码"}};
        for (String[] step : steps) {
            if (step[0] != null) {
                type(pay, app.getResources().getIdentifier(step[0], "id", app.getPackageName()), step[1]);
            }
            pay.findViewById(R.id.confrimBtn).performClick();
            // Compared at once rather than through toastSays, so each validation toast must
            // already be up when the click returns.
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // The form never passed validation, so no ProgressDialog may have appeared.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void debitCardFromTheBankListIsRefusedUnpaid() throws Exception {
        PayListActivity list = payList();
        BankListActivity banks = open(list, pick(list, "debitpay"), BankListActivity.class);
        banks.findViewById(R.id.ccb_btn).performClick();
        DebitPayActivity pay = open(banks, shadowOf(banks).getNextStartedActivity(), DebitPayActivity.class);

        type(pay, R.id.debit_card_num, "6217000000001234");
        type(pay, R.id.debit_name, "张三");
        type(pay, R.id.debit_passcard, ID_NO);
        // A ten-digit phone number is rejected; the eleven-digit one typed next passes.
        type(pay, R.id.credit_phone, "1380013800");
        pay.findViewById(R.id.confrimBtn).performClick();
        assertEquals("手机号有误，请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(pay, R.id.credit_phone, "13800138000");
        pay.findViewById(R.id.confrimBtn).performClick();
        toastSays(UNPAID);
        stillUnpaid();
    }

    @Test
    public void theDebitCardFormChecksItsFields() throws Exception {
        PayListActivity list = payList();
        BankListActivity banks = open(list, pick(list, "debitpay"), BankListActivity.class);
        banks.findViewById(R.id.post_btn).performClick();
        DebitPayActivity pay = open(banks, shadowOf(banks).getNextStartedActivity(), DebitPayActivity.class);
        // Unlike the credit form, this form asks for the holder's name and rejects a 14-digit ID;
        // the last step reaches the phone prompt.
        String[][] steps = {
                {null, null, "请输入卡号"},
                {"debit_card_num", "6217000000001234", "请输入姓名"},
                {"debit_name", "张三", "请输入身份证"},
                {"debit_passcard", "50010119800101", "身份证有误，请输入正确的身份证"},
                {"debit_passcard", ID_NO, "请输入手机号"}};
        for (String[] step : steps) {
            if (step[0] != null) {
                type(pay, app.getResources().getIdentifier(step[0], "id", app.getPackageName()), step[1]);
            }
            pay.findViewById(R.id.confrimBtn).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theBankPageGetsTheBillAndTheOrderStaysUnpaid() throws Exception {
        PayListActivity list = payList();
        CmbWebActivity cmb = open(list, pick(list, "cmbpay"), CmbWebActivity.class);
        final WebView page = (WebView) cmb.findViewById(R.id.webview);
        AppTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        String url = shadowOf(page).getLastLoadedUrl();
        // The bank page URL is built on the backend's base URL and carries the bill in its query.
        assertTrue(url, url.startsWith(AppTestSupport.backend().url() + "/cmb/netpayment?MfcISAPICommand=PrePayWAP&BranchID="));
        // The "&" on both sides make the amount exactly 1480, not a prefix of a larger number.
        assertTrue(url, url.contains("&Amount=1480&"));
        stillUnpaid();
        // The button with id right leads to this order's detail screen.
        cmb.findViewById(R.id.right).performClick();
        Intent detail = shadowOf(cmb).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("orderCode"), detail.getStringExtra("orderCode"));
    }

    @Test
    public void thePlugInIsNotInstalledSoNothingIsPaid() throws Exception {
        // Empties the record of requested paths, so the checks below see only this test's
        // requests.
        AppTestSupport.backend().served.clear();
        PayListActivity list = payList();
        // With no pay result set, the alipay row starts no screen.
        assertNull(pick(list, "alipay"));
        toastSays("支付插件不可用，无法完成支付宝支付，订单仍未支付");
        // A dialog was shown for the request and has been closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Pay.json is requested either way, but PaySign.json only when the plug-in check passes,
        // as the next test shows.
        assertTrue(AppTestSupport.backend().served.contains("/Pay/Pay.json"));
        assertFalse(AppTestSupport.backend().served.contains("/Pay/PaySign.json"));
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
        stillUnpaid();
    }

    @Test
    public void thePlugInAnswersPaidOnlyWhenTheTestGivesItAResult() throws Exception {
        // With a result set, the plug-in counts as present and hands this string to the pay
        // screen's callback.
        MobileSecurePayer.setPayResult("resultStatus={9000};memo={};result={partner=\"p\"&success=\"true\"&sign_type=\"RSA\"&sign=\"s\"}");
        AppTestSupport.backend().served.clear();
        PayListActivity list = payList();
        pick(list, "alipay");
        toastSays("支付成功");

        assertTrue(AppTestSupport.backend().served.contains("/Pay/PaySign.json"));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("orderCode"), detail.getStringExtra("orderCode"));
        // The detail is opened for member 100001, the one logged in during setup.
        assertEquals("100001", detail.getStringExtra("memberId"));
    }
}
