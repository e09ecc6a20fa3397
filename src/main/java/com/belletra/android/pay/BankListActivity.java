/*
 * Shows a bank picker for paying an order and starts the matching payment path. onCreate reads the
 * order details from the launching Intent, then initView shows and wires a fixed set of bank rows
 * chosen by payType ("credit" or "debit"). Tapping a bank row forwards every order extra plus a
 * bankCode to the credit or debit payment screen. The more_btn row instead runs sendToServer on a
 * worker thread, which posts code 3, 5 or 6 to handler; code 3 hands control to
 * MobileSecurePayHelper. pay builds a remotely signed order string from batchNo, actualPay and
 * callbackUrl, values that sendToServer fills from the server response, and gives it to
 * MobileSecurePayer, whose result comes back to handler as RQF_PAY to be parsed, checked and
 * routed to the order detail screen.
 */
package com.belletra.android.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.belletra.android.widget.BaseActivity;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 
 * 支付宝，银行卡付款方式
 *
 */
public class BankListActivity extends BaseActivity implements OnClickListener {
	// 单独支付/组合支付
	LinearLayout ab_btn, ccb_btn, icbc_btn, spdb_btn, cmbc_btn, ceb_btn, cib_btn,
	boc_btn, comm_btn, ecitic_btn, pingan_btn, jsb_btn, nbcb_btn, shanghai_btn, szfz_btn, dalian_btn, post_btn;
	// 单独支付
	LinearLayout bjrcb_btn, njcb_btn, cbhb_btn, beijing_btn, hccb_btn, gdb_btn, sdb_btn, gzcb_btn,
	hs_btn, cz_btn, bea_btn, visa_btn, mastercard_btn, cmb_pay_btn, union_btn, rcc_btn, srcb_btn, psbc_btn, gznc_btn, hxb_btn;
	/**
	 * Unlike the bank rows, this row asks the server for an Alipay payment instead of opening a
	 * card payment screen.
	 */
	LinearLayout more_btn;
	/**
	 * Set from the server response: "0" together with a non-"0" actualPay sends handler code 3;
	 * anything else sends code 5.
	 */
	private String pnrFlag;
	/**
	 * Filled from the launching Intent; sendToServer later overwrites actualPay with the server's
	 * amount, which is the value pay then uses as total_fee.
	 */
	String actualPay, orderCode, webAccount, xlb, flightOrgin, orderTotalMoney, orderId, payType;
	/**
	 * Written by sendToServer on its worker thread and read afterwards by pay and by handler code
	 * 5.
	 */
	private String batchNo, errorMessage, callbackUrl;
	TextView titleView;
	/**
	 * Passed on unchanged to the next screens; it is null when the Intent has no such extra.
	 */
	private ContactVo contactVo = null;
	/**
	 * Shown while the server request runs; handler dismisses it on every message, and
	 * closeProgress also sets the field back to null.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Set by sendToServer, and passed on to the order detail screen.
	 */
	private String memberId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bank_list_view);
		// Must run before initView, because initView branches on payType.
		getDataFromIntent();
		initView();
	}
	
	/**
	 * Looks up and shows only the rows for the current payType; the rows it skips get no click
	 * listener from this code.
	 */
	private void initView() {
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("选择银行");
		findViewById(R.id.right).setVisibility(View.GONE);
		more_btn = (LinearLayout)findViewById(R.id.more_btn);
		more_btn.setOnClickListener(this);
				
		// 信用卡
		if ("credit".equals(payType)){
			// Each credit row is found, wired to onClick and made visible; rows not set here keep
			// whatever visibility the layout gives them.
			boc_btn = (LinearLayout) findViewById(R.id.boc_btn);
			boc_btn.setOnClickListener(this);
			boc_btn.setVisibility(View.VISIBLE);
			
			ab_btn = (LinearLayout) findViewById(R.id.ab_btn);
			ab_btn.setOnClickListener(this);
			ab_btn.setVisibility(View.VISIBLE);
			
			icbc_btn = (LinearLayout) findViewById(R.id.icbc_btn);
			icbc_btn.setOnClickListener(this);
			icbc_btn.setVisibility(View.VISIBLE);
			
			ccb_btn = (LinearLayout) findViewById(R.id.ccb_btn);
			ccb_btn.setOnClickListener(this);
			ccb_btn.setVisibility(View.VISIBLE);
			
			cib_btn = (LinearLayout) findViewById(R.id.cib_btn);
			cib_btn.setOnClickListener(this);
			cib_btn.setVisibility(View.VISIBLE);
			
			comm_btn = (LinearLayout) findViewById(R.id.comm_btn);
			comm_btn.setOnClickListener(this);
			comm_btn.setVisibility(View.VISIBLE);
			
			spdb_btn = (LinearLayout) findViewById(R.id.spdb_btn);
			spdb_btn.setOnClickListener(this);
			spdb_btn.setVisibility(View.VISIBLE);
			
			gdb_btn = (LinearLayout) findViewById(R.id.gdb_btn);
			gdb_btn.setOnClickListener(this);
			gdb_btn.setVisibility(View.VISIBLE);
			
			shanghai_btn = (LinearLayout) findViewById(R.id.shanghai_btn);
			shanghai_btn.setOnClickListener(this);
			shanghai_btn.setVisibility(View.VISIBLE);
			
			cmbc_btn = (LinearLayout) findViewById(R.id.cmbc_btn);
			cmbc_btn.setOnClickListener(this);
			cmbc_btn.setVisibility(View.VISIBLE);
			
			ecitic_btn = (LinearLayout) findViewById(R.id.ecitic_btn);
			ecitic_btn.setOnClickListener(this);
			ecitic_btn.setVisibility(View.VISIBLE);
			
			ceb_btn = (LinearLayout) findViewById(R.id.ceb_btn);
			ceb_btn.setOnClickListener(this);
			ceb_btn.setVisibility(View.VISIBLE);
			
			nbcb_btn = (LinearLayout) findViewById(R.id.nbcb_btn);
			nbcb_btn.setOnClickListener(this);
			nbcb_btn.setVisibility(View.VISIBLE);
			
			jsb_btn = (LinearLayout) findViewById(R.id.jsb_btn);
			jsb_btn.setOnClickListener(this);
			jsb_btn.setVisibility(View.VISIBLE);
			
			dalian_btn = (LinearLayout) findViewById(R.id.dalian_btn);
			dalian_btn.setOnClickListener(this);
			dalian_btn.setVisibility(View.VISIBLE);
			
			jsb_btn = (LinearLayout) findViewById(R.id.jsb_btn);
			jsb_btn.setOnClickListener(this);
			jsb_btn.setVisibility(View.VISIBLE);
			
			szfz_btn = (LinearLayout) findViewById(R.id.szfz_btn);
			szfz_btn.setOnClickListener(this);
			szfz_btn.setVisibility(View.VISIBLE);
		}else if ("debit".equals(payType)){
			// 借記卡
			
			hxb_btn = (LinearLayout) findViewById(R.id.hxb_btn);
			// Debit rows. Any other payType, including null, wires none of the bank rows, so only
			// more_btn gets a listener here.
			hxb_btn.setOnClickListener(this);
			hxb_btn.setVisibility(View.VISIBLE);
			
			ccb_btn = (LinearLayout) findViewById(R.id.ccb_btn);
			ccb_btn.setOnClickListener(this);
			ccb_btn.setVisibility(View.VISIBLE);
			
			boc_btn = (LinearLayout) findViewById(R.id.boc_btn);
			boc_btn.setOnClickListener(this);
			boc_btn.setVisibility(View.VISIBLE);
			
			rcc_btn = (LinearLayout) findViewById(R.id.rcc_btn);
			rcc_btn.setOnClickListener(this);
			rcc_btn.setVisibility(View.VISIBLE);
			
			post_btn = (LinearLayout) findViewById(R.id.post_btn);
			post_btn.setOnClickListener(this);
			post_btn.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * 获取前一页传过来的参数
	 */
	private void getDataFromIntent() {
		// A missing extra comes back as null; a null payType means no bank rows are wired, and
		// jumpActivity then falls back to CreditPayActivity.
		orderId = getIntent().getStringExtra("orderId");
		orderCode = getIntent().getStringExtra("orderCode");
		orderTotalMoney = getIntent().getStringExtra("orderTotalMoney");
		actualPay = getIntent().getStringExtra("actualPay");
		webAccount = getIntent().getStringExtra("webAccount");
		xlb = getIntent().getStringExtra("xlb");
		payType = getIntent().getStringExtra("payType");
		flightOrgin = getIntent().getStringExtra("flightOrgin");
		// When the extra is absent the cast gets null and the field stays null.
		contactVo = (ContactVo)getIntent().getSerializableExtra("contactVo");
	}
	
	@Override
	public void onClick(View v) {
		// Each bank row passes its own id name as bankCode; an id not listed falls through to
		// default and does nothing.
		switch (v.getId()) {
		// 单独支付/组合支付
		case R.id.gdb_btn:
			jumpActivity("gdb_btn");
			break;
		case R.id.ccb_btn:
			jumpActivity("ccb_btn");
			break;
		case R.id.icbc_btn:
			jumpActivity("icbc_btn");
			break;
		case R.id.boc_btn:
			jumpActivity("boc_btn");
			break;
		case R.id.comm_btn:
			jumpActivity("comm_btn");
			break;
		case R.id.spdb_btn:
			jumpActivity("spdb_btn");
			break;
		case R.id.ab_btn:
			jumpActivity("ab_btn");
			break;
		case R.id.ceb_btn:
			jumpActivity("ceb_btn");
			break;
		case R.id.cib_btn:
			jumpActivity("cib_btn");
			break;
		case R.id.cmbc_btn:
			jumpActivity("cmbc_btn");
			break;
		case R.id.ecitic_btn:
			jumpActivity("ecitic_btn");
			break;
		case R.id.pingan_btn:
			jumpActivity("pingan_btn");
			break;
		case R.id.shanghai_btn:
			jumpActivity("shanghai_btn");
			break;
		case R.id.nbcb_btn:
			jumpActivity("nbcb_btn");
			break;
		case R.id.jsb_btn:
			jumpActivity("jsb_btn");
			break;
		case R.id.dalian_btn:
			jumpActivity("dalian_btn");
			break;
		case R.id.szfz_btn:
			jumpActivity("szfz_btn");
			break;
		case R.id.post_btn:
			jumpActivity("post_btn");
			break;

		// 单独支付
		case R.id.rcc_btn:
			jumpActivity("rcc_btn");
			break;
		case R.id.srcb_btn:
			jumpActivity("srcb_btn");
			break;
		case R.id.psbc_btn:
			jumpActivity("psbc_btn");
			break;
		case R.id.gznc_btn:
			jumpActivity("gznc_btn");
			break;
		case R.id.hxb_btn:
			jumpActivity("hxb_btn");
			break;
		case R.id.bjrcb_btn:
			jumpActivity("bjrcb_btn");
			break;
		case R.id.njcb_btn:
			jumpActivity("njcb_btn");
			break;
		case R.id.sdb_btn:
			jumpActivity("sdb_btn");
			break;
		case R.id.gzcb_btn:
			jumpActivity("gzcb_btn");
			break;
		case R.id.hs_btn:
			jumpActivity("hs_btn");
			break;
		case R.id.cz_btn:
			jumpActivity("cz_btn");
			break;
		case R.id.bea_btn:
			jumpActivity("bea_btn");
			break;
		case R.id.visa_btn:
			jumpActivity("visa_btn");
			break;
		case R.id.mastercard_btn:
			jumpActivity("mastercard_btn");
			break;
		case R.id.cmb_pay_btn:
			jumpActivity("cmb_pay_btn");
			break;
		case R.id.union_btn:
			jumpActivity("union_btn");
			break;
		case R.id.more_btn:
			boolean netWorkAble;
		    // If the network check fails, the tap does nothing here and no dialog is shown.
		    netWorkAble = CheckNetWorkUtil.checkNetWork(BankListActivity.this);
		    if(netWorkAble) {
		    	// Indeterminate and cancelable; handler dismisses it once the worker posts its
		    	// result.
		    	progressDialog = ProgressDialog.show(BankListActivity.this, "", Constants.LOADTIP, true, true); 
				// The server request runs on a worker thread so the UI thread is not blocked; its
				// outcome reaches the UI only through handler messages.
				new Thread(new Runnable() {
				         public void run() {
				             // Passes "alipay" as the pay type; inside sendToServer this parameter
				             // hides the payType field.
				             sendToServer("alipay");
				         }
				  }).start();
		    }
		    break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转“信用卡”　或者 “借记卡” 页面
	 * @param bankCode 
	 */
	private void jumpActivity(String bankCode){
		// Copies every order extra so the payment screen works on the same order as this one.
		Intent intent = new Intent();
		intent.putExtra("bankCode", bankCode);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderCode", orderCode);
		intent.putExtra("orderTotalMoney", orderTotalMoney);
		intent.putExtra("actualPay", actualPay);
		intent.putExtra("webAccount", webAccount);
		intent.putExtra("xlb", xlb);
		intent.putExtra("flightOrgin", flightOrgin);
		intent.putExtra("contactVo", contactVo);
		// Defaults to CreditPayActivity, so a payType that is neither "credit" nor "debit" still
		// opens the credit screen.
		Class clazz = CreditPayActivity.class;
		if ("credit".equals(payType)){
			clazz = CreditPayActivity.class; 
		}else if ("debit".equals(payType)){
			clazz =  DebitPayActivity.class;
		}
		intent.setClass(this, clazz);	
		startActivity(intent);
	}
	
	/**
	   * 发送到服务器，进行验证
	   */
	  private void sendToServer(String payType) {
		  PhonePayRequest payRequest = new PhonePayRequest();
		  // orderCode is set only when present; otherwise the request keeps its own default.
		  if(orderCode!=null){
			  payRequest.setOrderCode(orderCode);
		  }
		  // A null or empty stored id becomes "", so memberId is never null after this step.
		  if(SharePreferencesUtil.getLoginUserMemberId(BankListActivity.this)!=null&&!"".equals(SharePreferencesUtil.getLoginUserMemberId(BankListActivity.this))){
			  memberId = SharePreferencesUtil.getLoginUserMemberId(BankListActivity.this);
		  }else{
			  memberId = "";
		  }
		  payRequest.setMemberId(memberId);
		  payRequest.setPayType(payType);
		  // A fixed product type and a zero amount are sent; the payable amount comes back in the
		  // response as actualPay.
		  payRequest.setProdType("01");
		  payRequest.setXlbAccount(xlb);
		  payRequest.setSource(Constants.ISOURCE);
		  payRequest.setFlightOrgin(flightOrgin);
		  payRequest.setAmount("0");

		  // This string is built only to be logged; the actual send is excute below.
		  String stringRequest = payRequest.getRequsetString();
		  LogUtil.i("BankListActivity", stringRequest);
		  
		  PhonePayResponse payResponse = new PhonePayResponse();
		try {
		      // Blocks this worker thread. Any exception thrown here or while parsing turns into
		      // code 6 in the catch below.
		      String stringResponse = payRequest.excute();
		      LogUtil.i("PayListActivity", stringResponse);
		      // A blank response is handled the same way as a network error, with code 6.
		      if (!StringUtils.isBlank(stringResponse)){
		    	  payResponse.parseResponse(stringResponse);
		          pnrFlag = payResponse.getPnrFlag();    
		          actualPay = payResponse.getActualPay();  
		          batchNo = payResponse.getBatchNo();
		          errorMessage = payResponse.getMessage();
		          callbackUrl = payResponse.getCallbackUrl();
		          Log.i("LingPayListActivity", pnrFlag+"/"+actualPay+"/"+batchNo+"/"+errorMessage);
		          
			        // Example routing: pnrFlag "0" with actualPay "0" gives 5; pnrFlag "0" with
			        // actualPay "1250.00" gives 3; any other pnrFlag, including null, gives 5.
			        if("0".equals(pnrFlag)){
			    	  if("0".equals(actualPay)){
			    		  handler.sendEmptyMessage(5);
			    	  } else {
				    	  handler.sendEmptyMessage(3);
			    	  }
			      }else{
			    	  handler.sendEmptyMessage(5);
			      }
		      }else{
		    	  handler.sendEmptyMessage(6);
		      }
		} catch (Exception e) {
			handler.sendEmptyMessage(6);
		    e.printStackTrace();
		} 
	}

	/**
	 * Returns false without paying when signing fails; otherwise returns MobileSecurePayer.pay's
	 * result, and the payment outcome later reaches handler as RQF_PAY.
	 */
	public boolean pay(){
		// 订单信息
		String strOrderInfo = "partner=\"" + PartnerConfig.PARTNER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=\"" + PartnerConfig.SELLER + "\"";
		strOrderInfo += "&";
		// batchNo, actualPay and callbackUrl come from the sendToServer response and fill
		// out_trade_no, total_fee and notify_url.
		strOrderInfo += "out_trade_no=\"" + batchNo + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=\"机票\"";
		strOrderInfo += "&";
		strOrderInfo += "body=\"机票*" + batchNo + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=\"" + actualPay + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=\"" + callbackUrl + "\"";
		// Signed remotely with the partner id. The signed text is strOrderInfo alone, before sign
		// and sign_type are appended.
		String strsign = sign("REMOTE", strOrderInfo, PartnerConfig.PARTNER);

		// null means the REMOTE branch failed or returned nothing; the dialog is closed before
		// returning false.
		if (strsign == null)
		{
			closeProgress();
			Toast.makeText(this, "签名失败", Toast.LENGTH_SHORT).show();
			return false;
		}

		//仅需要对sign 做URL编码
		LogUtil.d("签名：",strsign);
		// Uses URLEncoder.encode's single-argument form, which applies the platform default
		// charset.
		strsign = URLEncoder.encode(strsign);
		
		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = strOrderInfo + "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();
		
		MobileSecurePayer msp = new MobileSecurePayer();
		// The payer is given handler and the RQF_PAY code to tag the result message it posts back.
		boolean bRet = msp.pay(payInfo, handler, AlixId.RQF_PAY, this);
		if(bRet){
			closeProgress();
		}
		return bRet;
	}
	
	/**
	 * Built while the activity is being created on the UI thread, so messages posted from the
	 * worker thread are handled on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first dismisses the loading dialog, whichever path sent it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Empty messages (codes 3 to 6) carry a null obj, so strRet is null for them and is
			// not read.
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case AlixId.RQF_PAY:
			      try {
			          // Each field is cut out between two markers. A missing start marker gives ""
			          // and a missing end marker gives the rest of the string, so a malformed
			          // result fails the checks below; a null strRet throws and lands in the catch
			          // as a failure.
			          String resultStatus = getStringInTheMiddle(strRet, "resultStatus={", "};memo=",false);
			          String memo = getStringInTheMiddle(strRet, ";memo={", "};result=",false);
			          String result = getStringInTheMiddle(strRet, ";result={", "&sign_type=",false);
			          String out_trade_no = getStringInTheMiddle(strRet, "&out_trade_no=\"", "\"&subject=",false);
			          String success = getStringInTheMiddle(strRet, "&success=\"", "\"&",false);
			          String sign_type = getStringInTheMiddle(strRet, "&sign_type=\"", "\"&sign=",false);
			          String sign = getStringInTheMiddle(strRet, "&sign=\"", "\"}",false);
			          LogUtil.d("支付宝回调验证签名：","-------------sign:"+sign+"     ----result:"+result);
			          
			          // Both checks must pass: resultStatus "9000" with success "true", and a
			          // remote check of result against sign for this partner.
			          if(simpleCheck(resultStatus,success) && signCheck(result, sign, PartnerConfig.PARTNER)){
				          	Toast.makeText(BankListActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				          	// On success the order's push notice is removed and the order detail
				          	// screen replaces this one.
				          	ManagePushNotice.removePushNotice(orderCode);
				          	// 跳到订单页面
				    		Intent intentt = new Intent(BankListActivity.this, OrderDetailActivity.class);
				    		intentt.putExtra("orderId", orderId);
				    		intentt.putExtra("orderCode", orderCode);
				    		intentt.putExtra("memberId", memberId);
				    		intentt.putExtra("flightOrgin", flightOrgin);
				    		intentt.putExtra("contactVo", contactVo);
				    		startActivity(intentt);
				    		finish();
				          
			          }else{
			        	  Toast.makeText(BankListActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			          	}
			        } catch (Exception e) {
			            e.printStackTrace();
			            Toast.makeText(BankListActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			        }
			        break;
			// The server approved a nonzero amount; control passes to
			// MobileSecurePayHelper.detectMobile_sp with the order code.
			case 3:
				{
						MobileSecurePayHelper mspHelper = new MobileSecurePayHelper();
      					mspHelper.detectMobile_sp(BankListActivity.this,orderCode);
				}
		        break;
			case 4:
				Toast.makeText(BankListActivity.this,"请先登录再进行支付", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Shows the server's message, or a generic failure text when that message is the
				// empty string.
				Toast.makeText(getApplicationContext(), "".equals(errorMessage)?"支付失败":errorMessage, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// Network or parse failure: after the toast the user is sent to the order detail
				// screen and this screen closes.
				Toast toast = Toast.makeText(getApplicationContext(), "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
				toast.show();				
				Intent intent = new Intent(BankListActivity.this,OrderDetailActivity.class);
				intent.putExtra("orderId",orderId);
				intent.putExtra("memberId",memberId);
				intent.putExtra("orderCode",orderCode);
				intent.putExtra("flightOrgin",flightOrgin);
				intent.putExtra("contactVo",contactVo);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	//                                       客户端侧支付操作
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 获取签名方式
	 */
	String getSignType() {
		// Returns the literal sign_type="RSA" fragment that pay appends last; it does not depend
		// on the signType given to sign.
		String getSignType = "sign_type=" + "\"" +"RSA"+"\"";
		return getSignType;
	}
	
	/**
	 * 开放签名处理
	 * @param signType 
	 * @param content 待签名字符串
	 * @return 签名后的字符串
	 */
	String sign(String signType,String content){
		// Uses the first algorithm name found in signType, checked in the order RSA, DSA, MD5,
		// REMOTE. For example "REMOTE" reaches only the last branch, but "RSA_REMOTE" would use
		// the local RSA key. Returns null when nothing matches or when remote signing throws.
		String sign = null;
		if (signType.indexOf("RSA") >=0) {
			sign = Rsa.sign(content, Keys.privateKey_Rsa);
		}else if (signType.indexOf("DSA") >=0){
			sign = Dsa.sign(content, Keys.privateKey_Dsa);
		}else if (signType.indexOf("MD5") >=0){
			sign = Md5.sign(content, Keys.MD5_KEY);
		}else if (signType.indexOf("REMOTE") >=0){
			//远程签名
			try {
				// On IOException this branch closes the dialog and shows a toast, and sign stays
				// null.
				sign = RemoteSign.sign(content);
			} catch (IOException e) {
				e.printStackTrace();
				closeProgress();
				Toast.makeText(this, "签名失败", Toast.LENGTH_SHORT).show();
			}
		}

		return sign;
	}
	
	/**
	 * 开放签名处理
	 * @param signType 
	 * @param content 待签名字符串
	 * @param partner 商家partner
	 * @return 签名后的字符串
	 */
	String sign(String signType,String content,String partner){
		// Chooses the algorithm the same way as the two-argument form; only the REMOTE branch uses
		// partner, passing it on to RemoteSign.
		String sign = null;
		if (signType.indexOf("RSA") >=0) {
			sign = Rsa.sign(content, Keys.privateKey_Rsa);
		}else if (signType.indexOf("DSA") >=0){
			sign = Dsa.sign(content, Keys.privateKey_Dsa);
		}else if (signType.indexOf("MD5") >=0){
			sign = Md5.sign(content, Keys.MD5_KEY);
		}else if (signType.indexOf("REMOTE") >=0){
			//远程签名
			try {
				sign = RemoteSign.sign(partner,content);
			} catch (IOException e) {
				e.printStackTrace();
				closeProgress();
				Toast.makeText(this, "签名失败", Toast.LENGTH_SHORT).show();
			}
		}
		return sign;
	}
	
	/**
	 * Dismisses the dialog and then sets the field to null, so calling it again does nothing;
	 * handler only dismisses the dialog and keeps the reference.
	 */
	void closeProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 简单验证是否支付成功
	 * @param resultStatus
	 * @param success
	 * @return 成功/失败
	 */
	boolean simpleCheck(String resultStatus,String success){
		// Both strings must match exactly; a null on either side gives false.
		return "9000".equals(resultStatus) && "true".equals(success);
	}
	
	/**
	 * 远程验证签名
	 * @param content
	 * @param sign
	 * @return
	 */
	boolean signCheck(String content, String sign){
		return RemoteSign.doCheck(content, sign,"UTF-8");
	}
	
	/**
	 * 远程验证签名
	 * @param result
	 * @param sign
	 * @param partner
	 * @return
	 */
	boolean signCheck(String result,String sign, String partner){
		// handler uses this form for the RQF_PAY result, checking result against sign for the
		// given partner with UTF-8 text.
		return RemoteSign.doCheck(result, sign, partner, "UTF-8");
	}


	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	//                                       客户端侧支付操作(结束)
	////////////////////////////////////////////////////////////////////////////////////////////////

	
	
	// 取出startPattern与endPattern之间的字符串，无endPattern时取到末尾
	private static String getStringInTheMiddle(String stringToSearchIn,String startPattern,String endPattern, boolean ingoreCase){
		// Example: in "resultStatus={X};memo=" with start "resultStatus={" and end "};memo=", pos1
		// lands just after "{" and pos2 at "}", giving "X".
		String result = ""; 
		// ingoreCase lowercases only the searched text, not the patterns, and the returned slice
		// is taken from that lowercased copy.
		String tmp = ingoreCase ? stringToSearchIn.toLowerCase() : stringToSearchIn;
		   
		int pos1 = tmp.indexOf(startPattern);
		if(pos1>=0){
			pos1 += startPattern.length();
			int pos2 = tmp.indexOf(endPattern, pos1);
			// A missing end marker (-1) means the slice runs to the end of the string.
			if(pos2>0){
				result = tmp.substring(pos1, pos2);
			}else{
				result = tmp.substring(pos1, tmp.length());
			}
		}
		// Returns "" when startPattern is not found; for a non-null input the result is never
		// null.
		return result; 
	}
	
}
