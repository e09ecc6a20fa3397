/*
 * Runs the sign-in screen: it restores a saved account and password, checks the typed values, and
 * sends them to the login service on a worker thread. The submit click starts that thread; the
 * runnable fills the shared response fields (message, memberId, memberCode, isLogined) and then
 * either opens the destination screen or posts what=1 to loginHandler, which shows an error toast.
 * A successful login also stores the member in MyApp and in preferences, so other screens can see
 * the logged-in user. onCreate must read the intent before looking up views, because findViewsById
 * reads fromHome.
 */
package com.belletra.android.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.assistant.MeetRemindActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.UserInfo;
import com.belletra.android.orders.SearchOrderListForNotUserActivity;
import com.belletra.android.protocol.LoginRequestMessage;
import com.belletra.android.protocol.LoginResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

/**
 * Implements OnClickListener itself only for the two clear icons; every other view gets its own
 * anonymous listener in setListener or findViewsById.
 */
public class Login1 extends BaseActivity implements OnClickListener {

    private TextView find_pwd_btn; // 找回密码
    private CheckBox view_rememberMe; // 记住密码
    /**
     * Created by the submit click and dismissed either by loginHandler or by the success path of
     * the runnable; it stays null until the first submit.
     */
    private ProgressDialog proDialog = null;
    Toast toast;
    private EditText view_email;
    private EditText view_password;
    private Button view_loginSubmit;// 登陆
    private Button view_loginRegister;// 注册

    MyApp myApp;
    UserInfo userInfos = new UserInfo();

    /**
     * One preference file holds both keys, and saveSharePreferences, initView and
     * clearSharePassword all open it by this name, so the three stay in step.
     */
    private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
    private String SHARE_LOGIN_EMAIL = "MAP_LOGIN_EMAIL";
    private String SHARE_LOGIN_PASSWORD = "MAP_LOGIN_PASSWORD";

    ImageView del_account;
    ImageView del_password;

    private String email;
    private String password;
    /**
     * Holds the result of isFilled; an empty string means both fields passed.
     */
    private String errorMessage;
    /**
     * These four are written by the worker thread from the parsed response and read afterwards by
     * saveUserInfo and loginHandler.
     */
    String message;
    String memberId;
    String memberCode;
    String isLogined;

    /**
     * Chooses the screen opened after a successful login; without the intent extra it stays
     * HOME_ACTIVITY_FLAG.
     */
    private int jumpActivityFlag = Constants.HOME_ACTIVITY_FLAG;// 1--跳转到我的账户
    /**
     * When true, the guest order-search block is hidden in findViewsById.
     */
    private boolean fromHome = false;
    TextView titleView;

