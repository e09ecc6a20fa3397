/*
 * Login screen reached during booking. It pre-fills the email and password saved in a private
 * preferences file, checks the input, and sends the credentials on a worker thread. On success it
 * stores the member data in the application object and opens the passenger-info screen with the
 * flight extras this activity received. Which extras it reads depends on a flight type held in a
 * second preferences file. Failures go through loginHandler on the UI thread, which closes the
 * progress dialog and shows the server message, or a generic one if that is blank. The email,
 * password and server fields are shared between the click listener, the worker and the handler.
 */
package com.belletra.android.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.FillPassengersInfo1;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.UserInfo;
import com.belletra.android.protocol.LoginRequestMessage;
import com.belletra.android.protocol.LoginResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

public class Login2 extends BaseActivity {

	private EditText view_email;
	private EditText view_password;
	private CheckBox view_rememberMe;
	private Button view_loginSubmit;
	private Button view_bookingButton;
	private UserInfo userInfos=new UserInfo();
	/**
	 * Only filled when the stored flight type is "1"; goFlightInfo and returnFlightInfo are only
	 * filled for "2". Unfilled ones stay null and are still put into the forwarding intent.
	 */
	private FlightInfo singleFlightInfo=null;
	private FlightInfo goFlightInfo=null;
	private FlightInfo returnFlightInfo=null;
	/**
	 * Set from the login response on the worker thread, then read by saveUserInfo on the same
	 * thread.
	 */
	private String memberCode,memberId,isLogined;
	private String email,password,flightType;
	private String maxInsuranceNum;//保险数量
	private String insurancePrice;
	MyApp myApp;
    Toast toast ;
    private ProgressDialog proDialog;
	/**
	 * message holds the server text from the last parsed response; a non-empty value means the
	 * login was refused, and loginHandler shows it.
	 */
	private String errorMessage,message;
	 String promotionMessage;

	ImageView del_account;
	ImageView del_password;
	TextView right;
	
