/*
 * Exercises the More screen and the screens reached from it: feedback, about, notices, exit, the
 * version check and the push notices. The version check runs through UpdateService, UpdateActivity
 * and DownloadService to an install intent. The push notices run through PushService to a
 * notification that opens PushNoticeActivity. Screens are reached as a user would reach them,
 * through the home menu or More's list rows. Each started intent is taken from Robolectric's queue
 * and built into the next activity or service by hand. Changes to the shared backend data or to
 * the static MoreEndpoints lists are undone in finally blocks.
 */
package com.belletra.android.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.assistant.PushNoticeActivity;
import com.belletra.android.booking.FlightIndexActivity;
import com.belletra.android.booking.FlightInformationActivity;
import com.belletra.android.checkin.CheckInActivity;
import com.belletra.android.backend.MoreEndpoints;
import com.belletra.android.common.Constants;
import com.belletra.android.common.UpdateActivity;
import com.belletra.android.orders.OrderManagerActivity;
import com.belletra.android.service.DownloadService;
import com.belletra.android.service.PushService;
import com.belletra.android.service.UpdateService;
import com.belletra.android.utils.SharePreferencesUtil;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More, about, feedback, notices, the version update and the push notices. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class MoreJobTest {

    /**
     * The Robolectric application, shared with the activities for preferences and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The More screen, opened from the home screen's options menu ("更多选项"). */
    private MoreActivity more() throws Exception {
        // Robolectric only records the start of MoreActivity, so the recorded intent is checked
        // and then built into a running activity.
        HomeActivity home = AppTestSupport.launchIn("北京");
        shadowOf(home).clickMenuItem(6);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MoreActivity.class, next).setup().get();
    }

    private static void clickRow(ListView list, int position) {
        // performItemClick needs a row view, so the adapter builds a fresh one for the position.
        // The position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Pops started services until one of the given class turns up, dropping others on the way. It
     * returns null once the queue is empty, so one call with nothing wanted also clears the queue.
     */
    private Intent nextService(Class<?> type) {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(type.getName())) {
                return service;
            }
        }
        return null;
    }

    /** The server's answer is shown: the latest dialog is no longer the progress dialog. */
    private static boolean answered() {
        // ProgressDialog is itself an AlertDialog, so the second check is what tells the reply
        // dialog apart from the waiting spinner.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    private static FeedBackActivity feedBack(Intent intent) {
        // Checks that the intent targets FeedBackActivity before building that activity from it.
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        MoreActivity more = more();
        // Row 1 of More's list opens feedback.
        clickRow((ListView) more.findViewById(R.id.listView), 1);
        FeedBackActivity feedBack = feedBack(shadowOf(more).getNextStartedActivity());

        ((EditText) feedBack.findViewById(R.id.feed_message_edit_text)).setText("值机柜台指引不够清楚");
        ((EditText) feedBack.findViewById(R.id.contact_edit_text)).setText("13800138000");
        ((EditText) feedBack.findViewById(R.id.name_edit_text)).setText("张三");
        feedBack.findViewById(R.id.feedback_submit_button).performClick();

        // Submitting shows a progress dialog while the request runs. answered turns true once the
        // reply dialog has replaced it.
        AppTestSupport.waitFor(MoreJobTest::answered);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("意见反馈成功,感谢你的参与", shadowOf(done).getMessage().toString());
        // MoreEndpoints.FEEDBACK keeps each posted feedback in arrival order, so the last entry is
        // this one. Its fields are keyed feedMessage, contacts and name.
        JSONObject kept = MoreEndpoints.FEEDBACK.get(MoreEndpoints.FEEDBACK.size() - 1);
        assertEquals("值机柜台指引不够清楚", kept.get("feedMessage"));
        assertEquals("13800138000", kept.get("contacts"));
        assertEquals("张三", kept.get("name"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the success dialog closes the feedback screen.
        assertTrue(feedBack.isFinishing());
    }

    @Test
    public void feedbackChecksItsMessage() throws Exception {
        // Called only for its side effect, so the backend is up before FeedBackActivity is opened
        // directly without launchIn.
        AppTestSupport.backend();
        FeedBackActivity feedBack = feedBack(new Intent(app, FeedBackActivity.class));
        // The count before submitting; neither rejected submit may add to it.
        int kept = MoreEndpoints.FEEDBACK.size();

        feedBack.findViewById(R.id.feedback_submit_button).performClick();
        // An empty message is refused with a toast, before any request is made.
        assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());

        StringBuilder tooLong = new StringBuilder();
        // A 1001-character message is refused with a separate too-long toast.
        for (int i = 0; i < 1001; i++) {
            tooLong.append('意');
        }
        ((EditText) feedBack.findViewById(R.id.feed_message_edit_text)).setText(tooLong);
        feedBack.findViewById(R.id.feedback_submit_button).performClick();
        assertEquals("您的意见长度过长，请从新输入", ShadowToast.getTextOfLatestToast());
        // Neither refused message reached the server.
        assertEquals(kept, MoreEndpoints.FEEDBACK.size());
    }

    @Test
    public void aboutShowsTheVersionAndLeadsToFeedback() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        HomeActivity home = AppTestSupport.launchIn("北京");
        // On the home screen, toFeedBackButton starts AboutUsActivity.
        home.findViewById(R.id.toFeedBackButton).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // The about screen shows Constants.CLIENT_VERSION as its version text.
        assertEquals(Constants.CLIENT_VERSION, ((TextView) about.findViewById(R.id.aboutus_version_text_view)).getText().toString());
        // Each bottom-bar button paired with the activity it must start.
        Object[][] bottom = {
                {R.id.flight_booking_button, FlightIndexActivity.class},
                {R.id.flight_status_button, FlightInformationActivity.class},
                {R.id.flight_online_button, CheckInActivity.class},
                {R.id.my_order_button, OrderManagerActivity.class}};
        for (Object[] button : bottom) {
            about.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        }
        // The feedback button starts FeedBackActivity and also finishes the about screen.
        about.findViewById(R.id.feedback_button).performClick();
        feedBack(shadowOf(about).getNextStartedActivity());
        assertTrue(about.isFinishing());
    }

    @Test
    public void theNoticesOpenTheirLinkInTheBrowser() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        final HomeActivity home = AppTestSupport.launchIn("北京");
        // The notices must be loaded before the notice button opens their list.
        AppTestSupport.waitFor(() -> home.findViewById(R.id.notice_text_view).isShown());
        home.findViewById(R.id.notice_btn).performClick();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ListView list = (ListView) notices.findViewById(R.id.notice_list);
        // The backend serves two notices, and row 1 is the second of them.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("冬春航季航班时刻调整公告", ((TextView) row.findViewById(R.id.notice_title)).getText().toString());
        TextView link = (TextView) row.findViewById(R.id.notice_url);
        assertEquals("查看详情", link.getText().toString());
        ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].onClick(link);

        // The link text holds a URLSpan, and clicking it starts an ACTION_VIEW intent for the
        // notice page.
        Intent browser = shadowOf(notices).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link is the backend base url plus the notice path, with the stored member id added
        // as the memberId query parameter.
        assertEquals(AppTestSupport.backend().url() + "/notice/2.html?memberId=100001", browser.getDataString());
    }

    @Test
    public void aNewVersionIsOfferedAcceptedAndDownloaded() throws Exception {
        MoreActivity more = more();
        JSONObject newer = new JSONObject();
        newer.put("version", "2");
        newer.put("desc", "新增航班动态提醒");
        newer.put("apkUrl", "/apk/belletra-2.apk");
        // Swaps in a newer version for "google". The stock entry that put returns is restored in
        // the finally block.
        JSONObject current = AppTestSupport.backend().latestVersions.put("google", newer);
        try {
            // Empties the started-service queue, including the check from launching home, so the
            // wait below sees only the service the row click starts.
            nextService(UpdateService.class);
            // Row 2 of More's list checks for a new version.
            clickRow((ListView) more.findViewById(R.id.listView), 2);
            final Intent[] update = new Intent[1];
            AppTestSupport.waitFor(() -> (update[0] = nextService(UpdateService.class)) != null);

            // The service is created and started by hand with the queued intent, since Robolectric
            // only records startService.
            Robolectric.buildService(UpdateService.class, update[0]).create().startCommand(0, 1);
            final Intent[] offer = new Intent[1];
            // UpdateService offers the version by starting UpdateActivity.
            AppTestSupport.waitFor(() -> (offer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(UpdateActivity.class.getName(), offer[0].getComponent().getClassName());

            // Android binds the download service for the screen: it answers with the service's binder.
            ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class).create();
            // With this mapping set, UpdateActivity's bindService call is answered with
            // DownloadService's binder.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(app, DownloadService.class), download.get().onBind(new Intent()));
            Robolectric.buildActivity(UpdateActivity.class, offer[0]).setup();
            // The offer dialog shows the server's desc text.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("新增航班动态提醒", shadowOf(ask).getMessage().toString());
            // DownloadService must also be started; the queued start intent is delivered to it
            // before the user accepts.
            download.withIntent(nextService(DownloadService.class)).startCommand(0, 1);

            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting runs the download. The service stops itself when finished, and that is the
            // signal to check the result.
            AppTestSupport.waitFor(() -> shadowOf(download.get()).isStoppedBySelf());

            // Installing is an ACTION_VIEW intent on the saved file, with the Android
            // package-archive MIME type.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The download is saved as BelleTra.apk at the root of external storage.
            File apk = new File(Environment.getExternalStorageDirectory(), "BelleTra.apk");
            assertEquals(apk.getPath(), install.getData().getPath());
            byte[] offered = new URL(AppTestSupport.backend().url() + "/apk/belletra-2.apk").openStream().readAllBytes();
            // The saved file must match, byte for byte, what the backend serves at the offered
            // apkUrl.
            assertArrayEquals(offered, Files.readAllBytes(apk.toPath()));
        } finally {
            AppTestSupport.backend().latestVersions.put("google", current);
        }
    }

    @Test
    public void moreSaysWhenThereIsNoNewVersion() throws Exception {
        MoreActivity more = more();
        // With the stock version, row 2 answers with a dialog saying the app is already the latest
        // version.
        clickRow((ListView) more.findViewById(R.id.listView), 2);
        AppTestSupport.waitFor(MoreJobTest::answered);
        assertEquals("当前已是最新版本", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aFlightChangeOfABookedOrderBecomesANotification() throws Exception {
        // Builds a booked, unpaid order with one segment and adds it to the backend's orders. The
        // flight change below carries the same flight number and date as that segment, which is
        // what PushService matches.
        JSONObject segment = new JSONObject();
        segment.put("flightNo", "PN6201");
        segment.put("dep", "CKG");
        segment.put("arr", "PEK");
        segment.put("date", "2027-01-20");
        JSONArray segments = new JSONArray();
        segments.add(segment);
        JSONObject order = new JSONObject();
        order.put("orderId", "9001");
        order.put("orderCode", "PN2027012001");
        order.put("memberId", "100001");
        order.put("status", "booked");
        order.put("payStatus", "unpaid");
        order.put("segments", segments);
        AppTestSupport.backend().orders.add(order);
        JSONObject change = new JSONObject();
        change.put("flightNo", "PN6201");
        change.put("date", "2027-01-20");
        change.put("text", "起飞时间调整为09:30");
        MoreEndpoints.FLIGHT_CHANGES.add(change);

        AppTestSupport.launchIn("北京");
        final Intent[] started = new Intent[1];
        // Launching home starts PushService. Its queued intent is picked out and the service is
        // run by hand.
        AppTestSupport.waitFor(() -> (started[0] = nextService(PushService.class)) != null);
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, started[0]).create().startCommand(0, 1);
        try {
            final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The flight-change notification is posted under Constants.NOTIFICATION_TAG with
            // R.string.app_name as its id.
            AppTestSupport.waitFor(() -> shadowOf(nm).getNotification(Constants.NOTIFICATION_TAG, R.string.app_name) != null);
            Notification n = shadowOf(nm).getNotification(Constants.NOTIFICATION_TAG, R.string.app_name);
            // The text is built from the segment's date, flight number and departure-arrival
            // airports, followed by the change text.
            String text = "您预订的2027-01-20 PN6201航班（CKG-PEK）起飞时间调整为09:30";
            assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The notification's pending intent opens PushNoticeActivity.
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(PushNoticeActivity.class.getName(), opens.getComponent().getClassName());
            PushNoticeActivity notices = Robolectric.buildActivity(PushNoticeActivity.class, opens).setup().get();
            ListView list = (ListView) notices.findViewById(R.id.push_notice_list);
            // The new notice is the last row of the push notice list.
            View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            assertEquals(text, ((TextView) last.findViewById(R.id.notice_text)).getText().toString());
        } finally {
            // Destroying the service and removing the added change and order keep them from
            // reaching later tests.
            push.destroy();
            MoreEndpoints.FLIGHT_CHANGES.remove(change);
            AppTestSupport.backend().orders.remove(order);
        }
    }

    @Test
    public void exitFromMoreClearsTheMemberAndClosesTheApp() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        MoreActivity more = more();
        // Row 3 of More's list is exit, confirmed through a dialog.
        clickRow((ListView) more.findViewById(R.id.listView), 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming clears the stored member id to an empty string.
        assertEquals("", SharePreferencesUtil.getLoginUserMemberId(app));
        Intent home = shadowOf(more).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Exit goes through HomeActivity with the boolean extra exit set to true.
        assertTrue(home.getBooleanExtra("exit", false));
        // More is not finished by the click itself; it finishes only once HomeActivity is created
        // from that intent.
        assertFalse(more.isFinishing());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertTrue(more.isFinishing());
    }
}