    RelativeLayout not_login_search_order_layout;
    LinearLayout not_login_search_order_linearLayout;
    TextView not_login_search_order_textviewdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform rejects the
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_login_1);
        // Must run first: findViewsById reads fromHome, and the worker thread later reads
        // jumpActivityFlag.
        getDataFromIntent();
        findViewsById();
        // Runs after findViewsById because it writes saved values into the views that method looks
        // up.
        initView(true);
        setListener();
    }

    private void getDataFromIntent() {
        jumpActivityFlag = getIntent().getIntExtra(Constants.ACTIVITY_FLAG, Constants.HOME_ACTIVITY_FLAG);
        fromHome = getIntent().getBooleanExtra("fromHome", false);
    }

    private void setListener() {
        find_pwd_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Login1.this, FindPwdActivity.class);
                startActivity(intent);
            }
        });

        // 给帐号输入框添加获取焦点的事件 ,此方法是为了在获取焦点的时候隐藏提示文字，在获取焦点消失的时候显示提示文字
        view_email.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Swaps the hint into the view's tag while the field has focus and puts it back on
                // blur; the blur branch depends on an earlier focus gain having set the tag.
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
        view_password.setOnFocusChangeListener(new OnFocusChangeListener() {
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
        // 登陆事件,判断输入的帐号和密码是否为空
        view_loginSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the input into fields because the worker thread reads email and password
                // later.
                email = view_email.getText().toString();
                password = view_password.getText().toString();
                errorMessage = isFilled();
                // Checks run in order: empty fields first, then the account check; only the first
                // error found is shown as a centred toast.
                if ("".equals(errorMessage)) {
                    String accountError = handleEmail();
                    if ("".equals(accountError)) {
                        // The progress dialog and thread start only when the network check passes;
                        // otherwise nothing else happens here.
                        if (CheckNetWorkUtil.checkNetWork(Login1.this)) {
                            // The dialog is indeterminate and cancelable, so the user can close it
                            // while the request is still running.
                            proDialog = ProgressDialog.show(Login1.this, "连接中...", Constants.LOADTIP, true, true);
                            Thread loginThread = new Thread(new LoginFailureHandler());
                            loginThread.start();
                        }
                    } else {
                        toast = Toast.makeText(Login1.this, accountError, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    toast = Toast.makeText(Login1.this, errorMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // 注册
        view_loginRegister.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Login1.this, Register.class);
                startActivity(intent);

            }
        });
    }

    // 不校验账号格式
    private String handleEmail() {
        // Returns an empty string, so every account that is not empty passes this check.
        return "";
    }

    private void findViewsById() {
        view_email = (EditText) findViewById(R.id.login1_edit_account);
        view_password = (EditText) findViewById(R.id.login1_edit_password);
        view_rememberMe = (CheckBox) findViewById(R.id.login1_remember_pwd_checkbox);
        view_loginSubmit = (Button) findViewById(R.id.login1Button);
        view_loginRegister = (Button) findViewById(R.id.register1Button);
        find_pwd_btn = (TextView) findViewById(R.id.find_pwd_btn);
        // The link is hidden, but its click listener is still set in setListener.
        find_pwd_btn.setVisibility(View.INVISIBLE);
        findViewById(R.id.right).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.navi);
        titleView.setText("登录");

        not_login_search_order_linearLayout = (LinearLayout) findViewById(R.id.not_login_search_order_linearLayout);
        // Screens opened with fromHome=true do not offer order search without an account.
        if(fromHome){
            not_login_search_order_linearLayout.setVisibility(View.GONE);
        }

        not_login_search_order_layout = (RelativeLayout) findViewById(R.id.not_login_search_order_layout);
        not_login_search_order_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Login1.this, SearchOrderListForNotUserActivity.class);
                startActivity(intent);

            }
        });

    }

    @SuppressWarnings("deprecation")
    private void saveSharePreferences(boolean saveUserName, boolean savePassword) {
        // Each value is written in its own edit and commit, so saving the account does not depend
        // on saving the password.
        SharedPreferences share = getSharedPreferences(SHARE_LOGIN_TAG,
                Activity.MODE_PRIVATE);
        if (saveUserName) {
            LogUtil.d(toString(), "saveUserName=" + email);
            share.edit().putString(SHARE_LOGIN_EMAIL, email).commit();
        }
        if (savePassword) {
            share.edit().putString(SHARE_LOGIN_PASSWORD, password).commit();
        }
    };

    private void initView(boolean useSharePreference) {
        SharedPreferences share = getSharedPreferences(SHARE_LOGIN_TAG,
                Activity.MODE_PRIVATE);
        // A missing key reads as an empty string, which leaves the field untouched.
        String shareEmail = share.getString(SHARE_LOGIN_EMAIL, "");
        String sharePassword = share.getString(SHARE_LOGIN_PASSWORD, "");
        del_account = (ImageView) findViewById(R.id.del_account);
        del_account.setOnClickListener(this);
        del_password = (ImageView) findViewById(R.id.del_password);
        del_password.setOnClickListener(this);
        LogUtil.d(toString(), "email=" + shareEmail);
        if (!"".equals(shareEmail)) {
            view_email.setText(shareEmail);
        }
        if (!"".equals(sharePassword)) {
            view_password.setText(sharePassword);
            // A stored password means "remember me" was on at the last login, so the box is ticked
            // again.
            view_rememberMe.setChecked(true);
        }
        // With the password already filled in, focus moves to the submit button so the user can
        // sign in at once.
        if (view_password.getText().toString().length() > 0) {
            view_loginSubmit.requestFocus();
        }

    }

    @Override
    public void onClick(View v) {
        // Each clear icon empties only its own field; other ids are ignored.
        switch (v.getId()) {
            case R.id.del_account: {
                view_email.setText("");
                break;
            }
            case R.id.del_password: {
                view_password.setText("");
                break;
            }

            default:
                break;
        }
    }

    // 判断输入的帐号和密码
    private String isFilled() {
        String errorMessage = "";
        // The account is trimmed before use, but the password is not: " bob " becomes "bob", while
        // a password of one space passes the check.
        if ("".equals(email) || email.trim().length() == 0) {
            view_email.requestFocus();
            errorMessage = "抱歉，账号不能为空，请重试";
        } else {
            email = email.trim();
            if ("".equals(password) || password.length() == 0) {
                view_password.requestFocus();
                errorMessage = "抱歉，密码不能为空，请重试";
            }
        }
        return errorMessage;
    }

    private boolean isRememberMe() {
        return view_rememberMe.isChecked();
    }

    @SuppressWarnings("deprecation")
    private void clearSharePassword() {
        SharedPreferences share = getSharedPreferences(SHARE_LOGIN_TAG,
                Activity.MODE_PRIVATE);
        share.edit().putString(SHARE_LOGIN_PASSWORD, "").commit();
    }

    private void saveUserInfo() {
        // Only the name is carried over from the previous UserInfo; every other field comes from
        // this login.
        myApp = (MyApp) getApplication();
        // 将用户信息保存到内存
        UserInfo userInfo = new UserInfo();
        if (myApp.getUserInfo() != null) {
            userInfo.setName(myApp.getUserInfo().getName());
        }
        userInfo.setPassword(password);
        userInfo.setMemberId(memberId);
        userInfo.setMemberCode(memberCode);
        userInfo.setLoginInfo(isLogined);

        // Updates the global login flag, which the next request sends as isLogined.
        Constants.IS_LOGIN = isLogined;
        SharePreferencesUtil.saveLoginUserMemberId(Login1.this, memberId);
        SharePreferencesUtil.saveLoginUserName(Login1.this, email);
        // The password goes to preferences only when the box is ticked; otherwise an empty string
        // replaces it.
        SharePreferencesUtil.saveLoginPassword(Login1.this, isRememberMe() ? password : "");

        myApp.setUserInfo(userInfo);
    }

    /**
     * Runs the login request off the UI thread. On success it saves credentials, stores the user
     * and opens the target screen; on an empty reply, a non-empty server message or an exception
     * it posts what=1. In every case it then clears the saved password if the box is unticked.
     */
    class LoginFailureHandler implements Runnable {
        @Override
        public void run() {
            LoginRequestMessage loginRequestMessage = new LoginRequestMessage();
            LoginResponseMessage loginResponseMessage = new LoginResponseMessage();
            // The request combines the user's input with the fixed source, device and service
            // values from Constants and the current global login flag.
            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("account", email);
            hashmap.put("pwd", password);
            hashmap.put("source", Constants.ISOURCE);
            hashmap.put("hwId", Constants.HWID);
            hashmap.put("isLogined", Constants.IS_LOGIN);
            hashmap.put("serviceCode", Constants.SERVICE_CODE);
            LogUtil.i("login1", loginRequestMessage.getRequsetString());
            String jsonStr;
            try {
                jsonStr = loginRequestMessage.excute(hashmap);
                // A null reply fails the second test and goes to the else branch, the same as an
                // empty one.
                if (!"".equals(jsonStr) && jsonStr != null) {
                    loginResponseMessage.parseResponse(jsonStr);
                    message = loginResponseMessage.getMessage();
                    memberId = loginResponseMessage.getMemberId();
                    memberCode = loginResponseMessage.getMemberCode();
                    isLogined = loginResponseMessage.getLoginInfo();
                    // A non-empty message marks a failed login; a null message also takes this
                    // branch, and loginHandler then shows the network fallback text.
                    if (!"".equals(message)) {
                        clearSharePassword();
                        loginHandler.sendEmptyMessage(1);
                    } else {
                        if (isRememberMe()) {
                            saveSharePreferences(true, true);
                        } else {
                            saveSharePreferences(true, false);
                        }
                        saveUserInfo();
                        Intent intent = new Intent();
                        // CLEAR_TOP makes an instance of the target already in the back stack come
                        // to the front, with the activities above it removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Class clazz = HomeActivity.class;
                        // An unknown flag keeps the HomeActivity default set just above; for
                        // example MYORDER opens MainTabActivity on tab 3.
                        if(jumpActivityFlag==Constants.HOME_ACTIVITY_FLAG) {
                            clazz = HomeActivity.class;
                        } else if(jumpActivityFlag==Constants.MYACCOUNT_ACTIVITY_FLAG) {
                            clazz = MyAccountActivity.class;
                        } else if(jumpActivityFlag==Constants.MYORDER_ACTIVITY_FLAG){
                            clazz = MainTabActivity.class;
                            intent.putExtra("currentTab", 3);
                        } else if(jumpActivityFlag == Constants.MEETREMIND_ACTIVITY_FLAG){
                            clazz = MeetRemindActivity.class;
                        }
                        intent.setClass(Login1.this, clazz);
                        startActivity(intent);
                        proDialog.dismiss();
                        Login1.this.finish();
                    }
                } else {
                    loginHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                LogUtil.e("Login1", "json获取失败");
                // Any failure while sending or parsing is reported through the same what=1 path as
                // a rejected login.
                loginHandler.sendEmptyMessage(1);
            }
            /* 判断“记住密码”的check框的状态 */
            if (!view_rememberMe.isChecked()) {
                // 表示没有勾选此项，清空密码
                clearSharePassword();
            }

        }
    }

    /**
     * Built while the activity is constructed, so it is tied to the main looper and its toasts run
     * on the UI thread.
     */
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog may already be gone if the user cancelled it, so it is dismissed only
            // while showing.
            if (null != proDialog && proDialog.isShowing()) {
                proDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // Maps this one server reply to local text; any other message is shown as
                    // received.
                    if("Passwords do not match".equals(message)) {
                        message = "抱歉，您的密码不正确！";
                    }
                    // A blank message, such as after an empty reply, falls back to the
                    // network-problem text.
                    toast = Toast.makeText(Login1.this, !StringUtils.isBlank(message) ? message : "抱歉！网络可能有问题，请重试。",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;

                default:
                    break;
            }
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens HomeActivity and closes this screen rather than simply returning to the
        // previous activity.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
