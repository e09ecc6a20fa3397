/*
 * Runs a two-tab registration screen, where the user signs up by phone number or by user name, and
 * both routes need an SMS code. The register button checks the visible tab's form. A worker thread
 * then asks the server to text a code, and registerHandler opens a code dialog and starts a
 * countdown thread that drives the resend button. When the code is submitted, it is compared with
 * the code the server returned and with the number it was sent to. A second worker thread then
 * posts the account. Worker threads pass results back to the UI thread only as registerHandler
 * message codes 1 to 5, and they share the seconds counter and the reply fields with the UI
 * thread.
 */
package com.belletra.android.user;

import java.util.HashMap;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.FlightIndexActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.UserInfo;
import com.belletra.android.protocol.RegisterRequestMessage;
import com.belletra.android.protocol.RegisterResponseMessage;
import com.belletra.android.protocol.SendValidaMsgRequestMessage;
import com.belletra.android.protocol.SendValidaMsgResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.RegularUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * 注册 验证码
 */
public class Register3 extends BaseActivity implements OnClickListener {

	private String yzmValue;
	private String yzmMsg;
	/**
	 * Code taken from the send-code reply; the dialog's submit button compares the typed code with
	 * it.
	 */
	private String serverYzm;
	/**
	 * One request object is reused for every code request, so its mobile always holds the number
	 * of the latest request; submit checks the current number against it.
	 */
	SendValidaMsgRequestMessage sendValidaMsgRequestMessage = new SendValidaMsgRequestMessage();
	SendValidaMsgResponseMessage sendValidaMsgResponseMessage = new SendValidaMsgResponseMessage();
	
	
	MyApp myApp;
	Toast toast;
	private ProgressDialog proDialog;
	Thread yzmThread;
	/**
	 * Countdown shared by the countdown thread, the register button and getYzmFromServer. It is 60
	 * before a code is requested, counts down to 0 and ends at -1 when the countdown loop exits.
	 */
	int seconds = 60;
	private Button yzmSubmitButton;
	private Button yzmRegetButton;
	private Button yzmExitButton;
	
	private Button registerByPhoneBtn;
	private Button registerByUserNameBtn;
	private EditText userNameEditText;
	private EditText userPasswordEditText;
	private EditText userRePwdEditText;
	
	RegisterRequestMessage registerRequestMessage = new RegisterRequestMessage();
	RegisterResponseMessage registerResponseMessage = new RegisterResponseMessage();
	String registerMsg;
	String memberId;
	String memberCode;
	UserInfo userInfo;
	TextView titleView;
	/* 验证码对话框 */
	AlertDialog yzmAlertDialog ;
	private EditText yzmEditText;
	private EditText pwdEditText;
	private EditText rePwdEditText;
	private EditText mobileEditText;
	private String mobile;
	private String pwd;
	private String rePwd;
	private String user_name;
	private String user_pwd;
	private String user_rePwd;
	private Button regButton;
	private String imei;
	private LinearLayout mTabLayoutPhone;
	private LinearLayout mTabLayoutUserName;
	
