/*
 * Collects credit card details for an order and submits a phone-pay request in the background.
 * onCreate reads the order extras first, then fills the summary and a bank help line from them.
 * onClick validates the form fields in a fixed order and then starts a worker thread that calls
 * sendToServer. The outcome comes back to the main thread as handler message 1 or 2. On success, a
 * dialog's confirm button leads to OrderDetailActivity and this screen closes.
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
import android.widget.LinearLayout;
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
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.utils.ValidateUtil;
import com.belletra.android.widget.BaseActivity;

/**
 * 信用卡支付
 */
public class CreditPayActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	Button confrimBtn;
	String bankCode;
	EditText credit_card_num,credit_name,credit_passcard,credit_date,credit_yzm;
	String cardNo,cardHolderName,cardHolderId,expiredDate,cvv2;
	Intent intent;
	/**
	 * Set on the worker thread from the response; a blank value after parsing is taken as success.
	 */
	String errMsg = null;
	/**
	 * memberId starts as null and is replaced only when a non-empty id is stored, so the request
	 * may carry null.
	 */
	String orderId,orderCode,memberId = null;
	//下单返回的总金额
	String  orderTotalMoney,actualPay;
	String webAccount,externalRefNumber;
	TextView order_code_text_view,order_total_moeny,actual_pay_text_view,payed_xlb_text_view,first_text_view,second_text_view;
	ProgressDialog progressDialog;
	LinearLayout tishi_layout;
	String xlb;
	String flightOrgin;
	AlertDialog alertDialog;
	private ContactVo contactVo=null;
	
	/**
	 * Created on the main thread, so both cases run on the UI thread: 1 means submitted with no
	 * error message, and 2 means any failure.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// The button is re-enabled for every outcome, undoing the disable done just before the
			// request started.
			confrimBtn.setEnabled(true);
			switch (msg.what) {
			case 1:
				// The dialog warns against paying twice, and its confirm button moves on to the
				// order detail screen.
				showMessageDialog("支付处理中，订单更新可能会有延迟，请勿重复支付。");
				ManagePushNotice.removePushNotice(orderCode);
				break;
			case 2:
				Toast.makeText(CreditPayActivity.this,StringUtils.isBlank(errMsg)?"支付失败":errMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.credit_pay_view);
		// The extras must be read before initView, which shows orderCode, the amounts, xlb and the
		// bank help line.
		getDataFromIntent();
		initView();
	}
	
	private void initView() {
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("信用卡支付");
		findViewById(R.id.right).setVisibility(View.GONE);
		confrimBtn = (Button)findViewById(R.id.confrimBtn);
		confrimBtn.setOnClickListener(this);
		order_code_text_view = (TextView)findViewById(R.id.order_code_text_view);
		order_total_moeny = (TextView)findViewById(R.id.order_total_moeny);
		actual_pay_text_view = (TextView)findViewById(R.id.actual_pay_text_view);
		payed_xlb_text_view = (TextView)findViewById(R.id.payed_xlb_text_view);
		credit_card_num = (EditText)findViewById(R.id.credit_card_num);
		credit_name = (EditText)findViewById(R.id.credit_name);
		credit_passcard = (EditText)findViewById(R.id.credit_passcard);
		credit_date = (EditText)findViewById(R.id.credit_date);
		credit_yzm = (EditText)findViewById(R.id.credit_yzm);
		tishi_layout = (LinearLayout)findViewById(R.id.tishi_layout);
		first_text_view = (TextView)findViewById(R.id.first_text_view);
		second_text_view = (TextView)findViewById(R.id.second_text_view);
		order_code_text_view.setText(orderCode);
		order_total_moeny.setText("￥"+orderTotalMoney);
		// The amount shown is actualPay minus xlb as a double; for example, "100" and "20" display
		// "￥80.0".
		actual_pay_text_view.setText("￥"+(Double.parseDouble(actualPay)-Double.parseDouble(xlb)));
		try{
			// If xlb isn't numeric, the catch hides the coin line; a positive value shows it, and
			// zero or a negative value hides it.
			if(Double.parseDouble(xlb)>0){
				payed_xlb_text_view.setText(" （使用"+xlb+"银币）");
				payed_xlb_text_view.setVisibility(View.VISIBLE);
			}else{
				payed_xlb_text_view.setVisibility(View.GONE);
			}
		}catch(Exception e){
			payed_xlb_text_view.setVisibility(View.GONE);
		}
		// The literal is compared with bankCode, so a null or unknown code matches no branch and
		// leaves the layout's default text in place.
		if("boc_btn".equals(bankCode)){//中国银行
			first_text_view.setText("中国银行客服电话95566。");
		}else if("ab_btn".equals(bankCode)){//农业银行
			first_text_view.setText("中国农业银行客服电话95599。");
		}else if("icbc_btn".equals(bankCode)){//工商银行
			first_text_view.setText("中国工商银行客服电话95588。");
		}else if("ccb_btn".equals(bankCode)){//建设银行
			first_text_view.setText("中国建设银行客服电话95533。");
		}else if("cib_btn".equals(bankCode)){//兴业银行
			first_text_view.setText("兴业银行客服电话95561。");
		}else if("spdb_btn".equals(bankCode)){//浦发银行
			first_text_view.setText("浦发银行客服电话95528。");
		}else if("gdb_btn".equals(bankCode)){//广发银行
			first_text_view.setText("广发银行客服电话95508。");
		}else if("shanghai_btn".equals(bankCode)){//上海银行
			first_text_view.setText("上海银行客服电话962888。");
		}else if("hxb_btn".equals(bankCode)){//华夏银行
			first_text_view.setText("华夏银行客服电话95577。");
		}else if("cmbc_btn".equals(bankCode)){//民生银行
			first_text_view.setText("民生银行客服电话95568。");
		}else if("ecitic_btn".equals(bankCode)){//中信银行
			first_text_view.setText("中信银行客服电话95558。");
		}else if("pingan_btn".equals(bankCode)){//平安银行
			first_text_view.setText("平安银行客服电话4008824365。");
		}else if("ceb_btn".equals(bankCode)){//光大银行
			first_text_view.setText("光大银行客服电话95595。");
		}else if("nbcb_btn".equals(bankCode)){//宁波银行
			first_text_view.setText("宁波银行客服电话96528。");
		}else if("comm_btn".equals(bankCode)){//交通银行
			first_text_view.setText("交通银行客服电话95559。");
		}else if("jsb_btn".equals(bankCode)){//江苏银行
			first_text_view.setText("江苏银行客服电话4008696098。");
		}else if("dalian_btn".equals(bankCode)){//大连银行
			first_text_view.setText("大连银行客服电话4006640099。");
		}else if("szfz_btn".equals(bankCode)){//平安银行
			first_text_view.setText("平安银行客服电话95511。");
		}
	}

	private void getDataFromIntent() {
		bankCode = getIntent().getStringExtra("bankCode");
		orderId = getIntent().getStringExtra("orderId");
		LogUtil.i("CreditPayActivity orderId:",orderId);
		orderCode = getIntent().getStringExtra("orderCode");
		orderTotalMoney = getIntent().getStringExtra("orderTotalMoney");
		actualPay = getIntent().getStringExtra("actualPay");
		webAccount = getIntent().getStringExtra("webAccount");
		xlb = getIntent().getStringExtra("xlb");
		flightOrgin = getIntent().getStringExtra("flightOrgin");
		contactVo=(ContactVo)getIntent().getSerializableExtra("contactVo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confrimBtn:
			// Read fresh on each tap, so a login that happened after onCreate is still picked up.
			if(SharePreferencesUtil.getLoginUserMemberId(this)!=null
				&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))){
				memberId = SharePreferencesUtil.getLoginUserMemberId(this);
			}
			cardNo = credit_card_num.getText().toString().trim();
			cardHolderName = credit_name.getText().toString().trim();
			cardHolderId = credit_passcard.getText().toString().trim();
			expiredDate = credit_date.getText().toString().trim();
			cvv2 = credit_yzm.getText().toString().trim();
			// Fields are checked in this order, and the first failure shows a toast and returns
			// without sending anything.
			if(StringUtils.isBlank(cardNo)){
				Toast.makeText(this,"请输入卡号", Toast.LENGTH_SHORT).show();
				return ;
			}
			if(StringUtils.isBlank(cardHolderId)){
				Toast.makeText(this,"请输入身份证", Toast.LENGTH_SHORT).show();
				return ;
			}else if(!ValidateUtil.Verify(cardHolderId)){
				Toast.makeText(this,"身份证有误，请输入正确的身份证", Toast.LENGTH_SHORT).show();
				return ;
			}
			// Expiry and CVV2 are only checked as non-blank here; no format check is done on this
			// screen.
			if(StringUtils.isBlank(expiredDate)){
				Toast.makeText(this,"请输入有效期", Toast.LENGTH_SHORT).show();
				return ;
			}
			if(StringUtils.isBlank(cvv2)){
				Toast.makeText(this,"请输入CVV2码", Toast.LENGTH_SHORT).show();
				return ;
			}
			// If the network check fails, nothing is sent and the button stays enabled.
			if(CheckNetWorkUtil.checkNetWork(this)){
				// The dialog is cancelable, so dismissing it doesn't stop the thread, and the
				// handler still fires when the request ends.
				progressDialog  = ProgressDialog.show(this, "", Constants.LOADTIP, true,true);
				// Disabled while the request runs so a second tap can't start a second payment;
				// the handler turns it back on.
				confrimBtn.setEnabled(false);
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
	
	/**
	 * Runs on the worker thread and reads the card fields that onClick stored just before starting
	 * the thread.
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
		requestMessage.setExpiredDate(expiredDate);
		requestMessage.setCvv2(cvv2);
		requestMessage.setSource(Constants.ISOURCE);
		requestMessage.setPayType("kqphonepay");
		requestMessage.setFlightOrgin(flightOrgin);
		try {
			// The blocking call returns the raw response body; any exception goes to the catch and
			// sends message 2.
			String content = requestMessage.longExcute();
			if(!StringUtils.isBlank(content)){
				responseMessage.parseResponse(content);
				errMsg = responseMessage.getMessage();
				LogUtil.i("errMsg",errMsg);
				// The outcome depends only on the parsed message: blank gives 1, and text such as
				// a card-declined message gives 2 and becomes the toast.
				if(StringUtils.isBlank(errMsg)){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
			}else{
				// An empty response body counts as a failure and leaves errMsg unchanged.
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}
	
	private void showMessageDialog(String msg){
		alertDialog = new AlertDialog.Builder(CreditPayActivity.this)
				.setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// These are the same extras that CmbWebActivity passes, and finish removes
						// this form from the back stack.
						intent = new Intent();
					    intent.putExtra("orderId", orderId);
					    intent.putExtra("orderCode", orderCode);
					    intent.putExtra("flightOrgin", flightOrgin);
					    intent.putExtra("contactVo", contactVo);
					    intent.setClass(CreditPayActivity.this, OrderDetailActivity.class);
					    startActivity(intent);
					    finish();
					}
				}).setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						
					}
				}).create();
		alertDialog.show();
	}

}
