/*
 * Downloads an APK, from the URL given in the binding or start intent, to a fixed file on external
 * storage, using one worker thread started through DownloadBinder. The cancelled flag is the only
 * link between the caller and that thread, and the loop checks it before each read. Progress shows
 * as an ongoing notification that is removed at the end. A complete file opens the package
 * installer, any other outcome deletes the file, and then the service stops itself.
 */
package com.belletra.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.belletra.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK ("updateURL") to <sdcard>/BelleTra.apk with a progress notification, opens
 * the installer, then stops. UpdateActivity binds it and calls DownloadBinder.start().
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    /**
     * The layout resource id doubles as the notification id, so every progress update replaces the
     * same notification.
     */
    private static final int NOTIFY_ID = R.layout.download_notification_layout;

    private String apkFile = Environment.getExternalStorageDirectory() + "/BelleTra.apk";
    private String updateURL;
    /**
     * Written on the binder caller's thread and read on the download thread, hence volatile.
     */
    private volatile boolean cancelled;
    private Thread downloadThread;
    private final DownloadBinder binder = new DownloadBinder();

    public class DownloadBinder extends Binder {

        /**
         * downloadThread is never reset, so only the first call per service instance starts a
         * download; later calls do nothing, even after a cancel.
         */
        public void start() {
            if (downloadThread == null) {
                cancelled = false;
                downloadThread = new Thread(new Runnable() {
                    public void run() {
                        download();
                    }
                });
                downloadThread.start();
            }
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * Takes effect at the next read, and the partial file is then deleted.
         */
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            updateURL = intent.getStringExtra("updateURL");
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        updateURL = intent.getStringExtra("updateURL");
        return binder;
    }

    private void download() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFY_ID, buildNotification(0));

        File file = new File(apkFile);
        boolean finished = false;
        InputStream is = null;
        OutputStream os = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(updateURL).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("StatusCode!=200");
            }
            long total = conn.getContentLength();
            is = conn.getInputStream();
            os = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            long count = 0;
            int lastRate = 0;
            int ch;
            // When the length is unknown, getContentLength gives -1, so rate stays 0; with a total
            // of 2,000,000 bytes and a count of 1,024,000, rate is 51.
            while (!cancelled && (ch = is.read(buf)) != -1) {
                os.write(buf, 0, ch);
                count += ch;
                int rate = total > 0 ? (int) (count * 100 / total) : 0;
                // 进度每变化1%才刷新一次通知
                if (rate > lastRate) {
                    lastRate = rate;
                    nm.notify(NOTIFY_ID, buildNotification(rate));
                }
            }
            // True only when the stream reached its end without a cancel; an IOException skips
            // this line and leaves it false.
            finished = !cancelled;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, so the progress notification never outlives the download.
        nm.cancel(NOTIFY_ID);
        if (finished) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // Needed because the activity is started from a service context rather than from an
            // activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } else if (file.exists()) {
            file.delete();
        }
        // A service that is still bound is destroyed only after its clients unbind.
        stopSelf();
    }

    private Notification buildNotification(int rate) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        views.setTextViewText(R.id.fileName, "BelleTra.apk");
        views.setTextViewText(R.id.rate, rate + "%");
        views.setProgressBar(R.id.progress, 100, rate, false);
        // Ongoing keeps the user from swiping it away, and alert-once stops each refresh from
        // sounding again.
        return new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setTicker("正在下载新版本")
                .setContent(views)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }
}
