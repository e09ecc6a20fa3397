/*
 * Subclass of the platform Button that adds no behaviour of its own. Each of its three
 * constructors writes a debug line through LogUtil naming itself, so creation from layout XML and
 * creation in code can be told apart.
 */
package com.belletra.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belletra.android.common.LogUtil;

/**
 * Title:Button.java
 * 
 * Description: easy log button
 */
public class Button extends android.widget.Button {
	private final String TAG = "Button";
	public Button(Context context) {
		super(context);
		LogUtil.d(TAG, "Button(Context context)");
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.d(TAG, "Button(Context context, AttributeSet attrs)");
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LogUtil.d(TAG, "Button(Context context, AttributeSet attrs, int defStyle)");
	}

}
