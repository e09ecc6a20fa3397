/*
 * Drives the home screen under Robolectric against the test backend from AppTestSupport. launchIn
 * fixes the city the device reports, so the weather and notice answers are known in advance. Each
 * test launches its own HomeActivity. It then polls with AppTestSupport.waitFor, because notices,
 * weather and the version check arrive on the views after startup rather than during it. A test
 * that swaps a backend answer restores the previous one in a finally block, so later tests see the
 * stock reply.
 */
package com.belletra.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.assistant.FlightTripHelpActivity2;
import com.belletra.android.assistant.SaleHomeListActivity;
import com.belletra.android.model.UpdateVesion;
import com.belletra.android.service.UpdateService;
import com.belletra.android.user.FrequentFlyerLoginActivity;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.SharePreferencesUtil;

import java.time.Duration;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: its tiles, the member label, notices, local weather, version check, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class HomeJobTest {

    /**
     * The Robolectric application, the same context whose preferences and system services the
     * activity uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Casts the found view to TextView, so the id must name a TextView or the cast throws.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNoticesAndTheWeatherOfTheCityTheDeviceIsIn() throws Exception {
        final HomeActivity home = AppTestSupport.launchIn("上海");

        // The location label stays empty until the weather reply is handled, so a non-empty label
        // means all three weather labels have been filled.
        AppTestSupport.waitFor(() -> text(home, R.id.home_location).length() > 0);
        assertEquals("上海", text(home, R.id.home_location));
        // The high and low come from the backend's weather for this city, prefixed with "H:" and
        // "L:".
        assertEquals("H:11", text(home, R.id.home_high_temp));
        assertEquals("L:5", text(home, R.id.home_low_temp));
        AppTestSupport.waitFor(() -> home.findViewById(R.id.notice_text_view).isShown());
        // Advances the main looper's clock two seconds so delayed work posted on the notice view
        // runs before its first child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView notice = (TextView) ((ViewGroup) home.findViewById(R.id.notice_text_view)).getChildAt(0);
        assertEquals("春运机票开始预订", notice.getText().toString());
    }

    @Test
    public void theNoticeNotificationSaysTheFirstNotice() throws Exception {
        final HomeActivity home = AppTestSupport.launchIn("北京");
        AppTestSupport.waitFor(() -> home.findViewById(R.id.notice_text_view).isShown());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice notification is posted with R.string.app_name as its id, so that id is the
        // lookup key.
        Notification n = shadowOf(nm).getNotification(R.string.app_name);
        assertEquals("春运机票开始预订", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Both the expanded text and the ticker carry the first notice.
        assertEquals("春运机票开始预订", String.valueOf(n.tickerText));
    }

    @Test
    public void showsNoWeatherWhereTheServerHasNone() throws Exception {
        final HomeActivity home = AppTestSupport.launchIn("拉萨");

        // The notices showing marks that the startup replies have been handled, since here the
        // location label never fills.
        AppTestSupport.waitFor(() -> home.findViewById(R.id.notice_text_view).isShown());
        // The device city is saved to preferences even though the backend has no weather for it,
        // and the location label stays empty.
        assertEquals("拉萨", SharePreferencesUtil.getLocalCityName(app));
        assertEquals("", text(home, R.id.home_location));
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("北京");
        // Each row holds the tile's view id, the activity it must start and the expected
        // currentTab extra. A -1 is both the default given to getIntExtra and the expected value
        // for screens that take no tab.
        Object[][] tiles = {
                {R.id.toBookFlightButton, MainTabActivity.class, 0},
                {R.id.toFlightActiveButton, MainTabActivity.class, 1},
                {R.id.toOnlineSelectSeatButton, MainTabActivity.class, 2},
                {R.id.toMyOrderButton, MainTabActivity.class, 3},
                {R.id.toPromotionButton, SaleHomeListActivity.class, -1},
                {R.id.toFlightAsssitantButton, FlightTripHelpActivity2.class, -1},
                {R.id.toFrequePassButton, FrequentFlyerLoginActivity.class, -1},
                {R.id.toAboutUsButton, Login1.class, -1},
                {R.id.toFeedBackButton, AboutUsActivity.class, -1}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity pops intents in start order, so each click's intent is taken
            // before the next tile is clicked.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            assertEquals(tile[2], next.getIntExtra("currentTab", -1));
        }
    }

    @Test
    public void aStoredMemberCanLogOut() throws Exception {
        // With a member id stored before launch, the home screen shows "注销" in the login label.
        SharePreferencesUtil.saveLoginUserMemberId(app, "M1001");
        HomeActivity home = AppTestSupport.launchIn("北京");
        assertEquals("注销", text(home, R.id.login_logout_textv));

        // While a member is stored, this tile asks in a dialog. Confirming it logs out.
        home.findViewById(R.id.toAboutUsButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted, so the label and the preference are updated
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录注册", text(home, R.id.login_logout_textv));
        // Logging out leaves an empty string as the stored member id.
        assertEquals("", SharePreferencesUtil.getLoginUserMemberId(app));
    }

    @Test
    public void startsTheUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        // served lists the paths the backend has answered. Clearing it means the wait below sees
        // only this launch's version request.
        AppTestSupport.backend().served.clear();
        AppTestSupport.launchIn("北京");
        AppTestSupport.waitFor(() -> AppTestSupport.backend().served.contains("/Common/VersionUpdate.json"));
        // The request being served does not mean the reply was handled. The short sleep and the
        // idle let the app act on it, so any UpdateService start would already be queued.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // With the stock version no update is started.
        assertNull(startedUpdate());

        JSONObject newer = new JSONObject();
        newer.put("version", "2");
        newer.put("desc", "新版本");
        newer.put("apkUrl", "/apk/belletra-2.apk");
        // put returns the previous entry for "google", which the finally block puts back.
        JSONObject current = AppTestSupport.backend().latestVersions.put("google", newer);
        try {
            AppTestSupport.launchIn("北京");
            final Intent[] update = new Intent[1];
            AppTestSupport.waitFor(() -> (update[0] = startedUpdate()) != null);
            UpdateVesion version = (UpdateVesion) update[0].getSerializableExtra("updateVersion");
            // The server's relative apkUrl reaches the service prefixed with the backend's base
            // url.
            assertEquals(AppTestSupport.backend().url() + "/apk/belletra-2.apk", version.getApkUrl());
        } finally {
            AppTestSupport.backend().latestVersions.put("google", current);
        }
    }

    /**
     * Pops started services until an UpdateService intent turns up. Intents for other services are
     * dropped on the way, and null means the queue ran out.
     */
    private Intent startedUpdate() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(UpdateService.class.getName())) {
                return service;
            }
        }
        return null;
    }

    @Test
    public void backAsksBeforeItExits() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("北京");
        // A back key press goes straight to onKeyDown. The activity shows a confirmation dialog
        // rather than finishing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming the dialog finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
