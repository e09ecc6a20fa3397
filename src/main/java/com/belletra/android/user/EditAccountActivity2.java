/*
 * Lets the user edit a contact name, address and mobile number prefilled from an AccountInfo
 * intent extra, then submits them on a background thread. A save tap validates the fields, puts
 * the cleaned address into the address field and starts a worker running sendToServer. The worker
 * stores the server message in errMsg and posts what 1 (error) or 2 (success) to handler, which
 * dismisses the progress dialog, shows a toast and, on success, finishes the activity. initView
 * must run before getDataFromIntent because the latter writes into the views it binds.
 */
package com.belletra.android.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.AccountInfo;
import com.belletra.android.protocol.EditAccountRequestMessage;
import com.belletra.android.protocol.EditAccountResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.utils.ValidateUtil;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

public class EditAccountActivity2 extends BaseActivity implements View.OnClickListener {
	EditText contact,addr,cellphone;
	String address;
	ImageView del_phone;
	private AccountInfo accountInfo;

	ProgressDialog progressDialog;
	
	/**
	 * Runs on the main thread, so it is the only place the worker's result reaches the UI; the
	 * progress dialog is dismissed first for both outcomes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			switch (msg.what) {
			case 1:			
				// what 1 is also posted after an exception, when errMsg may be null or left from
				// an earlier reply; a blank value falls back to a generic network-error toast.
				if (StringUtils.isBlank(errMsg)) {
					Toast.makeText(EditAccountActivity2.this,
							"抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EditAccountActivity2.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(EditAccountActivity2.this, "账户信息修改成功",
						Toast.LENGTH_SHORT).show();
				finish();

				break;
			}
		}
	};
	String errMsg;
	String isLogined;
	String sex;
	String birthday;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_edit_view);
		
		initView();
		getDataFromIntent();
		
	}
	private void initView(){
		((TextView) findViewById(R.id.navi)).setText("修改账户");
		((TextView) findViewById(R.id.right)).setText("保存");
		((TextView) findViewById(R.id.right)).setOnClickListener(this);
		
		contact = (EditText) findViewById(R.id.contact);
		addr = (EditText) findViewById(R.id.addr);
		cellphone = (EditText) findViewById(R.id.cellphone);
		del_phone = (ImageView) findViewById(R.id.del_phone);
		del_phone.setOnClickListener(this);
		
		findViewById(R.id.del_name).setOnClickListener(this);
		findViewById(R.id.del_addr).setOnClickListener(this);
	}
	private void getDataFromIntent(){
		accountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
		if(accountInfo != null){
			cellphone.setText(accountInfo.getMobile());
			contact.setText(accountInfo.getName());
			addr.setText(accountInfo.getAddr());
			// A mobileBinding of "1" locks the number: the view is disabled, its clear button is
			// hidden, and the filter below keeps the text from changing.
			if("1".equals(accountInfo.getMobileBinding())){
				cellphone.setEnabled(false);
				del_phone.setVisibility(View.GONE);
				cellphone.setFilters(new InputFilter[]{new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						// Rejects every edit. For a deletion (empty source) it returns the deleted
						// span of dest, which puts it back; for any insertion it returns an empty
						// string. For example, a backspace over the last digit at dstart 10, dend
						// 11 gets that digit returned, so the text stays the same.
						if(source.length()<1) return dest.subSequence(dstart, dend);
						return "";
					}
				}});
				cellphone.setCursorVisible(false);
				cellphone.setFocusableInTouchMode(false);
				cellphone.clearFocus();
				findViewById(R.id.del_phone).setClickable(false);
			}else{
				cellphone.setEnabled(true);
				del_phone.setVisibility(View.VISIBLE);
				cellphone.setFilters(new InputFilter[]{new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						// Returning null accepts the edit unchanged; the other calls reapply the
						// cursor and focus settings on each keystroke.
						cellphone.setCursorVisible(true);
						cellphone.setFocusableInTouchMode(true);
						findViewById(R.id.del_phone).setClickable(false);
						return null;
					}
				}});
			}
			
			contact.setText(accountInfo.getName());
			addr.setText(accountInfo.getAddr());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_phone:
			cellphone.setText("");
			break;
		case R.id.del_name:
			contact.setText("");
			break;
		case R.id.del_addr:
			addr.setText("");
			break;
		case R.id.right://保存修改
			// The checks run in order, and the first failure shows a toast and returns, so nothing
			// is sent. The length limits compare trimmed text, while the name sent later is the
			// untrimmed field text.
			if (!ValidateUtil.valiName(contact.getText().toString())) {
				Toast.makeText(this,
						"联系人姓名格式不正确,必须为汉字或者拼音名以/隔开如：zhang/san",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if(contact.getText().toString().trim().length()>50){
				Toast.makeText(this,
						"联系人姓名长度过长,请重新输入",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if(addr.getText().toString().trim().length()>100){
				Toast.makeText(this,
						"详细地址长度过长,请重新输入",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Every % is stripped from the address before sending, e.g. "Room 5%B" becomes "Room
			// 5B". The result is kept in the address field for sendToServer to read.
			if(addr.getText().toString().trim().contains("%")){
				address = addr.getText().toString().trim().replace("%", "");
			}else{
				address=addr.getText().toString().trim();
			}
			// The cancelable progress dialog is shown and the request is started off the main
			// thread only when the network check passes.
			if (CheckNetWorkUtil.checkNetWork(this)) {
				progressDialog = ProgressDialog.show(this, "", Constants.LOADTIP,
						true, true);
				new Thread(new Runnable() {
					public void run() {
						sendToServer();
					}
				}).start();
			}
			break;
		}
	}
	/**
	 * Runs on the worker thread started by onClick. It reads the views and the address field, and
	 * reports back only through handler.
	 */
	private void sendToServer(){
		EditAccountRequestMessage requestMessage = new EditAccountRequestMessage();
		EditAccountResponseMessage responseMessage = new EditAccountResponseMessage();

		HashMap<String, String> hashMap = new HashMap<String, String>();
	
		// memberId is added only when a non-empty stored id exists; the other keys are always
		// sent.
		if (SharePreferencesUtil.getLoginUserMemberId(this) != null
				&& !("").equals(SharePreferencesUtil.getLoginUserMemberId(this)))
			hashMap.put("memberId",
					SharePreferencesUtil.getLoginUserMemberId(this));
		
		hashMap.put("mobile", cellphone.getText().toString());
		
		hashMap.put("name", contact.getText().toString());
		hashMap.put("addr", address);
		hashMap.put("source", Constants.ISOURCE);
		// sex and birthday are sent as the fixed values "0" and "1980-01-01", not read from the
		// screen.
		sex="0";
		birthday="1980-01-01";
		hashMap.put("sex", sex);
		hashMap.put("serviceCode", Constants.SERVICE_CODE);
		hashMap.put("isLogined", Constants.IS_LOGIN);
		hashMap.put("hwId", Constants.HWID);
		hashMap.put("birthday",birthday );

		try {
			String responseString = requestMessage.excute(hashMap);

			// A blank response posts nothing, so the progress dialog stays until it is cancelled.
			if (!StringUtils.isBlank(responseString)) {
				LogUtil.i("", responseString);

				responseMessage.parseResponse(responseString);
				errMsg = responseMessage.getMessage();
				// A non-blank message in the reply is treated as an error; otherwise the returned
				// AccountInfo replaces the field before success is signalled.
				if (!StringUtils.isBlank(errMsg)) {
					handler.sendEmptyMessage(1);
				} else {
					accountInfo =responseMessage.getAccountInfo();
					handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a parse failure, is reported as what 1, with errMsg as last
			// set.
			handler.sendEmptyMessage(1);
		}
	}
}
