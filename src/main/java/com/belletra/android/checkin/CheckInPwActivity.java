/*
 * Shows the details of one check-in record passed in the launching Intent and, when its button is
 * pressed, asks the server to cancel that check-in. onCreate reads the CussInfo extra, fills the
 * text views from it and wires the button. A click copies the record's identifying fields into
 * query params and runs an AsyncTask that executes a PwHandlerRequest off the main thread and
 * parses the reply into a PwHandlerResponse. Back on the main thread, a response with no message
 * counts as success and returns to CheckInActivity, a non-empty message is shown as a toast, and a
 * null response goes through mHandler, which shows the failure toast. The progress dialog and the
 * last message are fields shared by the task and the handler.
 */
package com.belletra.android.checkin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.model.CussInfo;
import com.belletra.android.model.GetCussQueryParams;
import com.belletra.android.protocol.PwHandlerRequest;
import com.belletra.android.protocol.PwHandlerResponse;
import com.belletra.android.widget.Button;

import java.net.URLEncoder;

public class CheckInPwActivity extends Activity {

	private CussInfo cussInfo;

	private TextView flightNoText;
	private TextView passagerText;
	private TextView flightText;
	private TextView takeoffDateText;
	private TextView cabinText;
	private TextView seatNoText;
	private Button qxzjBtn;

	/**
	 * Written on the background thread and read as the task result. It is cleared when an attempt
	 * fails, so a failed attempt never returns the response left by an earlier one.
	 */
	private PwHandlerResponse pwHandlerResponse = null;

	private ProgressDialog progressDialog;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_in_confirm);

		// Must run before initView, which dereferences cussInfo on its first use; a launch without
		// a "cussInfo" extra leaves it null and initView throws.
		getDataFromIntent();
		initView();
		addListener();

	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		cussInfo = (CussInfo) intent.getSerializableExtra("cussInfo");
	}

	private void initView() {
		flightNoText = (TextView) findViewById(R.id.flight_no);
		// Airline code and number are joined with no separator, so "CA" and "1234" show as
		// "CA1234".
		flightNoText.setText(cussInfo.getAirlinecode() + cussInfo.getAirlineNo());

		passagerText = (TextView) findViewById(R.id.flight_man_name);
		passagerText.setText(cussInfo.getName_ch());

		flightText = (TextView) findViewById(R.id.flight_hangduan);
		flightText.setText(cussInfo.getDeparture_cn() + "-" + cussInfo.getArrival_cn());

		takeoffDateText = (TextView) findViewById(R.id.flight_date);
		takeoffDateText.setText(cussInfo.getTakeoffDateTime());

		cabinText = (TextView) findViewById(R.id.flight_cangwei);
		cabinText.setText(cussInfo.getCabin());

		seatNoText = (TextView) findViewById(R.id.flight_zuoweihao);
		seatNoText.setText(cussInfo.getSeatNo());

		qxzjBtn = (Button) findViewById(R.id.button1);
	}

	private void addListener() {
		qxzjBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendServer();
			}
		});
	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs on the UI
	 * thread even when doInBackground posts to it; that is what lets the background catch block
	 * dismiss the dialog and toast. Only what == 0 shows a toast; any other value just dismisses
	 * the dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				Toast toast = Toast.makeText(CheckInPwActivity.this, "取消值机失败，服务器解析数据出错", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
		};
	};

	/**
	 * Every click builds fresh params and starts a new task; nothing stops a second click from
	 * starting another request while one is running.
	 */
	private void sendServer() {

		GetCussQueryParams getPaHandlerParams = new GetCussQueryParams();
		getPaHandlerParams.setRecNo(cussInfo.getRecNo());
		getPaHandlerParams.setPwId(cussInfo.getPwId());
		getPaHandlerParams.setOrgId(cussInfo.getOrgId());
		getPaHandlerParams.setOrg(cussInfo.getDeparture());
		// Only the name is URL-encoded, with the single-argument encode that uses the platform
		// default charset; the other fields are set as they are.
		String chName=URLEncoder.encode(cussInfo.getName_ch());
		getPaHandlerParams.setPassName(chName);
		getPaHandlerParams.setIdNo(cussInfo.getCertNo());
		getPaHandlerParams.setEtNo(cussInfo.getEtNo());
	
		new AsyncTask<GetCussQueryParams, Void, PwHandlerResponse>() {
			
		
			@Override
			protected PwHandlerResponse doInBackground(
					GetCussQueryParams... params) {
				GetCussQueryParams getCussQueryParam = params[0];
				PwHandlerRequest pwHandlerRequest = new PwHandlerRequest(getCussQueryParam);
				try {
				
					String resultStr = pwHandlerRequest.excute();
					Log.i("pwResult", resultStr);
					// The response object is only kept once parsing succeeds, so an exception
					// thrown inside parseResponse never leaves a partly parsed result to return.
					PwHandlerResponse parsed = new PwHandlerResponse();
					parsed.parseResponse(resultStr);
					pwHandlerResponse = parsed;
					
				} catch (Exception e) {
					// The exception path posts message 0, and onPostExecute posts it again for
					// the null result, so one failure can produce two toasts.
					pwHandlerResponse = null;
					mHandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
				return pwHandlerResponse;
			}

			@Override
			protected void onPreExecute() {
				// Indeterminate and cancelable: cancelling only hides the dialog, the task keeps
				// running and onPostExecute still acts on its result.
				progressDialog = ProgressDialog.show(CheckInPwActivity.this,
						"", "正在取消值机...", true, true);
			}

			@Override
			protected void onPostExecute(PwHandlerResponse response) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (response != null) {
					message = response.getMessage();
					System.out.println("------message:"+message);
					// Success is signalled by the absence of a message rather than by a result
					// code: null or "" means the cancellation went through, and any other text is
					// the server's reason, shown instead.
					if (message == null || "".equals(message)) {
						Toast.makeText(CheckInPwActivity.this, "取消值机成功", Toast.LENGTH_SHORT).show();

						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), CheckInActivity.class);
						startActivity(intent);
						
						// Removes this screen after CheckInActivity is started, so Back does not
						// lead to the record that was just cancelled.
						finish();
						
					} else {
						
						Toast toast = Toast.makeText(CheckInPwActivity.this, message, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					// A null result means the request or its parsing threw in doInBackground.
					mHandler.sendEmptyMessage(0);
				}
			}
		}.execute(getPaHandlerParams);
	}

}
