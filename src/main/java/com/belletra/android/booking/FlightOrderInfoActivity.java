/*
 * Shows a newly booked flight order and lets the user pay it, optionally spending coins from the
 * xlb balance first. onCreate copies the FlightBookingModel from the intent into fields, binds and
 * fills the views, wires the two buttons and finishes earlier entries of Constants.activities. The
 * pay button checks the typed coin amount, then on a worker thread either fetches pay channels
 * (getPayChannelList) or, when coins cover the whole amount, submits a webpay request
 * (sendToServer). Both workers store results in shared fields and post a numbered message to
 * handler, which on the UI thread opens the next screen or shows a toast.
 */
package com.belletra.android.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.ContactVo;
import com.belletra.android.model.FlightBookingModel;
import com.belletra.android.model.PayChannelModel;
import com.belletra.android.orders.OrderDetailActivity;
import com.belletra.android.pay.PayListActivity;
import com.belletra.android.protocol.PayChannelListRequestMessage;
import com.belletra.android.protocol.PayChannelListResponseMessage;
import com.belletra.android.protocol.PhonePayRequest;
import com.belletra.android.protocol.PhonePayResponse;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;

public class FlightOrderInfoActivity extends BaseActivity {

	/**
	 * Shown before a pay-channel fetch; handler dismisses it on every message it receives.
	 */
	private ProgressDialog progressDialog;
	private FlightBookingModel bookingModel;

	private TextView order_code_text_view;
	private TextView order_all_count_text_view;
	private TextView order_count_text_view;
	private TextView your_account_text_view;
	private TextView your_password_text_view;
	private TextView notify_account_money_text_view;
	private TextView golden_coin_num_text_view;
	private TextView golden_message2_text_view;
	Button toMyOrderDetailButton;

	Button toPayButton;

	/**
	 * These strings are copied from bookingModel in getIntentFromIntent; actualPay is later
	 * replaced by the server's remaining amount in sendToServer.
	 */
	String orderId;
	String orderCode;
	String orderMoney;
	String actualPay;
	String batchNo;
	String errorMessage;
	String xlbAccount;
	String webAccount;
	String memberId;
	String pnrFlag;
	String cabinPriceChange;
	String flightOrgin;

	MyApp myApp;

	Toast toast;

	View accountLayout;

	private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
	private String SHARE_LOGIN_EMAIL = "MAP_LOGIN_EMAIL";
	private String SHARE_LOGIN_PASSWORD = "MAP_LOGIN_PASSWORD";
	private EditText inputXlbNumEdit;
	/**
	 * Coin amount typed by the user, kept as text; reset to "0" when the field is blank and also
	 * forwarded to the server and to PayListActivity.
	 */
	String inputXlbNum = "0";
	String xlbLimit = "0";

