/*
 * Runs the frequent-flyer login screen: it fills the account and password fields from a private
 * SharedPreferences store and, when the login button is pressed on a working network, shows a
 * cancellable progress dialog and runs LoginFailureHandler on a new thread. That thread sends the
 * card number and password through FrequentFlyerLoginRequestMessage and parses the reply. On
 * failure it posts what=1 to loginHandler, which shows a toast on the UI thread. On success it
 * stores the credentials and opens FrequentFlyerActivity with the flyer's details as extras. The
 * account, password and message fields are shared between the UI thread and the worker, so account
 * and password are captured before the thread starts.
 */
package com.belletra.android.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.FreqyentFlyerInfo;
import com.belletra.android.protocol.FrequentFlyerLoginRequestMessage;
import com.belletra.android.protocol.FrequentFlyerLoginResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * Also serves as the click listener for the two clear icons handled in onClick.
 */
public class FrequentFlyerLoginActivity extends BaseActivity implements OnClickListener {

	/*
	 * 一、对象成员声明 （二）程序属性控件主要根据前台的界面进行声明 （三）Thread线程 （四）共享变量
	 */
	/**
	 * 程序属性控件部分
	 */
	private boolean isRememberPWD;
	/**
	 * The checked state of this box, read directly, decides whether the password is saved on
	 * success and whether it is blanked after an attempt.
	 */
	private CheckBox view_rememberMe;
	private Button view_loginSubmit;
	private Button view_loginRegister;
	private TextView find_pwd_btn;//找回密码
	
	private EditText view_account, view_password;
	ImageView del_account,del_password;
	
	MyApp myApp;
	TextView titleView;
	/**
	 * 登录失败时显示的提示消息
	 */
	Toast toast;
	/**
	 * Thread线程
	 */
	private Thread thread = null;
	/**
	 * On failure loginHandler dismisses it, and on success the worker does; cancelling it
	 * interrupts the worker and closes the activity.
	 */
	private ProgressDialog proDialog;
	private boolean isNetError;
	/**
	 * SharedPreferences是一个轻量级的存储，配合编辑器，可以存储数据，包括String、int、float、boolean以及long型，
	 * 回显数据的时候，可以使用相应的get方法获取存储的数据。它里面采用的是key-value的形式
	 */
	private final String SHARE_FR_LOGIN_TAG = "MAP_SHARE_FR_LOGIN_TAG";
	/**
	 * Keys inside the SHARE_FR_LOGIN_TAG preferences file: the account is stored on every
	 * successful login, the password only when the remember box is checked.
	 */
	private String SHARE_FREQUENT_LOGIN_ACCOUNT = "MAP_FR_LOGIN_ACCOUNT";
	private String SHARE_FREQUENT_LOGIN_PASSWORD = "MAP_FR_LOGIN_PASSWORD";
	private int jumpActivityFlag = 0;

	/**
	 * 程序中所需要的变量声明
	 * 
	 * account:上面新建的EditView view_account里面输入的用户名
	 * password:上面新建的EditView view_password里面输入的密码
	 * errorMessage:isFilled的检查结果
	 * message:是从服务器获取到的message
	 */
	String message, memberId, memberCode;
	/**
	 * Filled from the parsed flyer info on success and forwarded as intent extras.
	 */
	String flyerId, totalMailes, flyerName, flyerSex, flyerAddress,
			vipServiceNum;
	String isLogined;
	private String errorMessage;
	private String account;
	private String password;