	/**
	 * findViews must run before setListeners, because the listeners use the views it assigns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myApp = (MyApp) getApplication();
		setContentView(R.layout.user_register2);
		findViews();
		// The device ID is read once here and sent as the device UID in every code request.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		LogUtil.d("IMEI多少", imei);
		setListeners();
	}

	/**
	 * 按钮定义
	 */
	private void findViews() {
		// Which layout is shown decides which form is checked and which account and passwords
		// registerRunnable sends; the phone tab starts visible.
		mTabLayoutPhone=(LinearLayout)findViewById(R.id.phoneLayout);
		mTabLayoutUserName=(LinearLayout)findViewById(R.id.byUserLayout);
		mTabLayoutPhone.setVisibility(View.VISIBLE);
		mTabLayoutUserName.setVisibility(View.GONE);
		
		registerByPhoneBtn = (Button) findViewById(R.id.register_by_phone_btn);
		registerByUserNameBtn = (Button) findViewById(R.id.register_by_username_btn);
		userNameEditText = (EditText) findViewById(R.id.username_edit_account);
		userPasswordEditText = (EditText) findViewById(R.id.username_edit_password);
		userRePwdEditText = (EditText) findViewById(R.id.username_edit_repassword);
		del_account2 = (ImageView) findViewById(R.id.del_account2);
		del_account2.setOnClickListener(this);
		del_password2 = (ImageView) findViewById(R.id.del_pass2);
		del_password2.setOnClickListener(this);
		del_passwordtwo2 = (ImageView) findViewById(R.id.del_passtwo2);
		del_passwordtwo2.setOnClickListener(this);
		
		// On focus, the hint is moved into the view's tag and cleared. On blur, it is restored
		// from the tag, which relies on focus having been gained first so that the tag is set.
		userNameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		// Same hint save-and-restore as the user-name field.
		userPasswordEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		// Same hint save-and-restore as the user-name field.
		userRePwdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		
		
		mobileEditText = (EditText) findViewById(R.id.phone_edit_account);
		pwdEditText = (EditText) findViewById(R.id.phone_edit_password);
		rePwdEditText = (EditText) findViewById(R.id.phone_edit_repassword);
		regButton = (Button) findViewById(R.id.registerButton);
		findViewById(R.id.right).setVisibility(View.GONE);
		
		
		del_account = (ImageView) findViewById(R.id.del_account);
		del_account.setOnClickListener(this);
		del_password = (ImageView) findViewById(R.id.del_pass);
		del_password.setOnClickListener(this);
		del_passwordtwo = (ImageView) findViewById(R.id.del_passtwo);
		del_passwordtwo.setOnClickListener(this);
		
		titleView=(TextView) findViewById(R.id.navi);
		titleView.setText("注册");
		
		
		// Same hint save-and-restore as the user-name field; the other phone-tab fields below do
		// the same.
		mobileEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});

		pwdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		rePwdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});

		// Prefilled from the app's phone number, then replaced by Constants.moblie when that is
		// non-empty.
		mobileEditText.setText(myApp.getPhoneNo());
		if (!"".equals(Constants.moblie) && Constants.moblie != null) {
			mobileEditText.setText(Constants.moblie);
		}
	}

	/**
	 * 图标更改, 用户点击图标
	 */
	ImageView del_account, del_password, del_passwordtwo;
	private ImageView del_account2, del_password2, del_passwordtwo2;

	/**
	 * Handles the six clear icons; each one empties the field beside it on its own tab.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_account:
			mobileEditText.setText("");
			break;
		case R.id.del_pass:
			pwdEditText.setText("");
			break;
		case R.id.del_passtwo:
			rePwdEditText.setText("");
			break;
			
		case R.id.del_account2:
			userNameEditText.setText("");
			break;
		case R.id.del_pass2:
			userPasswordEditText.setText("");
			break;
		case R.id.del_passtwo2:
			userRePwdEditText.setText("");
			break;
		}
	}

	/**
	 * 注册按钮等的事件监听
	 */
	private void setListeners() {
		regButton.setOnClickListener(new Button.OnClickListener() {

			
			public void onClick(View v) {
				// At 60 (no code yet) or 0, pressing register starts a new code request, which
				// checks the form itself. Otherwise, for example while counting down or after the
				// countdown ends at -1, the form is checked and the existing code dialog is
				// reopened if it is hidden.
				if(seconds == 60 || seconds == 0){
					getYzmFromServer();
				}else if("".equals(mTabLayoutUserName.isShown() ? checkForm_user() : checkForm())
						&& yzmAlertDialog != null && !yzmAlertDialog.isShowing()){
					// The form is read again, so edits made while the code dialog was closed count.
					yzmAlertDialog.show();
				}
			}
		});
		
		//选择手机号码注册
		registerByPhoneBtn.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Switching tabs only changes visibility and button backgrounds; the values typed
				// in the other tab are kept.
				mTabLayoutPhone.setVisibility(View.VISIBLE);
				mTabLayoutUserName.setVisibility(View.GONE);
				registerByPhoneBtn.setBackgroundResource(R.drawable.register_type_button_focus);
				registerByUserNameBtn.setBackgroundResource(R.drawable.register_type_button_default);
			}
		});
		//选择用户名注册
		registerByUserNameBtn.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				mTabLayoutPhone.setVisibility(View.GONE);
				mTabLayoutUserName.setVisibility(View.VISIBLE);
				registerByUserNameBtn.setBackgroundResource(R.drawable.register_type_button_focus);
				registerByPhoneBtn.setBackgroundResource(R.drawable.register_type_button_default);
			}
		});
		
	}

	/**
	 * 发送服务端
	 */
	private void registToServer() {
		// Unlike the code-request dialog, this progress dialog can be cancelled by the user.
		proDialog = ProgressDialog.show(Register3.this, "", Constants.LOADTIP, true, true);
		Thread registThread = new Thread(new registerRunnable());
		registThread.start();
	}
	
	/**
	 * 把请求服务端进行实际注册的步骤放在一个单独的类里
	 */
	class registerRunnable implements Runnable {

		public void run() {
			try {
				// In user-name mode the account is user_name, but mobile is sent in both modes; it
				// was last set by checkForm or checkForm_user.
				boolean byUser = mTabLayoutUserName.isShown();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("account", byUser ? user_name : mobile);
				map.put("pwd", byUser ? user_pwd : pwd);
				map.put("repassword", byUser ? user_rePwd : rePwd);
				map.put("mobile", mobile);
				map.put("source", Constants.ISOURCE);
				map.put("serviceCode", Constants.SERVICE_CODE);
				map.put("hwId", Constants.HWID);
				String jsonStr = registerRequestMessage.excute(map);
				LogUtil.i("Resister", jsonStr);
				// Only a non-empty reply is parsed; an empty or null reply posts no message to
				// registerHandler.
				if (!"".equals(jsonStr) && jsonStr != null) {
					registerResponseMessage.parseResponse(jsonStr);
					memberId = registerResponseMessage.getMemberId();
					memberCode = registerResponseMessage.getMemberCode();
					registerMsg = registerResponseMessage.getMessage();
					// A non-blank message from the server is shown as a toast (code 4), while a
					// blank message means success (code 1) and leads to showAlert.
					if (!StringUtils.isBlank(registerMsg)) {
						registerHandler.sendEmptyMessage(4);
					} else {
						registerHandler.sendEmptyMessage(1);
					}
					
				}
			}  catch (Exception e) {
				LogUtil.e("Register", "生成账号json失败");
				registerHandler.sendEmptyMessage(5);
			}

		}
	}

	/**
	 * 获取验证码时切换的方法
	 */
	Handler yzmHandler = new Handler() {
		// Runs on the UI thread for each countdown tick: it shows the remaining-seconds text and
		// disables the resend button the first time it is still clickable.
		public void handleMessage(Message msg) {
			String info = msg.getData().getString("time");
			if (info != null && !"".equals(info)) {
				yzmRegetButton.setText(info);
				if(yzmRegetButton.isClickable()){
					yzmRegetButton.setClickable(false);
					yzmRegetButton.setEnabled(false);
				}
			}
		}
	};
	/**
	 * Receives what 1 once the countdown reaches 0; it restores the resend text and re-enables the
	 * button.
	 */
	Handler yzmHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				yzmRegetButton.setText("重新发送短信");
				if(!yzmRegetButton.isClickable()){
					yzmRegetButton.setClickable(true);
					yzmRegetButton.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Checked by the countdown loop on every pass; initYzmThread clears it before starting each
	 * new countdown thread.
	 */
	volatile boolean stop = false;//控制线程的变量，标志位，表示其是否继续运行
	/**
	 * Codes: 1 registration succeeded, 2 code sent, 3 server message for the code request, 4
	 * server message for registration, 5 request or parse failure. Each code first dismisses any
	 * progress dialog.
	 */
	Handler registerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (proDialog != null && proDialog.isShowing())
				proDialog.dismiss();
			switch (msg.what) {
			case 1:
				if(yzmAlertDialog != null && yzmAlertDialog.isShowing()){
					yzmAlertDialog.dismiss();
				}
				showAlert();
				break;
			case 2:
				// Any earlier code dialog is closed before a fresh one is built for the new code.
				if (yzmAlertDialog != null){
					if(yzmAlertDialog.isShowing()){
						yzmAlertDialog.dismiss();
					}
				}
				// A new layout is inflated for every sent code, so the dialog field and button
				// references are replaced, and yzmDialog wires listeners to the new buttons.
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.register_dialog,
						(ViewGroup) findViewById(R.id.register_dialog_layout));
				yzmEditText = (EditText) layout
						.findViewById(R.id.yzm_input_edit_text);
				yzmSubmitButton = (Button) layout
						.findViewById(R.id.submit_yzm);
				yzmExitButton = (Button) layout.findViewById(R.id.exit_yzm);
				yzmRegetButton = (Button) layout
						.findViewById(R.id.reGet_yzm);
				yzmDialog(layout);
				
				break;
			case 3:
				toast = Toast.makeText(Register3.this, yzmMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 4:
				toast = Toast.makeText(Register3.this, registerMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 5:
				toast = Toast.makeText(Register3.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			default:
				break;
			}
			
		}
	};

	/**
	 * 注册成功之后弹出提示框
	 */
	private void showAlert(){
		// Confirming stores the member data before the flight index screen opens, then closes this
		// screen so back does not return to it.
		new AlertDialog.Builder(this).setMessage("注册成功，您可以预订机票啦!").setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which ){
				saveUserInfo();
				Intent intent = new Intent();
				intent.setClass(Register3.this, FlightIndexActivity.class);
				startActivity(intent);
				finish();
			}
		}).show();
	}
	/**
	 * Builds the code dialog and starts the countdown for the code just sent. It cannot be
	 * cancelled, and onKeyDown also blocks back while it shows, so only its own buttons close it.
	 */
	private void yzmDialog(View layout) {
		yzmAlertDialog = new AlertDialog.Builder(Register3.this).setTitle("手机号码验证")
				.setView(layout).create();
		initYzmThread();
		yzmSubmitButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				yzmValue = yzmEditText.getText().toString().trim();
				// trim never returns null here, so only the empty check can match.
				if(yzmValue == null || "".equals(yzmValue)){
					toast = Toast.makeText(Register3.this, "验证码不能为空", Toast.LENGTH_SHORT);
					toast.show();
				}else if(!yzmValue.equals(serverYzm) || !mobile.equals(sendValidaMsgRequestMessage.getMobile())){
					// The code only proves the phone it was texted to.
					toast = Toast.makeText(Register3.this, "验证码不正确", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					registToServer();
				}
				
			}
		});
		// Closing the dialog keeps the countdown and serverYzm; the register button can reopen
		// this same dialog later.
		yzmExitButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(yzmAlertDialog != null && yzmAlertDialog.isShowing()){
					yzmAlertDialog.dismiss();
				}

			}
		});
		// Resending closes this dialog and repeats the whole request. A successful reply builds a
		// new dialog and starts another countdown thread.
		yzmRegetButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LogUtil.i("yzmRegetButton", "激活重发短信按钮");
				
				if(yzmAlertDialog != null && yzmAlertDialog.isShowing()){
					yzmAlertDialog.dismiss();
				}
				getYzmFromServer();
			}
		});
		yzmAlertDialog.setCancelable(false);

		yzmAlertDialog.show();
	}

	/**
	 * 获取验证码的主方法, 发送network司令
	 */
	private void getYzmFromServer() {
		// The form of the visible tab is checked; a non-empty result is an error key, and its
		// toast has already been shown.
		if(mTabLayoutPhone.isShown())
		{
			if (!"".equals(checkForm())) {//检测发送的手机号和密码是否符合规则
				return;
			} 
		}
		else if(mTabLayoutUserName.isShown())
		{
			if (!"".equals(checkForm_user())) {//检测用户名和密码是否符合规则
				return;
			} 
		}
		// Without a network, the method returns without any toast or handler message.
		boolean network = CheckNetWorkUtil.checkNetWork(this);
		if(network){
			// This progress dialog cannot be cancelled, so it stays until registerHandler receives
			// a message.
			proDialog = ProgressDialog.show(Register3.this, "", Constants.LOADTIP, true, false);
			// Reset to 60 before the request so that the new dialog's countdown starts from a full
			// minute.
			seconds = 60;
			// This local thread only sends the request; the yzmThread field holds the countdown
			// thread started later in yzmDialog.
			Thread yzmThread = new Thread(new YZMRunnable());
			yzmThread.start();
		}
		
	}
	
	private void initYzmThread() {
		stop = false;
		yzmThread = new Thread(new Runnable() {
			public void run() {
				// Trace: at seconds 60 it posts "60秒", sleeps one second and drops to 59, and so
				// on down to 1 and then 0. At 0 it drops to -1 and posts what 1 to yzmHandler2; on
				// the next pass -1 fails the check and the loop breaks.
				while (!stop) {
					if (seconds >= 0) {
						if (seconds > 0) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("time", "验证码短信已发，" + seconds + "秒后可重发");
							msg.setData(bundle);
							yzmHandler.sendMessage(msg);
							try {
								// An interrupt only logs; seconds is still decremented, so the
								// countdown carries on.
								Thread.currentThread().sleep(1000);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
								LogUtil.e("thread ", "thread interrupted...");
							}
							seconds--;
							LogUtil.i("timer", seconds + "秒");
						} else {
							seconds--;
							LogUtil.i("timer=0", seconds + "----秒");
							yzmHandler2.sendEmptyMessage(1);
						}
					} else {
						break;
					}
				}
				LogUtil.i("yzmThread ", "thread exiting under request...");
			}
		});
		yzmThread.start();
	}
	class YZMRunnable implements Runnable {

		public void run() {
			// These values are written on the worker thread just before sending, using the mobile
			// set by the last form check.
			sendValidaMsgRequestMessage.setDeviceUID(imei);
			sendValidaMsgRequestMessage.setMobile(mobile);
			sendValidaMsgRequestMessage.setIsNewVer("1");
			sendValidaMsgRequestMessage.setSource(Constants.ISOURCE);

			try {
				String jsonStr = sendValidaMsgRequestMessage.excute();
				LogUtil.d("yzm json", jsonStr);
				// Empty or null replies are reported like failures (code 5), unlike
				// registerRunnable, which posts nothing.
				if (!"".equals(jsonStr) && jsonStr != null) {
					sendValidaMsgResponseMessage.parseResponse(jsonStr);
					serverYzm = sendValidaMsgResponseMessage.getValiMsg();
					yzmMsg = sendValidaMsgResponseMessage.getMessage();
					
					// A non-blank message means the server refused to send, so it is shown as a
					// toast (code 3); otherwise the code dialog opens (code 2).
					if (!StringUtils.isBlank(yzmMsg)) {
						registerHandler.sendEmptyMessage(3);
					} else {
						registerHandler.sendEmptyMessage(2);
					}
				} else {
					registerHandler.sendEmptyMessage(5);
				}
			}  catch (Exception e) {
				LogUtil.i("yzm error", e.getMessage());
				registerHandler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * 检查输入的手机号和密码是否符合规则
	 */
	private String checkForm() {
		// Returns "" when the phone form passes, or else an error key after showing its toast.
		// Checks run in order: number, password length, then matching repeat. For example, mobile
		// valid and pwd "abc12" (5 characters) returns "pwdLength" before the repeat is looked at.
		// The trimmed values stay in fields for the worker threads.
		mobile = mobileEditText.getText().toString().trim();
		pwd = pwdEditText.getText().toString().trim();
		rePwd = rePwdEditText.getText().toString().trim();
		if (!"".equals(mobile) && mobile != null) {
			if (!RegularUtils.isMobile(mobile)) {
				toast = Toast.makeText(Register3.this, "手机号格式不正确", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "mobilePatternError";
			}
		} else {
			toast = Toast.makeText(Register3.this, "请输入手机号", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return "mobileEmpty";
		}
		if (!"".equals(pwd) && pwd != null) {
			// Six characters is the minimum; "abc123" passes, and the length is measured after
			// trimming.
			if (pwd.length() < 6) {
				toast = Toast.makeText(Register3.this, "密码不能小于6位", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "pwdLength";
			}
		} else {
			toast = Toast.makeText(Register3.this, "请输入密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return "pwdEmpty";
		}
		if (!"".equals(rePwd) && rePwd != null) {
			if (!pwd.equals(rePwd)) {
				toast = Toast.makeText(Register3.this, "两次密码不一样,重新输入", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "pwdIsNotSame";
			}
		} else {
			toast = Toast.makeText(Register3.this, "请输入重复密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return "rePwdEmpty";
		}
		return "";
	}
	
	private String checkForm_user() {
		// The code is texted to the phone number field, filled in with this phone's number.
		mobile = mobileEditText.getText().toString().trim();
		// Checks run in the same order as checkForm, with the user-name pattern in place of the
		// phone pattern.
		user_name = userNameEditText.getText().toString().trim();
		user_pwd = userPasswordEditText.getText().toString().trim();
		user_rePwd = userRePwdEditText.getText().toString().trim();
		if (!"".equals(user_name) && user_name != null) {
			if (!RegularUtils.isValidUserName(user_name)) {
				toast = Toast.makeText(Register3.this, "用户名格式不正确", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "usernamePatternError";
			}
		} else {
			toast = Toast.makeText(Register3.this, "请输入用户名", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return "userNameEmpty";
		}
		if (!"".equals(user_pwd) && user_pwd != null) {
			// The same six-character minimum as the phone form, measured after trimming.
			if (user_pwd.length() < 6) {
				toast = Toast.makeText(Register3.this, "密码不能小于6位", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "pwdLength";
			}
		} else {
			toast = Toast.makeText(Register3.this, "请输入密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return "pwdEmpty";
		}
		if (!"".equals(user_rePwd) && user_rePwd != null) {
			if (!user_pwd.equals(user_rePwd)) {
				toast = Toast.makeText(Register3.this, "两次密码不一样,重新输入", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "pwdIsNotSame";
			}
		} else {
			toast = Toast.makeText(Register3.this, "请输入重复密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return "rePwdEmpty";
		}
		return "";
	}

	/**
	 * 保存登录用户信息到usetInfo里，然后再存入SharePreferences
	 */
	private void saveUserInfo() {
		// Both modes store the phone field's value as email and login name; user_name is not saved
		// here.
		myApp = (MyApp) getApplication();
		
		UserInfo userInfo = new UserInfo();
		userInfo.setEmail(mobile);
		
		userInfo.setMemberId(memberId);
		userInfo.setMemberCode(memberCode);
		// memberId and memberCode come from the last registration reply and are only set when that
		// reply parsed.
		SharePreferencesUtil.saveLoginUserMemberId(this, memberId);
		
		SharePreferencesUtil.saveLoginUserName(this,mobile);
		myApp.setUserInfo(userInfo);
		
	}
	/**
	 * Back returns false while the code dialog shows; otherwise the key goes to the default
	 * handling.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if((keyCode==android.view.KeyEvent.KEYCODE_BACK) ){
			if(yzmAlertDialog != null && yzmAlertDialog.isShowing()){
				return false;
			}
		}
	    return super.onKeyDown(keyCode, event);  
	} 
}
