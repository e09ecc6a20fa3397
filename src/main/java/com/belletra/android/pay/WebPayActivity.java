/*
 * Shows an order's total and the amount still due, and on confirmation pays it from the member's
 * account balance. onCreate binds the views, reads the order fields from the launching Intent into
 * them, then wires the button. A click starts a worker thread that builds and runs a
 * PhonePayRequest and reports through handler with codes 1 (paid), 2 (not logged in) or 3
 * (failed). handler runs on the UI thread, dismisses the progress dialog, shows a toast and, on
 * success, opens the order detail screen.
 */
package com.belletra.android.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.orders.OrderDetailActivity;
import com.belletra.android.protocol.PhonePayRequest;
import com.belletra.android.protocol.PhonePayResponse;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.ManagePushNotice;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

public class WebPayActivity extends BaseActivity {

	/**
	 * Set from the Intent, then overwritten by sendToServer with the amount the server returns,
	 * which is compared with "0".
	 */
	String actualPay;
	String orderCode;
	String orderId;
	String orderTotalMoney;
	ProgressDialog progressDialog;
	/**
	 * Written on the worker thread from the server reply and read by handler for the failure
	 * toast; a null or blank value falls back to a generic message.
	 */
	String errorMessage;
	
	String memberId;
	String webAccount;
	String xlb;
	String batchNo;
	String pnrFlag;

	Button confrimBtn;
	TextView titleView;
	TextView order_code_text_view;
	TextView order_total_moeny;
	TextView actual_pay_text_view;
	TextView payed_xlb_text_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_pay_view);
		initView();
		// Must run after initView, because it writes into the views that initView looks up.
		getDataFromIntent();
		setListeners();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("账户余额支付");
		findViewById(R.id.right).setVisibility(View.GONE);
		confrimBtn = (Button) findViewById(R.id.confrimBtn);
		order_code_text_view = (TextView) findViewById(R.id.order_code_text_view);
		order_total_moeny = (TextView) findViewById(R.id.order_total_moeny);
		actual_pay_text_view = (TextView) findViewById(R.id.actual_pay_text_view);
		payed_xlb_text_view = (TextView) findViewById(R.id.payed_xlb_text_view);
	}

	private void getDataFromIntent() {
		orderId = getIntent().getStringExtra("orderId");
		orderCode = getIntent().getStringExtra("orderCode");
		orderTotalMoney = getIntent().getStringExtra("orderTotalMoney");
		actualPay = getIntent().getStringExtra("actualPay");
		webAccount = getIntent().getStringExtra("webAccount");
		xlb = getIntent().getStringExtra("xlb");

		order_code_text_view.setText(orderCode);
		order_total_moeny.setText("￥" + orderTotalMoney);
		// The displayed amount due is actualPay minus xlb: for actualPay "300" and xlb "50" the
		// label reads ￥250.0. Both extras must parse as numbers, since this line sits outside the
		// try below.
		actual_pay_text_view.setText("￥" + (Double.parseDouble(actualPay)-Double.parseDouble(xlb)));
		try{
			// The note on silver coins used is shown only when xlb is positive; a non-numeric xlb
			// is caught and hides the note.
			if(Double.parseDouble(xlb)>0){
				payed_xlb_text_view.setText(" （使用"+xlb+"银币）");
				payed_xlb_text_view.setVisibility(View.VISIBLE);
			}else{
				payed_xlb_text_view.setVisibility(View.GONE);
			}
		}catch(Exception e){
			payed_xlb_text_view.setVisibility(View.GONE);
		}

	}

	private void setListeners() {
		confrimBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil
						.checkNetWork(WebPayActivity.this);
				// Without a network, nothing is sent and no message is shown.
				if (netWorkAble) {
					// The dialog is cancelable, so the user can dismiss it while the request runs;
					// handler later dismisses it only if it is still showing.
					progressDialog = ProgressDialog.show(WebPayActivity.this,
							"", Constants.LOADTIP, true, true);
					// The request blocks on the network, so it runs off the UI thread and hands
					// its outcome back through handler.
					new Thread(new Runnable() {

						@Override
						public void run() {
							sendToServer("webpay");
						}
					}).start();
				}
			}
		});
	}

	private void sendToServer(String payType) {

		PhonePayRequest payRequest = new PhonePayRequest();
		if (orderCode != null) {
			payRequest.setOrderCode(orderCode);
		}
		// A missing or empty stored member id stops the payment before any request is made and
		// posts message 2.
		if (SharePreferencesUtil.getLoginUserMemberId(WebPayActivity.this) == null
				|| "".equals(SharePreferencesUtil
						.getLoginUserMemberId(WebPayActivity.this))) {
			handler.sendEmptyMessage(2);
			return;
		} else {
			memberId = SharePreferencesUtil
					.getLoginUserMemberId(WebPayActivity.this);
			payRequest.setMemberId(memberId);
			payRequest.setPayType(payType);
			payRequest.setProdType("01");
			payRequest.setXlbAccount(xlb);
			payRequest.setSource(Constants.ISOURCE);
		}
		PhonePayResponse payResponse = new PhonePayResponse();
		try {
			// excute runs on this worker thread. A blank result sends no message at all, leaving
			// the progress dialog up until the user cancels it.
			String resultStr = payRequest.excute();
			LogUtil.i("WebPayActivity", resultStr);
			if (!StringUtils.isBlank(resultStr)) {
				payResponse.parseResponse(resultStr);
				pnrFlag = payResponse.getPnrFlag();
				actualPay = payResponse.getActualPay();
				batchNo = payResponse.getBatchNo();
				errorMessage = payResponse.getMessage();
				// Message 1 needs pnrFlag "0" and a returned actualPay of exactly "0"; pnrFlag "0"
				// with actualPay "20" gives message 3. The only caller passes "webpay", so the
				// payType checks pass.
				if ("0".equals(pnrFlag)) {
					if ("0".equals(actualPay)) {// 成功
						if ("webpay".equals(payType)) {
							handler.sendEmptyMessage(1);
						}
					} else {
						if ("webpay".equals(payType)) {
							handler.sendEmptyMessage(3);
						}
					}
				} else {// 支付失败
					handler.sendEmptyMessage(3);
				}
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}

	}

	/**
	 * Created on the UI thread while the activity is constructed, so handleMessage runs there and
	 * may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// On success, the order detail screen opens with the orderId and orderCode from
				// the Intent, this order's push notice is removed and this screen finishes.
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderCode", orderCode);
				intent.setClass(getApplicationContext(),
						OrderDetailActivity.class);
				startActivity(intent);
				Toast.makeText(WebPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				ManagePushNotice.removePushNotice(orderCode);
				WebPayActivity.this.finish();
				break;
			case 2:
				Toast.makeText(WebPayActivity.this, "请先登录再进行支付",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Shows the server's message when there is one; case 3 then continues into
				// default, which does nothing.
				Toast.makeText(getApplicationContext(),
						StringUtils.isBlank(errorMessage) ? "支付失败"
								: errorMessage, Toast.LENGTH_SHORT).show();
			default:
				break;

			}
		}
	};

}
