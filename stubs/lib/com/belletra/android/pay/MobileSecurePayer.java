// Stand-in for the payment plug-in client's MobileSecurePayer: no plug-in is installed, so by
// default pay() starts no payment and returns false (the order stays unpaid). Only a test may
// supply a result string through setPayResult; pay() then hands it to the callback handler as the
// plug-in would (msg.what = the given id, msg.obj = the string). Nothing leaves the device.
package com.belletra.android.pay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

    /** Result the plug-in reports for the next payments; null = no plug-in, nothing is paid. */
    private static volatile String payResult;

    /** For tests only: the result string, e.g. "resultStatus={9000};memo={};result={...}", or null. */
    public static void setPayResult(String result) {
        payResult = result;
    }

    public static String getPayResult() {
        return payResult;
    }

    /**
     * Returns false without paying unless a test supplied a result; then posts that result to
     * callback with msg.what = what and returns true.
     */
    public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
        String result = payResult;
        if (result == null) {
            return false;
        }
        callback.sendMessage(callback.obtainMessage(what, result));
        return true;
    }
}
