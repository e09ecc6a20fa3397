/*
 * Runs a two-step phone registration screen. A valid form plus a network check starts a background
 * request that texts a verification code. The code the server returns is checked locally in a
 * dialog, and a 60-second countdown thread drives that dialog's resend button. A correct code
 * starts a second background request that creates the account. Both workers report back through
 * numbered messages to registerHandler, which updates the UI. The form fields are copied into
 * shared fields by checkForm and read by those workers.
 */
package com.belletra.android.user;

import java.util.HashMap;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Register2 extends BaseActivity implements View.OnClickListener {
	private EditText mobileEditText, pwdEditText, rePwdEditText,
			yzmEditText;
	ImageView del_account, del_password,del_passwordtwo;
	private Button regButton;
	private Button yzmSubmitButton, yzmExitButton, yzmRegetButton;
	private ProgressDialog proDialog;
	/**
	 * serverYzm holds the code from the last send response. pwd, rePwd and mobile are filled by
	 * checkForm and read later by the worker threads and the submit check.
	 */
	private String serverYzm, pwd, rePwd,mobile, yzmValue, yzmMsg;
	private String imei;
	/**
	 * Countdown counter shared by the timer thread and the register button. getYzmFromServer
	 * resets it to 60 before each send.
	 */
	int seconds = 60;
	AlertDialog yzmAlertDialog;
	Toast toast;
	Thread yzmThread;
	/**
	 * Loop flag for the countdown thread. It is volatile so a write from the UI thread is seen by
	 * the running timer.
	 */
	volatile boolean stop = false;
	String memberId,memberCode;
	String registerMsg;
	SendValidaMsgRequestMessage sendValidaMsgRequestMessage = new SendValidaMsgRequestMessage();
	SendValidaMsgResponseMessage sendValidaMsgResponseMessage = new SendValidaMsgResponseMessage();
	RegisterRequestMessage registerRequestMessage = new RegisterRequestMessage();
	RegisterResponseMessage registerResponseMessage=new RegisterResponseMessage();
	UserInfo userInfo;
	MyApp myApp;
	TextView titleView;

	/**
	 * 获取验证码线程
	 */
	class YZMRunnable implements Runnable {

		@Override
		public void run() {
			// Runs off the UI thread. Every result is reported to registerHandler as a message
			// number: 2 means the code was sent, 3 means the server returned a message, and 5
			// means an empty reply or an exception.
			sendValidaMsgRequestMessage.setDeviceUID(imei);
			sendValidaMsgRequestMessage.setMobile(mobile);
			sendValidaMsgRequestMessage.setIsNewVer("1");
			sendValidaMsgRequestMessage.setSource(Constants.ISOURCE);
			try {
				String jsonStr = sendValidaMsgRequestMessage.excute();
				LogUtil.d("yzm json", jsonStr);
				// "".equals(null) is false, so a null reply falls through to the null test without
				// throwing.
				if (!"".equals(jsonStr) && jsonStr != null) {
					sendValidaMsgResponseMessage.parseResponse(jsonStr);
					serverYzm = sendValidaMsgResponseMessage.getValiMsg();
					yzmMsg = sendValidaMsgResponseMessage.getMessage();
					// A non-blank server message is treated as a refusal and shown as is. Only a
					// blank message counts as success, with the code already stored in serverYzm.
					if (!StringUtils.isBlank(yzmMsg)) {
						registerHandler.sendEmptyMessage(3);
					} else {
						registerHandler.sendEmptyMessage(2);
					}
				} else {
					registerHandler.sendEmptyMessage(5);
				}
			} catch (Exception e) {
				LogUtil.i("yzm error", e.getMessage());
				registerHandler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * 注册线程
	 * 
	 */
	class registerRunnable implements Runnable {
		@Override
		public void run() {
			try {
				// Builds the form fields for the account request. The mobile number is sent both
				// as the account name and as the mobile field.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("account", mobile);
				map.put("pwd", pwd);
				map.put("repassword", rePwd);
				map.put("mobile", mobile);
				map.put("source", Constants.ISOURCE);
				map.put("serviceCode", Constants.SERVICE_CODE);
				map.put("hwId", Constants.HWID);
				String jsonStr = registerRequestMessage.excute(map);
				LogUtil.i("Resister", jsonStr);
				if (!"".equals(jsonStr) && jsonStr != null) {
					
					registerResponseMessage.parseResponse(jsonStr);
					memberId=registerResponseMessage.getMemberId();
					memberCode=registerResponseMessage.getMemberCode();
					registerMsg=registerResponseMessage.getMessage();
					// A non-blank message from the server means the registration was not accepted.
					// memberId and memberCode are kept only for saveUserInfo after success.
					if (!StringUtils.isBlank(registerMsg)) {
						registerHandler.sendEmptyMessage(4);//显示服务器返回的提示信息
					} else {
						registerHandler.sendEmptyMessage(1);//显示注册成功Dialog
					}
					
				}
			} catch (Exception e) {
				LogUtil.e("Register2", "生成账号json失败");
				registerHandler.sendEmptyMessage(5);
			}
		}

	}

	/**
	 * Created as a field, so it binds to the main thread's looper and its handleMessage runs on
	 * the UI thread. The worker threads post to it there.
	 */
	Handler registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result first closes whichever progress dialog is open, whether it came from
			// the send request or the register request.
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
			}
			switch (msg.what) {
			case 1:

				if (yzmAlertDialog != null && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}
				showAlert();
				break;
			case 2:

				if (yzmAlertDialog != null && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}

				// Each successful send inflates a fresh dialog layout and rebinds the code input
				// and button fields. The listeners set in yzmDialog then act on the new views.
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.register_dialog,
						(ViewGroup) findViewById(R.id.register_dialog_layout));
				yzmEditText = (EditText) layout
						.findViewById(R.id.yzm_input_edit_text);
				yzmSubmitButton = (Button) layout.findViewById(R.id.submit_yzm);
				yzmExitButton = (Button) layout.findViewById(R.id.exit_yzm);
				yzmRegetButton = (Button) layout.findViewById(R.id.reGet_yzm);
				yzmDialog(layout);
				break;
			case 3:

				toast = Toast.makeText(Register2.this, yzmMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 4:

				toast = Toast.makeText(Register2.this, registerMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 5:

				toast = Toast.makeText(Register2.this, "抱歉！网络可能有问题，请重试。",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
		}
	};

	/**
	 * On confirm, the account is stored before moving to flight search. finish() removes this
	 * screen from the back stack.
	 */
	private void showAlert() {
		new AlertDialog.Builder(this)
				.setMessage("注册成功，您可以预订机票啦!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								saveUserInfo();
								Intent intent = new Intent();
								intent.setClass(Register2.this,
										FlightIndexActivity.class);
								startActivity(intent);
								finish();
							}
						}).show();
	}

	/**
	 * The dialog is not cancelable, so only the exit, resend or successful submit paths close it.
	 * The countdown thread starts each time the dialog is built.
	 */
	private void yzmDialog(View layout) {
		yzmAlertDialog = new AlertDialog.Builder(this).setTitle("手机号码验证")
				.setView(layout)

				.create();
		initYzmThread();
		yzmSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// trim() never returns null, so only the empty-string test can fail here. A blank
				// entry is rejected before comparing against serverYzm.
				yzmValue = yzmEditText.getText().toString().trim();
				if (yzmValue == null || "".equals(yzmValue)) {
					toast = Toast.makeText(Register2.this, "验证码不能为空",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (!yzmValue.equals(serverYzm) || !mobile.equals(sendValidaMsgRequestMessage.getMobile())) {
					// The code only proves the phone it was texted to.
					toast = Toast.makeText(Register2.this, "验证码不正确",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					registToServer();// 提交注册
				}
			}
		});

		yzmExitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yzmAlertDialog != null && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}
			}
		});
		// Resend closes the dialog and repeats the whole send path, including form validation. The
		// dialog is only rebuilt when that new send succeeds.
		yzmRegetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i("yzmRegetButton", "激活重发短信按钮");
				if (yzmAlertDialog != null && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}
				getYzmFromServer();
			}

		});
		yzmAlertDialog.setCancelable(false);
		yzmAlertDialog.show();

	}

	/**
	 * 初始化线程
	 * 
	 * @see yzmHandler
	 */
	private void initYzmThread() {
		// Resets the stop flag so a new timer can run. seconds is not reset here, since
		// getYzmFromServer already set it to 60.
		stop = false;
		yzmThread = new Thread(new Runnable() {

			public void run() {
				// Trace from 60: one label message is posted per second for 60 down to 1. At 0 the
				// else branch posts the re-enable message once and drops seconds to -1, which ends
				// the loop.
				while (!stop && seconds >= 0) {
					if (seconds > 0) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("time", "验证码短信已发，" + seconds + "秒后可重发");
						msg.setData(bundle);
						yzmHandler.sendMessage(msg);
						try {
							// sleep is static, so this pauses the timer thread itself. An
							// interrupt only cuts one tick short, and the count still decrements.
							Thread.currentThread().sleep(1000);

						} catch (InterruptedException e) {
							e.printStackTrace();
							LogUtil.e("thread ", "thread interrupted...");
						}
						seconds--;
						LogUtil.i("timer", seconds + "秒");
					} else {
						seconds--;
						LogUtil.i("timer=0", seconds + "----秒");
						yzmHandler2.sendEmptyMessage(1);
					}
				}
				LogUtil.i("yzmThread ", "thread exiting under request...");
			}
		});
		yzmThread.start();
	}

	/**
	 * 主线程的Handler()
	 * 
	 * @see yzmThread
	 */
	Handler yzmHandler = new Handler() {
		// Shows the remaining time on the resend button and keeps the button disabled while any
		// time label arrives.
		public void handleMessage(Message msg) {
			Bundle date = msg.getData();
			String time = date.getString("time");
			if (time != null && !"".equals(time)) {
				yzmRegetButton.setText(time);
				if (yzmRegetButton.isClickable()) {
					yzmRegetButton.setClickable(false);
					yzmRegetButton.setEnabled(false);
				}
			}
		}

	};

	Handler yzmHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Sent once when the countdown reaches zero. It restores the button label and
				// makes it clickable again.
				yzmRegetButton.setText("重新发送短信");
				if (!yzmRegetButton.isClickable()) {
					yzmRegetButton.setClickable(true);
					yzmRegetButton.setEnabled(true);
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myApp=(MyApp) getApplication();
		setContentView(R.layout.user_register2);
		findViews();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The device ID is read once at startup and sent as the device UID with every code
		// request.
		imei = tm.getDeviceId();
		LogUtil.d("IMEI多少", imei);
		setListeners();
	}

	private void findViews() {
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
		
		// The hint is hidden while the field has focus and restored on blur. Restoring relies on
		// the tag stored when focus was gained, and the same scheme is repeated for both password
		// fields.
		mobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v=(EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint=_v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		
		pwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v=(EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint=_v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		
		rePwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v=(EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint=_v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		
		// The number from the application object is shown first. A non-empty Constants.moblie then
		// replaces it.
		mobileEditText.setText(myApp.getPhoneNo());
		if(!"".equals(Constants.moblie)&&Constants.moblie!=null){
			mobileEditText.setText(Constants.moblie);
		}
	}

	@Override
	public void onClick(View v) {
		// Each clear icon empties only its own field. The other views routed to this listener are
		// ignored.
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
		}
	}

	private void setListeners() {
		regButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A new code is requested only when seconds reads 60 or 0. Any other value reopens
				// the existing code dialog instead of sending another text, and only if the form
				// still passes.
				if ((seconds == 60 || seconds == 0)) {

					getYzmFromServer();

				} else {
					// The form is read again, so edits made while the code dialog was closed count.
					if ("".equals(checkForm()) && yzmAlertDialog != null && !yzmAlertDialog.isShowing()) {
						yzmAlertDialog.show();
					}
				}

			}
		});

	}

	/**
	 * 提交注册
	 */

	private void registToServer() {
		// This progress dialog can be cancelled, unlike the one for sending the code.
		// registerHandler dismisses it on any reported result.
		proDialog = ProgressDialog.show(Register2.this, "", Constants.LOADTIP,
				true, true);
		Thread registThread = new Thread(new registerRunnable());
		registThread.start();
	}

	/**
	 * 从服务器获取生成的验证码
	 */
	private void getYzmFromServer() {

		// Nothing is sent unless checkForm reports no error and the network check passes. In that
		// case the countdown restarts from 60.
		if ("".equals(checkForm())) {
			if (CheckNetWorkUtil.checkNetWork(this)) {

				proDialog = ProgressDialog.show(Register2.this, "",
						Constants.LOADTIP, true, false);
				seconds = 60;
				// This local variable shadows the yzmThread field, so the countdown thread stored
				// there is not replaced.
				Thread yzmThread = new Thread(new YZMRunnable());
				yzmThread.start();
			}
		}

	}

	/**
	 * 验证注册信息格式
	 *
	 */
	private String checkForm() {
		// Returns "" when every check passes, or a token naming the first failed check after
		// showing a toast. Checks run in order: mobile present, mobile format, password present,
		// length at least 6, repeat present, then equality. Example: "abc12" has 5 characters, so
		// the result is "pwdLength" and the repeat is not examined. The trimmed values are also
		// saved into the shared fields.
		String str = "";
		mobile = mobileEditText.getText().toString().trim();
		pwd = pwdEditText.getText().toString().trim();
		rePwd = rePwdEditText.getText().toString().trim();
		
		if ("".equals(mobile)|| mobile == null) {
			toast = Toast.makeText(Register2.this, "请输入手机号",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			str="mobileEmpty";
			return str;
		}
		
		if (!RegularUtils.isMobile(mobile)) {
			toast = Toast.makeText(Register2.this, "手机号格式不正确",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			str="mobilePatternError";
			return str;
		}

		if ("".equals(pwd)|| pwd == null) {
			toast = Toast
					.makeText(Register2.this, "请输入密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			str="pwdEmpty";
			return str;
		}else if(pwd.length()<6){
			toast = Toast
					.makeText(Register2.this, "密码不能小于6位", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			str="pwdLength";
			return str;
		}

		if ("".equals(rePwd)|| rePwd == null) {
			toast = Toast.makeText(Register2.this, "请输入重复密码",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			str="rePwdEmpty";
			return str;
		}
		
		if (!pwd.equals(rePwd)) {
			toast = Toast.makeText(Register2.this, "两次密码不一样,重新输入",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			str="pwdIsNotSame";
			return str;
		}
		
		return str;
	}

	private void saveUserInfo() {
		// The mobile number is stored as the user's email and as the saved login name. The member
		// ID comes from the last register response.
		myApp = (MyApp) getApplication();
		UserInfo userInfo = new UserInfo();
		userInfo.setEmail(mobile);
		userInfo.setMemberId(memberId);
		userInfo.setMemberCode(memberCode);
		SharePreferencesUtil.saveLoginUserMemberId(this, memberId);
		SharePreferencesUtil.saveLoginUserName(this, mobile);
		myApp.setUserInfo(userInfo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false while the code dialog is showing. Every other key, or back
		// with no dialog, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && yzmAlertDialog != null
				&& yzmAlertDialog.isShowing()) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
