/*
 * Runs a user sign-up screen that collects account, password, real name, ID type and number,
 * mobile and email, and submits them on worker threads. checkForm copies the trimmed inputs into
 * fields and returns "" only when every rule passes; the worker runnables read those fields, so
 * checkForm must run before any request starts. Each worker posts a what-code to registerHandler,
 * which runs on the UI thread, dismisses the progress dialog and shows the matching result. A
 * successful send-code request opens a verification dialog whose resend button is driven by a
 * countdown thread through the shared seconds and stop fields and two further handlers.
 */
package com.belletra.android.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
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
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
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
import com.belletra.android.utils.StringUtils;
import com.belletra.android.utils.ValidateUtil;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

/**
 * Activity that is also the click listener for the seven clear icons, and shares its form values
 * as fields between the UI thread and the worker threads.
 */
public class Register extends BaseActivity implements OnClickListener {

	String memberId;
	/**
	 * Message from the last register response; registerRunnable treats a non-blank value as
	 * failure and registerHandler case 4 shows it.
	 */
	String registerMsg;
	String memberCode;
	
	/**
	 * Progress dialog shown while a request thread runs; registerHandler dismisses it before
	 * handling any message.
	 */
	private ProgressDialog proDialog;
	Toast	toast;
	UserInfo userInfo;

	/**
	 * Trimmed form values written by checkForm on every call, even when validation fails, and read
	 * by registerRunnable and YZMRunnable.
	 */
	private String userName;
	private String pwd;
	private String rePwd;
	private String realName;
	private String ID;
	private String mobile;
	private String email;
	/**
	 * Holds the server code from getCodeByCertName, or "" when the label matched no ID type, which
	 * checkForm rejects.
	 */
	private String IDType;
	
	private EditText userNameEditText;
	private EditText pwdEditText;
	private EditText rePwdEditText;
	private EditText realNameEditText;
	private EditText IDEditText;
	private EditText mobileEditText;
	private EditText emailEditText;
	private TextView	IDTypeText;
	private Button regButton;
	
	private ImageView delName;
	private ImageView delPassword;
	private ImageView delPassword2;
	private ImageView delRealyName;
	private ImageView delCertifi;
	private ImageView delPhone;
	private ImageView delEmail;
	
	/**
	 * Verification-code dialog; while it is showing, onKeyDown skips the default back handling,
	 * and each new dialog dismisses the previous one first.
	 */
	AlertDialog yzmAlertDialog;
	
	private String yzmValue;
	private EditText yzmEditText;
	private Button yzmSubmitButton;
	private Button yzmExitButton;
	private Button yzmRegetButton;
	
	/**剩余数的秒数*/
	int seconds = 60;
	/**
	 * Volatile so that a write from another thread is seen by the countdown loop at its next
	 * check; initYzmThread sets it false before starting.
	 */
	volatile boolean stop = false;
	
	/** 验证码倒计时线程*/
	Thread yzmThread;
	
	private  String serverYzm;
	/**
	 * Message from the send-code response; a non-blank value makes YZMRunnable post what 3 so the
	 * text is shown as a toast.
	 */
	private  String yzmMsg;
	
	/**
	 * Device ID read in onCreate and sent as the device UID with each send-code request.
	 */
	private String imei;
	
	MyApp myApp ;
	/**
	 * These request and response objects are created once and reused for every attempt, so each
	 * worker sets its inputs and parses into the same response object.
	 */
	SendValidaMsgRequestMessage sendValidaMsgRequestMessage = new SendValidaMsgRequestMessage();
	SendValidaMsgResponseMessage sendValidaMsgResponseMessage = new SendValidaMsgResponseMessage();
	RegisterRequestMessage registerRequestMessage = new RegisterRequestMessage();
	RegisterResponseMessage registerResponseMessage = new RegisterResponseMessage();
	
