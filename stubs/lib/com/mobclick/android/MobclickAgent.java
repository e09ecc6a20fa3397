// Stand-in for the analytics SDK's MobclickAgent: the screens report resume/pause/error hooks
// here, and nothing is recorded or sent; no data leaves the device.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

    public static void onError(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
