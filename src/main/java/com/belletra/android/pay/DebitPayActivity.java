/*
 * Collects a debit card number, holder name, ID number and phone for an order passed in through
 * the launching Intent, checks them, then submits a phone payment request on a background thread.
 * onCreate reads the Intent extras before initView, because initView writes those values into the
 * views. onClick validates input, disables the confirm button and starts sendToServer.
 * sendToServer reports through handler with what 1 or 2 and leaves any server message in errMsg.
 * handler then re-enables the button and either shows a dialog that opens the order detail screen
 * or toasts the failure.
 */
package com.belletra.android.pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.ContactVo;
import com.belletra.android.orders.OrderDetailActivity;
import com.belletra.android.protocol.PhonePayRequest;
import com.belletra.android.protocol.PhonePayResponse;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.ManagePushNotice;
import com.belletra.android.utils.RegularUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.utils.ValidateUtil;
import com.belletra.android.widget.BaseActivity;

/**
 * 借记卡支付
 */
public class DebitPayActivity extends BaseActivity implements View.OnClickListener {
	Button confrimBtn;
	EditText debit_card_num, debit_name, debit_passcard, credit_phone;
	TextView order_code_text_view, order_total_moeny, actual_pay_text_view,
			first_text_view, second_text_view, third_text_view, titleView,
			payed_xlb_text_view;
	/**
	 * Extras copied from the launching Intent in getDataFromIntent, plus card details captured in
	 * onClick; amounts stay as strings and are parsed only for display.
	 */
	String bankCode, orderCode, actualPay, orderTotalMoney, orderId,
			webAccount, xlb, flightOrgin, cardHolderName, cardHolderId,
			spFlag, cellphone, cardNo;
	AlertDialog alertDialog;
	Intent intent;
	/**
	 * Written by the worker thread in sendToServer before it posts a message, and read by handler
	 * on the UI thread.
	 */
	String errMsg = null;
	/**
	 * Set in onClick only when a non-empty member id is stored; otherwise it keeps its previous
	 * value, which is null at first.
	 */
	String memberId = null;// 会员ID
	private ContactVo contactVo = null;

	ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.debit_pay_view);
		// Extras must be loaded first, since initView writes orderCode, the amounts and
		// bankCode-dependent text into views.
		this.getDataFromIntent();
		this.initView();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("储蓄卡支付");
		View rightLayout = findViewById(R.id.right);
		rightLayout.setVisibility(View.GONE);
		confrimBtn = (Button) findViewById(R.id.confrimBtn);
		confrimBtn.setOnClickListener(this);
		order_code_text_view = (TextView) findViewById(R.id.order_code_text_view);
		order_total_moeny = (TextView) findViewById(R.id.order_total_moeny);
		actual_pay_text_view = (TextView) findViewById(R.id.actual_pay_text_view);
		payed_xlb_text_view = (TextView) findViewById(R.id.payed_xlb_text_view);
		debit_card_num = (EditText) findViewById(R.id.debit_card_num);
		debit_name = (EditText) findViewById(R.id.debit_name);
		debit_passcard = (EditText) findViewById(R.id.debit_passcard);
		credit_phone = (EditText) findViewById(R.id.credit_phone);
		first_text_view = (TextView) this.findViewById(R.id.first_text_view);
		second_text_view = (TextView) this.findViewById(R.id.second_text_view);
		third_text_view = (TextView) this.findViewById(R.id.third_text_view);
		order_code_text_view.setText(orderCode);
		order_total_moeny.setText("￥" + orderTotalMoney);
		// The shown amount is actualPay minus xlb, so actualPay "500" and xlb "100" give "￥400.0";
		// sendToServer still sends the full actualPay, with xlb sent separately.
		actual_pay_text_view.setText("￥"  + (Double.parseDouble(actualPay)-Double.parseDouble(xlb)));
		try {
			// The coin label appears only for a positive xlb; zero, a negative value or a value
			// that fails to parse hides it.
			if(Double.parseDouble(xlb) > 0){
				payed_xlb_text_view.setText(" （使用"+xlb+"银币）");
				payed_xlb_text_view.setVisibility(View.VISIBLE);
			}else{
				payed_xlb_text_view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			payed_xlb_text_view.setVisibility(View.GONE);
		}
		
		
		// Each input field moves its hint into its tag when it gains focus and puts it back from
		// the tag when focus leaves, so the hint disappears while typing.
		debit_card_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {
					editText.setHint(editText.getTag().toString());
				} else {
					String hinttag = editText.getHint().toString();
					editText.setTag(hinttag);
					editText.setHint("");
				}
			}
		});
		debit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {
					editText.setHint(editText.getTag().toString());
				} else {
					String hinttag = editText.getHint().toString();
					editText.setTag(hinttag);
					editText.setHint("");
				}
			}
		});
		debit_passcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {
					editText.setHint(editText.getTag().toString());
				} else {
					String hinttag = editText.getHint().toString();
					editText.setTag(hinttag);
					editText.setHint("");
				}
			}
		});
		credit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {
					editText.setHint(editText.getTag().toString());
				} else {
					String hinttag = editText.getHint().toString();
					editText.setTag(hinttag);
					editText.setHint("");
				}
			}
		});

		// Known bankCode values select the region-support and customer-service notes; any other
		// code leaves these text views as the layout defines them.
		if ("ccb_btn".equals(bankCode)) {
			first_text_view.setText("1、不支持山东、江西、新疆开户地的卡号。");
			second_text_view.setText("建设银行客服电话95533。");
		} else if ("boc_btn".equals(bankCode)) {
			first_text_view.setText("1、不支持广东、浙江、山东开户地的卡号。");
			second_text_view.setText("中国银行客服电话95566。");
		} else if ("hxb_btn".equals(bankCode)) {
			first_text_view.setText("1、支持全国各地开户地的卡号。");
			second_text_view.setText("华夏银行客服电话95577。");
		} else if ("rcc_btn".equals(bankCode)) {
			first_text_view.setText("1、仅支持重庆、湖南、河南、内蒙古、新疆开户地的卡号。");
			second_text_view.setText("请咨询当地农信社电话。");
		} else if ("post_btn".equals(bankCode)) {
			first_text_view.setText("1、不支持湖南、河南、贵阳、新疆开户地的卡号。");
			second_text_view.setText("邮政储蓄客服电话95580。");
		}
	}

	/**
	 * 获取intent过来的数据
	 */
	private void getDataFromIntent() {
		this.bankCode = getIntent().getStringExtra("bankCode");
		this.orderId = getIntent().getStringExtra("orderId");
		this.orderCode = getIntent().getStringExtra("orderCode");
		this.orderTotalMoney = getIntent().getStringExtra("orderTotalMoney");
		this.actualPay = getIntent().getStringExtra("actualPay");
		LogUtil.d("储蓄卡应付金额", this.actualPay);
		this.webAccount = getIntent().getStringExtra("webAccount");
		this.xlb = getIntent().getStringExtra("xlb");
		this.flightOrgin = getIntent().getStringExtra("flightOrgin");
		contactVo = (ContactVo) getIntent().getSerializableExtra("contactVo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confrimBtn:
			// Only a non-null, non-empty stored login id replaces memberId.
			if (SharePreferencesUtil
					.getLoginUserMemberId(DebitPayActivity.this) != null
					&& !"".equals(SharePreferencesUtil
							.getLoginUserMemberId(DebitPayActivity.this))) {
				memberId = SharePreferencesUtil
						.getLoginUserMemberId(DebitPayActivity.this);
			}
			// All inputs are captured into fields before validation, so sendToServer reads the
			// trimmed values from this click.
			cardNo = debit_card_num.getText().toString().trim();
			cardHolderName = debit_name.getText().toString().trim();
			cardHolderId = debit_passcard.getText().toString().trim();
			spFlag = "IVR";
			cellphone = credit_phone.getText().toString().trim();
			// Checks run in order: card number, name, ID presence and format, then phone presence
			// and format. The first failure toasts and breaks out of the switch without sending.
			if (StringUtils.isBlank(debit_card_num.getText().toString().trim())) {
				Toast.makeText(DebitPayActivity.this, "请输入卡号",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (StringUtils.isBlank(debit_name.getText().toString().trim())) {
				Toast.makeText(DebitPayActivity.this, "请输入姓名",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (StringUtils.isBlank(debit_passcard.getText().toString().trim())) {
				Toast.makeText(DebitPayActivity.this, "请输入身份证",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (!ValidateUtil.Verify(debit_passcard.getText().toString().trim())) {
				Toast.makeText(DebitPayActivity.this, "身份证有误，请输入正确的身份证",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (StringUtils.isBlank(credit_phone.getText().toString().trim())) {
				Toast.makeText(DebitPayActivity.this, "请输入手机号",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (!RegularUtils.isMobile(credit_phone.getText().toString().trim())) {
				Toast.makeText(DebitPayActivity.this, "手机号有误，请输入正确的手机号",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Without a network, nothing more happens in this method and the button stays enabled.
			if (CheckNetWorkUtil.checkNetWork(this)) {
				progressDialog = ProgressDialog.show(DebitPayActivity.this, "",
						Constants.LOADTIP, true, true);
				// Disabling the button blocks a second submission while the request runs; handler
				// re-enables it on either outcome.
				confrimBtn.setEnabled(false);
				// The request runs off the UI thread and reports back only through handler
				// messages.
				new Thread(new Runnable() {
					public void run() {
						sendToServer();
					}
				}).start();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the request from fields filled in onCreate and onClick, sends it, and maps the
	 * outcome to a handler message. It sends 1 when a non-blank response carries a blank message,
	 * and 2 for a message, a blank response or any exception.
	 */
	private void sendToServer() {
		PhonePayRequest requestMessage = new PhonePayRequest();
		PhonePayResponse responseMessage = new PhonePayResponse();
		requestMessage.setXlbAccount(xlb);
		requestMessage.setCardNo(cardNo);
		requestMessage.setAmount(actualPay);
		requestMessage.setOrderCode(orderCode);
		requestMessage.setProdType("01");
		requestMessage.setMemberId(memberId);
		requestMessage.setCardHolderId(cardHolderId);
		requestMessage.setSpFlag(spFlag);
		requestMessage.setCellphone(cellphone);
		requestMessage.setSource(Constants.ISOURCE);
		requestMessage.setPayType("kqphonepay");
		requestMessage.setFlightOrgin(flightOrgin.toLowerCase());
		try {
			String resultStr = requestMessage.longExcute();
			if (!StringUtils.isBlank(resultStr)) {
				responseMessage.parseResponse(resultStr);
				errMsg = responseMessage.getMessage();
				if (StringUtils.isBlank(errMsg)) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			} else {
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. For every message it first clears the progress dialog and re-enables confirm.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			confrimBtn.setEnabled(true);
			switch (msg.what) {
			case 1: // successful
				showMessageDialog("提交成功！请稍候根据银行电话提示完成支付。");
				// 删除推送通知
				ManagePushNotice.removePushNotice(orderCode);
				break;

			case 2: // failed
				// Falls back to a generic failure text when errMsg is blank, for example after an
				// exception before any response was parsed.
				Toast.makeText(DebitPayActivity.this,
						StringUtils.isBlank(errMsg) ? "支付失败" : errMsg, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	/**
	 * The confirm button opens the order detail screen with the same order extras and finishes
	 * this activity, so back navigation does not return to the filled-in form.
	 */
	private void showMessageDialog(String message) {
		alertDialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent = new Intent();
						intent.putExtra("orderId", orderId);
						intent.putExtra("orderCode", orderCode);
						intent.putExtra("flightOrgin", flightOrgin);
						intent.putExtra("contactVo", contactVo);
						intent.setClass(DebitPayActivity.this,
								OrderDetailActivity.class);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.show();
	}
}
