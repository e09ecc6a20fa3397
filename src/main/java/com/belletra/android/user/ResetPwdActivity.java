/*
 * Lets a user set a new password after a phone-code check. The phone and code arrive as intent
 * extras, and two fields take the new password and its repeat. The button checks the fields
 * locally, then a worker thread sends the request and posts message 1 (failure) or 2 (success) to
 * a main-thread handler, which closes the progress dialog and shows the outcome. errMsg is written
 * by the worker and read by the handler, while newPwdValue is saved at click time for the handler
 * to store on success.
 */
package com.belletra.android.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.MyApp;
import com.belletra.android.protocol.ChangePwdResponseMessage;
import com.belletra.android.protocol.ResetPwdRequestMessage;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity {

	EditText new_psw ;
	EditText confrim_psw ;
	ImageView del_new_psw ;
	ImageView del_confrim_psw ;
	Button reset_pwd_btn ;
	TextView titleView ;
	
	String phone ;
	String code ;
	String newPwdValue ;
	
	ProgressDialog progressDialog;
	String errMsg ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_psw_view);
		// Extras are read before the listeners are set, so phone and code are in place before any
		// click can start a request; getStringExtra gives null for an extra the starting intent
		// lacks.
		getDataFromIntent() ;
		initView() ;
		setListeners() ;
	}
	
	private void initView() {
		titleView = (TextView) findViewById(R.id.navi) ;
		titleView.setText("重置密码");
		// The shared title bar's right-hand view is not used on this screen.
		findViewById(R.id.right).setVisibility(View.GONE) ;
		
		new_psw = (EditText) findViewById(R.id.new_psw) ;
		confrim_psw = (EditText) findViewById(R.id.confrim_psw) ;
		del_new_psw = (ImageView) findViewById(R.id.del_new_psw) ;
		del_confrim_psw = (ImageView) findViewById(R.id.del_confrim_psw) ;
		reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn) ;
	}
	
	private void getDataFromIntent(){
		phone = getIntent().getStringExtra("phone") ;
		code = getIntent().getStringExtra("code") ;
	}
	

	private void setListeners() {
		del_new_psw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new_psw.setText("") ;
			}
		});
		
		del_confrim_psw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confrim_psw.setText("") ;
			}
		});
		
		reset_pwd_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in order and stop at the first failure, so only one toast shows:
				// empty new password, fewer than 6 characters, empty repeat, then mismatch. For
				// example "abc12" fails the length check even when the repeat matches.
				if ("".equals(new_psw.getText().toString())) {
					Toast.makeText(ResetPwdActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show() ;
					
				} else if(new_psw.getText().toString().length()<6){
					Toast.makeText(ResetPwdActivity.this, "新密码不能少于6位", Toast.LENGTH_SHORT).show() ;
					
				} else if ("".equals(confrim_psw.getText().toString())) {
					Toast.makeText(ResetPwdActivity.this, "重复新密码不能为空", Toast.LENGTH_SHORT).show() ;
					
				} else if (!new_psw.getText().toString().equals(confrim_psw.getText().toString())) {
					Toast.makeText(ResetPwdActivity.this, "新密码与重复新密码不一致", Toast.LENGTH_SHORT).show() ;
					
				} else {
					// Kept in a field so the success branch of the handler can copy it into the
					// user info after the request returns.
					newPwdValue = new_psw.getText().toString() ;
					// The last two arguments make the dialog indeterminate and cancelable; the
					// handler dismisses it when a result message arrives.
					progressDialog = ProgressDialog.show(ResetPwdActivity.this, "",
							"数据加载中", true, true); 
					// The network call runs off the main thread; its result reaches the UI only
					// through handler messages.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							sendToServer() ;
						}
					}).start() ;
				}
			}
		});
		
	}
	
	/**
	 * 发送请求
	 */
	private void sendToServer(){
		ResetPwdRequestMessage requestMessage = new ResetPwdRequestMessage() ;
		ChangePwdResponseMessage responseMessage = new ChangePwdResponseMessage() ;

		// Parameters are both password fields, the phone and code from the intent, and fixed
		// client values from Constants.
		HashMap<String,String> hashMap = new HashMap<String,String>() ;
		hashMap.put("newpassword", new_psw.getText().toString()) ;
		hashMap.put("confirmpassword", confrim_psw.getText().toString()) ;
		hashMap.put("phone", phone) ;
		hashMap.put("code", code) ;
		
		hashMap.put("source", Constants.ISOURCE) ;//系统常量
		hashMap.put("serviceCode", Constants.SERVICE_CODE) ;
		hashMap.put("hwId", Constants.HWID) ;
		hashMap.put("isLogined", Constants.IS_LOGIN) ;
		
		String jsonStr;
		try {
			jsonStr = requestMessage.excute(hashMap);
			// A non-blank message in the parsed reply is taken as the server's error text (case
			// 1); an empty one means success (case 2).
			if (!StringUtils.isBlank(jsonStr)) {
				responseMessage.parseResponse(jsonStr) ;
				errMsg = responseMessage.getMessage() ; //错误信息
				if(!StringUtils.isBlank(errMsg)){
					handler.sendEmptyMessage(1) ;
				}else{
					handler.sendEmptyMessage(2) ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while sending or parsing is reported as a failure.
			handler.sendEmptyMessage(1) ;
		}
	}
	
	/**
	 * Built on the main thread, so handleMessage runs there and may touch views; what values other
	 * than 1 and 2 only dismiss the dialog.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss() ;
			}
			switch (msg.what) {
			case 1:
				//有错误信息
				if(StringUtils.isBlank(errMsg)){
					Toast.makeText(ResetPwdActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show() ;
				}else{
					Toast.makeText(ResetPwdActivity.this, errMsg , Toast.LENGTH_SHORT).show() ;
				}
				break;
				
			case 2:
				//没有错误信息,表示成功
				Toast.makeText(ResetPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show() ;
				// On success the new password is copied into the app-wide user info, when a member is
				// held there, before the screen closes.
				MyApp myApp = (MyApp) getApplication();
				if (myApp.getUserInfo() != null) myApp.getUserInfo().setPassword(newPwdValue);
				
				// The screen closes only on success; after an error the user stays on the form to
				// retry.
				finish() ;
				break;
				
			}
		}
	};
	
}
