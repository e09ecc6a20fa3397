/*
 * Shows a title-less payment summary dialog: the amount, the web-money and golden-coin amounts,
 * and a wait message chosen by the pay type. The values come from the constructor or setters and
 * are written into the views only in onCreate, so setters change the text only if called before
 * the dialog is first shown.
 */
package com.belletra.android.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.belletra.android.R;

/**
 * 自定义对话框
 *
 */
public class CustomPayDialog extends Dialog {
	private TextView textView;
	private TextView payMoneyNumTextView;
	private TextView payTypeTextView;
	private TextView webMoneyNumTextView;
	private TextView goldenCoinTextView;
	private String payType;
	private String moneyNum;
	private String webMoneyNum;
	private String goldenCoin;

	/**
	 * With this constructor all amounts stay null, so the views read "null元" and similar.
	 */
	public CustomPayDialog(Context context) {
		super(context);
	}
	public CustomPayDialog(Context context, String moneyNum, String webMoneyNum, String goldenCoin, String payType) {
		super(context);
		this.moneyNum = moneyNum;
		this.webMoneyNum = webMoneyNum;
		this.goldenCoin = goldenCoin;
		this.payType = payType;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_pay_dialog);
		textView = (TextView) findViewById(R.id.text);
		payMoneyNumTextView = (TextView) findViewById(R.id.pay_money_num_text_view);
		webMoneyNumTextView = (TextView) findViewById(R.id.web_money_num_text_view);
		goldenCoinTextView = (TextView) findViewById(R.id.golden_coin_num_text_view);
		payTypeTextView = (TextView) findViewById(R.id.pay_type_text_view);
		payMoneyNumTextView.setText(moneyNum + "元");
		// The "," and ")" suffixes pair with the "(" prefix set on payTypeTextView below to form a
		// bracketed breakdown.
		webMoneyNumTextView.setText(webMoneyNum + "元,");
		goldenCoinTextView.setText(goldenCoin + "元)");
		// Any pay type other than "alipay" or "all" leaves both texts as the layout defines them.
		if ("alipay".equals(payType)) {
			payTypeTextView.setText("(支付宝金额");
			textView.setText("正在进入支付宝页面，请稍候");
		} else if ("all".equals(payType)){
			payTypeTextView.setText("(支付金额");
			textView.setText("正在加载中,请稍候");
		}
	}
	
	@Override
	protected void onStop() {
		Log.d("TAG", "+++++++++++++++++++++++++++");
	}
	
	public String getMoneyNum() {
		return moneyNum;
	}
	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}
	public String getWebMoneyNum() {
		return webMoneyNum;
	}
	public void setWebMoneyNum(String webMoneyNum) {
		this.webMoneyNum = webMoneyNum;
	}
	public String getGoldenCoin() {
		return goldenCoin;
	}
	public void setGoldenCoin(String goldenCoin) {
		this.goldenCoin = goldenCoin;
	}
}
