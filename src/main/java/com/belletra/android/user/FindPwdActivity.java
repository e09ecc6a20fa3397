/*
 * Drives password recovery for an account given as an email address or mobile number. A button tap
 * validates the input, and getDataFromServer sends it on a worker thread. handler then shows
 * either, for an email account, a dialog with the returned code that leads to HomeActivity, or,
 * for a phone account, a code-entry dialog with a 60-second resend countdown. Submitting the code
 * runs VerToServer, and a successful check (what 3) opens ResetPwdActivity with the phone number
 * and code. Worker threads hand results to the handlers through errMsg and pwdBean, and the
 * countdown thread is stopped through the volatile stop flag.
 */
package com.belletra.android.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.belletra.android.common.Constants;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.model.FindPwdBean;
import com.belletra.android.protocol.CheckVerCodeRequestMessage;
import com.belletra.android.protocol.CheckVerCodeResponseMessage;
import com.belletra.android.protocol.FindPwdRequestMessage;
import com.belletra.android.protocol.FindPwdResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.RegularUtils;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

public class FindPwdActivity extends BaseActivity {
	TextView titleView;
	Button find_pwd_btn;
	EditText accountEdit;
	ProgressDialog progressDialog;
	Intent intent;
	String errMsg;
	String accountValue;
	ImageView del_num;
	FindPwdBean pwdBean;
	AlertDialog yzmAlertDialog;
	Thread yzmThread;
	/**
	 * Set to true to end the countdown loop; it is volatile so the countdown thread sees a change
	 * made on the main thread.
	 */
	volatile boolean stop = false;
	CheckVerCodeRequestMessage checkVerCodeRequestMessage = null;
	CheckVerCodeResponseMessage checkVerCodeResponseMessage = null;
	