	public FrequentFlyerLoginActivity() {

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android only accepts window features before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frequent_flyer_login);
		// 重新刷新页面
		findViewsById();
		initView(true);
		// Listeners are attached after initView, so ticking the checkbox while restoring saved
		// values does not reach the checked-change listener.
		setListener(); //设置事件
	}

	/*
	 * 设置imageview和textview的事件
	 */
	private void setListener() {

		
		find_pwd_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FrequentFlyerLoginActivity.this, FindPwdActivity.class);
				startActivity(intent);
			}
		});
		
		// While focused, the hint is moved into the view's tag and cleared; on focus loss it is
		// restored from that tag, so restoring depends on the tag set when focus was gained.
		view_account.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			@Override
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

		// Same hint-to-tag swap as the account field.
		view_password
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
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

		view_loginSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is captured here on the UI thread because the worker reads these
				// fields, not the views.
				account = view_account.getText().toString();
				password = view_password.getText().toString();
				// isFilled also trims account in place and moves focus to whichever field is
				// empty.
				errorMessage = isFilled();
				/**
				 * 网络可用时显示进度框并开始登录线程，取消进度框时中断线程并关闭页面
				 */
				if (CheckNetWorkUtil.checkNetWork(FrequentFlyerLoginActivity.this)) {
					// The last argument makes the dialog cancelable, so Back dismisses it and
					// fires the cancel listener below.
					proDialog = ProgressDialog.show(
							FrequentFlyerLoginActivity.this, "连接中...",
							Constants.LOADTIP, true, true);
					thread = new Thread(new LoginFailureHandler());
					thread.start();
					proDialog.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (thread != null) {
								// interrupt only sets the flag that LoginFailureHandler checks
								// between its steps.
								thread.interrupt();
							}
							finish();
						}
					});
				}
			}
		});

		view_loginRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(FrequentFlyerLoginActivity.this, Register.class);
				startActivity(it);
			}
		});

		view_rememberMe.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (view_rememberMe.isChecked()) {
					isRememberPWD = true;
				} else {
					isRememberPWD = false;
				}
			}
		});
	}

	/**
	 * 总是返回空值
	 * 
	 * @return
	 */
	private String handleEmail() {
		return "";
	}

	/*
	 * 对控件的具体获取
	 */
	private void findViewsById() {
		view_account = (EditText) findViewById(R.id.login_frequent_edit_account);
		view_password = (EditText) findViewById(R.id.login_frequent_edit_password);
		view_rememberMe = (CheckBox) findViewById(R.id.login_frequent_remember_pwd_checkbox);
		view_loginSubmit = (Button) findViewById(R.id.login_frequent_Button);
		view_loginRegister = (Button) findViewById(R.id.register1Button);
		find_pwd_btn = (TextView) findViewById(R.id.find_frequent_pwd_btn);
		findViewById(R.id.right).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("常旅客登录");
	}

	/**
	 * 保存sharePreference
	 */

	private void saveSharePreferences(boolean saveUserName, boolean savePassword) {
		// Each key is committed through its own editor into the same private file that initView
		// reads back.
		SharedPreferences share = getSharedPreferences(SHARE_FR_LOGIN_TAG,
				MODE_PRIVATE);
		/*
		 * 判断是否保存用户名，如果保存就将它保存到"MAP_SHARE_FR_LOGIN_TAG"中
		 */
		if (saveUserName) {
			LogUtil.d(this.toString(), "saveUserName=" + account);
			share.edit().putString(
					SHARE_FREQUENT_LOGIN_ACCOUNT, account).commit();
		}
		/*
		 * 判断是否保存密码，如果保存就将它保存到"MAP_SHARE_FR_LOGIN_TAG"中
		 */
		if (savePassword)
			share.edit().putString(
					SHARE_FREQUENT_LOGIN_PASSWORD, password).commit();

	}

	/**
	 * 初始化view
	 * 
	 * @param isRememberMe
	 *            是否需要回显
	 */
	private void initView(boolean isRememberMe) {
		// SharedPreferences存储主要用户Settings值的存储
		SharedPreferences share = getSharedPreferences(SHARE_FR_LOGIN_TAG,
				Activity.MODE_PRIVATE);
		/*
		 * share.getString:SharedPreferences (取值) shareaccount:表示获取到的account,
		 * 默认为空 sharePassword:表示获取到的password, 默认为空
		 */
		String shareaccount = share.getString(
				SHARE_FREQUENT_LOGIN_ACCOUNT, "");
		// An empty string, the default when nothing was saved, counts as no value in the checks
		// below.
		String sharePassword = share.getString(
				SHARE_FREQUENT_LOGIN_PASSWORD, "");
		// 删除账号
		del_account = (ImageView) findViewById(R.id.del_fre_account);
		// Both clear icons route to this activity's onClick, which switches on their ids.
		del_account.setOnClickListener(this);
		
		del_password = (ImageView) findViewById(R.id.del_fre_password);
		del_password.setOnClickListener(this);
		
		LogUtil.d(this.toString(), "email=" + shareaccount);

		// 获取到的账号不为空时
		if (!"".equals(shareaccount)) {
			view_account.setText(shareaccount);
		}
		// 获取到的密码不为空时
		if (!"".equals(sharePassword)) {
			// A restored password means it was remembered before, so the checkbox is ticked to
			// match.
			view_password.setText(sharePassword);
			view_rememberMe.setChecked(true);
		}
		// When the password field already holds text, focus moves to the login button instead of
		// an input field.
		if (view_password.getText().toString().length() > 0)
			view_loginSubmit.requestFocus();
	}

	/**
	 * isFilled 用来判断账号和密码输入是否为空
	 * 
	 * @return 账号不为空而密码为空时返回提示信息，否则返回空字符串
	 */
	private String isFilled() {

		// Example: account "  12 " with password "" gives account "12", focus on the password
		// field and the empty-password message; a blank account gives focus to the account field
		// and an empty string.
		String flag;
		if (!"".equals(account) && account.trim().length() != 0) {
			account = account.trim();
			if (!"".equals(password) && password.trim().length() != 0) {
				flag = "";
			} else {
				view_password.requestFocus();
				flag = "抱歉，密码不能为空，请重试";
			}
		} else {
			view_account.requestFocus();
			flag = "";
		}

		return flag;
	}

	/**
	 * Read by the worker thread to choose which credentials to save.
	 */
	private boolean isRememberMe() {
		return view_rememberMe.isChecked();
	}
	
	/**
	 * 清除保存的密码
	 */
	private void clearSharePassword(){
		   SharedPreferences share = getSharedPreferences(SHARE_FR_LOGIN_TAG,
					Activity.MODE_PRIVATE);
		   // The key is overwritten with an empty string rather than removed, which initView
		   // treats the same as never saved.
		   share.edit().putString(SHARE_FREQUENT_LOGIN_PASSWORD, "").commit();
	}

	/**
	 * Handler机制用来处理来自Thread线程传递的信息
	 */
	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
			}
			switch (msg.what) {
			// Shows the server's message, or a generic network-problem text when message is blank
			// or null.
			case 1: {
				/**
				 * message是通过json封装返回的结果，如果不为空，就显示中文信息
				 */
				toast = Toast.makeText(
						FrequentFlyerLoginActivity.this,
						StringUtils.isBlank(message) ? "抱歉！网络可能有问题，请重试。"
								: message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			}
		}
	};

	/**
	 * Runs one login attempt, checking the interrupt flag before and after the request and the
	 * parse so that a cancelled dialog stops further steps.
	 */
	class LoginFailureHandler implements Runnable {
		@Override
		public void run() {
			FrequentFlyerLoginRequestMessage loginRequestMessage = new FrequentFlyerLoginRequestMessage();
			FrequentFlyerLoginResponseMessage loginResponseMessage = new FrequentFlyerLoginResponseMessage();

			loginRequestMessage.setCardNum(account);
			loginRequestMessage.setPassword(password);

			String jsonStr;
			try {
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				jsonStr = loginRequestMessage.excute();
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				// An empty or null reply skips both branches, so neither loginHandler nor the next
				// screen is reached.
				if (!"".equals(jsonStr) && jsonStr != null) {
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					loginResponseMessage.parseResponse(jsonStr);

					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					message = loginResponseMessage.getMessage();
					// A non-empty message marks failure and clears the stored password; a null
					// message also takes this path and the toast then shows the generic text.
					if (!"".equals(message)) {
						clearSharePassword();
						loginHandler.sendEmptyMessage(1);
					} else {

						// On success the account is always saved, and the password only when the
						// box is checked.
						if (isRememberMe()) {

							saveSharePreferences(true, true);
						} else {

							saveSharePreferences(true, false);
						}
						Intent intent = new Intent();
						// CLEAR_TOP removes activities above an existing FrequentFlyerActivity in
						// the task instead of stacking another copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						//这个是常旅客和新常旅客的客服电话
						vipServiceNum = "950172";
						FreqyentFlyerInfo flyerInfo = loginResponseMessage.getFlyerInfo();
						flyerId = flyerInfo.getCid();
						totalMailes = flyerInfo.getPoints();
						flyerName = flyerInfo.getName();
						flyerSex = flyerInfo.getSex();
						flyerAddress = flyerInfo.getAddreString();

						intent.putExtra("flyerId", flyerId);
						intent.putExtra("totalMailes", totalMailes);
						intent.putExtra("flyerName", flyerName);
						intent.putExtra("flyerSex", flyerSex);
						intent.putExtra("flyerAddress", flyerAddress);
						intent.putExtra("vipNum", vipServiceNum);
						intent.putExtra("password", password);
						intent.setClass(FrequentFlyerLoginActivity.this,
								FrequentFlyerActivity.class);
						startActivity(intent);

						// Dismissed here directly because the success path never posts to
						// loginHandler.
						proDialog.dismiss();
						finish();
					}
				}
			} catch (Exception e) {
				// Any exception from the request, parsing or reading the flyer info ends here and
				// gets the same what=1 toast.
				LogUtil.e("Login1", "json获取失败");
				loginHandler.sendEmptyMessage(1);
			}
			// Runs after every path that did not return on interrupt, so with the box unchecked
			// the stored password is blanked even after a successful login.
			if (!view_rememberMe.isChecked()) {
				clearSharePassword();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clears the field that matches the tapped icon; other ids do nothing.
		switch (v.getId()) {
		case R.id.del_fre_account:
			view_account.setText("");
			break;

		case R.id.del_fre_password:
			view_password.setText("");
			break;
		}
	}
	
}