	/**
	 * Name of the preferences file that initView, saveSharePreferences and clearSharePassword all
	 * share, under the email and password keys below.
	 */
	private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
	/**
	 * Preferences file read only in getDataFromIntent; the string stored under SHARE_FLIGHT_TYPE
	 * chooses which intent extras are taken.
	 */
	private final String SHARE_FLIGHT_TYPE_TAG = "MAP_FLIGHT_TYPE_TAG";
	private String SHARE_FLIGHT_TYPE = "MAP_FLIGHT_TYPE";
	private String SHARE_LOGIN_EMAIL = "MAP_LOGIN_EMAIL";
	private String SHARE_LOGIN_PASSWORD  = "MAP_LOGIN_PASSWORD";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_login_2);

		// Views must be bound before initView and setListener touch them, and the intent data must
		// be read before any button can forward it.
		findViewsById();
		getDataFromIntent();
		initView(true);
		setListener();
	}

	private void setListener() {
		view_loginSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are read at click time into fields that the worker thread later sends;
				// isFilled also stores a trimmed email back into the field.
				email=view_email.getText().toString();
				password=view_password.getText().toString();

				errorMessage = isFilled();
				if ("".equals(errorMessage)) {
					String accountError = handleEmail();
					if ("".equals(accountError)) {
						// Without network no dialog is shown and no request starts.
						if (CheckNetWorkUtil.checkNetWork(Login2.this)) {
							// The last argument makes the dialog cancellable. On failure
							// loginHandler dismisses it; on success the worker dismisses it.
							proDialog = ProgressDialog.show(Login2.this, "连接中...",
									Constants.LOADTIP, true, true);
							// 线程开启
							Thread loginThread = new Thread(new LoginFailureHandler());
							loginThread.start();
						}
					} else {
						toast = Toast.makeText(Login2.this, errorMessage, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					toast = Toast.makeText(Login2.this, errorMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}	
			}
		});
		
		// Guest booking: clears the application user and the stored member id and name, then
		// forwards the same extras as a successful login. This activity is not finished.
		view_bookingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                ((MyApp)getApplication()).setUserInfo(null);
                SharePreferencesUtil.clearLoginUserMemberId(Login2.this);
                SharePreferencesUtil.clearLoginUserName(Login2.this);
				Intent intent =new Intent();
				intent.putExtra("singleFlightInfo", singleFlightInfo);
				intent.putExtra("goFlightInfo", goFlightInfo);
				intent.putExtra("returnFlightInfo", returnFlightInfo);
				intent.putExtra("maxInsuranceNum",maxInsuranceNum);
				intent.putExtra("insurancePrice",insurancePrice);
				intent.putExtra("promotionMessage",promotionMessage);
				
				intent.setClass(Login2.this,FillPassengersInfo1.class);
				startActivity(intent);
			}
		});
		//------------------------------ 清空登陆点击操作------------------------------------
		del_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view_email.setText(null);				
			}
		});
		//---------------------------设置焦点事件
		view_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
		view_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
		del_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				view_password.setText(null);
				
			}
		});
		
	}

	/**
	 * Returns an empty string for any input, so the account check in the login click always
	 * passes.
	 */
	private String handleEmail() {
		return "";
	}

	private void findViewsById() {
		view_email = (EditText) findViewById(R.id.login2_edit_account);
		view_password =  (EditText) findViewById(R.id.login2_edit_password);
		view_rememberMe =  (CheckBox) findViewById(R.id.login2_remember_pwd_checkbox);
		view_loginSubmit = (Button) findViewById(R.id.login2Button);
		view_bookingButton = (Button) findViewById(R.id.login2BookingButton);
		
		del_account =(ImageView) findViewById(R.id.del_account);
		del_password = (ImageView) findViewById(R.id.del_password);
		

        TextView navi = (TextView) findViewById(R.id.navi);
        navi.setText("登录");
        
		right = (TextView) findViewById(R.id.right);
		// The shared title bar's right-hand view has no use on this screen.
		right.setVisibility(View.GONE);
	}

	/**
	 * Each flag writes one key with its own commit; a false flag leaves whatever value was stored
	 * earlier.
	 */
	private void saveSharePreferences(boolean saveUserName,boolean savePassword)
	{
		SharedPreferences share = getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_PRIVATE);
		if(saveUserName)
		{
			Log.d(toString(), "saveUserName="+email);
			share.edit().putString(SHARE_LOGIN_EMAIL, email).commit();
		}
		if(savePassword)
		{
			share.edit().putString(SHARE_LOGIN_PASSWORD, password).commit();
		}
	}
	/**
	 * Empty stored strings count as absent. The remember-me box is ticked only when a password was
	 * stored, because clearSharePassword writes "" instead of removing the key.
	 */
	private void initView(boolean isRememberMe) {
		SharedPreferences share = getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_PRIVATE);
		String shareEmail = share.getString(SHARE_LOGIN_EMAIL, "");
		String sharePassword = share.getString(SHARE_LOGIN_PASSWORD, "");
        LogUtil.d(toString(), "email="+shareEmail);
    	if (!"".equals(shareEmail))
    		view_email.setText(shareEmail);
    	if(!"".equals(sharePassword))
    	{
    		view_password.setText(sharePassword);
    		view_rememberMe.setChecked(true);
    	}
		
		// For example, a stored password "abc" gives length 3, so focus moves to the login button
		// and the user can submit at once.
		if (view_password.getText().toString().length() > 0)
			view_loginSubmit.requestFocus();
	}

   
	/**
	 * Checks email first, so at most one message is returned. A whitespace-only email such as "  "
	 * trims to length 0 and is rejected. The password is not trimmed, so "  " passes.
	 */
	private String isFilled() {
		String returnValue = "";

		if ("".equals(email) || email.trim().length() == 0) {
			view_email.requestFocus();
			returnValue = "账号不能为空";
		} else {
			email = email.trim();
			if ("".equals(password) || password.length() == 0) {
				view_password.requestFocus();
				returnValue = "密码不能为空";
			}
		}

		return returnValue;
	}
	private boolean isRememberMe()
	{
		return view_rememberMe.isChecked();
	}
	private void clearSharePassword()
	{
		SharedPreferences share = getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_PRIVATE);
		share.edit().putString(SHARE_LOGIN_PASSWORD, "").commit();
	}
	/**
	 * Any flight type other than "1" or "2", including the default "", leaves every extra null.
	 * The two log calls may then print null.
	 */
	private void getDataFromIntent() {
		SharedPreferences shareFlightType = getSharedPreferences(SHARE_FLIGHT_TYPE_TAG, Context.MODE_PRIVATE);
        flightType = shareFlightType.getString(SHARE_FLIGHT_TYPE,"");
        Log.i("Login2-ftype",flightType);
        if("1".equals(flightType))
        {
        	singleFlightInfo = (FlightInfo) getIntent().getSerializableExtra("singleFlightInfo");
        	maxInsuranceNum = getIntent().getStringExtra("maxInsuranceNum");
        	insurancePrice = getIntent().getStringExtra("insurancePrice");
        	promotionMessage=getIntent().getStringExtra("promotionMessage");
        }
        else if("2".equals(flightType))
        {
        	maxInsuranceNum = getIntent().getStringExtra("maxInsuranceNum");
        	insurancePrice = getIntent().getStringExtra("insurancePrice");
        	promotionMessage=getIntent().getStringExtra("promotionMessage");
        	goFlightInfo = (FlightInfo) getIntent().getSerializableExtra("goFlightInfo");
        	returnFlightInfo = (FlightInfo) getIntent().getSerializableExtra("returnFlightInfo");
        }
        LogUtil.i("小的maxInsuranceNum", maxInsuranceNum);
        LogUtil.i("小的insurancePrice", insurancePrice);
	}

	class LoginFailureHandler implements Runnable {
		@Override
		public void run() {
	        
			LoginRequestMessage loginRequestMessage = new LoginRequestMessage();
	        LoginResponseMessage loginResponseMessage = new LoginResponseMessage();
	        // IS_LOGIN is sent as it stands now; saveUserInfo overwrites it after a successful
	        // login, so the next request carries the server's value.
	        HashMap<String,String> hashmap =new HashMap<String,String>();
	        hashmap.put("account",email); 
	        hashmap.put("pwd",password); 
	        hashmap.put("source", Constants.ISOURCE);
	        hashmap.put("hwId", Constants.HWID);
	        hashmap.put("isLogined", Constants.IS_LOGIN);
	        hashmap.put("serviceCode", Constants.SERVICE_CODE);
	         
			try {
				String jsonStr = loginRequestMessage.excute(hashmap);
				// A null or empty response is treated as a failure and goes to the handler.
				if (!("").equals(jsonStr) && jsonStr != null)
	            {
	                loginResponseMessage.parseResponse(jsonStr);
	                LogUtil.i("logininfo", jsonStr);
	                message= loginResponseMessage.getMessage();
	                memberId = loginResponseMessage.getMemberId();
	                memberCode = loginResponseMessage.getMemberCode();
	                isLogined = loginResponseMessage.getLoginInfo();
	                // Any value other than "" counts as a refusal, including null:
	                // !"".equals(null) is true, so a missing message also takes this path.
	                if (!("").equals(message))
	                {
	                	clearSharePassword();
		                loginHandler.sendEmptyMessage(1);
	                }
	                else
	                {
	                	// Ticked: both email and password are saved. Unticked: only the email is
	                	// saved, and the older stored password is left for the clear step below.
	                	if(isRememberMe())
	                    	saveSharePreferences(true,true);
	                	else
	                		saveSharePreferences(true,false);
	                	saveUserInfo();
	                    Intent intent =new Intent();
						intent.putExtra("singleFlightInfo", singleFlightInfo);
						intent.putExtra("goFlightInfo", goFlightInfo);
						intent.putExtra("returnFlightInfo", returnFlightInfo);
						intent.putExtra("maxInsuranceNum",maxInsuranceNum);
						intent.putExtra("insurancePrice",insurancePrice);
						intent.putExtra("promotionMessage",promotionMessage);
						
						intent.setClass(Login2.this,FillPassengersInfo1.class);
						startActivity(intent);
						// The success path never posts to loginHandler, so the dialog is closed
						// here before the activity finishes.
						proDialog.dismiss();
						finish();
	                }
	            }
				else
					loginHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				LogUtil.e(Login2.class.getSimpleName(),"json获取失败");
				loginHandler.sendEmptyMessage(1);
			}
			
			// Runs after either outcome; with the box unticked it blanks any previously stored
			// password that saveSharePreferences(true,false) left untouched.
			if(!view_rememberMe.isChecked())
				clearSharePassword();
		}
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread even though the worker posts to it. Only what == 1 is posted.
	 */
	Handler loginHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (proDialog != null && proDialog.isShowing())
            {
                proDialog.dismiss();
            }
            switch (msg.what)
            {
                case 1:
                    // For example, message null or "   " is blank, so the generic network text
                    // appears instead.
                    toast = Toast.makeText(Login2.this, (!StringUtils.isBlank(message)) ? message : "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                default:
                    break;
            }
        }
    };
	
	/**
	 * Keeps only the name from the previous application user and fills the rest from the response.
	 * It stores the member id, email and remembered password through SharePreferencesUtil, where
	 * MyAccountActivity reads them back.
	 */
	private void saveUserInfo() {
	    myApp = (MyApp) getApplication();
	    UserInfo userInfo = new UserInfo();
	    if (myApp.getUserInfo() != null) {
			userInfo.setName(myApp.getUserInfo().getName());
		}
	    userInfo.setPassword(password);
	    userInfo.setMemberId(memberId);
	    userInfo.setMemberCode(memberCode);
	    userInfo.setLoginInfo(isLogined);
	    Constants.IS_LOGIN = isLogined;  
	   
	    SharePreferencesUtil.saveLoginUserMemberId(Login2.this, memberId);
	    SharePreferencesUtil.saveLoginUserName(Login2.this, email);
	    // When remember-me is unticked an empty password is stored, so MyAccountActivity later
	    // copies "" into the account for type "02".
	    SharePreferencesUtil.saveLoginPassword(Login2.this, isRememberMe() ? password : "");
	    myApp.setUserInfo(userInfo);
		
	}
}
