/*
 * Follows an order detail's "my orders" button back into MainTabActivity, then checks what reaches
 * the orders tab. The OrderJobTest helpers set up the backend, book an order and build the intent
 * the order list would send. A ContactVo is added to that intent before the detail is built. The
 * test waits until the detail's footer button has a listener, then clicks it, and the intent it
 * starts becomes the tab activity.
 */
package com.belletra.android.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.ContactVo;
import com.belletra.android.utils.SharePreferencesUtil;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The order detail's "my orders" goes back through the tab host, which hands the orders tab what
 * the detail put. Robolectric's own tab shadows record the tabs without starting their screens
 * (tab 0 is booking's), so the tab's intent is read from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class OrdersTabJobTest {

    /**
     * The Robolectric application, whose preferences hold the logged-in member id.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void myOrdersFromTheDetailReachesTheOrdersTabWithTheMemberAndContact() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        // The member id saved just above is the one the booked order is placed for.
        OrderJobTest.launch();
        JSONObject order = OrderJobTest.book("00", "100001", "张三", "13800138000");
        Intent fromTheList = OrderJobTest.fromTheList(order);
        ContactVo contact = new ContactVo();
        contact.setContactName("张三");
        contact.setContactMobile("13800138000");
        fromTheList.putExtra("contactVo", contact);
        // The contactVo added to the intent is what the detail must carry on to the orders tab.
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, fromTheList).setup().get();
        // The button's listener is attached only after the detail has loaded, so an earlier click
        // would start nothing.
        AppTestSupport.waitFor(() -> detail.footView.findViewById(R.id.my_orders_button).hasOnClickListeners());

        detail.footView.findViewById(R.id.my_orders_button).performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, back).setup().get();

        TabHost host = tabs.getTabHost();
        // mTextviewArray[3] is the orders tab's tag, and that tab must be the current one.
        assertEquals(Constants.ConValue.mTextviewArray[3], host.getCurrentTabTag());
        Intent ordersTab = shadowOf(shadowOf(host).getSpecByTag(Constants.ConValue.mTextviewArray[3])).getContentAsIntent();
        assertEquals(OrderManagerActivity.class.getName(), ordersTab.getComponent().getClassName());
        // The memberId and contactVo extras the detail put must arrive in the orders tab's intent.
        assertEquals("100001", ordersTab.getStringExtra("memberId"));
        assertEquals("张三", ((ContactVo) ordersTab.getSerializableExtra("contactVo")).getContactName());
    }
}
