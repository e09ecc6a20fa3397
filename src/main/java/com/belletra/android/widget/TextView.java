/*
 * Subclass of the platform TextView with no added behaviour. Each of its three constructors writes
 * a debug line through LogUtil with its own signature, so the log shows how each instance was
 * created.
 */
package com.belletra.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belletra.android.common.LogUtil;

/**
 * Title:TextView.java
 * 
 * Description: easy log textview
 */
public class TextView extends android.widget.TextView {
	private final String TAG = "TextView";
	public TextView(Context context) {
		super(context);
		LogUtil.d(TAG, "TextView(Context context)");
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.d(TAG, "TextView(Context context, AttributeSet attrs)");
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LogUtil.d(TAG, "TextView(Context context, AttributeSet attrs, int defStyle)");
	}

}
