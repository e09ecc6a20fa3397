package com.belletra.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.booking.FlightOrderInfoActivity;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.FlightBookingModel;
import com.belletra.android.model.OrderInfo;
import com.belletra.android.utils.SharePreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import org.robolectric.shadows.ShadowToast;

/** My orders: the list, an order's detail and pay, refund, reschedule and the lookup without membership. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.DeviceGeocoder.class, OrderJobTest.DeviceTabActivity.class})
public class OrderJobTest {

    /** Robolectric's ShadowTabActivity hands out a new empty TabHost; a device gives the content's. */
    @Implements(TabActivity.class)
    public static class DeviceTabActivity extends ShadowTabActivity {
        @RealObject
        TabActivity real;

        @Implementation
        protected TabHost getTabHost() {
            return (TabHost) real.findViewById(android.R.id.tabhost);
        }
    }

    private static final String MEMBER = "100001";
    private static int serial;

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void bookedAsAMember() throws Exception {
        AppTestSupport.backend();
        SharePreferencesUtil.saveLoginUserMemberId(app, MEMBER);
        OrderManagerActivity.selectFlag = 0;
    }

    /** An order as booking stores it: CKG-PEK on PN6201 in cabin Y, in ten days, one adult. */
    static JSONObject book(String status, String memberId, String contactName, String contactMobile) throws Exception {
        serial++;
        JSONObject segment = new JSONObject();
        segment.put("flightNo", "PN6201");
        segment.put("dep", "CKG");
        segment.put("arr", "PEK");
        segment.put("date", inDays(10));
        segment.put("depTime", "08:00");
        segment.put("arrTime", "10:35");
        segment.put("cabin", "Y");
        segment.put("price", 1480);
        JSONArray segments = new JSONArray();
        segments.add(segment);
        JSONObject passenger = new JSONObject();
        passenger.put("name", "张三");
        passenger.put("idType", "ID");
        passenger.put("idNo", "500101198001011234");
        passenger.put("type", "ADT");
        passenger.put("ticketNo", "02".equals(status) ? "876-230000000" + serial : null);
        JSONArray passengers = new JSONArray();
        passengers.add(passenger);
        JSONObject order = new JSONObject();
        order.put("orderId", "9000" + serial);
        order.put("orderCode", "PN2026" + serial);
        order.put("memberId", memberId);
        order.put("contactName", contactName);
        order.put("contactMobile", contactMobile);
        order.put("status", status);
        order.put("payStatus", "02".equals(status) ? "1" : "0");
        order.put("totalPrice", 1480);
        order.put("segments", segments);
        order.put("passengers", passengers);
        order.put("delivery", null);
        AppTestSupport.backend().orders.add(order);
        return order;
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
        AppTestSupport.waitFor(() -> ((ListView) detail.findViewById(R.id.passenger_list)).getAdapter() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return detail;
    }

    static View passengerRow(OrderDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.passenger_list);
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void aMemberListsHisOrdersOpensOneAndPaysIt() throws Exception {
        JSONObject order = book("00", MEMBER, "张三", "13800138000");
        String code = (String) order.get("orderCode");
        HomeActivity home = AppTestSupport.launchIn("重庆");
        home.findViewById(R.id.toMyOrderButton).performClick();
        Intent mainTab = shadowOf(home).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), mainTab.getComponent().getClassName());
        assertEquals(3, mainTab.getIntExtra("currentTab", -1));

        final OrderManagerActivity orders = Robolectric.buildActivity(OrderManagerActivity.class, ordersTab(mainTab)).setup().get();
        final ListView single = (ListView) orders.findViewById(R.id.singleList);
        AppTestSupport.waitFor(() -> rowOf(single, code) >= 0);
        int row = rowOf(single, code);
        View rowView = single.getAdapter().getView(row, null, single);
        assertEquals(code, text(rowView, R.id.orderCode));
        assertEquals("1480元", text(rowView, R.id.totalMoney));
        assertEquals("江北国际机场", text(rowView, R.id.dptAirport));
        assertEquals("首都国际机场", text(rowView, R.id.arrAirport));
        assertEquals("等待支付", text(rowView, R.id.orderStatusText));

        single.performItemClick(rowView, row, row);
        Intent opened = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        OrderDetailActivity detail = detail(opened);
        assertEquals(code, text(detail.headerView, R.id.orderNumberT));
        assertEquals("等待支付", text(detail.headerView, R.id.orderStsT));
        assertEquals("西部航空PN6201  经济舱Y", text(detail.headerView, R.id.orderData));
        assertEquals(inDays(10) + "  08:00-10:35", text(detail.headerView, R.id.cabinCode));
        assertEquals("张三", text(passengerRow(detail), R.id.customNameT));
        assertEquals("未出票", text(passengerRow(detail), R.id.ticketStsT));
        assertEquals(View.VISIBLE, detail.footView.findViewById(R.id.guide_layout2).getVisibility());

        detail.footView.findViewById(R.id.toPay_button).performClick();
        final Intent[] pay = new Intent[1];
        AppTestSupport.waitFor(() -> (pay[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(FlightOrderInfoActivity.class.getName(), pay[0].getComponent().getClassName());
        FlightBookingModel booking = (FlightBookingModel) pay[0].getSerializableExtra("bookingModel");
        assertEquals(code, booking.getCode());
        assertEquals("1480", booking.getTotalMoney());
        assertEquals(order.get("orderId"), booking.getOrderId());
    }
}