	/**
	 * Only created for a full-coin payment; closeProgress dismisses it and clears the field.
	 */
	CustomPayDialog customPayDialog;
	private RelativeLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_order_info);
		getIntentFromIntent();
		findViews();
		showAccount();
		setUi();
		setListeners();

		// The dialog appears only when the model carries a non-empty price-change message.
		if (!"".equals(cabinPriceChange) && cabinPriceChange != null) {
			showPriceChangeDialog();
		}

		// Finishes every tracked activity except the last one, and only when at least two are
		// tracked; with three entries, indices 0 and 1 are finished.
		if (Constants.activities != null
				&& Constants.activities.size() - 1 > 0) {
			for (int i = 0; i < Constants.activities.size() - 1; i++) {
				Activity activity = Constants.activities.get(i);
				activity.finish();
			}
		} else {
			return;
		}

	}

	private void showPriceChangeDialog() {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage(cabinPriceChange)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	private void getIntentFromIntent() {
		// Expects the bookingModel extra to be present, since its getters are called right away.
		this.bookingModel = (FlightBookingModel) getIntent().getSerializableExtra("bookingModel");
		this.orderId = bookingModel.getOrderId();
		this.orderCode = bookingModel.getCode();
		this.orderMoney = bookingModel.getAllTotalMoney();
		this.actualPay = bookingModel.getTotalMoney();
		this.webAccount = bookingModel.getWebAccount();
		this.xlbAccount = bookingModel.getXlbAccount();
		this.memberId = bookingModel.getMemberId();
		this.flightOrgin = bookingModel.getFlightOrgin();
		this.cabinPriceChange = bookingModel.getCabinPriceChange();
		contactVo = (ContactVo) getIntent().getSerializableExtra("contactVo");
		// Publishes the order id in a static field so other screens can read it.
		AppDataUtil.orderId = orderId;
	}

	private void showAccount() {

		if (SharePreferencesUtil.getLoginUserMemberId(this) != null &&
				!"".equals(SharePreferencesUtil.getLoginUserMemberId(this))){
			accountLayout.setVisibility(View.GONE);
		}else {
			accountLayout.setVisibility(View.GONE);
			SharePreferencesUtil.saveLoginUserMemberId(this, memberId);
			getSharedPreferences(SHARE_LOGIN_TAG,
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * find views
	 */
	private void findViews() {
		myApp = (MyApp) getApplication(); // 全局变量传值

		accountLayout = findViewById(R.id.account_password_layout);
		toMyOrderDetailButton = (Button) findViewById(R.id.show_my_order_button);
		toPayButton = (Button) findViewById(R.id.pay_button);
		order_code_text_view = (TextView) findViewById(R.id.order_code_text_view);
		order_all_count_text_view = (TextView) findViewById(R.id.order_all_count_text_view);
		order_count_text_view =(TextView) findViewById(R.id.order_count_text_view);
		your_account_text_view = (TextView) findViewById(R.id.your_account_text_view);
		your_password_text_view = (TextView) findViewById(R.id.your_password_text_view);
		notify_account_money_text_view = (TextView) findViewById(R.id.notify_account_money_text_view);
		golden_coin_num_text_view = (TextView) findViewById(R.id.golden_coin_num_text_view);
		golden_message2_text_view = (TextView) findViewById(R.id.golden_message2_text_view);
		inputXlbNumEdit = (EditText) findViewById(R.id.golden_input_edit_text);
		layout = (RelativeLayout) findViewById(R.id.golden_coin_layout);
	}
	/**
	 * Forwarded to OrderDetailActivity and PayListActivity on every navigation from this screen.
	 */
	private ContactVo contactVo=null;
	private void setListeners() {

		// 查看订单信息按钮
		toMyOrderDetailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil
						.checkNetWork(FlightOrderInfoActivity.this);
				if (netWorkAble) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("orderId", orderId);
					b.putString("orderCode", orderCode);
					b.putString("memberId", bookingModel.getMemberId());
					b.putString("xlbLimit", bookingModel.getXlbLimit());
					b.putString("flightOrgin", flightOrgin);
					intent.putExtra("contactVo",contactVo);
					intent.putExtras(b);
					intent.setClass(getApplicationContext(),
							OrderDetailActivity.class);
					startActivity(intent);
				}
			}
		});

		// 支付按钮
		toPayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil
						.checkNetWork(FlightOrderInfoActivity.this);
				if (netWorkAble) {
					// Re-read on each tap so the checks below use the model's current limit.
					xlbLimit = bookingModel.getXlbLimit();
					inputXlbNum = inputXlbNumEdit.getText().toString().trim();
					if (StringUtils.isBlank(inputXlbNum)){
						inputXlbNum = "0";
					}

					LogUtil.i("DoubleParseDouble(inputXlbNum)", String.valueOf(DoubleParseDouble(inputXlbNum)));
					LogUtil.i("DoubleParseDouble(actualPay)", String.valueOf(DoubleParseDouble(actualPay)));
					LogUtil.i("DoubleParseDouble(xlbAccount)", String.valueOf(DoubleParseDouble(xlbAccount)));
					// Checks run in order: per-order limit, then order amount, then balance. Only
					// the first failure is shown. With limit 50, amount 300, balance 20 and input
					// 30, the first two pass and the balance toast appears.
					if (DoubleParseDouble(inputXlbNum) > DoubleParseDouble(xlbLimit)) {
						toast = Toast.makeText(FlightOrderInfoActivity.this,
								"提示：本次最多使用" + xlbLimit + "枚银币！", Toast.LENGTH_SHORT);

						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else if (DoubleParseDouble(inputXlbNum) > DoubleParseDouble(actualPay)) {
						toast = Toast.makeText(FlightOrderInfoActivity.this,
								"银币数不能大于总金额", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else if (DoubleParseDouble(inputXlbNum) > DoubleParseDouble(xlbAccount)) {
						toast = Toast.makeText(FlightOrderInfoActivity.this,
								"银币数余额不足", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {

						myApp.setOrderId(orderId);

						// Only the exact text "0" matches here; input such as "0.0" reaches the
						// final else, which also fetches pay channels.
						if ("0".equals(inputXlbNum)){
							//跳转到支付页面
							progressDialog = ProgressDialog.show(FlightOrderInfoActivity.this,
									"", Constants.LOADTIP,true, true);
							new Thread(new Runnable() {
								public void run() {
									getPayChannelList();
								}
							}).start();
						}else if(DoubleParseDouble(inputXlbNum) == DoubleParseDouble(actualPay)){
							// The remainder is a double turned into text, so input 300 on an
							// amount of 300 passes "0.0"; "all" marks a full-coin payment.
							customPayDialog = new CustomPayDialog(FlightOrderInfoActivity.this,actualPay,DoubleParseDouble(actualPay)-DoubleParseDouble(inputXlbNum)+"",inputXlbNum,"all");
							customPayDialog.show();

							// The request runs while the dialog is open; closeProgress closes it
							// when handler gets message 5 or 6.
							new Thread(new Runnable() {
								public void run() {
									sendToServer("webpay");
								}
							}).start();
						}else {
							progressDialog = ProgressDialog.show(FlightOrderInfoActivity.this,
									"", Constants.LOADTIP,true, true);
							new Thread(new Runnable() {
								public void run() {
									getPayChannelList();
								}
							}).start();
						}
					}
				}
			}
		});
	}

	/**
	 * Null or empty text counts as 0, so a missing limit or balance field compares as 0. Text that
	 * is not numeric also counts as 0.
	 */
	private double DoubleParseDouble(String temp){
		double result = 0;
		if (temp != null && !temp.equals("")) {
			try {
				result = Double.parseDouble(temp);
			} catch (NumberFormatException e) {
				result = 0;
			}
		}
		return result;
	}
	/**
	 * 设置页面值
	 */
	private void setUi() {
		if (bookingModel != null){
			order_code_text_view.setText(bookingModel.getCode());
			order_all_count_text_view.setText(bookingModel.getAllTotalMoney()+"元");
			order_count_text_view.setText(bookingModel.getTotalMoney()+"元");
			your_account_text_view.setText(bookingModel.getEmail());
			your_password_text_view.setText(bookingModel.getPassword());
			notify_account_money_text_view.setText(bookingModel.getWebAccount()+"元");
			golden_coin_num_text_view.setText(bookingModel.getXlbAccount() + "枚");
			golden_message2_text_view.setText("(本次最多使用" + bookingModel.getXlbLimit() + "枚）");
			// Hides the coin input only when the balance text is exactly "0".
			if ("0".equals(xlbAccount)){
				layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Written by the worker threads before they post to handler, then read by handler on the UI
	 * thread.
	 */
	PayChannelListResponseMessage channelListResponseMessage = null;
	ArrayList<PayChannelModel> payChannelList = null;
	Intent intent = null;

	/**
	 * Runs off the UI thread. It posts 9 on a blank reply or any exception, and 8 once the reply
	 * has been parsed into errorMessage and payChannelList.
	 */
	private void getPayChannelList(){
		PayChannelListRequestMessage channelListRequestMessage = new PayChannelListRequestMessage();
		channelListRequestMessage.setSource(Constants.ISOURCE);

		try {
			String resultJson = channelListRequestMessage.longExcute();
			LogUtil.i("FlightOrderInfoActivty", resultJson);
			if (StringUtils.isBlank(resultJson)) {
				handler.sendEmptyMessage(9);
				return;
			}
			channelListResponseMessage = new PayChannelListResponseMessage();
			channelListResponseMessage.parseResponse(resultJson);
			errorMessage = channelListResponseMessage.getMessage();
			payChannelList = channelListResponseMessage.getList();
			handler.sendEmptyMessage(8);
		} catch (Exception e) {
			handler.sendEmptyMessage(9);
		}
	}

	/**
	 * Submits the payment with the typed coin amount on a worker thread. It updates pnrFlag,
	 * actualPay, batchNo and errorMessage from the reply, then reports to handler as described
	 * below.
	 */
	private void sendToServer(String payType) {
		PhonePayRequest payRequest = new PhonePayRequest();
		if (orderCode != null) {
			payRequest.setOrderCode(orderCode);
		}
		payRequest.setMemberId(memberId);
		payRequest.setPayType(payType);
		payRequest.setProdType("01");
		payRequest.setXlbAccount(inputXlbNum);
		LogUtil.d("填入的新旅币数量-----",inputXlbNum);
		payRequest.setSource(Constants.ISOURCE);
		PhonePayResponse payResponse = new PhonePayResponse();
		try {
			String resultStr = payRequest.excute();
			LogUtil.i("FlightOrderInfoActivty", resultStr);
			if (StringUtils.isBlank(resultStr)) {
				handler.sendEmptyMessage(5);
				return;
			}
			payResponse.parseResponse(resultStr);
			pnrFlag = payResponse.getPnrFlag();
			// Replaces the order amount with what the server says is still due, so a later
			// channel-list screen receives this value.
			actualPay = payResponse.getActualPay();
			LogUtil.d("还需要支付的金额----",actualPay);
			batchNo = payResponse.getBatchNo();
			errorMessage = payResponse.getMessage();
			// Message 6 (paid) is sent only when pnrFlag is "0" and the server reports nothing
			// ("0", "0.00" ...) still to pay; an amount that is not a number fails with message 5,
			// as does any other pnrFlag value.
			if ("0".equals(pnrFlag)) {
				if (Double.parseDouble(actualPay) == 0){
					handler.sendEmptyMessage(6);//支付完成，提示信息
					return;
				}
			} else  {
				handler.sendEmptyMessage(5);
				return;
			}

		} catch (Exception e) {
			handler.sendEmptyMessage(5);
			e.printStackTrace();
		}
	}

	/**
	 * Created on the UI thread with the activity, so handleMessage runs there and may touch views.
	 * Codes: 1 re-render, 5 payment failed, 6 paid, 8 channels ready, 9 network error.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any reply ends the loading state, whichever code it carries.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
				case 1:
					setUi();
					break;
				// Shows the server message when there is one, otherwise a generic payment-failure
				// text.
				case 5:
					closeProgress();
					toast = Toast.makeText(getApplicationContext(),
							StringUtils.isBlank(errorMessage) ? "支付失败"
									: errorMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				// Full-coin payment done: open the order detail and confirm success.
				case 6:
					closeProgress();
					intent = new Intent();
					intent.putExtra("orderId", orderId);
					intent.putExtra("orderCode", orderCode);
					intent.putExtra("contactVo",contactVo);
					intent.setClass(getApplicationContext(),
							OrderDetailActivity.class);
					startActivity(intent);
					toast = Toast.makeText(getApplicationContext(),
							"支付成功", Toast.LENGTH_SHORT);

					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				// Hands the order, amounts, typed coin amount and channel list to PayListActivity.
				case 8:
					intent = new Intent();
					intent.putExtra("orderId", orderId);
					intent.putExtra("orderCode", orderCode);
					intent.putExtra("orderTotalMoney", orderMoney);
					intent.putExtra("actualPay", actualPay);
					intent.putExtra("xlb", inputXlbNum);
					intent.putExtra("webAccount", webAccount);
					intent.putExtra("payliston",payChannelList);
					intent.putExtra("flightOrgin",flightOrgin);
					intent.putExtra("contactVo",contactVo);
					intent.setClass(getApplicationContext(),
							PayListActivity.class);
					startActivity(intent);
					break;
				case 9:
					toast = Toast.makeText(FlightOrderInfoActivity.this,
							"抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
			}
		}
	};

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With a network the back key asks before leaving; without one no dialog appears. The
		// method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			boolean netWorkAble = CheckNetWorkUtil
					.checkNetWork(FlightOrderInfoActivity.this);
			if (netWorkAble) {
				showAlertDialog(OrderDetailActivity.class);
			}
		}
		return false;
	}

	AlertDialog noticeAlertDialog = null;

	/**
	 * Confirming opens clazz with the order extras when it is non-null, then always finishes this
	 * screen. Cancel only closes the dialog.
	 */
	void showAlertDialog(final Class clazz) {
		noticeAlertDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("操作尚未完成，确定放弃？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								if (clazz != null) {
									Intent intent = new Intent();
									Bundle b = new Bundle();
									b.putString("orderId", orderId);
									b.putString("orderCode", orderCode);
									b.putString("memberId", bookingModel.getMemberId());
									b.putString("flightOrgin", flightOrgin);
									b.putSerializable("contactVo", contactVo);
									intent.putExtras(b);
									intent.setClass(getApplicationContext(),
											clazz);
									startActivity(intent);
								}
								finish();
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						}).create();
		if (noticeAlertDialog != null && !noticeAlertDialog.isShowing()) {
			noticeAlertDialog.show();
		}
	}

	/**
	 * Exceptions from dismissing are caught and printed so the handler keeps running after a
	 * failed dismiss.
	 */
	void closeProgress() {
		try {
			if (customPayDialog != null) {
				customPayDialog.dismiss();
				customPayDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
