/*
 * Cycles the strings of an array through the first child TextView with a vertical slide. show
 * slides the layout in from one text height below, keeps it for 3000 ms, then posts dismiss.
 * dismiss slides it up by the same height, hides the text and posts show again 100 ms later with
 * the next string. onFinishInflate picks up the child, onLayout records its height as the slide
 * distance, and setTextArray starts the loop.
 */
package com.belletra.android.assistant;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.android.R;

public class ScrollTextViewLayout extends LinearLayout {

	private TextView mTextView;

	private String[] mTextArray;

	private int mTextHight;

	private int mDuration = 500;
	private int mIndex = 0;
	/**
	 * Dispatches on arg1: 1 slides the text in, 2 slides it out; other values are ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				animationOpen();
				break;
			}
			case 2: {
				animationClose();
				break;
			}
			}
		}

	};

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scrollText);
		// Reads index 0 of the scrollText styleable as the slide duration in milliseconds, falling
		// back to 500.
		mDuration = a.getInteger(0, 500);
	}

	/**
	 *  show time
	 */
	Runnable show = new Runnable() {
		public void run() {
			int toYDelta = 0;
			// Moving from +height to 0 makes the text enter from below its resting place.
			int fromYDelta = mTextHight;

			TranslateAnimation a = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
			a.setDuration(mDuration);// set duration
			a.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation animation) {
					mHandler.postDelayed(dismiss, 3000);

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationStart(Animation animation) {
					// Wraps the index before use. With three strings, after index 2 is shown
					// mIndex becomes 3, and the next start turns it back to 0.
					mIndex %= mTextArray.length;// repeat in this arrary
					mTextView.setText(mTextArray[mIndex]);
					mTextView.setVisibility(View.VISIBLE);
					++mIndex;

				}
			});
			startAnimation(a);

		}
	};

	/**
	 *  gone time
	 */
	Runnable dismiss = new Runnable() {
		public void run() {
			int fromYDelta = 0;
			// Moving from 0 to -height slides the text out through the top.
			int toYDelta = -1 * mTextHight;

			TranslateAnimation a = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
			a.setDuration(mDuration);// set duration
			a.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation animation) {
					mHandler.postDelayed(show, 100);
					mTextView.setVisibility(View.INVISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationStart(Animation animation) {

				}
			});
			startAnimation(a);

		}
	};

	public String[] getTextArray() {
		return mTextArray;
	}

	public void setTextArray(String[] textArray) {
		mTextArray = textArray;
		// Needs at least one string and an inflated child. One string is shown once with no
		// animation; two or more start the loop after one duration.
		if (mTextArray.length < 2) {
			mTextView.setText(mTextArray[0]);
		} else {
			mHandler.postDelayed(show, mDuration);
		}
	}

	public int getDuration() {
		return mDuration;
	}

	/**
	 * Each animation reads mDuration when it is built, so a new value applies from the next slide
	 * on.
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTextView = (TextView) getChildAt(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The slide distance follows the child's height at each layout; before the first layout it
		// is 0.
		mTextHight = mTextView.getHeight();
	}

	protected void animationOpen() {
		post(show);
	}

	protected void animationClose() {
		post(dismiss);
	}
}
