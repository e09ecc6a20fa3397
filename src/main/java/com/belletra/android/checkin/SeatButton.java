/*
 * A Button that shows one cell of a seat map and records its row, line and seatState. The state
 * chooses the background: five states map to drawables, and nullseat paints plain white. Only the
 * constructor with row, line and state has a case for exit. The AttributeSet variant and setState
 * skip exit, so setting exit there keeps the earlier background while getState still reports exit.
 * Every constructor enables horizontal and vertical fading edges of length 200.
 */
package com.belletra.android.checkin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.belletra.android.R;

public class SeatButton extends Button {

	public enum seatState {
		yourSeat, selectSeat, unselectSeat, invalidseat, nullseat, exit
	};

	private seatState state;
	private static final int yourSeat = 1;
	private static final int selectableSeat = 2;
	private static final int unselectSeat = 3;
	private static final int invalidSeat = 4;
	private static final int nullSeat = 5;
	private static final int exit = 6;
	/**
	 * Only the row/line constructors set row and line. The AttributeSet-only constructor leaves
	 * both at 0 and leaves state null.
	 */
	private int row;
	private int line;
	private String text = null;

	/**
	 * Switching on a null stateIN throws NullPointerException, because a Java switch cannot take a
	 * null enum.
	 */
	public SeatButton(Context context, int row, int line, seatState stateIN) {
		super(context);
		this.row = row;
		this.line = line;
		state = stateIN;
		switch (state) {
		case yourSeat:
			this.setBackgroundResource(R.drawable.nd);
			break;
		case selectSeat:
			this.setBackgroundResource(R.drawable.yzy);
			break;
		case unselectSeat:
			this.setBackgroundResource(R.drawable.kx);
			break;
		case invalidseat:
			this.setBackgroundResource(R.drawable.bkx);
			break;
		case nullseat:
			this.setBackgroundColor(Color.WHITE);
			break;
		case exit:
			this.setBackgroundResource(R.drawable.jjck);
			break;
		}
		this.setHorizontalFadingEdgeEnabled(true);
		this.setVerticalFadingEdgeEnabled(true);
		// The fading edge length is given in pixels.
		this.setFadingEdgeLength(200);
	}

	public SeatButton(Context context, int row, int line, seatState stateIN,
			AttributeSet attrs) {
		super(context, attrs);
		this.row = row;
		this.line = line;
		state = stateIN;
		switch (state) {
		case yourSeat:
			this.setBackgroundResource(R.drawable.nd);
			break;
		case selectSeat:
			this.setBackgroundResource(R.drawable.yzy);
			break;
		case unselectSeat:
			this.setBackgroundResource(R.drawable.kx);
			break;
		case invalidseat:
			this.setBackgroundResource(R.drawable.bkx);
			break;
		case nullseat:
			this.setBackgroundColor(Color.WHITE);
			break;
		}
		this.setHorizontalFadingEdgeEnabled(true);
		this.setVerticalFadingEdgeEnabled(true);
		this.setFadingEdgeLength(200);
	}

	/**
	 * This is the constructor Android uses when inflating the view from XML. It shows the yourSeat
	 * drawable but does not set state.
	 */
	public SeatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.drawable.nd);
		this.setHorizontalFadingEdgeEnabled(true);
		this.setVerticalFadingEdgeEnabled(true);
		this.setFadingEdgeLength(200);
	}

	/**
	 * Changes the state and redraws the background to match it. A null argument throws
	 * NullPointerException at the switch.
	 */
	public void setState(seatState stateIN) {
		state = stateIN;
		switch (state) {
		case yourSeat:
			this.setBackgroundResource(R.drawable.nd);
			break;
		case selectSeat:
			this.setBackgroundResource(R.drawable.yzy);
			break;
		case unselectSeat:
			this.setBackgroundResource(R.drawable.kx);
			break;
		case invalidseat:
			this.setBackgroundResource(R.drawable.bkx);
			break;
		case nullseat:
			this.setBackgroundColor(Color.WHITE);
			break;
		}
	}

	public seatState getState() {
		return state;
	}

	public int getRow() {
		return row;
	}

	public int getLine() {
		return line;
	}

}
