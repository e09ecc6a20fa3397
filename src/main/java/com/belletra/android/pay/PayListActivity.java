/*
 * Shows the payment channels handed over by the launching screen and sends a tapped channel to its
 * payment flow. Order data arrives as intent extras and is kept in fields that are forwarded to
 * each follow-up screen. Most channels just start another activity; the "alipay" type instead
 * shows a loading dialog and runs sendToServer on a worker thread, which reports back by posting a
 * numbered message to handler. Handler runs on the UI thread, hides the dialog and either shows a
 * toast, starts the secure-pay helper, or, for message 1, checks the payment result and opens
 * order details. pay() builds and signs the order string from batchNo, actualPay and callbackUrl,
 * which sendToServer stores.
 */
package com.belletra.android.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.ContactVo;
import com.belletra.android.model.PayChannelModel;
import com.belletra.android.orders.OrderDetailActivity;
import com.belletra.android.protocol.PhonePayRequest;
import com.belletra.android.protocol.PhonePayResponse;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.ManagePushNotice;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayListActivity extends BaseActivity implements PaymentIF,
		AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paylist);
		// Also binds listView and titleView, so it must run before initListView, which sets the
		// adapter on listView.
		getParametersFromIntent();

		// 将list类型数据转换成map格式类型，供列表显示
		data = convertList(receiveList);

		initListView(data);
	}

	/**
	 * 将list类型数据转换成map格式类型，供列表显示
	 * 
	 * @param list
	 * @return
	 */
	private List<Map<String, Object>> convertList(
			List<PayChannelModel> list) {
		// Returns null, not an empty list, for a null or empty input, and initListView treats that
		// as failure. Rows keep the order of receiveList, which onItemClick relies on to map a
		// clicked position back to its model; only title and desc are bound to the row layout.
		List<Map<String, Object>> resultList = null;
		if (list != null && list.size() > 0) {
			resultList = new ArrayList<Map<String, Object>>();
			for (PayChannelModel paylist : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", paylist.getId());
				map.put("type", paylist.getType());
				map.put("title", paylist.getTitle());
				map.put("desc", paylist.getDesc());
				resultList.add(map);
			}
			return resultList;
		} else {
			return resultList;
		}

	}

	/**
	 * 初始化listView，显示支付方式列表
	 * 
	 * @param resultList
	 */
	private void initListView(List<Map<String, Object>> resultList) {
		SimpleAdapter adapter = null;
		// With no channels the activity finishes and a network-error toast is shown; the adapter
		// stays null, so setAdapter leaves the list empty.
		if (resultList == null || resultList.size() == 0) {
			finish();
			toast = Toast.makeText(this,
					"抱歉！网络可能有问题，请重试。",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			adapter = new SimpleAdapter(this, resultList, R.layout.pay_list,
					new String[] { "title", "desc" }, new int[] { R.id.title,
							R.id.desc });
		}
		listView.setAdapter(adapter);
	}

	/**
	 * 从intent对象获取相关参数
	 */
	private void getParametersFromIntent() {

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);

		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("选择支付方式");
		findViewById(R.id.right).setVisibility(View.GONE);

		// Absent extras leave these fields null; a null receiveList leads to the empty-list path
		// in initListView.
		receiveList = (ArrayList<PayChannelModel>) getIntent()
				.getSerializableExtra("payliston");
		orderId = this.getIntent().getStringExtra("orderId");
		orderCode = this.getIntent().getStringExtra("orderCode");
		orderTotalMoney = this.getIntent().getStringExtra("orderTotalMoney");
		actualPay = this.getIntent().getStringExtra("actualPay");
		webAccount = this.getIntent().getStringExtra("webAccount");
		xlb = this.getIntent().getStringExtra("xlb");
		flightOrgin = this.getIntent().getStringExtra("flightOrgin");
		contactVo = (ContactVo) getIntent().getSerializableExtra("contactVo");

	}

	/**
	 * Blocks on longExcute, so it must run off the UI thread, and it reports only through handler
	 * messages. Message 3 is sent only when the server message is blank, pnrFlag is "0" and
	 * actualPay is not "0"; any other outcome, including a blank response or any exception, sends
	 * 5. Example: pnrFlag "0" with actualPay "0" sends 5.
	 */
	private void sendToServer(final String payType) {
		PhonePayRequest payRequest = new PhonePayRequest();
		if (this.orderCode != null) {
			payRequest.setOrderCode(this.orderCode);
		}
		// A missing or empty stored member id becomes "", so the request always carries a memberId
		// value.
		if (SharePreferencesUtil.getLoginUserMemberId(this) != null
				&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(this))) {
			memberId = SharePreferencesUtil.getLoginUserMemberId(this);
		} else {
			memberId = "";
		}
		payRequest.setMemberId(memberId);
		payRequest.setPayType(payType);
		payRequest.setProdType("01");
		payRequest.setXlbAccount(this.xlb);
		payRequest.setSource(Constants.ISOURCE);
		payRequest.setFlightOrgin(this.flightOrgin);
		payRequest.setAmount("0");

		String strRequest = payRequest.getRequsetString();
		Log.i("PayListActivity", strRequest);
		PhonePayResponse payResponse = new PhonePayResponse();
		try {
			String resultStr = payRequest.longExcute();
			LogUtil.i("PayListActivity", resultStr);
			if (!StringUtils.isBlank(resultStr)) {
				payResponse.parseResponse(resultStr);
				errorMessage = payResponse.getMessage();
				if (StringUtils.isBlank(errorMessage)) {
					pnrFlag = payResponse.getPnrFlag();
					// Replaces the amount taken from the intent; pay() and the intents built
					// afterwards use this server amount.
					actualPay = payResponse.getActualPay();
					batchNo = payResponse.getBatchNo();
					callbackUrl = payResponse.getCallbackUrl();
					Log.i("LingPayListActivity", pnrFlag + "/" + actualPay
							+ "/" + batchNo + "/" + errorMessage);
					if ("0".equals(pnrFlag)) {
						if ("0".equals(actualPay)) {// 订单实际金额为0
							handler.sendEmptyMessage(5);
						} else {
							// 调起支付宝安全支付
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(5);
					}
				} else {
					handler.sendEmptyMessage(5);
				}
			} else {
				handler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(5);
			e.printStackTrace();
		}
	}
	/**
	 * These five fields are written by sendToServer on the worker thread and read later on the UI
	 * thread by handler and pay().
	 */
	String pnrFlag ;
	String actualPay ;
	String batchNo ;
	String callbackUrl ;
	String errorMessage ;
	/**
	 * Built with the no-arg constructor while the activity is constructed, so it is bound to the
	 * main thread's looper and handleMessage runs on the UI thread even for messages sent from the
	 * worker.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message first hides the loading dialog shown in onItemClick.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// Only message 1 is read as a string; the other cases never use strRet.
			String strRet = (String) msg.obj;
			switch (msg.what) {
			// 支付结果回调
			case 1:
				try {

					// Fields are cut from the result text between start and end markers; a missing
					// start marker yields "", so simpleCheck fails and the failure toast is shown.
					String resultStatus = getStringInTheMiddle(strRet,
							"resultStatus={", "};memo=", false);
					getStringInTheMiddle(strRet, ";memo={",
							"};result=", false);
					String result = getStringInTheMiddle(strRet, ";result={",
							"&sign_type=", false);

					getStringInTheMiddle(strRet,
							"&out_trade_no=\"", "\"&subject=", false);

					String success = getStringInTheMiddle(strRet,
							"&success=\"", "\"&", false);

					getStringInTheMiddle(strRet,
							"&sign_type=\"", "\"&sign=", false);

					String sign = getStringInTheMiddle(strRet, "&sign=\"",
							"\"}", false);


					LogUtil.d("支付宝回调验证签名：",
							"-------------sign:" + sign + "     ----result:"
									+ result);

					// On success the order's push notice is removed, the order detail screen opens
					// with the same order extras, and this screen finishes so back does not return
					// to the channel list.
					if (simpleCheck(resultStatus, success)) {
						Toast.makeText(PayListActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						ManagePushNotice.removePushNotice(orderCode);
						Intent orderIntent = new Intent(
								PayListActivity.this,
								OrderDetailActivity.class);
						orderIntent.putExtra("orderId", orderId);
						orderIntent.putExtra("orderCode", orderCode);
						orderIntent.putExtra("memberId", memberId);
						orderIntent.putExtra("flightOrgin", flightOrgin);
						orderIntent.putExtra("contactVo", contactVo);
						PayListActivity.this.startActivity(orderIntent);
						PayListActivity.this.finish();
					} else
						Toast.makeText(PayListActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PayListActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				MobileSecurePayHelper mspHelper = new MobileSecurePayHelper();
				mspHelper.detectMobile_sp(PayListActivity.this,orderCode);
				break;
			case 4:
				Toast.makeText(PayListActivity.this, "请先登录再进行支付",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Shows the message parsed from the server when there is one, else the generic
				// failure text.
				Toast.makeText(getApplicationContext(),
				(errorMessage == null || "".equals(errorMessage)) ? "支付失败" : errorMessage, Toast.LENGTH_SHORT)
						.show();
				break;
			case 6:
				//抱歉！网络可能有问题，请重试。
				Toast.makeText(getApplicationContext(), "抱歉！网络可能有问题，请重试。",
						Toast.LENGTH_SHORT).show();
				//跳转到订单详细信息页面。
				Intent orderIntent = new Intent(
						PayListActivity.this, OrderDetailActivity.class);
				orderIntent.putExtra("orderId", orderId);
				orderIntent.putExtra("memberId", memberId);
				orderIntent.putExtra("orderCode", orderCode);
				orderIntent.putExtra("flightOrgin", flightOrgin);
				orderIntent.putExtra("contactVo", contactVo);
				PayListActivity.this.startActivity(orderIntent);
				PayListActivity.this.finish();
			default:
				break;
			}
		}
	};

	@Override
	public boolean pay() {
		boolean bRet = false;

		String strOrderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + PartnerConfig.SELLER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + batchNo + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"机票" + "\"";// 商品名称
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"机票" + "*" + batchNo + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + actualPay + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + callbackUrl + "\"";

		// A null signature closes the dialog and shows a signing-failure toast instead of starting
		// payment.
		String strsign = sign("REMOTE", strOrderInfo,
				com.belletra.android.pay.PartnerConfig.PARTNER);
		if (strsign == null) {
			closeProgress();
			Toast.makeText(PayListActivity.this, "签名失败", Toast.LENGTH_SHORT)
					.show();
		} else {
			LogUtil.d("签名：", strsign);
			// The signature is URL-encoded before being quoted into the string sent to the payer.
			strsign = URLEncoder.encode(strsign);
			String info = strOrderInfo + "&sign=" + "\"" + strsign + "\"" + "&"
					+ getSignType();
			MobileSecurePayer msp = new MobileSecurePayer();
			// The payer reports back through handler with what 1, which case 1 handles; the dialog
			// is closed here only when pay returns true.
			bRet = msp.pay(info, handler, 1, this);
			if (bRet)
				closeProgress();
		}
		return bRet;
	}

	/**
	 * Picks the signer by substring of signType, tested in order RSA, DSA, MD5, REMOTE, so the
	 * first match wins; an unmatched type returns null. On the REMOTE path an IOException closes
	 * the dialog, shows a toast and returns null.
	 */
	String sign(String signType, String content) {
		String sign = null;

		if (signType.indexOf("RSA") >= 0)
			sign = Rsa.sign(content, Keys.privateKey_Rsa);
		else if (signType.indexOf("DSA") >= 0)
			sign = Dsa.sign(content, Keys.privateKey_Dsa);
		else if (signType.indexOf("MD5") >= 0)
			sign = Md5.sign(content, Keys.MD5_KEY);
		else if (signType.indexOf("REMOTE") >= 0)
			try {
				sign = RemoteSign.sign(content);
			} catch (IOException e) {
				e.printStackTrace();
				closeProgress();
				Toast.makeText(PayListActivity.this, "签名失败",
						Toast.LENGTH_SHORT).show();
			}

		return sign;
	}

	/**
	 * Same selection as the two-argument sign, but the remote signer also receives partnerId.
	 */
	String sign(String signType, String content, String partnerId) {
		String sign = null;

		if (signType.indexOf("RSA") >= 0)
			sign = Rsa.sign(content, Keys.privateKey_Rsa);
		else if (signType.indexOf("DSA") >= 0)
			sign = Dsa.sign(content, Keys.privateKey_Dsa);
		else if (signType.indexOf("MD5") >= 0)
			sign = Md5.sign(content, Keys.MD5_KEY);
		else if (signType.indexOf("REMOTE") >= 0)
			try {
				sign = RemoteSign.sign(partnerId, content);
			} catch (IOException e) {
				e.printStackTrace();
				closeProgress();
				Toast.makeText(PayListActivity.this, "签名失败",
						Toast.LENGTH_SHORT).show();
			}

		return sign;
	}

	/**
	 * 关闭Dialog
	 */
	void closeProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the field makes later calls do nothing.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String getSignType() {
		return "sign_type=" + "\"RSA\"";
	}

	/**
	 * Returns the text between the first startPattern and the next endPattern, or to the end of
	 * the string when endPattern is missing, or "" when startPattern is missing. Example:
	 * "a={x};b" with "a={" and "};b" gives pos1 3, pos2 4, result "x". ignoreCase lowercases only
	 * the searched text, so patterns must already be lower case.
	 */
	private static String getStringInTheMiddle(String stringToSearchIn,
			String startPattern, String endPattern, boolean ignoreCase) {
		String tmp;
		String result = "";
		if (ignoreCase) {
			tmp = stringToSearchIn.toLowerCase();
		} else {
			tmp = stringToSearchIn;
		}

		int pos1 = tmp.indexOf(startPattern);
		if (pos1 >= 0) {
			pos1 = pos1 + startPattern.length();
			int pos2 = tmp.indexOf(endPattern, pos1);
			if (pos2 > 0) {
				result = tmp.substring(pos1, pos2);
			} else {
				result = tmp.substring(pos1, tmp.length());
			}
		}
		return result;
	}

	boolean simpleCheck(String resultStatus, String success) {
		// Both values must match exactly; a blank value from the parser fails the check.
		return "9000".equals(resultStatus) && "true".equals(success);
	}

	boolean signCheck(String content, String sign) {
		// Checks the signature against the content as UTF-8 through RemoteSign.
		boolean retVal = (RemoteSign.doCheck(content, sign, "UTF-8") ? true
				: false);
		return retVal;
	}

	boolean signCheck(String content, String sign, String partnerId) {
		boolean retVal = (RemoteSign.doCheck(content, sign, partnerId, "UTF-8") ? true
				: false);
		return retVal;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Each type is compared in turn; a type matching none leaves selectItem at 0 and takes the
		// fund-account branch.
		int selectItem = 0;
		Intent intent;

		if ("webpay".equals(receiveList.get(position).getType())) {
			selectItem = 0;
		}
		if ("alipay".equals(receiveList.get(position).getType())) {
			selectItem = 1;
		}
		if ("creditpay".equals(receiveList.get(position).getType())) {
			selectItem = 2;
		}
		if ("debitpay".equals(receiveList.get(position).getType())) {
			selectItem = 3;
		}
		if ("icbcpay".equals(receiveList.get(position).getType())) {
			selectItem = 4;
		}
		if ("cmbpay".equals(receiveList.get(position).getType())) {
			selectItem = 5;
		}

		// 根据被点击的支付方式来进行相应操作
		switch (selectItem) {
		case 0:// 资金帐户
			// Both values must parse as decimal numbers, and the balance must cover the amount:
			// webAccount 80.5 with actualPay 120 is rejected.
			if (StringUtils.isBlank(this.webAccount)
					|| StringUtils.isBlank(this.actualPay)) {
				Toast.makeText(
						this,
						"抱歉！网络可能有问题，请重试。",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (Double.parseDouble(this.webAccount) < Double
					.parseDouble(this.actualPay)) {
				Toast.makeText(this, "抱歉, 您的资金帐户余额不足, 请选择其他支付方式.",
						Toast.LENGTH_SHORT).show();
				return;
			}

			intent = new Intent();
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderCode", orderCode);
			intent.putExtra("orderTotalMoney", orderTotalMoney);
			intent.putExtra("actualPay", actualPay);
			intent.putExtra("webAccount", webAccount);
			intent.putExtra("xlb", xlb);
			intent.putExtra("flightOrgin", flightOrgin);
			intent.putExtra("contactVo", contactVo);
			intent.setClass(getApplicationContext(), WebPayActivity.class);
			this.startActivity(intent);
			break;
		case 1:// 支付宝支付客户端支付
			// With no network nothing happens; otherwise a cancelable dialog is shown and
			// sendToServer runs on a new thread because it blocks.
			boolean netWorkAble = CheckNetWorkUtil.checkNetWork(this);
			if (netWorkAble) {
				
				progressDialog = ProgressDialog.show(PayListActivity.this, "",
						Constants.LOADTIP, true, true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendToServer("alipay");						
					}
				}).start();
			}
			break;
		case 2:// 信用卡支付
			// Credit and debit differ only in the payType extra passed to BankListActivity.
			intent = new Intent();
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderCode", orderCode);
			intent.putExtra("orderTotalMoney", orderTotalMoney);
			intent.putExtra("actualPay", actualPay);
			intent.putExtra("webAccount", webAccount);
			intent.putExtra("xlb", xlb);
			intent.putExtra("payType", "credit");
			intent.putExtra("flightOrgin", flightOrgin);
			intent.putExtra("contactVo", contactVo);
			intent.setClass(getApplicationContext(), BankListActivity.class);
			this.startActivity(intent);
			break;
		case 3:// 储蓄卡支付
			intent = new Intent();
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderCode", orderCode);
			intent.putExtra("orderTotalMoney", orderTotalMoney);
			intent.putExtra("actualPay", actualPay);
			intent.putExtra("webAccount", webAccount);
			intent.putExtra("xlb", xlb);
			intent.putExtra("payType", "debit");
			intent.putExtra("flightOrgin", flightOrgin);
			intent.putExtra("contactVo", contactVo);
			intent.setClass(getApplicationContext(), BankListActivity.class);
			this.startActivity(intent);
			break;
		case 4: // 工商客户端支付
			intent = new Intent();
			// The bankCode extra tells the next screen which bank to use.
			intent.putExtra("bankCode", "icbc_btn");
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderCode", orderCode);
			intent.putExtra("orderTotalMoney", orderTotalMoney);
			intent.putExtra("actualPay", actualPay);
			intent.putExtra("webAccount", webAccount);
			intent.putExtra("xlb", xlb);
			intent.putExtra("flightOrgin", flightOrgin);
			intent.putExtra("contactVo", contactVo);
			intent.setClass(getApplicationContext(), CreditPayActivity.class);
			this.startActivity(intent);
			break;
		case 5: // 招商客户端支付
			intent = new Intent();
			intent.putExtra("bankCode", "cmb_pay_btn");
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderCode", orderCode);
			intent.putExtra("orderTotalMoney", orderTotalMoney);
			intent.putExtra("actualPay", actualPay);
			intent.putExtra("webAccount", webAccount);
			intent.putExtra("xlb", xlb);
			intent.putExtra("flightOrgin", flightOrgin);
			intent.putExtra("contactVo", contactVo);
			intent.setClass(getApplicationContext(), CmbWebActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	private List<Map<String, Object>> data = null;
	private ListView listView = null;
	TextView titleView;
	Toast toast;
	String webAccount;
	private List<PayChannelModel> receiveList = null;
	String orderTotalMoney;
	String orderId;
	String orderCode;
	String memberId;
	String xlb;
	String flightOrgin;
	private ProgressDialog progressDialog = null;
	PayChannelModel abc = new PayChannelModel();
	private ContactVo contactVo = null;
}
