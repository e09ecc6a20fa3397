/*
 * Shows the logged-in member's account details and opens the order list, password change,
 * wish-card recharge and account edit screens. Each time the screen resumes, a progress dialog
 * appears and a worker thread requests the account for the stored member id. The worker stores its
 * result in accountInfo or errMsg, then posts message 1 (error) or 2 (success) to the handler. The
 * handler runs on the main thread, closes the dialog and either shows a toast or fills the views
 * through setUi.
 */
package com.belletra.android.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.AccountInfo;
import com.belletra.android.orders.OrderManagerActivity;
import com.belletra.android.protocol.AccountRequestMessage;
import com.belletra.android.protocol.AccountResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

public class MyAccountActivity2 extends BaseActivity implements View.OnClickListener {

	/**
	 * These stay null until initViews runs; setUi uses account_name being null to tell that the
	 * views were never found.
	 */
	TextView account_name, member_id, capital, gold, cellphone, contact, addr,
			right;
	LinearLayout modifi_psw, my_order_list_btn, wishcard_recharge;
	private AccountInfo accountInfo;
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 自定义标题栏显示
		setContentView(R.layout.account_detail_view);
		// Views are found and listeners attached here only when the network check passes; otherwise
		// this happens when the first account data arrives.
		if (CheckNetWorkUtil.checkNetWork(this)) {
			initViews();
		}
	}

	/* 初始化头视图 */
	private void initTop() {
		// 导航title设置
		TextView title = (TextView) findViewById(R.id.navi);
		title.setText("我的账户");

		TextView right = (TextView) findViewById(R.id.right);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, returning from any screen opened in onClick reloads
		// the account. The last argument makes the dialog cancelable by the user.
		progressDialog = ProgressDialog.show(this, "", Constants.LOADTIP, true,
				true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				getDataFromServer();
			}
		}).start();

	}

	/**
	 * 初始化控件
	 */
	void initViews() {
		right = (TextView) findViewById(R.id.right);
		right.setOnClickListener(this);
		my_order_list_btn = (LinearLayout) findViewById(R.id.my_order_list_btn);
		my_order_list_btn.setOnClickListener(this);
		wishcard_recharge = (LinearLayout) findViewById(R.id.wishcard_recharge);
		wishcard_recharge.setOnClickListener(this);
		account_name = (TextView) findViewById(R.id.account_name);
		member_id = (TextView) findViewById(R.id.member_id);
		capital = (TextView) findViewById(R.id.capital);
		gold = (TextView) findViewById(R.id.gold);
		cellphone = (TextView) findViewById(R.id.cellphone);
		contact = (TextView) findViewById(R.id.contact);
		addr = (TextView) findViewById(R.id.addr);
		modifi_psw = (LinearLayout) findViewById(R.id.modifi_psw);
		modifi_psw.setOnClickListener(this);
		initTop();
	}

	/**
	 * 设置加载的json数据
	 */
	private void setUi() {
		// This happens when the network check in onCreate failed, so the views are looked up only
		// once the data arrives.
		if (account_name == null) {
			initViews();
		}
		if (accountInfo != null) {
			// A binding of "0" shows the email and "1" shows the mobile number. Any other value
			// leaves account_name unchanged.
			if ("0".equals(accountInfo.getMobileBinding())) {
				account_name.setText(accountInfo.getEmail());
			}
			if ("1".equals(accountInfo.getMobileBinding())) {
				account_name.setText(accountInfo.getMobile());
			}
			member_id.setText(accountInfo.getCode());
			// For example, an account value of "100.00" is shown as "￥100.00".
			capital.setText("￥" + accountInfo.getAccount());
			gold.setText("￥" + accountInfo.getXlb());
			cellphone.setText(accountInfo.getMobile());
			contact.setText(accountInfo.getName());
			addr.setText(accountInfo.getAddr());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_list_btn:
			intent = new Intent(this, OrderManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.modifi_psw:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.wishcard_recharge:

			intent = new Intent(this, WishCardActivity.class);
			startActivity(intent);
			break;
		case R.id.right:
			intent = new Intent(this, EditAccountActivity.class);
			// accountInfo is still null if no successful reply has arrived, so the edit screen can
			// receive a null extra.
			intent.putExtra("accountInfo", accountInfo);
			startActivity(intent);
			break;

		}
	}

	/**
	 * 获取账户信息的方法
	 */
	private void getDataFromServer() {
		AccountRequestMessage accountRequestMessage = new AccountRequestMessage();
		AccountResponseMessage accountResponseMessage = new AccountResponseMessage();
		// Without a stored, non-empty member id the request is sent with no member id set.
		if (SharePreferencesUtil.getLoginUserMemberId(this) != null
				&& !"".equals(SharePreferencesUtil
						.getLoginUserMemberId(MyAccountActivity2.this))) {
			accountRequestMessage.setMemberid(SharePreferencesUtil
					.getLoginUserMemberId(MyAccountActivity2.this));
		}
		accountRequestMessage.setSource(Constants.ISOURCE);
		try {
			// This network call blocks, which is why it runs on the thread started in onResume.
			String acc = accountRequestMessage.excute();
			// A blank reply sends no handler message, so the dialog stays until the user cancels
			// it.
			if (!StringUtils.isBlank(acc)) {
				accountResponseMessage.parseResponse(acc);
				// A non-blank message means the server reported a failure. A blank one is treated
				// as success.
				errMsg = accountResponseMessage.getMessage();
				if (!StringUtils.isBlank(errMsg)) {
					handler.sendEmptyMessage(1);
				} else {
					// accountInfo is assigned before the message is posted, so setUi reads the new
					// value.
					accountInfo = accountResponseMessage.getAccountInfo();
					handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the request or the parsing is reported as an error message.
			handler.sendEmptyMessage(1);
		}
	}

	private ProgressDialog progressDialog;
	private String errMsg;
	/**
	 * handler处理程序，判断加载是否成功
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// A blank errMsg means there is no server text, so a generic network-problem toast
				// is shown instead.
				if (StringUtils.isBlank(errMsg)) {
					Toast.makeText(MyAccountActivity2.this, "抱歉！网络可能有问题，请重试。",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyAccountActivity2.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				setUi();
				break;
			}
		}
	};
}
