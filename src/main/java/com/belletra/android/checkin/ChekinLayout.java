/*
 * Builds, entirely in code, a horizontal strip holding a five-row table of label/value pairs
 * followed by a small button. The constructor sets the orientation, stores the context, has addTab
 * build and attach the table, and then appends the button, so the table sits to the left of it.
 * Every label comes from the text0–text4 constants in black, and every value cell shows the same
 * fixed text in green. The strip and its table take all their sizes and colours from the constants
 * declared at the top.
 */
package com.belletra.android.checkin;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.UserInfo;

public class ChekinLayout extends LinearLayout {
	/**
	 * Passed to TextView.setWidth, so these widths are in pixels, not dp.
	 */
	private final int textOWigth = 80;
	private final int textSWigth = 110;
	private final String padding = "4dp";

	private final String text0 = "日    期";
	private final String text1 = "票    号";
	private final String text2 = "舱    位";
	private final String text3 = "座位号";
	private final String text4 = "状    态";

	/**
	 * ARGB values whose 0xaa alpha (170 of 255) makes the text about two-thirds opaque.
	 */
	private final int text_green = 0xaa66cd00;
	private final int text_black = 0xaa000000;

	private FlightInfo flightinfo;
	private Context context;

	public ChekinLayout(Context context, UserInfo passInfo, FlightInfo flightinfo) {
		super(context);
		this.setOrientation(HORIZONTAL);
		// Must be set before addTab, which builds every view from this field.
		this.context = context;
		addTab();
		Button button = new Button(context);
		// setWidth and setHeight take pixels, so the button is asked for 20 by 50 px.
		button.setWidth(20);
		button.setHeight(50);
		this.addView(button);
	}

	private void addTab() {
		TableRow line0 = new TableRow(context);
		TextView text00 = new TextView(context);
		text00.setTextColor(text_green);
		text00.setWidth(textOWigth);
		// The second setWidth overrides the first, so value cells end up 110 px wide while label
		// cells keep 80 px.
		text00.setWidth(textSWigth);
		text00.setText("文本测");
		TextView text10 = new TextView(context);
		text10.setTextColor(text_black);
		text10.setWidth(textOWigth);
		text10.setText(text0);
		// The label is added before the value, so within each row the label is the left cell.
		line0.addView(text10);
		line0.addView(text00);

		TableRow line1 = new TableRow(context);
		TextView text01 = new TextView(context);
		text01.setTextColor(text_green);
		text01.setWidth(textOWigth);
		text01.setWidth(textSWigth);
		text01.setText("文本测");
		TextView text11 = new TextView(context);
		text11.setTextColor(text_black);
		text11.setWidth(textOWigth);
		text11.setText(text1);
		line1.addView(text11);
		line1.addView(text01);

		TableRow line2 = new TableRow(context);
		TextView text02 = new TextView(context);
		text02.setTextColor(text_green);
		text02.setWidth(textOWigth);
		text02.setWidth(textSWigth);
		text02.setText("文本测");
		TextView text12 = new TextView(context);
		text12.setTextColor(text_black);
		text12.setWidth(textOWigth);
		text12.setText(text2);
		line2.addView(text12);
		line2.addView(text02);

		TableRow line3 = new TableRow(context);
		TextView text03 = new TextView(context);
		text03.setTextColor(text_green);
		text03.setWidth(textOWigth);
		text03.setWidth(textSWigth);
		text03.setText("文本测");
		TextView text13 = new TextView(context);
		text13.setTextColor(text_black);
		text13.setWidth(textOWigth);
		text13.setText(text3);
		line3.addView(text13);
		line3.addView(text03);

		TableRow line4 = new TableRow(context);
		TextView text04 = new TextView(context);
		text04.setTextColor(text_green);
		text04.setWidth(textOWigth);
		text04.setWidth(textSWigth);
		text04.setText("文本测");
		TextView text14 = new TextView(context);
		text14.setTextColor(text_black);
		text14.setWidth(textOWigth);
		text14.setText(text4);
		line4.addView(text14);
		line4.addView(text04);

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		TableLayout tab = new TableLayout(context);
		// The table is 250 px wide and as tall as its five rows inside this horizontal layout.
		LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT);

		tab.addView(line0);
		tab.addView(line1);
		tab.addView(line2);
		tab.addView(line3);
		tab.addView(line4);
        
		// White with the same 0xaa alpha as the text colours.
		this.setBackgroundColor(0xaaffffff);
		this.addView(tab, pr);
	}
}
