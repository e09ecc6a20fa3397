/*
 * Drives the order screens under Robolectric: the member's order list, the detail with pay and
 * refund, the reschedule screens, the per-passenger refund and the lookup by contact. book() adds
 * JSON orders to AppTestSupport's backend and returns the same object. Tests change that object to
 * alter what the screens fetch next, and read it back to see what a request changed. Each test
 * resets the static state the screens keep: the airport table, selectFlag, checkItemMap and
 * AppDataUtil.orderId. The three tab shadows make the orders tab's TabHost come from its layout
 * and run the framework's tab code.
 */
package com.belletra.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.booking.FlightOrderInfoActivity;
import com.belletra.android.calendar.DateWidget;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.ContactVo;
import com.belletra.android.model.FlightBookingModel;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.OrderInfo;
import com.belletra.android.model.RefundInfo;
import com.belletra.android.protocol.OrderApplyRefundRequest;
import com.belletra.android.protocol.OrderApplyRefundResponse;
import com.belletra.android.protocol.OrderDetailRequestMessage;
import com.belletra.android.protocol.OrderDetailResponseMessage;
import com.belletra.android.ticket.RefundTicketActivity;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.SharePreferencesUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowToast;

/** My orders: the list, an order's detail and pay, refund, reschedule and the lookup without membership. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.DeviceGeocoder.class, OrderJobTest.DeviceTabActivity.class,
        OrderJobTest.DeviceTabHost.class, OrderJobTest.DeviceTabSpec.class})
public class OrderJobTest {

    /** Robolectric's ShadowTabHost and ShadowTabSpec only record tabs; a device's TabHost shows them. */
    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowViewGroup {
    }

    // Because this shadow declares no @Implementation methods, it replaces Robolectric's own
    // TabSpec shadow, and calls on a TabSpec run the framework's code.
    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }

    /** Robolectric's ShadowTabActivity hands out a new empty TabHost; a device gives the content's. */
    @Implements(TabActivity.class)
    public static class DeviceTabActivity extends ShadowTabActivity {
        /**
         * Robolectric injects the shadowed activity so its layout can be searched.
         */
        @RealObject
        TabActivity real;

        @Implementation
        protected TabHost getTabHost() {
            // Gives the TabHost from the content view, or null if the layout has none.
            return (TabHost) real.findViewById(android.R.id.tabhost);
        }
    }

    // This member id is stored as logged in before each test, and book() is given it for most
    // orders; tests that need another member pass a different id.
    private static final String MEMBER = "100001";
    // The counter is static, so it keeps growing across tests in one run; the third call to book()
    // gives orderId "910003", orderCode "PNT103" and ticket number "8801000000003".
    private static int serial;

    // The application context is used for preferences, string lookups and intents that no activity
    // starts.
    private final Context app = RuntimeEnvironment.getApplication();

    private HomeActivity home;

    /** A member on a device that started the app (which imports the airports) and is at home. */
    @Before
    public void aMemberStartedTheApp() throws Exception {
        // The member id must be saved before launch, so the screens opened later read it as the
        // logged-in member.
        SharePreferencesUtil.saveLoginUserMemberId(app, MEMBER);
        home = launch();
    }

    /** Starts the app from its launcher to the home screen, in what stands for a new process. */
    static HomeActivity launch() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("重庆");
        // AirportUtils keeps its airport table for the life of the process; each test is a new one.
        Field airports = AirportUtils.class.getDeclaredField("AIR_PORT_MAP");
        // The private static field is cleared so the next use loads the airports afresh.
        airports.setAccessible(true);
        airports.set(null, null);
        // Set back to 0 so a value left by an earlier test does not carry into this one.
        OrderManagerActivity.selectFlag = 0;
        return home;
    }

    /** An order as booking stores it: CKG-PEK on PN6201 in cabin Y, in forty days (clear of the booking tests' seats), one adult. */
    static JSONObject book(String status, String memberId, String contactName, String contactMobile) throws Exception {
        serial++;
        JSONArray segments = new JSONArray();
        segments.add(segment("PN6201", "CKG", "PEK", inDays(40), "08:00", "10:35"));
        JSONObject passenger = new JSONObject();
        passenger.put("name", "张三");
        passenger.put("idType", "NI");
        passenger.put("idNo", "500101198001011234");
        passenger.put("type", "ADT");
        passenger.put("ticketNo", "880" + (1000000000L + serial));
        JSONArray passengers = new JSONArray();
        passengers.add(passenger);
        JSONObject order = new JSONObject();
        order.put("orderId", "91000" + serial);
        order.put("orderCode", "PNT10" + serial);
        order.put("memberId", memberId);
        order.put("contactName", contactName);
        order.put("contactMobile", contactMobile);
        order.put("status", status);
        // payStatus is "1" only for status "02", which the detail shows as 出票成功; "00" shows as
        // 等待支付 and "04" as 已取消.
        order.put("payStatus", "02".equals(status) ? "1" : "0");
        // Fare, construction fee 50 and the long-haul fuel surcharge 110 (data/booking.json).
        order.put("totalPrice", "1640");
        order.put("segments", segments);
        order.put("passengers", passengers);
        // The key is present but null, so the detail has no delivery to show unless a test adds
        // one.
        order.put("delivery", null);
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // The backend keeps this same object, so later puts by a test change the order that the
        // next request returns.
        AppTestSupport.backend().orders.add(order);
        return order;
    }

    static JSONObject segment(String flightNo, String dep, String arr, String date, String depTime, String arrTime) {
        // Every segment uses cabin Y at 1480, with the child price at half, 740.
        JSONObject segment = new JSONObject();
        segment.put("flightNo", flightNo);
        segment.put("dep", dep);
        segment.put("arr", arr);
        segment.put("date", date);
        segment.put("depTime", depTime);
        segment.put("arrTime", arrTime);
        segment.put("cabin", "Y");
        segment.put("cabinName", "经济舱");
        segment.put("price", "1480");
        segment.put("childPrice", "740");
        return segment;
    }

    static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The intent MainTabActivity gives its orders tab (getTabItemIntent(3)). */
    private Intent ordersTab(Intent mainTab) {
        Intent tab = new Intent(app, OrderManagerActivity.class);
        tab.putExtra("contactVo", mainTab.getSerializableExtra("contactVo"));
        tab.putExtra("memberId", mainTab.getStringExtra("memberId"));
        return tab;
    }

    private static int rowOf(ListView list, String orderCode) {
        ListAdapter adapter = list.getAdapter();
        // Returns -1 while the list has no adapter or the code is not listed, so the waits keep
        // polling until the row appears.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (orderCode.equals(((OrderInfo) adapter.getItem(i)).getCode())) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the order detail as the list row does and waits for the order to show. */
    static OrderDetailActivity detail(Intent intent) throws Exception {
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The wait ends either when the passenger list has an adapter or when a plain alert dialog
        // is showing. ProgressDialog is itself an AlertDialog, so it is excluded; otherwise the
        // loading dialog would end the wait at once.
        AppTestSupport.waitFor(() -> ((ListView) detail.findViewById(R.id.passenger_list)).getAdapter() != null
                || ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return detail;
    }

    static View passengerRow(OrderDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.passenger_list);
        // The passenger list carries header views, so the first passenger row sits at the position
        // equal to the header count.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    // A delivery of type "1" with a fee of 10 is attached before any screen fetches the order. The
    // list is built from the orders tab's intent. A second order booked after the first load
    // appears only after the refresh button. The detail shows the route, the taxes and the
    // delivery address prefixed with the city name. The rules link and the pay button start their
    // screens with the order's values.
    @Test
    public void aMemberListsHisOrdersOpensOneAndPaysIt() throws Exception {
        JSONObject order = book("00", MEMBER, "张三", "13800138000");
        JSONObject delivery = new JSONObject();
        delivery.put("deliveryType", "1");
        delivery.put("city", "CKG");
        delivery.put("address", "渝北区航空路1号");
        delivery.put("catchUser", "张三");
        delivery.put("mobile", "13800138000");
        delivery.put("postCode", "401120");
        delivery.put("deliveryFee", "10");
        order.put("delivery", delivery);
        String code = (String) order.get("orderCode");
        home.findViewById(R.id.toMyOrderButton).performClick();
        Intent mainTab = shadowOf(home).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), mainTab.getComponent().getClassName());
        assertEquals(3, mainTab.getIntExtra("currentTab", -1));

        final OrderManagerActivity orders = Robolectric.buildActivity(OrderManagerActivity.class, ordersTab(mainTab)).setup().get();
        final ListView single = (ListView) orders.findViewById(R.id.singleList);
        AppTestSupport.waitFor(() -> rowOf(single, code) >= 0);
        // Booked after the list loaded, so it is absent until the refresh below fetches again.
        final String later = (String) book("00", MEMBER, "张三", "13800138000").get("orderCode");
        assertEquals(-1, rowOf(single, later));
        orders.findViewById(R.id.right).performClick();
        AppTestSupport.waitFor(() -> rowOf(single, later) >= 0);
        int row = rowOf(single, code);
        View rowView = single.getAdapter().getView(row, null, single);
        assertEquals(code, text(rowView, R.id.orderCode));
        assertEquals("1640元", text(rowView, R.id.totalMoney));
        assertEquals("江北国际机场", text(rowView, R.id.dptAirport));
        assertEquals("首都国际机场", text(rowView, R.id.arrAirport));
        assertEquals("等待支付", text(rowView, R.id.orderStatusText));
        // Running the main looper lets the list lay out, so the real row's arrival airport has a
        // width that can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        View arrival = single.getChildAt(0).findViewById(R.id.arrAirport);
        assertTrue(arrival.isShown() && arrival.getWidth() > 0);

        single.performItemClick(rowView, row, row);
        Intent opened = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        OrderDetailActivity detail = detail(opened);
        assertEquals(code, text(detail.headerView, R.id.orderNumberT));
        assertEquals("等待支付", text(detail.headerView, R.id.orderStsT));
        assertEquals("西部航空PN6201  经济舱Y", text(detail.headerView, R.id.orderData));
        assertEquals(inDays(40) + "  08:00-10:35", text(detail.headerView, R.id.cabinCode));
        assertEquals("张三", text(passengerRow(detail), R.id.customNameT));
        assertEquals("未出票", text(passengerRow(detail), R.id.ticketStsT));
        assertEquals("机建费 50元   燃油费 110元", text(passengerRow(detail), R.id.taxfeeT));
        // The delivery city is stored as the code CKG and shown as the city name in front of the
        // address.
        assertEquals("重庆渝北区航空路1号", text(detail.footView, R.id.deliveryAddress_textView2));
        assertEquals("10元（快递）", text(detail.footView, R.id.deliveryFee_textView2));
        assertEquals(View.VISIBLE, detail.footView.findViewById(R.id.guide_layout2).getVisibility());

        detail.headerView.findViewById(R.id.tuigaiqian_textview).performClick();
        Intent rule = shadowOf(detail).getNextStartedActivity();
        assertEquals(CabinRuleActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals(app.getString(R.string.flighdetail_Y_cang), rule.getStringExtra("cabinRule"));
        // The airline code is the first two letters of the flight number PN6201.
        assertEquals("PN", rule.getStringExtra("airCode"));

        detail.footView.findViewById(R.id.toPay_button).performClick();
        final Intent[] pay = new Intent[1];
        // Paying makes a request first, so the intent is polled for.
        AppTestSupport.waitFor(() -> (pay[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(FlightOrderInfoActivity.class.getName(), pay[0].getComponent().getClassName());
        FlightBookingModel booking = (FlightBookingModel) pay[0].getSerializableExtra("bookingModel");
        assertEquals(code, booking.getCode());
        assertEquals("1640", booking.getTotalMoney());
        assertEquals(order.get("orderId"), booking.getOrderId());
    }

    /** The intent an order row of OrderManagerActivity puts. */
    static Intent fromTheList(JSONObject order) {
        // The shared static is set as well as the extras, because the detail is opened here
        // without going through the list.
        AppDataUtil.orderId = (String) order.get("orderId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderId", (String) order.get("orderId"));
        intent.putExtra("orderCode", (String) order.get("orderCode"));
        intent.putExtra("flightOrgin", (String) null);
        intent.putExtra("memberId", MEMBER);
        intent.putExtra("previousFlag", 0);
        intent.putExtra("contactVo", (ContactVo) null);
        return intent;
    }

    /** Taps the detail's refund button and confirms its dialog; returns the refund screen started. */
    static RefundNewTicketActivity applyForRefund(OrderDetailActivity detail) {
        // The refund button opens a confirm dialog, whose neutral button goes on; the looper is
        // run so the work posted by that button starts the refund screen.
        detail.footView.findViewById(R.id.cancel_ticket_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent refund = shadowOf(detail).getNextStartedActivity();
        assertEquals(RefundNewTicketActivity.class.getName(), refund.getComponent().getClassName());
        return Robolectric.buildActivity(RefundNewTicketActivity.class, refund).setup().get();
    }

    static void pickType(RefundNewTicketActivity refund, int which) {
        // A type is picked in the list dialog and confirmed with its neutral button; the looper is
        // run so the choice reaches the form.
        refund.findViewById(R.id.return_ticket_linear_tp).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, which, which);
        types.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // One copy of insurance adds 20, making the total 1660. Refund type 1 reads 自愿退票. After the
    // submit, the passenger's ticket status in the backend becomes "06". The fee is 74, that is 5%
    // of the 1480 fare, and the refund is 1480 - 74 = 1406.
    @Test
    public void aTicketedOrderIsRefundedWithTheFeeOfItsCabinRule() throws Exception {
        JSONObject order = book("02", MEMBER, "张三", "13800138000");
        // The passenger bought a copy of insurance with the booking, charged in the total.
        JSONObject passenger = (JSONObject) ((JSONArray) order.get("passengers")).get(0);
        passenger.put("goInsuranceNum", "1");
        order.put("totalPrice", "1660");
        OrderDetailActivity detail = detail(fromTheList(order));
        assertEquals("出票成功", text(detail.headerView, R.id.orderStsT));
        assertEquals("已出票有效", text(passengerRow(detail), R.id.ticketStsT));
        assertEquals("20元*1份", text(passengerRow(detail), R.id.Insurance));
        assertEquals("已申请", text(passengerRow(detail), R.id.InsuranceStatus));

        final RefundNewTicketActivity refund = applyForRefund(detail);
        assertEquals(app.getString(R.string.flighdetail_Y_cang), refund.getIntent().getStringExtra("cabinRule"));
        pickType(refund, 1);
        assertEquals("自愿退票", text(refund.getWindow().getDecorView(), R.id.return_ticket_selector_tv));
        ((EditText) refund.findViewById(R.id.return_ticket_ed)).setText("行程取消");
        refund.findViewById(R.id.return_ticket_btn_qd).performClick();

        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && app.getString(R.string.return_ticket_sus).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        assertEquals("06", passenger.get("ticketSts"));
        JSONObject applied = (JSONObject) order.get("refund");
        assertEquals("74", applied.get("procedureFee"));
        assertEquals("1406", applied.get("returnMoney"));
    }

    // The form first wants a type and then a remark, each refused with its own toast. With both
    // filled in, the cancelled order is refused by the server, and no refund entry is added to it.
    @Test
    public void theRefundFormWantsATypeAndARemarkAndACancelledOrderIsRefused() throws Exception {
        JSONObject order = book("04", MEMBER, "张三", "13800138000");
        OrderDetailActivity detail = detail(fromTheList(order));
        assertEquals("已取消", text(detail.headerView, R.id.orderStsT));
        final RefundNewTicketActivity refund = applyForRefund(detail);

        refund.findViewById(R.id.return_ticket_btn_qd).performClick();
        assertEquals(app.getString(R.string.return_ticket_order_isempty), ShadowToast.getTextOfLatestToast());
        pickType(refund, 0);
        refund.findViewById(R.id.return_ticket_btn_qd).performClick();
        assertEquals(app.getString(R.string.return_ticket_bzxx_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) refund.findViewById(R.id.return_ticket_ed)).setText("航班取消");
        refund.findViewById(R.id.return_ticket_btn_qd).performClick();
        AppTestSupport.waitFor(() -> app.getString(R.string.return_ticket_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, order.get("refund"));
    }

    /** Books an order and goes through the reschedule screens, 42 days on, to PN6203's detail. */
    private RescheduleFlightDetailActivity rescheduleDetail(JSONObject order) throws Exception {
        // Sets the shared order id the reschedule screens read; the passenger tickets are fetched
        // straight from the backend.
        AppDataUtil.orderId = (String) order.get("orderId");
        Intent start = new Intent(app, RescheduleActivity.class);
        start.putExtra("passagers", tickets(order));
        final RescheduleActivity reschedule = Robolectric.buildActivity(RescheduleActivity.class, start).setup().get();

        reschedule.findViewById(R.id.order_reschedule_button1).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.select_date).performClick();
        Intent calendar = shadowOf(reschedule).getNextStartedActivity();
        assertEquals(DateWidget.class.getName(), calendar.getComponent().getClassName());
        assertEquals(0, calendar.getIntExtra("type", -1));
        // The calendar screen is not run; its result is delivered directly with the date 42 days
        // on, and the date dialog shows it.
        shadowOf(reschedule).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("dpt_date", inDays(42)));
        assertEquals(inDays(42), text(dates.getWindow().getDecorView(), R.id.select_date));
        dates.findViewById(R.id.confirm_btn).performClick();

        final Intent[] next = new Intent[1];
        // Confirming the date searches in the background, so the started intent is polled for.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(reschedule).getNextStartedActivity()) != null);
        assertEquals(RescheduleFlightActivity.class.getName(), next[0].getComponent().getClassName());
        ArrayList<FlightInfo> flights = (ArrayList<FlightInfo>) next[0].getSerializableExtra("flightInfoList");
        assertEquals(2, flights.size());
        assertEquals("6203", flights.get(1).getFlightNo());
        assertEquals(inDays(42) + " 18:00:00", flights.get(1).getDepartureDate());
        assertEquals("Y", flights.get(1).getLowestCabinCode());

        RescheduleFlightActivity list = Robolectric.buildActivity(RescheduleFlightActivity.class, next[0]).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.flight_list);
        // Row 1 is the second flight found, PN6203 at 18:00, and the built row view is passed
        // along with the click.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent chosen = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(RescheduleFlightDetailActivity.class, chosen).setup().get();
    }

    // Submitting the new flight shows a toast and opens the order detail again. By then the
    // backend segment has been changed to PN6203 on the new date, and the passenger is shown as
    // rescheduled.
    @Test
    public void aPassengerIsRescheduledToAnotherFlight() throws Exception {
        JSONObject order = book("02", MEMBER, "张三", "13800138000");
        final RescheduleFlightDetailActivity flight = rescheduleDetail(order);
        flight.findViewById(R.id.order_reschedule_button1).performClick();
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(flight).getNextStartedActivity()) != null);
        assertEquals("改期申请已提交，请等待处理...", ShadowToast.getTextOfLatestToast());

        JSONObject segment = (JSONObject) ((JSONArray) order.get("segments")).get(0);
        assertEquals("PN6203", segment.get("flightNo"));
        assertEquals(inDays(42), segment.get("date"));
        OrderDetailActivity detail = detail(next[0]);
        assertEquals("西部航空PN6203  经济舱Y", text(detail.headerView, R.id.orderData));
        assertEquals("已改期", text(passengerRow(detail), R.id.ticketStsT));
    }

    // Picking the second cabin row makes the backend segment carry cabin "L" instead of Y.
    @Test
    public void theCabinPickedIsTheOneRescheduledTo() throws Exception {
        JSONObject order = book("02", MEMBER, "张三", "13800138000");
        final RescheduleFlightDetailActivity flight = rescheduleDetail(order);
        ListView cabins = (ListView) flight.findViewById(R.id.flight_cabin_list);
        cabins.performItemClick(cabins.getAdapter().getView(1, null, cabins), 1, 1);
        flight.findViewById(R.id.order_reschedule_button1).performClick();
        AppTestSupport.waitFor(() -> shadowOf(flight).getNextStartedActivity() != null);
        assertEquals("L", ((JSONObject) ((JSONArray) order.get("segments")).get(0)).get("cabin"));
    }

    /** The "passagers" OrderDetailActivity fetches (TicketCancelSearch) and hands on to reschedule or refund. */
    static ArrayList<RefundInfo> tickets(JSONObject order) throws Exception {
        // The request is sent directly through the protocol classes, so the tickets come from the
        // backend without any screen.
        OrderApplyRefundRequest request = new OrderApplyRefundRequest();
        request.setOrderCode((String) order.get("orderCode"));
        request.setMemberId(MEMBER);
        OrderApplyRefundResponse response = new OrderApplyRefundResponse();
        response.parseResponse(request.excute());
        return response.getPassagerInfoList();
    }

    /** Opens the per-passenger refund screen with the order's tickets, its static radio list emptied first. */
    private RefundTicketActivity refundScreen(JSONObject order) throws Exception {
        // The map is static, so checks left by an earlier screen are cleared before this one is
        // built.
        RefundTicketActivity.checkItemMap.clear();
        Intent start = new Intent(app, RefundTicketActivity.class);
        start.putExtra("memberId", MEMBER);
        start.putExtra("orderCode", (String) order.get("orderCode"));
        start.putExtra("orderId", (String) order.get("orderId"));
        start.putExtra("passagers", tickets(order));
        return Robolectric.buildActivity(RefundTicketActivity.class, start).setup().get();
    }

    // The row shows the 1480 fare, a fee of 74 and 1406 refundable. After the success dialog's
    // positive button and a run of the looper, the screen starts the order detail, where the
    // passenger reads 退票申请中.
    @Test
    public void thePerPassengerRefundScreenRefundsTheCheckedTicketAndReturnsToTheOrder() throws Exception {
        JSONObject order = book("02", MEMBER, "张三", "13800138000");
        // Nothing starts this screen now (OrderDetailActivity.cancelTicketHandler has no caller):
        // it is started with what that code puts, in a new process (its radio list is static).
        final RefundTicketActivity refund = refundScreen(order);
        ListView rows = (ListView) refund.findViewById(R.id.passagerList);
        View row = rows.getChildAt(0);
        assertEquals("PN6201", text(row, R.id.flightNo));
        assertEquals("江北国际机场-首都国际机场  张三", text(row, R.id.flight_goto));
        assertEquals("票款:1480元 退票手续费:74元", text(row, R.id.ticket_money));
        assertEquals("可退票款:1406元", text(row, R.id.return_money));

        refund.findViewById(R.id.refund_ticket_button).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "退票申请成功".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent back = shadowOf(refund).getNextStartedActivity();
        OrderDetailActivity detail = detail(back);
        assertEquals(order.get("orderCode"), text(detail.headerView, R.id.orderNumberT));
        assertEquals("退票申请中", text(passengerRow(detail), R.id.ticketStsT));
    }

    // The order gets a return segment and two more passengers. Each new passenger is a shallow
    // copy of the first with only the name changed. Scrolling to position 5 shows no checked radio
    // button among the visible rows. The refund still goes to the first passenger's ticket, and
    // the third passenger's ticket status stays unset.
    @Test
    public void theFirstTicketStaysTheCheckedOneWhenTheListScrolls() throws Exception {
        JSONObject order = book("02", MEMBER, "张三", "13800138000");
        ((JSONArray) order.get("segments")).add(segment("PN6202", "PEK", "CKG", inDays(45), "11:40", "14:20"));
        JSONArray passengers = (JSONArray) order.get("passengers");
        for (String name : new String[] {"李四", "王五"}) {
            JSONObject passenger = new JSONObject((JSONObject) passengers.get(0));
            passenger.put("name", name);
            passengers.add(passenger);
        }
        final RefundTicketActivity refund = refundScreen(order);
        ListView rows = (ListView) refund.findViewById(R.id.passagerList);
        // The selection scrolls the list, so the first visible position moves past 0 once the
        // looper has run.
        rows.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.getFirstVisiblePosition() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertFalse(((RadioButton) rows.getChildAt(i).findViewById(R.id.radioButton)).isChecked());
        }

        refund.findViewById(R.id.refund_ticket_button).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "退票申请成功".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertEquals("06", ((JSONObject) passengers.get(0)).get("ticketSts"));
        assertEquals(null, ((JSONObject) passengers.get(2)).get("ticketSts"));
    }

    /** Login1's "search orders" starts the form with no extras; it hands the contact to the orders tab. */
    private Intent lookUp(String name, String mobile) {
        // The form is built with no intent; on a refused lookup no activity starts, and the
        // returned intent is null.
        SearchOrderListForNotUserActivity form = Robolectric.buildActivity(SearchOrderListForNotUserActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_contact_name)).setText(name);
        ((EditText) form.findViewById(R.id.edit_contact_phone)).setText(mobile);
        form.findViewById(R.id.search_order_list_button).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    // The member id is empty, so this is a lookup without a member. The order has a return
    // segment, and the total of 3280 is two times 1640. It is listed among the round trips, alone
    // and with the no-data row hidden. The detail shows both segments and the contact who looked
    // it up.
    @Test
    public void someoneWithoutMembershipFindsHisRoundTripByContactNameAndMobile() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "");
        JSONObject order = book("00", null, "李四", "13900139000");
        ((JSONArray) order.get("segments")).add(segment("PN6202", "PEK", "CKG", inDays(45), "11:40", "14:20"));
        order.put("totalPrice", "3280");
        String code = (String) order.get("orderCode");

        Intent mainTab = lookUp("李四", "13900139000");
        assertEquals(MainTabActivity.class.getName(), mainTab.getComponent().getClassName());
        assertEquals(3, mainTab.getIntExtra("currentTab", -1));
        final OrderManagerActivity orders = Robolectric.buildActivity(OrderManagerActivity.class, ordersTab(mainTab)).setup().get();
        final ListView roundTrips = (ListView) orders.findViewById(R.id.doubleList);
        AppTestSupport.waitFor(() -> rowOf(roundTrips, code) >= 0);
        assertEquals(1, roundTrips.getAdapter().getCount());
        assertEquals(View.GONE, orders.findViewById(R.id.no_data_layout).getVisibility());

        TabWidget tabs = (TabWidget) orders.findViewById(android.R.id.tabs);
        // Tab 1 must be selected before the round-trip list is shown.
        tabs.getChildTabViewAt(1).performClick();
        assertTrue(roundTrips.isShown());
        roundTrips.performItemClick(null, 0, 0);
        OrderDetailActivity detail = detail(shadowOf(orders).getNextStartedActivity());
        assertEquals(code, text(detail.headerView, R.id.orderNumberT));
        assertEquals("西部航空PN6201  经济舱Y", text(detail.headerView, R.id.orderData2));
        assertEquals("西部航空PN6202  经济舱Y", text(detail.headerView, R.id.orderData3));
        assertEquals(inDays(45) + "  11:40-14:20", text(detail.headerView, R.id.cabinCode3));
        assertEquals("李四", text(detail.footView, R.id.contectName));
        assertEquals("13900139000", text(detail.footView, R.id.contectPhone));
    }

    // An empty name is refused with a toast and starts nothing. A contact with no orders shows the
    // no-data row and leaves the one-way list without an adapter.
    @Test
    public void theLookupWantsANameAndShowsNoOrdersWhereThereAreNone() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "");
        assertEquals(null, lookUp("", "13900139000"));
        assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());

        final OrderManagerActivity orders = Robolectric.buildActivity(OrderManagerActivity.class,
                ordersTab(lookUp("王五", "13700137000"))).setup().get();
        AppTestSupport.waitFor(() -> orders.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) orders.findViewById(R.id.singleList)).getAdapter());
    }

    // The list is built with a bare intent, and the server's message for an unknown member id
    // comes back as a toast.
    @Test
    public void theListShowsTheServersAnswerForAMemberItDoesNotKnow() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "999999");
        Robolectric.buildActivity(OrderManagerActivity.class, new Intent(app, OrderManagerActivity.class)).setup();
        AppTestSupport.waitFor(() -> "会员不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // The order is marked paid after the detail has loaded, so the pay request finds the new
    // status; it shows the refusal in a dialog and starts nothing.
    @Test
    public void payingAnOrderPaidMeanwhileShowsWhyNot() throws Exception {
        JSONObject order = book("00", MEMBER, "张三", "13800138000");
        final OrderDetailActivity detail = detail(fromTheList(order));
        order.put("status", "01");
        order.put("payStatus", "1");

        detail.footView.findViewById(R.id.toPay_button).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "该订单当前状态不能支付".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    // The order belongs to member 100002; the detail shows a refusal dialog and leaves the order
    // number blank.
    @Test
    public void anOrderOfAnotherMemberIsNotShown() throws Exception {
        JSONObject order = book("00", "100002", "赵六", "13600136000");
        OrderDetailActivity detail = detail(fromTheList(order));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该订单不属于当前会员", shadowOf(refused).getMessage().toString());
        assertEquals("", text(detail.headerView, R.id.orderNumberT));
    }

    // The detail request is sent directly and its parsed detail is passed as the extra the screen
    // reads. The screen shows the departure time, the airport and the passenger. Its search lists
    // 6201 departing today at 08:00 rather than on the order's date.
    @Test
    public void theDateRescheduleScreenSearchesTheOrdersRouteOnItsDate() throws Exception {
        JSONObject order = book("02", MEMBER, "张三", "13800138000");
        // Nothing starts this screen; it is started with the "detailInfo" its code reads: the order
        // as the detail request gives it.
        OrderDetailRequestMessage request = new OrderDetailRequestMessage();
        // setOrderId is given the order code here.
        request.setOrderId((String) order.get("orderCode"));
        request.setMemberId(MEMBER);
        OrderDetailResponseMessage response = new OrderDetailResponseMessage();
        response.parseResponse(request.excute());
        Intent start = new Intent(app, RescheduleDateActivity.class).putExtra("detailInfo", response.getDetail());
        final RescheduleDateActivity reschedule = Robolectric.buildActivity(RescheduleDateActivity.class, start).setup().get();
        assertEquals("08:00 江北国际机场", text(reschedule.getWindow().getDecorView(), R.id.de_time_airport_name));
        assertEquals("张三", text(reschedule.getWindow().getDecorView(), R.id.flight_man_name));

        reschedule.findViewById(R.id.order_reschedule_button).performClick();
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(reschedule).getNextStartedActivity()) != null);
        assertEquals(RescheduleFlightActivity.class.getName(), next[0].getComponent().getClassName());
        ArrayList<FlightInfo> flights = (ArrayList<FlightInfo>) next[0].getSerializableExtra("flightInfoList");
        assertEquals("6201", flights.get(0).getFlightNo());
        assertEquals(inDays(0) + " 08:00:00", flights.get(0).getDepartureDate());
    }
}
