/*
 * Starts a card payment for an order with one bank and shows that bank's payment page inside a
 * WebView. onCreate reads the order extras and shows a loading dialog. It then calls sendToServer
 * on a worker thread, which asks the server for the bank form data as a CmbBean. The result
 * returns to the main thread through handler messages: what 1 builds the query string and loads
 * the page, and what 3 shows an error. The title-bar button opens OrderDetailActivity with the
 * same order extras.
 */
package com.belletra.android.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.CmbBean;
import com.belletra.android.model.ContactVo;
import com.belletra.android.orders.OrderDetailActivity;
import com.belletra.android.protocol.CMBPayResponseMessage;
import com.belletra.android.protocol.PhonePayRequest;
import com.belletra.android.utils.ManagePushNotice;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * 招商银行
 */
public class CmbWebActivity extends BaseActivity implements View.OnClickListener {

	WebView webview;
	TextView titleView;
	ProgressDialog dialog;
	String bankCode,orderId;
	String orderTotalMoney,actualPay;
	String orderCode,webAccount,memberId,xlb;
	String flightOrgin;
	String postUrl;
	/**
	 * Query string built in handler case 1 from the CmbBean fields, then appended directly to
	 * postUrl.
	 */
	StringBuffer postParams = new StringBuffer();
	/**
	 * Written on the worker thread before the handler message is sent, then read on the main
	 * thread in case 3.
	 */
	String errorMessage;
	/**
	 * Filled by sendToServer; whether it is null decides which handler message is sent.
	 */
	private CmbBean cmbBean;
	private TextView orderBtn;
	private ContactVo contactVo=null;
	String batchNo,pnrFlag;
	Button my_order_button;
	
	/**
	 * Built with the no-arg constructor while the activity is being constructed, so it is bound to
	 * the main looper and every case runs on the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the switch, so the loading dialog closes for every
			// message.
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				postUrl = cmbBean.getPostUrl();
				postParams.append("MfcISAPICommand="+cmbBean.getMfcISAPICommand());
				// For example, BranchID 0010, BillNo 123, CoNo 456, Amount 80.00 and Date 20240101
				// give "&BranchID=0010&BillNo=123&CoNo=456&Amount=80.00&Date=20240101".
				postParams.append("&BranchID="+cmbBean.getBranchID()
						+"&BillNo="+cmbBean.getBillNo()
						+"&CoNo="+cmbBean.getCoNo()
						+"&Amount="+cmbBean.getAmount()
						+"&Date="+cmbBean.getDate());
				postParams.append("&MerchantUrl="+cmbBean.getMerchantUrl());
				// Optional fields are appended only when non-blank, so no empty "MerchantPara=" or
				// "MerchantCode=" pair is sent.
				if(!StringUtils.isBlank(cmbBean.getMerchantPara())){
					postParams.append("&MerchantPara="+cmbBean.getMerchantPara());
				}
				if(!StringUtils.isBlank(cmbBean.getMerchantCode())){
					postParams.append("&MerchantCode="+cmbBean.getMerchantCode());
				}
				LogUtil.i("postParams",postParams.toString());
				webview.getSettings().setJavaScriptEnabled(true);
				// No "?" or "&" is inserted between postUrl and the parameters; loadUrl issues the
				// whole string as one GET.
				webview.loadUrl(postUrl+postParams.toString());
				// From here on, links on the bank page are loaded in this same WebView.
				webview.setWebViewClient(new CMBClient());
				ManagePushNotice.removePushNotice(orderCode);
				break;
			case 3:
				// A blank server or exception message falls back to the generic failure text.
				Toast.makeText(getApplicationContext(),StringUtils.isBlank(errorMessage)?"支付失败":errorMessage, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cmb_web_view);
		initView();
		getDataFromIntent();
		// The dialog is cancelable, so the back key closes it without stopping the worker thread;
		// the handler still runs when the request ends.
		dialog  = ProgressDialog.show(this, "", Constants.LOADTIP, false,true);
		// The blocking request runs off the main thread, and its results come back only through
		// handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendToServer();
			}
		}).start();		
	}
	
	private void sendToServer() {
		PhonePayRequest request = new PhonePayRequest();
		// A null orderCode leaves the request's order code unset rather than setting null.
		if(orderCode!=null){
			request.setOrderCode(orderCode);
		}
		// A null or empty stored member id both become "", so the request never receives null
		// here.
		if(SharePreferencesUtil.getLoginUserMemberId(this)==null
				|| "".equals(SharePreferencesUtil.getLoginUserMemberId(this))){
			memberId ="";
		}else{
			memberId = SharePreferencesUtil.getLoginUserMemberId(this);
		}
		request.setMemberId(memberId);
		request.setPayType("cmbpay");
		request.setProdType("01");
		request.setXlbAccount(xlb);
        request.setAmount(actualPay);
		request.setSource(Constants.ISOURCE);
		request.setFlightOrgin(flightOrgin);
        CMBPayResponseMessage responseMsg = new CMBPayResponseMessage();
		try {
            String content = request.excute();
            LogUtil.i("CmbWebActivity", content);
            if(!StringUtils.isBlank(content)){
                responseMsg.parseResponse(content);
                cmbBean = responseMsg.getCmbBean();
                errorMessage = responseMsg.getMessage();
                // Success is decided by whether a bean came back, not by the message: a response
                // with both a bean and a message still goes to case 1.
                if(cmbBean!=null){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(3);
                }
            }
		} catch (Exception e) {
			// The exception's own message becomes the toast text.
			errorMessage = e.getMessage();
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}



	/**
	 * These extras must be read before onCreate starts the worker thread, because sendToServer
	 * uses orderCode, actualPay, xlb and flightOrgin.
	 */
	private void getDataFromIntent() {
		bankCode = getIntent().getStringExtra("bankCode");
		orderId = getIntent().getStringExtra("orderId");
		orderCode = getIntent().getStringExtra("orderCode");
        Log.d("InCmbWebActivity", "orderId=" + orderId + "  orderCode=" + orderCode);
		orderTotalMoney = getIntent().getStringExtra("orderTotalMoney");
		actualPay = getIntent().getStringExtra("actualPay");
		webAccount = getIntent().getStringExtra("webAccount");
		xlb = getIntent().getStringExtra("xlb");
		flightOrgin = getIntent().getStringExtra("flightOrgin");
		contactVo=(ContactVo)getIntent().getSerializableExtra("contactVo");
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("招商银行支付");
		
		orderBtn = (TextView)findViewById(R.id.right);
		orderBtn.setText("查看订单");
		orderBtn.setOnClickListener(this);
		
		webview = (WebView)findViewById(R.id.webview);
	}
	
	//webview覆写shouldOverrideUrlLoading，避免浏览器内开启新的窗口
	private class CMBClient extends WebViewClient{
		/**
		 * The client loads each new URL itself and returns true, so navigation stays in this view
		 * and doesn't open another app or window.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The same order extras go to the detail screen, and finish removes this page from the
		// back stack.
		case R.id.right:
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderCode", orderCode);
				intent.putExtra("flightOrgin", flightOrgin);
				intent.putExtra("contactVo", contactVo);
				intent.setClass(this, OrderDetailActivity.class);
				startActivity(intent);
				finish();
			break;
		}
	}
}
