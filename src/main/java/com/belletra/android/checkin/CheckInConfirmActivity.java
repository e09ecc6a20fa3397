/*
 * Confirm screen for cancelling check-in. Its button starts a request on a worker thread and opens
 * CheckInActivity right away. The result comes back later through a Handler, which dismisses the
 * progress dialog and shows a success or failure toast. The worker posts message 1 or 2, and the
 * handler was created on the UI thread, so both UI steps run there.
 */
package com.belletra.android.checkin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.model.GetCussQueryParams;
import com.belletra.android.protocol.PwHandlerRequest;
import com.belletra.android.protocol.PwHandlerResponse;
import com.belletra.android.widget.BaseActivity;
import com.belletra.android.widget.Button;

public class CheckInConfirmActivity extends BaseActivity implements
		View.OnClickListener {
	Button btn1;
	/** 航班号 ,乘机人, 航段, 起飞日期, 舱位, 座位号 */
	TextView flight_no;
	TextView flight_man_name;
	TextView flight_hangduan;
	TextView flight_date;
	TextView flight_cangwei;
	TextView flight_zuoweihao;
	private ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_in_confirm);
		initView();
		getDataFromIntent();
	}

	private void getDataFromIntent() {
		getIntent();
	}

	/**
	 * Looks up the flight detail views; only the button gets a click listener.
	 */
	private void initView() {
		btn1 = (Button) findViewById(R.id.button1);
		btn1.setOnClickListener(this);
		flight_no=(TextView) findViewById(R.id.flight_no);
		flight_man_name=(TextView) findViewById(R.id.flight_man_name);
		flight_hangduan=(TextView) findViewById(R.id.flight_hangduan);
		flight_date=(TextView) findViewById(R.id.flight_date);
		flight_cangwei=(TextView) findViewById(R.id.flight_cangwei);
		flight_zuoweihao=(TextView) findViewById(R.id.flight_zuoweihao);
		
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.button1:
			// sendToServer sends the request on a worker thread, and the next screen starts
			// whatever result it gets.
			sendToServer();
			Intent intent1 = new Intent(CheckInConfirmActivity.this,
					CheckInActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	// 发送取消值机的请求到服务器
	private void sendToServer() {
		// The dialog is shown on the UI thread before the request's worker thread starts. It is
		// dismissed by the handler, which an exception reaches as a failure.
		progressDialog = ProgressDialog.show(this, "请稍候", "数据加载中...");
		GetCussQueryParams cussQueryParams = getData();
		final PwHandlerRequest request = new PwHandlerRequest(cussQueryParams);
		new Thread(new Runnable() {
			public void run() {
				try {
					String resultStr = request.excute();
					PwHandlerResponse pwHandlerResponse = new PwHandlerResponse();
					pwHandlerResponse.parseResponse(resultStr);
					String message = pwHandlerResponse.getMessage();
					String resultCode = pwHandlerResponse.getResultCode();
					// A non-empty result code is treated as failure (2), and a null or empty one
					// as success (1).
					if (resultCode != null && !"".equals(resultCode)) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An exception also posts 2, so the dialog is still dismissed and the failure
					// is reported.
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 组装数据
	 */
	private GetCussQueryParams getData() {
		// Every query field is set to null before the params object goes to PwHandlerRequest.
		GetCussQueryParams cussQueryParams = new GetCussQueryParams();
		cussQueryParams.setRecNo(null);
		cussQueryParams.setPwId(null);
		cussQueryParams.setOrg(null);
		cussQueryParams.setOrgId(null);
		cussQueryParams.setPassName(null);
		cussQueryParams.setIdNo(null);
		cussQueryParams.setEtNo(null);
		return cussQueryParams;
	}

	/**
	 * Created as a field while the activity is constructed on the UI thread, so it is bound to
	 * that thread's looper and handleMessage may touch views. Message 1 shows the success toast
	 * and 2 the failure toast; any other value only dismisses the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog may already be gone, for example if the activity was left, so it is
			// dismissed only while showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(CheckInConfirmActivity.this, "取消值机成功", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(CheckInConfirmActivity.this, "取消值机失败", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};
}
