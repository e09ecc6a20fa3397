/*
 * Subclass of the platform CheckBox that changes nothing. Each of its three constructors logs its
 * own signature through LogUtil at debug level, showing how each instance was created.
 */
package com.belletra.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belletra.android.common.LogUtil;

public class CheckBox extends android.widget.CheckBox {
	private final String TAG = "CheckBox";
	public CheckBox(Context context) {
		super(context);
		LogUtil.d(TAG, "CheckBox(Context context)");
	}

	public CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.d(TAG, "CheckBox(Context context, AttributeSet attrs)");
	}

	public CheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LogUtil.d(TAG, "CheckBox(Context context, AttributeSet attrs, int defStyle)");
	}

}