	/**
	 * Labels offered in the ID-type picker; getCodeByCertName maps each of them to the code sent
	 * to the server.
	 */
	final String[] adultArr = { "身份证", "护照", "军官证", "其他" };
	
	/**
	 * Created on the UI thread, so handleMessage runs there even when worker threads post to it;
	 * what 1 means success, 2 opens the code dialog, 3 is a send-code error, 4 a register error
	 * and 5 an exception.
	 */
	Handler registerHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// Done before the switch so that every outcome, including unknown codes, ends the
			// loading state.
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
			}
			switch (msg.what) {
			case 1:// 注册成功
				// The code dialog is closed before the success alert so the alert is not hidden
				// behind it.
				if (null != yzmAlertDialog && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}
				showAlert();
				break;

			case 2: // 弹出框等待用户输入验证码
				// Closes any older code dialog so that a resend does not stack two dialogs.
				if (null != yzmAlertDialog && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}
				LayoutInflater inflater = getLayoutInflater();
				// A fresh view is inflated each time, and the button fields are rebound to it
				// before yzmDialog attaches their listeners.
				View loginView = inflater.inflate(R.layout.register_dialog,
						(ViewGroup) findViewById(R.id.register_dialog_layout));

				yzmEditText = (EditText) loginView
						.findViewById(R.id.yzm_input_edit_text);
				yzmSubmitButton = (Button) loginView
						.findViewById(R.id.submit_yzm);
				yzmExitButton = (Button) loginView.findViewById(R.id.exit_yzm);
				yzmRegetButton = (Button) loginView
						.findViewById(R.id.reGet_yzm);

				yzmDialog(loginView);
				
				break;

			case 3: // 服务器验证码发送错误提示
			
				// Shows the message that YZMRunnable stored in yzmMsg before posting what 3.
				toast = Toast.makeText(Register.this, yzmMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
				
			case 4: // 注册失败提示
				
				toast = Toast.makeText(Register.this, registerMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
				
			case 5:// 网络连接异常
		
				toast = Toast.makeText(Register.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
		
				break;
				
			default:
				break;
			}

		};

	};
	
	/**
	 * On OK the user info is saved, Login1 is opened and this activity is finished, so back does
	 * not return to the filled form.
	 */
	private void showAlert() {
		new AlertDialog.Builder(this)
				.setMessage("注册成功，您可以登录啦!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								/**保存用户的信息*/
								saveUserInfo();
								Intent intent = new Intent();
								intent.setClass(Register.this, Login1.class);
								startActivity(intent);

								Register.this.finish();

							}

						}).show();

	}

	/**
	 * Builds the code dialog, starts the countdown and wires three buttons: submit starts
	 * registration when the entered code is non-empty, exit only dismisses, and resend dismisses
	 * and asks the server for a new code, whose success opens a new dialog through what 2.
	 */
	private void yzmDialog(View loginView) {
		yzmAlertDialog = new AlertDialog.Builder(this)
				.setTitle("手机号码验证").setView(loginView)
				.create();

		// The countdown starts before the dialog is shown, so the resend button is disabled from
		// the first tick.
		initYzmThread();//初始化验证码线程

		yzmSubmitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// trim() never returns null here, so the empty-string test is what decides.
				yzmValue = yzmEditText.getText().toString().trim();
				if(yzmValue !=null && !("".equals(yzmValue))){
					// Starts the same registration request that the main register button uses.
					registToServer();
					
				}else{
					toast = Toast.makeText(Register.this, "验证码不能为空", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
		yzmExitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (null != yzmAlertDialog && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}

			}
		});
		yzmRegetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LogUtil.i("yzmRegetButton", "激活重发短信按钮");
				if (null != yzmAlertDialog && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}
				getYzmFromServer();//重新获取验证码

			}
		});

		// With cancel disabled and back blocked in onKeyDown, the dialog closes only through its
		// buttons or a later handler message.
		yzmAlertDialog.setCancelable(false); // 不允许取消对话框
		yzmAlertDialog.show();

	}

	/**
	 * Starts a loop that ticks once a second while stop is false and seconds is at least 0. Each
	 * tick with seconds above 0 posts the remaining time to yzmHandler and then decrements; at 0
	 * it decrements to -1 and posts what 1 to yzmHandler2. Starting from 60, that gives 60 text
	 * updates (60 down to 1), then one restore message.
	 */
	private void initYzmThread() {

		stop = false;
		yzmThread = new Thread(new Runnable() { // 新建线程

					@Override
					public void run() {

						while (!stop && seconds >= 0) {

							// 防止重发验证码
							if (yzmRegetButton.isClickable()) {
								// Keeps the resend button disabled while the countdown runs so a
								// second code cannot be requested.
								yzmRegetButton.setClickable(false);
								yzmRegetButton.setEnabled(false);
							}

							if (seconds > 0) {

								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("time", "验证码短信已发，" + seconds
										+ "秒后可重发");
								msg.setData(bundle);
								yzmHandler.sendMessage(msg);
								try{
									// One-second pause between ticks; an interrupt is only logged
									// and the countdown carries on.
									Thread.currentThread().sleep(1000);
								}catch(InterruptedException e){
									e.printStackTrace();
									LogUtil.e("thread ", "thread interrupted...");
								}
								seconds--;
								LogUtil.i("timer", seconds + "秒");

							} else if(seconds <= 0){

								// Taking seconds to -1 fails the loop test, so the restore message
								// is posted exactly once.
								seconds--;
								LogUtil.i("timer=0", seconds + "----秒");
								yzmHandler2.sendEmptyMessage(1); // 发送消息,恢复按钮
							}
						}
						LogUtil.i("yzmThread ", "thread exiting under request...");
					}
				});
		yzmThread.start();
		
	}

	/**
	 * Runs on the UI thread and copies the "time" text from the message bundle onto the resend
	 * button, ignoring empty text.
	 */
	Handler yzmHandler = new Handler() { // 把输出信息放在容器里,子线程不建议直接操作页面元素

		public void handleMessage(android.os.Message msg) {

			String info = msg.getData().getString("time");
			if (null != info && !("").equals(info)) {
				yzmRegetButton.setText(info);
			}
		};
	};

	/**
	 * Restores the resend label and makes the button clickable and enabled again once the
	 * countdown reaches zero.
	 */
	Handler yzmHandler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				yzmRegetButton.setText("重新发送短信");
				if (!(yzmRegetButton.isClickable())) {
					yzmRegetButton.setClickable(true); // 发完重发验证码信息最后0秒才容许继续发送.
					yzmRegetButton.setEnabled(true);
				}

				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * The window feature is requested before setContentView, and findViews runs before
	 * setListeners because the listeners are attached to the views it finds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myApp = (MyApp)getApplication();
		setContentView(R.layout.west_user_register);
		
		findViews();
		
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		LogUtil.d("IMEI多少",imei);

		setListeners();
	}
	
	
	/**
	 * Binds the form views, registers this activity as the listener for the clear icons, and adds
	 * hint-keeping focus listeners and the ID-type picker.
	 */
	private void findViews() {
		
		userNameEditText = (EditText) findViewById(R.id.register_edit_account);
		pwdEditText = (EditText) findViewById(R.id.register_edit_password);
		rePwdEditText = (EditText) findViewById(R.id.register_edit_repassword);
		realNameEditText = (EditText) findViewById(R.id.register_edit_realname);
		IDEditText = (EditText) findViewById(R.id.register_edit_ID);
		mobileEditText = (EditText) findViewById(R.id.register_edit_mobile);
		emailEditText = (EditText) findViewById(R.id.register_edit_email);
		IDTypeText = (TextView) findViewById(R.id.adult_card_type);
		
		delName = (ImageView) findViewById(R.id.del_register_name);
		delName.setOnClickListener(this);
		delPassword = (ImageView) findViewById(R.id.del_register_psw);
		delPassword.setOnClickListener(this);
		delPassword2 = (ImageView) findViewById(R.id.del_register_psw2);
		delPassword2.setOnClickListener(this);
		delRealyName = (ImageView) findViewById(R.id.del_register_realyname);
		delRealyName.setOnClickListener(this);
		delCertifi = (ImageView) findViewById(R.id.del_register_certi);
		delCertifi.setOnClickListener(this);
		delPhone = (ImageView) findViewById(R.id.del_register_phone);
		delPhone.setOnClickListener(this);
		delEmail = (ImageView) findViewById(R.id.del_register_email);
		delEmail.setOnClickListener(this);
		
		regButton = (Button) findViewById(R.id.registerButton);
		
		// 焦点改变时保存并恢复EditText里hint的字
		userNameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {  
			        editText.setHint(editText.getTag().toString()); 
		        } else {
		        	String hintValue = editText.getHint().toString();
		        	editText.setTag(hintValue);  
		        }
			}
		});
		
		// Same hint save and restore as the account field.
		pwdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {  
			        editText.setHint(editText.getTag().toString());  
		        } else {
		        	String hintValue = editText.getHint().toString();
		        	editText.setTag(hintValue);  
		        }
			}
		});
		
		rePwdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {  
			        editText.setHint(editText.getTag().toString());  
		        } else {
		        	String hintValue = editText.getHint().toString();
		        	editText.setTag(hintValue);  
		        }
			}
		});
		
		realNameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {  
			        editText.setHint(editText.getTag().toString());  
		        } else {
		        	String hintValue = editText.getHint().toString();
		        	editText.setTag(hintValue);  
		        }
			}
		});
		
		IDEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {  
			        editText.setHint(editText.getTag().toString());  
		        } else {
		        	String hintValue = editText.getHint().toString();
		        	editText.setTag(hintValue);  
		        }
			}
		});
		
		mobileEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {  
			        editText.setHint(editText.getTag().toString());  
		        } else {
		        	String hintValue = editText.getHint().toString();
		        	editText.setTag(hintValue);  
		        }
			}
		});
		
		emailEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (!hasFocus) {  
			        editText.setHint(editText.getTag().toString());  
		        } else {
		        	String hintValue = editText.getHint().toString();
		        	editText.setTag(hintValue);  
		        }
			}
		});
		
		
		
		// The chosen label becomes the field text; checkForm later turns it into a code, and a
		// label outside the four choices gives "" and fails the ID-type check.
		IDTypeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Register.this).setTitle("证件类型")
						.setItems(adultArr, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								IDTypeText.setText(adultArr[which]);
							}

						}
						
				).show();


			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.del_register_name:
			userNameEditText.setText("");
			break;
		case R.id.del_register_psw:
			pwdEditText.setText("");
			break;
		case R.id.del_register_psw2:
			rePwdEditText.setText("");
			break;
		case R.id.del_register_realyname:
			realNameEditText.setText("");
			break;
		case R.id.del_register_certi:
			IDEditText.setText("");
			break;
		case R.id.del_register_phone:
			mobileEditText.setText("");
			break;
		case R.id.del_register_email:
			emailEditText.setText("");
			break;			
			
		}
		
	}
	
	private void setListeners() {
		regButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/***
				 * 检测用户填写信息，如果全部填项无误，
				 * 检测网络是否可用，可用的话执行注册，注册成功后，以后便可用注册的用户登录。
				 */
					if ("".equals(checkForm())&&CheckNetWorkUtil.checkNetWork(Register.this)) { // 填表规则正确
						registToServer();
					}
				else return;

			}
		});

	}

	private void registToServer() {

		// The final true makes this progress dialog cancelable, unlike the one used for the
		// send-code request.
		proDialog = ProgressDialog.show(Register.this, "", Constants.LOADTIP,
				true, true);
		Thread registThread = new Thread(new registerRunnable());
		registThread.start();
	}

	private void getYzmFromServer() {

		// Validates again so that mobile holds the current input, then resets seconds to 60 so
		// that the next dialog counts down from the full minute.
		if ("".equals(checkForm())&&CheckNetWorkUtil.checkNetWork(Register.this)) {
			proDialog = ProgressDialog.show(Register.this, "", Constants.LOADTIP,
					true, false);
			seconds = 60;
			// This local thread sends the code request; the countdown thread kept in the field is
			// started later, by yzmDialog.
			Thread yzmThread = new Thread(new YZMRunnable());
			yzmThread.start();
		}
		
	}
	
	/**
	 * Maps a picker label to the code sent to the server, or "" when none matches; for example
	 * "护照" gives "PASSPORT".
	 */
	private String getCodeByCertName(String certName){
		
		String cert = "";
		if("身份证".equals(certName.trim())){
			cert = "ID";
		}
		else if("护照".equals(certName.trim())){
			cert = "PASSPORT";
		}
		else if("军官证".equals(certName.trim())){
			cert = "OFFICERID";
		}
		else if("其他".equals(certName)){
			cert = "OTHER";
		}
		
		return cert;
	}

	
	/**
	 * Fills the send-code request from imei and mobile, executes it and parses the JSON reply. A
	 * non-blank message posts 3, otherwise 2 opens the code dialog; an exception posts 5, and an
	 * empty reply posts nothing.
	 */
	class YZMRunnable implements Runnable {

		@Override
		public void run() {
			sendValidaMsgRequestMessage.setDeviceUID(imei);
			sendValidaMsgRequestMessage.setMobile(mobile);
			sendValidaMsgRequestMessage.setIsNewVer("1");
			sendValidaMsgRequestMessage.setSource(Constants.ISOURCE);
			
			try{
				String jsonStr = sendValidaMsgRequestMessage.excute();
				LogUtil.d("yzm json", jsonStr);
				if(!"".equals(jsonStr) && jsonStr !=null){
					sendValidaMsgResponseMessage.parseResponse(jsonStr);
					serverYzm = sendValidaMsgResponseMessage.getValiMsg();
					yzmMsg = sendValidaMsgResponseMessage.getMessage();

					if(!StringUtils.isBlank(yzmMsg)){
						registerHandler.sendEmptyMessage(3);
					}
					else{
						registerHandler.sendEmptyMessage(2);
					}			
				}

			}
			catch(Exception e){
				LogUtil.i("yzm error", e.getMessage());
				registerHandler.sendEmptyMessage(5);
			}

		}
	
    }
	

	/**
	 * Builds the parameter map from the checkForm fields, executes the register request and posts
	 * 4 when the reply carries a message, 1 when it does not, and 5 on any exception.
	 */
	class registerRunnable implements Runnable {

		@Override
		public void run() {
			
			// 调用注册接口
			HashMap<String , String> map = new HashMap<String, String>();
			map.put("account", userName);
			map.put("pwd", pwd);
			map.put("repassword", rePwd);
			map.put("name",realName);
			map.put("idtype",IDType);
			map.put("idno", ID);
			map.put("mobile", mobile);
			map.put("email", email);
			map.put("source", Constants.ISOURCE);
			map.put("serviceCode", Constants.SERVICE_CODE);
			map.put("hwId", Constants.HWID);
			
			try{
				String jsonStr = registerRequestMessage.excute(map);
				Log.i("ResisterActivity", jsonStr);
				if(!"".equals(jsonStr) && jsonStr !=null){
					registerResponseMessage.parseResponse(jsonStr);
					registerMsg = registerResponseMessage.getMessage();
					
					Log.i("LingRegister",registerMsg);
					if(!StringUtils.isBlank(registerMsg)){
						registerHandler.sendEmptyMessage(4);
					}else{
						registerHandler.sendEmptyMessage(1);
					}	
					
				}
				
			}
			catch(Exception e){
				
				LogUtil.e("Register", "生成账号json失败");
				registerHandler.sendEmptyMessage(5);
			}
			

		}

	}
	
	/**
	 * 
	 * 检查用户填写信息的合法性<br/>
	 * 
	 * 包括：非空、密码长度、两次密码一致、姓名、证件号码、手机号及邮箱格式。
	 * 
	 * @return String 出错信息唯一ID
	 */
	private String checkForm() {

		userName = userNameEditText.getText().toString().trim();
		pwd = pwdEditText.getText().toString().trim();
		rePwd = rePwdEditText.getText().toString().trim();
		realName = realNameEditText.getText().toString().trim();
		ID = IDEditText.getText().toString().trim();
		mobile = mobileEditText.getText().toString().trim();
		email = emailEditText.getText().toString().trim();
		IDType = getCodeByCertName(IDTypeText.getText().toString());
		
		String isNoneOut = "";
		
		/**
		 * 字符串非空
		 */
		
		if (null == userName || "".equals(userName)) { 
			toast = Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			isNoneOut = "userNameEmpty";
		} 
		else if (null == pwd || "".equals(pwd)) {
			toast = Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "pwdEmpty";
		} else if (pwd.length() < 6) { // 密码必须大于或等于6位
			toast = Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "pwdLength";
		}

		else if (null == rePwd || "".equals(rePwd)) {
			toast = Toast.makeText(this, "请输入重复密码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "rePwdEmpty";
		} else if (!(pwd.equals(rePwd))) { // 两次密码验证
			toast = Toast.makeText(this, "两次密码不一样,重新输入",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "pwdIsNotSame";
		} else if (null == realName || "".equals(realName)) {
			toast = Toast.makeText(this, "请输入真实姓名",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "realNameEmpty";
		} else if (!(ValidateUtil.valiName(realName))){
			toast = Toast
					.makeText(this, "姓名格式不正确,姓名必须以/隔开,汉字如：张/君宝或者拼音如：li/qiang",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "realNameInvalid";
		}  
		else if (null == IDType || "".equals(IDType)) {
			toast = Toast
					.makeText(this, "请选择证件类型",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "IDTypeEmpty";
		} 
		else if (null == ID || "".equals(ID)) {
			toast = Toast
					.makeText(this, "请输入证件号码",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "IDEmpty";
		}
		else if (IDType.equals("ID") && !(ValidateUtil.Verify(ID))) {
			toast = Toast
					.makeText(this, "抱歉，身份证格式不正确，请重试",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "IDInvalid";
		} else if (null == mobile || "".equals(mobile)) {
			toast = Toast
					.makeText(this, "请输入手机号",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "mobileEmpty";
		} else if (!(RegularUtils.isMobile(mobile))) {
			toast = Toast
					.makeText(this, "手机号格式不正确",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "mobilePatternError";
		}
		else if (null == email || "".equals(email)) {
	
			toast = Toast.makeText(this, "请输入常用邮箱",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "emailEmpty";
		} else if (!(RegularUtils.isEmail(email))) {
			toast = Toast.makeText(this, "邮箱格式不正确",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isNoneOut = "emailPatternError";
		}
		return isNoneOut; // 填表通过检验，返回空字串
	}
	/**
	 * 保存用户信息
	 */
	private void saveUserInfo() {
		myApp = (MyApp)getApplication();
		UserInfo userInfo = new UserInfo();
		userInfo.setName(realName);
		Constants.moblie = mobile;
		myApp.setUserInfo(userInfo);
	}
    
	// 验证码对话框显示时屏蔽返回键
	 @Override  
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         if ((keyCode == KeyEvent.KEYCODE_BACK) ) {

         
        	 if(null != yzmAlertDialog && yzmAlertDialog.isShowing()){
        		 return false;
        	 }
         }  

         return super.onKeyDown(keyCode, event);  
	 }  
  
}
