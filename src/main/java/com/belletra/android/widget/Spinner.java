/*
 * Subclass of the platform Spinner. Whichever of its three constructors runs, it applies a fixed
 * background drawable and 4-pixel padding, then logs through LogUtil which constructor built it.
 */
package com.belletra.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belletra.android.R;
import com.belletra.android.common.LogUtil;

/**
 * Title:Spinner.java
 * 
 * Description: easy log spinnerstyle
 */
public class Spinner extends android.widget.Spinner { 

	private final String TAG = "Spinner";

	public Spinner(Context context) {
		super(context);
		initView();
		LogUtil.d(TAG, "Spinner(Context context)");
	}

	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		LogUtil.d(TAG, "Spinner(Context context, AttributeSet attrs)");
	}

	public Spinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		LogUtil.d(TAG, "Spinner(Context context, AttributeSet attrs, int defStyle)");
	}

	/**
	 * Runs after the superclass constructor, so it replaces any background from layout attributes.
	 * Setting padding last keeps the drawable's own padding from taking its place.
	 */
	private void initView() {
		setBackgroundResource(R.drawable.to_bottom_spinner);
		setPadding(4, 4, 4, 4);
	}

}
