/*
 * Shows a frequent flyer's mileage balance and its expiry date. onCreate reads the card id and
 * password from the launching intent, builds the layout, and on a working network starts a thread
 * that sends them through SearchMailesRequestMessage and parses the reply. The thread stores the
 * results in fields and posts what=2 to handler for display, or what=1 for an error. handler runs
 * on the main thread and first dismisses the progress dialog. A phone icon opens the dialler with
 * a fixed number.
 */
package com.belletra.android.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.protocol.SearchMailesRequestMessage;
import com.belletra.android.protocol.SearchMailesResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * 常旅客里程查询
 */
public class FrequentFlyerSearchMailesActivity extends BaseActivity {

	private static final String TAG = "FrequentFlyerSearchMailesActivity";
	private String password;
	private String frequentFlyerId;
	private TextView mailesTv;
	private TextView youxiaoqiTv;
	private String youxiaoqi;
	private String mailes;
	private ProgressDialog progressDialog;
	private String errMsg;
	private ImageView callImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come before findView because the views only exist after setContentView.
		getDataFromIntent();
		initView();
		findView();
		// Without a network only a log line is written and the views keep their layout values.
		if (!CheckNetWorkUtil.checkNetWork(this)) {
			Log.e(TAG, "NetWork unvaliable");
		} else {
			progressDialog = ProgressDialog.show(this, "", Constants.LOADTIP,
					true, true);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					SearchMailesRequestMessage request = new SearchMailesRequestMessage();
					SearchMailesResponseMessage response = new SearchMailesResponseMessage();
					request.setCardNum(frequentFlyerId);
					request.setPassword(password);
					try {
						String resultStr = request.excute();
						
						// A blank reply posts nothing, so the dialog stays until the user cancels
						// it.
						if (!StringUtils.isBlank(resultStr)) {
							response.parseResponse(resultStr);
							errMsg = response.getMessage();

							// A non-blank server message means the query failed.
							if (!StringUtils.isBlank(errMsg)) {
								handler.sendEmptyMessage(1);
							} else {
								mailes = response.getBalance();
								youxiaoqi = response.getExpireDate();
								handler.sendEmptyMessage(2);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
			
		}
	}

	// 为图片添加一个拨打电话的事件
	private void findView() {
		mailesTv = (TextView) findViewById(R.id.search_mailes_total_mails_tv);
		youxiaoqiTv = (TextView) findViewById(R.id.youxiaoqi_mailes_tv);
		callImage = (ImageView) findViewById(R.id.vip_service_tel_img);
		callImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with a tel: URI opens the dialler with the number filled in rather
				// than placing the call.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("tel:950717"));
				startActivity(intent);;
			}
		});
	}

	private void initView() {
		// Must come before setContentView, since Android only accepts window features before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frequent_flyer_search_mailes_view);
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		frequentFlyerId = intent.getStringExtra("flyerId");
		password = intent.getStringExtra("password");
		// A missing or empty password is replaced with a fixed default before the request is
		// built.
		if ("".equals(password) || password == null) {
			password = "123456";
		}
	}

	/*
	 * 1为查询失败，2为解析成功
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// A blank errMsg means an exception occurred, so the screen stays open; a server
				// message closes it after the toast.
				if (StringUtils.isBlank(errMsg)){
					Toast.makeText(FrequentFlyerSearchMailesActivity.this,
							"抱歉！网络可能有问题，请重试。",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(FrequentFlyerSearchMailesActivity.this,
							errMsg,Toast.LENGTH_SHORT).show();
					finish();
				}
				
				break;
			case 2:
				setUi();
				break;
			}
		};
	};

	private void setUi() {
		mailesTv.setText(mailes);
		youxiaoqiTv.setText(youxiaoqi);
	}
}
