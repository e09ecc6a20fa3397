package com.belletra.android.pay;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialog helpers for the pay screens.
 */
public class BaseHelper {

    /**
     * Shows a progress dialog and returns it so that the caller can dismiss it.
     */
    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // show() runs before the dialog is returned, so the caller only has to dismiss it and
        // never show it.
        dialog.show();
        return dialog;
    }
}
