/*
 * Recharges the logged-in member's account from a card number and card password. The views are
 * looked up and wired in one method, and both text fields get focus listeners that hide their hint
 * while being edited. The recharge button checks that both fields are non-empty, then a worker
 * thread sends the request with the stored member id. The worker keeps the reply's message and
 * result in fields and posts message 1 (error) or 2 (success) to a main-thread handler, which
 * dismisses the progress dialog, shows a toast and closes the screen on success.
 */
package com.belletra.android.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.protocol.WishCardRequeatMessage;
import com.belletra.android.protocol.WishCardResponseMessage;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

public class WishCardActivity extends BaseActivity implements
		View.OnClickListener {
	TextView titleView;
	TextView back;
	EditText wishCardNo;
	EditText wishCardPass;
	Button recharge;
	ImageView del_now;
	ImageView del_password;
	/**
	 * Sent with each request as the cardType parameter; no code in this class changes it from the
	 * empty string.
	 */
	String cardType = "";
	Intent intent;
	ProgressDialog progressDialog;
	/**
	 * errMsg and result are written by the worker thread and read by the handler once it receives
	 * the worker's message.
	 */
	String errMsg;
	String result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.wishcard);
		findViewsById();
		setListener();
	}

	private void setListener() {
		// On gaining focus the hint is stashed in the view tag and cleared; on losing focus the
		// tag is put back as the hint. The restore step reads the tag written by the gain step, so
		// it relies on focus having been gained first.
		wishCardPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});

		// Same hint swap for the card-number field.
		wishCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});

	}

	private void findViewsById() {
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("用心愿旅行卡充值");
		back = (TextView) findViewById(R.id.right);
		back.setVisibility(View.GONE);
		back.setText("返回");

		recharge = (Button) findViewById(R.id.rechargeButton);
		// The activity itself handles clicks for the button and both clear icons; onClick
		// dispatches on the view id.
		recharge.setOnClickListener(this);
		del_now = (ImageView) findViewById(R.id.del_now);
		del_now.setOnClickListener(this);
		del_password = (ImageView) findViewById(R.id.del_password);
		del_password.setOnClickListener(this);

		wishCardPass = (EditText) findViewById(R.id.wishCardPass);
		wishCardNo = (EditText) findViewById(R.id.wishCardNo);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.right: // 返回
			intent = new Intent(this, MyAccountActivity.class);
			startActivity(intent);
			break;

		case R.id.del_password:
			// A null text clears the field, because TextView treats null as empty.
			wishCardPass.setText(null);
			break;

		case R.id.del_now:
			wishCardNo.setText(null);
			break;

		case R.id.rechargeButton:
			// Only emptiness is checked: a single space passes here, unlike the blank checks
			// applied to replies.
			if ("".equals(wishCardNo.getText().toString())) {
				Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
			} else if ("".equals(wishCardPass.getText().toString())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The last two arguments make the dialog indeterminate and cancelable; it stays up
				// until the handler gets a message.
				progressDialog = ProgressDialog.show(WishCardActivity.this, "",
						"正在充值", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						sendToServer();
					}
				}).start();
			}
			break;

		}
	}

	private void sendToServer() {
		WishCardRequeatMessage requestMessage = new WishCardRequeatMessage();
		WishCardResponseMessage responseMessage = new WishCardResponseMessage();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		// The request is built and sent only when a non-empty member id is stored; the id is read
		// from preferences again at each use.
		if (SharePreferencesUtil.getLoginUserMemberId(this) != null
				&& !"".equals(SharePreferencesUtil
						.getLoginUserMemberId(this))) {
			
			hashMap.put("memberId",
					SharePreferencesUtil.getLoginUserMemberId(this));
			hashMap.put("cardNo", wishCardNo.getText().toString());
			hashMap.put("password", wishCardPass.getText().toString());
			// Debug logs of the member id and card number.
			LogUtil.d("memberid", SharePreferencesUtil.getLoginUserMemberId(this));
			LogUtil.d("卡号", wishCardNo.getText().toString());
			
			hashMap.put("source", Constants.ISOURCE);// 系统常量
			hashMap.put("serviceCode", Constants.SERVICE_CODE);
			hashMap.put("hwId", Constants.HWID);
			hashMap.put("isLogined", Constants.IS_LOGIN);

			hashMap.put("cardType", cardType);
			String jsonStr;
			try {
				// excute sends the map and returns the raw reply text.
				jsonStr = requestMessage.excute(hashMap);
				if (!StringUtils.isBlank(jsonStr)) {
					responseMessage.parseResponse(jsonStr);
					errMsg = responseMessage.getMessage();
					result = responseMessage.getResult();
					// A non-blank message means the server reported an error; otherwise result
					// holds the text shown by the success branch.
					if (!StringUtils.isBlank(errMsg)) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					// Clearing errMsg makes the handler show the generic network toast rather than
					// the message from an earlier attempt.
					errMsg = null;
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while sending or parsing is reported as a failure.
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Built on the main thread, so handleMessage runs there and may touch views; what values 1 and
	 * 2 match the worker's posts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// 有错误信息
				if (StringUtils.isBlank(errMsg)) {
					Toast.makeText(WishCardActivity.this, "抱歉！网络可能有问题，请重试。",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(WishCardActivity.this, errMsg,
							Toast.LENGTH_LONG).show();
				}
				break;

			case 2:
				// 没有错误信息,表示成功
				Toast.makeText(WishCardActivity.this, result, Toast.LENGTH_LONG)
						.show();
				// The screen closes only after a successful recharge; after an error the fields
				// keep their input for a retry.
				finish();
				break;

			}
		}
	};

}
