package com.belletra.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.belletra.android.common.Constants;

/**
 * Network availability checks.
 */
public class CheckNetWorkUtil {

    /**
     * Returns whether a connected network exists; when there is none it shows the usual network
     * error toast itself, so callers just stop.
     */
    public static boolean checkNetWork(final Context context) {
        if (netWorkIsAvailable(context)) {
            return true;
        }
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        // A toast needs a looper thread. From a worker thread it is posted instead, so it appears
        // after this method has already returned false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
        return false;
    }

    /**
     * Returns whether a connected network exists, without showing anything.
     */
    public static boolean netWorkIsAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active.
        return info != null && info.isConnected();
    }
}
