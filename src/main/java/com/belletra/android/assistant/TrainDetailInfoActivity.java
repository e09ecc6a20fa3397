/*
 * Shows the details of one train line passed as a TrainListInformation in the intent extra
 * "TrainInof". getDataFromIntent copies its values into fields and turns the airport code into an
 * airport name through AirportUtils. onCreate reads the data before inflating the layout, then
 * fills labelled text views from those fields. It hides an empty hint and shows the phone row only
 * when a number is present. setListener makes the phone icon start a tel: intent with the stored
 * number.
 */
package com.belletra.android.assistant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.model.TrainListInformation;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.widget.BaseActivity;

public class TrainDetailInfoActivity extends BaseActivity {

	private static final String TAG = "TrainDetailInfoActivity";
	private String airPortName;
	private String lineName;
	private String lineFare;
	private String opTime;
	private String interTime;
	private String stop;
	private String friendlyHint;
	private String servicePhoneNum;
	private ImageView phoneImg;
	private TextView phoneTv;

	void getDataFromIntent() {
		TrainListInformation mTrain = (TrainListInformation) this.getIntent().getSerializableExtra("TrainInof");
		if (mTrain == null) {
			Log.e(TAG, "trainInfo == null,check data");
			finish();
		} else {
			airPortName = mTrain.getAirportCode();
			// The field first holds the code only as the lookup key; it is then overwritten with
			// the apName of the matching airport.
			airPortName = AirportUtils.getAPPortByAPCode(this, airPortName).apName;
			lineName = mTrain.getLineName();
			lineFare = mTrain.getLineFares();
			opTime = mTrain.getLineOpertionTime();
			interTime = mTrain.getInterTime();
			stop = mTrain.getLineStops();
			friendlyHint = mTrain.getHints();
			servicePhoneNum = mTrain.getPhoneNum();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDataFromIntent();
		setContentView(R.layout.train_detail_info);
		TextView mAirportCode = (TextView) findViewById(R.id.train_detail_airport_name);
		mAirportCode.setText(airPortName);
		TextView mLineName = (TextView) findViewById(R.id.train_line_name);
		mLineName.setText(lineName);
		TextView mLineFare = (TextView) findViewById(R.id.train_line_fare);
		mLineFare.setText("票价:" + lineFare);
		TextView mOpTime = (TextView) findViewById(R.id.train_line_op_time);
		mOpTime.setText("运营时间:" + opTime);
		TextView mInterTime = (TextView) findViewById(R.id.train_line_interval_time);
		mInterTime.setText("间隔时间:" + interTime);
		TextView mStop = (TextView) findViewById(R.id.train_line_stops);
		mStop.setText("停靠车站:" + stop);
		TextView hint = (TextView)findViewById(R.id.train_detail_friendly_hint);
		RelativeLayout train_tel_layout = (RelativeLayout)findViewById(R.id.train_tel_layout);
		phoneTv = ((TextView) findViewById(R.id.train_info_service_tel_tv));
		// The hint is hidden when empty.
		if ("".equals(friendlyHint)||friendlyHint==null) {
			hint.setVisibility(View.GONE);
		}
		// The text is set even when the view was hidden.
		hint.setText(friendlyHint);
		// With a non-empty number the phone row is made visible; otherwise it is left as the
		// layout defines it.
		if ("".equals(servicePhoneNum)||servicePhoneNum==null) {
		}else{
			train_tel_layout.setVisibility(View.VISIBLE);
			phoneTv.setText(servicePhoneNum);
		}
		setListener();
	}

	private void setListener() {
		phoneImg = ((ImageView) findViewById(R.id.train_info_service_tel_img));
		phoneImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the URI from the field read at creation, so it uses the number shown in
				// phoneTv.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + servicePhoneNum));
				startActivity(i);
			}
		});
	}
	
	
}