	/**
	 * Main-thread receiver for the worker results: 1 means error, 2 means the recovery request was
	 * accepted, and 3 means the code was verified. The progress dialog is dismissed in each case.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			switch (msg.what) {
			case 1:
				// A blank errMsg comes from an exception or a missing reply message, so a generic
				// network toast is shown instead.
				if (StringUtils.isBlank(errMsg)) {
					Toast.makeText(FindPwdActivity.this, "抱歉！网络可能有问题，请重试。",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FindPwdActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// Closes any earlier code dialog, e.g. after a resend, before building a new one.
				if (yzmAlertDialog != null && yzmAlertDialog.isShowing())
					yzmAlertDialog.dismiss();
				if (pwdBean != null) {
					if ("email".equals(pwdBean.getType())) {
						openDialog("操作成功", pwdBean.getCode());
					} else if ("phone".equals(pwdBean.getType())) {
						// The server code is kept in serverYzm. The four dialog controls are bound
						// before yzmDialog runs, because it wires them up and starts the countdown
						// that updates the resend button.
						serverYzm = pwdBean.getCode();
						LayoutInflater factory = getLayoutInflater();
						final View yzmInputLayout = factory.inflate(
								R.layout.register_dialog,
								(ViewGroup) findViewById(R.id.register_dialog_layout));
						yzmEditText = (EditText) yzmInputLayout
								.findViewById(R.id.yzm_input_edit_text);
						yzmSubmitButton = (Button) yzmInputLayout
								.findViewById(R.id.submit_yzm);
						yzmExitButton = (Button) yzmInputLayout
								.findViewById(R.id.exit_yzm);
						yzmRegetButton = (Button) yzmInputLayout
								.findViewById(R.id.reGet_yzm);
						yzmDialog(yzmInputLayout);
					}
				}
				break;
			case 3:
				if (yzmAlertDialog != null && yzmAlertDialog.isShowing())
					yzmAlertDialog.dismiss();
				// Passes the user-entered code and the account as "phone", so the reset screen
				// receives both.
				intent = new Intent();
				intent.putExtra("code", yzmValue);
				intent.putExtra("phone", accountValue);
				intent.setClass(FindPwdActivity.this, ResetPwdActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}

		}
	};

	private void setListeners() {
		find_pwd_btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The trimmed input must be non-blank and match either the email or the mobile
				// pattern; only then is a request sent.
				accountValue = accountEdit.getText().toString().trim();
				if (StringUtils.isBlank(accountValue)) {
					Toast.makeText(FindPwdActivity.this, "账号不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!(RegularUtils.isEmail(accountValue) || RegularUtils
						.isMobile(accountValue))) {
					Toast.makeText(FindPwdActivity.this, "账号格式有误,请输入手机号或者邮箱",
							Toast.LENGTH_SHORT).show();
				} else {
					getDataFromServer();
				}

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_pwd_view);
		initView();
		setListeners();// 添加监听事件

	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("找回密码");
		findViewById(R.id.right).setVisibility(View.GONE);
		find_pwd_btn = (Button) findViewById(R.id.find_pwd_btn);
		accountEdit = (EditText) findViewById(R.id.account_editText);

		del_num = (ImageView) findViewById(R.id.del_num);
		del_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				accountEdit.setText(null);
			}
		});

		// Hides the hint while the field has focus. On gaining focus the hint is saved into the
		// view tag and cleared; on losing focus it is restored from the tag, which relies on a
		// gain having set the tag first.
		accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText tmpEditText = (EditText) v;
				if (!hasFocus) {
					tmpEditText.setHint(tmpEditText.getTag().toString());
				} else {
					String tmp;
					tmp = tmpEditText.getHint().toString();
					tmpEditText.setTag(tmp);
					tmpEditText.setHint("");
				}
			}
		});

	}

	private void getDataFromServer() {
		// Nothing is sent when the network check fails; otherwise a cancelable progress dialog
		// covers the request.
		if (CheckNetWorkUtil.checkNetWork(this)) {
			progressDialog = ProgressDialog.show(this, "", Constants.LOADTIP, true, true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					FindPwdRequestMessage requestMessage = new FindPwdRequestMessage();
					FindPwdResponseMessage responseMessage = new FindPwdResponseMessage();
					// The account value is sent as both key and account.
					requestMessage.setKey(accountValue);
					requestMessage.setAccount(accountValue);
					requestMessage.setSource(Constants.ISOURCE);
					try {
						String responseString = requestMessage.excute();
						// A blank response posts nothing, so the progress dialog stays showing.
						if (!StringUtils.isBlank(responseString)) {
							responseMessage.parseResponse(responseString);
							errMsg = responseMessage.getMessage();
							// A non-blank message signals failure; otherwise the parsed
							// FindPwdBean is stored before what 2 is posted, so the handler can
							// read its type and code.
							if (!StringUtils.isBlank(errMsg)) {
								handler.sendEmptyMessage(1);
							} else {
								pwdBean = responseMessage.getPwdBean();
								handler.sendEmptyMessage(2);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}

	}

	/**
	 * The dialog is not cancelable, so the user must tap the positive button, which opens
	 * HomeActivity and finishes this screen.
	 */
	private void openDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent = new Intent();
						intent.setClass(FindPwdActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
					}
				}).show();
	}

	private EditText yzmEditText;
	private Button yzmSubmitButton;
	private Button yzmExitButton;
	private Button yzmRegetButton;
	private String yzmValue;
	private String serverYzm;

	/**
	 * 显示输入验证码Dialog
	 */
	private void yzmDialog(View yzmInputLayout) {
		// Creates the code dialog and starts a fresh countdown each time it is shown.
		yzmAlertDialog = new AlertDialog.Builder(this).setTitle("手机号码验证")
				.setView(yzmInputLayout).create();
		initYzmThread();

		yzmSubmitButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				yzmValue = yzmEditText.getText().toString().trim();
				
				// Only a non-empty trimmed code is sent for checking; an empty one shows a toast.
				if (yzmValue != null && !("").equals(yzmValue)) {
					VerToServer();
				} else {
					Toast mToast = Toast.makeText(FindPwdActivity.this,
							"验证码不能为空", Toast.LENGTH_SHORT);
					mToast.show();
				}
			}
		});

		yzmExitButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yzmAlertDialog != null && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}
				// Setting stop and interrupting the sleep lets the countdown loop exit at its next
				// check instead of running out the full minute.
				stop = true;
				yzmThread.interrupt();
			}
		});

		yzmRegetButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("yzmRegetButton", "激活重发短信按钮");
				if (yzmAlertDialog != null && yzmAlertDialog.isShowing()) {
					yzmAlertDialog.dismiss();
				}
				// A resend repeats the recovery request; its success path rebuilds the dialog and
				// the countdown.
				getDataFromServer();
			}
		});
		// set the dialogue windows can't be canceled
		yzmAlertDialog.setCancelable(false);
		yzmAlertDialog.show();

	}
	/**
	 * 向服务器发送验证码
	 */
	private void VerToServer() {
		// Checks the entered code against the server for accountValue; the result arrives at
		// handler as what 1 or 3.
		progressDialog =  ProgressDialog.show(this, "",  Constants.LOADTIP, true, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				checkVerCodeRequestMessage = new CheckVerCodeRequestMessage();
				checkVerCodeResponseMessage = new CheckVerCodeResponseMessage();
				checkVerCodeRequestMessage.setPhone(accountValue);
				checkVerCodeRequestMessage.setCode(yzmValue);
				checkVerCodeRequestMessage.setSource(Constants.ISOURCE);
				try {
					String responseString = checkVerCodeRequestMessage
							.excute();
					if (!StringUtils.isBlank(responseString)) {
						checkVerCodeResponseMessage
								.parseResponse(responseString);
						// errMsg is cleared so that a message left by an earlier reply is not
						// taken for this one.
						errMsg = null;
						errMsg = checkVerCodeResponseMessage.getMessage();

						if (!StringUtils.isBlank(errMsg)) {
					
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(3);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}

			}
		}).start();

	}
	// another handler to change the number display on the secondary counter
		Handler yzmHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Receives the countdown text from the timer thread and writes it to the resend
				// button on the main thread.
				String info = msg.getData().getString("time");
				if (info != null && !("").equals(info)) {
					yzmRegetButton.setText(info);
				}
			}
		};
		// initial the thread of dialogue for time countdown
		private void initYzmThread() {
			// stop is reset so the new thread can run; the exit button sets it back to true.
			stop = false;
			yzmThread = new Thread(new Runnable() {

				// A per-thread counter: each pass with seconds above zero posts the remaining time
				// and sleeps one second, so 60 updates appear before the reset.
				int seconds = 60;

				@Override
				public void run() {
					// At 0 the else branch drops seconds to -1 and posts the reset to yzmHandler2,
					// which ends the loop. If the thread is interrupted while sleeping, the catch
					// lets the loop continue to the stop check, so an interrupt at, say, 42
					// seconds exits without the reset message.
					while (!stop && seconds >= 0) {
						// The resend button stays disabled while the countdown runs.
						if (yzmRegetButton.isClickable()) {
							yzmRegetButton.setClickable(false);
							yzmRegetButton.setEnabled(false);
						}
						if (seconds > 0) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("time", "验证码短信已发，" + seconds + "秒后可重发");
							msg.setData(bundle);
							yzmHandler.sendMessage(msg);
							try {
								Thread.currentThread().sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
								Log.e("thread ", "thread interrupted...");
							}
							seconds--;
							Log.i("timer", seconds + "秒");
						} else {
							seconds--;
							Log.i("timer=0", seconds + "----" + "秒");
							yzmHandler2.sendEmptyMessage(1);
						}
					}
					Log.i("yzmThread ", "thread exiting under request...");
				}
			});
			yzmThread.start();
		}
		
		// handler to change the content in the yzmRegetButton
		Handler yzmHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Restores the resend label and re-enables the button once the countdown
					// reaches zero.
					yzmRegetButton.setText("重新发送短信");
					if(!yzmRegetButton.isClickable()){
						yzmRegetButton.setClickable(true);
						yzmRegetButton.setEnabled(true);
					}
					break;
				}
			}
		};
}
