/*
 * Shows the details of one airport bus line, received from AirportTransportActivity under the
 * "BusInof" extra, and lets the user open the dialer for the line's service number. onCreate first
 * copies the item's fields into strings and maps the airport code to a name. It then sets the
 * layout and fills the labelled text views, hiding the hint when it is empty and showing the phone
 * row only when a number exists.
 */
package com.belletra.android.assistant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.model.BusListInformation;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.widget.BaseActivity;

public class BusDetailInfoActivity extends BaseActivity {
	private static final String TAG = "BusDetailInfoActivity";

	private String airPortName;
	private String lineName;
	private String lineFare;

	private String opTime;
	private String interTime;

	private String stop;
	private String friendlyHint;
	private String servicePhoneNum;
	// layout
	private ImageView phoneImg;
	private TextView phoneTv;

	/**
	 * finish only asks for the activity to close, so after a missing extra onCreate still goes on
	 * and fills the views from fields left null.
	 */
	void getDataFromIntent() {
		Intent intent = getIntent();
		BusListInformation busInfo = (BusListInformation) intent.getSerializableExtra("BusInof");
		if (busInfo == null) {
			Log.e(TAG, "busInfo == null,check data");
			finish();
		} else {

			this.airPortName = busInfo.getAirportCode();
			// Replaces the airport code with the name found by AirportUtils; apName is read
			// straight from the lookup result, so the code must be known.
			this.airPortName = AirportUtils.getAPPortByAPCode(BusDetailInfoActivity.this, airPortName).apName;
			this.lineName = busInfo.getLineName();
			this.lineFare = busInfo.getLineFares();
			this.opTime = busInfo.getLineOpertionTime();
			this.interTime = busInfo.getInterTime();
			this.stop = busInfo.getLineStops();
			this.friendlyHint = busInfo.getHints();
			this.servicePhoneNum = busInfo.getPhoneNum();
		}
	}

	/**
	 * Must run after setContentView, because it looks up the phone image in the inflated layout.
	 */
	void setListener() {
		phoneImg = (ImageView) findViewById(R.id.bus_info_service_tel_img);
		phoneImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in instead
				// of placing the call.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + servicePhoneNum));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDataFromIntent();
		setContentView(R.layout.bus_detail_info);

		TextView airportNameTv = (TextView) findViewById(R.id.bus_detail_airport_name);
		airportNameTv.setText(airPortName);

		TextView lineNameTv = (TextView) findViewById(R.id.bus_line_name);
		lineNameTv.setText(lineName);

		TextView lineFareTv = (TextView) findViewById(R.id.bus_line_fare);
		lineFareTv.setText("票价:" + lineFare);

		TextView opTimeTv = (TextView) findViewById(R.id.bus_line_op_time);
		opTimeTv.setText("运营时间:" + opTime);

		TextView interTimeTv = (TextView) findViewById(R.id.bus_line_interval_time);
		interTimeTv.setText("间隔时间:" + interTime);

		TextView stopTv = (TextView) findViewById(R.id.bus_line_stops);
		stopTv.setText("停靠车站:" + stop);

		TextView hint = (TextView) findViewById(R.id.bus_detail_friendly_hint);
		RelativeLayout bus_tel_layout = (RelativeLayout) findViewById(R.id.bus_tel_layout);
		phoneTv = (TextView) findViewById(R.id.bus_info_service_tel_tv);

		// The text is set either way; only the visibility decides whether a null or empty hint
		// appears.
		if ("".equals(friendlyHint) || friendlyHint == null) {
			hint.setVisibility(View.GONE);
		}
		hint.setText(friendlyHint);
		// Only a non-empty number makes the phone row visible and fills its text; otherwise the
		// row keeps the visibility given in the layout.
		if (!"".equals(servicePhoneNum) && servicePhoneNum != null) {
			bus_tel_layout.setVisibility(View.VISIBLE);
			phoneTv.setText(servicePhoneNum);
		}

		setListener();

	}
}
