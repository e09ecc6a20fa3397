/*
 * Polls the server for push notices on a private HandlerThread for as long as the service lives.
 * pushChecker runs one check and then schedules itself again, so each wait is counted from the end
 * of the previous check. A check hands the server list to CheckNoticeAlreadyRecived. When that
 * reports true, the check trims AppDataUtil.PUSH_NOTICE and posts one notification for the last
 * notice marked shown.
 */
package com.belletra.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.belletra.android.R;
import com.belletra.android.assistant.PushNoticeActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.PushNotice;
import com.belletra.android.protocol.PushNoticeRequestMessage;
import com.belletra.android.protocol.PushNoticeResponseMessage;
import com.belletra.android.utils.CheckNoticeAlreadyRecived;
import com.belletra.android.utils.ManagePushNotice;

import org.json.simple.JSONArray;

/**
 * Polls the server push notices every Constants.PUSH_NOTICE_TIMER and posts a notification that
 * opens PushNoticeActivity when there is something to show.
 */
public class PushService extends Service {

    private static final String TAG = "PushService";

    private HandlerThread thread;
    private Handler handler;

    private final Runnable pushChecker = new Runnable() {
        public void run() {
            checkPushNotice();
            handler.postDelayed(pushChecker, Constants.PUSH_NOTICE_TIMER);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per instance, before any onStartCommand, so the handler is always ready
        // there.
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 每次启动都重新计时，队列里最多只有一个查询
        handler.removeCallbacks(pushChecker);
        handler.post(pushChecker);
        // If the system kills the service, it recreates it and calls onStartCommand again, which
        // restarts polling.
        return START_STICKY;
    }

    private void checkPushNotice() {
        JSONArray noticeList = null;
        try {
            PushNoticeResponseMessage response = new PushNoticeResponseMessage();
            response.parseResponse(new PushNoticeRequestMessage().excute());
            // The list is read only when the reply carries no error message; a failed request or
            // an error reply leaves it null, and null is still passed on below.
            if (response.getMessage() == null || "".equals(response.getMessage())) {
                noticeList = response.getNoticeList();
            }
        } catch (Exception e) {
            Log.e(TAG, "push notice request failed: " + e.getMessage());
        }
        // 网络失败时仍检查本地通知（长时间未启动等）
        if (CheckNoticeAlreadyRecived.checkNoticeInList(noticeList, this)) {
            // 只保留最新的 PUSH_MAX_SIZE 条
            while (AppDataUtil.PUSH_NOTICE.size() > Constants.PUSH_MAX_SIZE) {
                // The loop ends only if removePushNotice takes this entry out of
                // AppDataUtil.PUSH_NOTICE.
                ManagePushNotice.removePushNotice(AppDataUtil.PUSH_NOTICE.get(0).getNoticeId());
            }
            showNotification();
        }
    }

    private void showNotification() {
        String text = null;
        // Keeps overwriting text, so the last notice marked Y in list order is the one shown; if
        // none is marked, there is no notification.
        for (PushNotice notice : AppDataUtil.PUSH_NOTICE) {
            if ("Y".equals(notice.getShown())) {
                text = notice.getNoticeText();
            }
        }
        if (text == null) {
            return;
        }
        Intent intent = new Intent(this, PushNoticeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for request code 0 and refreshes it each
        // time.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(this)
                .setSmallIcon(R.drawable.notice)
                .setTicker(text)
                .setContentTitle(Constants.PUSH_NOTICE)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed tag and id make each new notification replace the previous one instead of
        // stacking.
        nm.notify(Constants.NOTIFICATION_TAG, R.string.app_name, n);
    }

    @Override
    public void onDestroy() {
        // Removing the callback first stops the checker from posting itself again before the
        // thread quits.
        handler.removeCallbacks(pushChecker);
        thread.quit();
        super.onDestroy();
    }
}
