// Stand-in for the payment plug-in client's MobileSecurePayHelper: the plug-in counts as not
// installed, so detectMobile_sp tells the user that the payment plug-in is not available, returns
// false and no payment starts (the order stays unpaid). Only when a test has supplied a result
// through MobileSecurePayer.setPayResult does it count as installed; it then starts the screen's
// own pay() as the real helper does. Nothing is installed or downloaded.
package com.belletra.android.pay;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.Method;

public class MobileSecurePayHelper {

    /**
     * Returns whether the plug-in is installed; when it is, calls the pay() of the pay screen
     * (context) for the order, else says so to the user.
     */
    public boolean detectMobile_sp(Context context, String orderCode) {
        if (MobileSecurePayer.getPayResult() == null) {
            Toast.makeText(context, "支付插件不可用，无法完成支付宝支付，订单仍未支付", Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            Method pay = context.getClass().getMethod("pay");
            pay.invoke(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
