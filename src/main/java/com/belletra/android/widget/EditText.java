/*
 * Subclass of the platform EditText with no added behaviour. Each of its three constructors logs a
 * debug line through LogUtil naming its own signature, so the log shows whether an instance came
 * from a layout or from code.
 */
package com.belletra.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belletra.android.common.LogUtil;

/**
 * Title:EditText.java
 * 
 * Description: easy log edittext
 */
public class EditText extends android.widget.EditText {
	private final String TAG = "EditText";
	public EditText(Context context) {
		super(context);
		LogUtil.d(TAG, "EditText(Context context)");
	}

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.d(TAG, "EditText(Context context, AttributeSet attrs)");
	}

	public EditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LogUtil.d(TAG, "EditText(Context context, AttributeSet attrs, int defStyle)");
	}

}
