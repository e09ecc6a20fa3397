/*
 * Account detail screen. On every resume it shows a progress dialog and fetches account data on a
 * worker thread, using the member id stored at login. The handler then runs on the UI thread.
 * Message 1 shows an error toast and closes the screen. Message 2 fills the text views from the
 * fetched userInfo. The clickable rows open the order tab, password change, wish card, or an edit
 * screen that receives the fetched userInfo. The back key returns to the home screen.
 */
package com.belletra.android.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.UserInfo;
import com.belletra.android.protocol.AccountRequestMessage;
import com.belletra.android.protocol.AccountResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    TextView right;
    LinearLayout my_order_list_btn;
    LinearLayout wishcard_recharge;
    LinearLayout modifi_psw;
    // TextView
    TextView accountType;            // 帐号类型
    TextView account_Name;// 账户名

    TextView usual_no;
    TextView mile_sum;
    TextView capital;
    TextView gold;
    
    TextView real_name;
    TextView birthDate;
    TextView gender;
    TextView id_type;// 证件类型
    TextView idNo;
    TextView phoneNo; // 固定电话
    TextView mobile;
    TextView email;
    TextView company;
    TextView createDate;
    TextView postcode;
    TextView msn;
    TextView qq;
    TextView address;

    // 标题栏
    TextView save;
    /**
     * Reused by every click branch that builds an intent.
     */
    Intent intent;
    private ProgressDialog progressDialog;
    /**
     * Written by the worker before it posts message 1, and read by the handler afterwards.
     */
    private String errMsg;
    /**
     * Starts as an empty object and is replaced by the parsed response on success; setUi checks
     * for null before use.
     */
    private UserInfo userInfo = new UserInfo();
    
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            switch (msg.what)
            {
                case 1:
                    if (StringUtils.isBlank(errMsg))
                    {
                        Toast.makeText(MyAccountActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(MyAccountActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                    // Every failure closes the screen, whether the toast shows the server text or
                    // the generic text.
                    finish();
                    break;
                case 2:
                    setUi();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.west_account_detail_view);
        // Views and click listeners are bound only when the network check passes, yet onResume
        // still starts the fetch; setUi binds the views itself in that case.
        if(CheckNetWorkUtil.checkNetWork(this))
        {
        	initViews();
        }
    }

    private void initTop() {
        TextView navi = (TextView) findViewById(R.id.navi);
        navi.setText("我的账户");

        // save refers to the same right-hand title view as the right field and is only looked up
        // here.
        save = (TextView) findViewById(R.id.right);

    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Cancellable dialog; the handler dismisses it when either message arrives.
        progressDialog = ProgressDialog.show(this, "", Constants.LOADTIP, true, true);

        // The fetch runs on every resume, including a return from the edit or password screens, so
        // the shown data is reloaded each time.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                getDataFromServer();
            }
        }).start();
    }
    
    private void getDataFromServer()
    {

        AccountRequestMessage requestMessage = new AccountRequestMessage();
        AccountResponseMessage responseMessage = new AccountResponseMessage();
        // The member id is sent only when one is stored and non-empty; otherwise the request goes
        // with the source alone.
        if (SharePreferencesUtil.getLoginUserMemberId(this) != null && !"".equals(SharePreferencesUtil.getLoginUserMemberId(this)))
        {
            requestMessage.setMemberid(SharePreferencesUtil.getLoginUserMemberId(this));
        }
        requestMessage.setSource(Constants.ISOURCE);
        try
        {
            String jsonStr = requestMessage.excute();
            if (!StringUtils.isBlank(jsonStr))
            {
                responseMessage.parseResponse(jsonStr);
                errMsg = responseMessage.getMessage();
                // A non-blank server message means failure and sends message 1; an empty one means
                // success and keeps the parsed user.
                if (!StringUtils.isBlank(errMsg))
                {
                    handler.sendEmptyMessage(1);
                }
                else
                {
                    userInfo = responseMessage.getUserInfo();
                    handler.sendEmptyMessage(2);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Registers this activity as the click listener for the title's right view and the three menu
     * rows, binds every detail field, then sets the title.
     */
    void initViews() {
        right = (TextView) findViewById(R.id.right);
        right.setOnClickListener(this);
        my_order_list_btn = (LinearLayout) findViewById(R.id.my_order_list_btn);
        my_order_list_btn.setOnClickListener(this);
        wishcard_recharge = (LinearLayout) findViewById(R.id.wishcard_recharge);
        wishcard_recharge.setOnClickListener(this);
        
        modifi_psw = (LinearLayout) findViewById(R.id.modifi_psw);
        modifi_psw.setOnClickListener(this);


        accountType = (TextView) findViewById(R.id.accountType);

        account_Name = (TextView) findViewById(R.id.account_Name);
        
        
        usual_no = (TextView) findViewById(R.id.usual_no);
        mile_sum = (TextView) findViewById(R.id.mile_sum);
        capital = (TextView) findViewById(R.id.capital);
        gold = (TextView) findViewById(R.id.gold);
       
        real_name = (TextView) findViewById(R.id.real_name);
        birthDate = (TextView) findViewById(R.id.birthDate);
        gender = (TextView) findViewById(R.id.gender);
        id_type = (TextView) findViewById(R.id.id_type);
        idNo = (TextView) findViewById(R.id.idNo);
        phoneNo = (TextView) findViewById(R.id.phoneNo);
        mobile = (TextView) findViewById(R.id.mobile);
        email = (TextView) findViewById(R.id.email);
        company = (TextView) findViewById(R.id.company);
        createDate = (TextView) findViewById(R.id.createDate);
        postcode = (TextView) findViewById(R.id.postcode);
        msn = (TextView) findViewById(R.id.msn);
        qq = (TextView) findViewById(R.id.qq);
        address = (TextView) findViewById(R.id.address);
        initTop();
    }

    
    
    /**
     * "F" maps to 女, and "M" to 男. Any other code, including null, also gives 男.
     */
    private String genderFromCode(String code)
    {
        String gender ;
        if("F".equals(code))
        {
            gender = "女";
        }
        else if("M".equals(code))
        {
            gender = "男";
        }
        else
        {
            gender = "男";
        }
        return gender;
    }
    
    private void setUi()
    {
        // Covers the case where onCreate skipped initViews because the network check failed.
        if (accountType == null)
        {
            initViews();
        }
        if (userInfo != null)
        {
            // "01" and "02" set the account label; any other code leaves the label as laid out.
            // For "02", the stored login name and password are copied into userInfo, which is
            // later passed to the edit screen.
            if(userInfo.getAccountType().equals("01")){
            	accountType.setText("MY机票账户");
            }else if(userInfo.getAccountType().equals("02")){
            	accountType.setText("西部航空账户");
            	userInfo.setAccountName(SharePreferencesUtil.getLoginUserName(this));
            	userInfo.setPassword(SharePreferencesUtil.getLoginPassword(this));
            	
            }
        	// The account name always comes from the name stored at login, not from the response.
        	account_Name.setText(SharePreferencesUtil.getLoginUserName(this));
            
            real_name.setText(userInfo.getName());
            
            birthDate.setText(userInfo.getBirthDate());
            gender.setText(genderFromCode(userInfo.getGender()));
            id_type.setText(getCertNameByCode(userInfo.getIdType()));
            idNo.setText(userInfo.getIdNo());
            phoneNo.setText(userInfo.getPhoneNo());
            mobile.setText(userInfo.getMobile());
            email.setText(userInfo.getEmail());
            company.setText(userInfo.getCompany());
            createDate.setText(userInfo.getCreateDate());
            postcode.setText(userInfo.getPostcode());
            msn.setText(userInfo.getMSN());
            qq.setText(userInfo.getQQ());
            address.setText(userInfo.getAddress());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_order_list_btn:
                intent = new Intent(this, MainTabActivity.class);
                // Opens the main tab screen on tab index 3.
                intent.putExtra("currentTab", 3);
                startActivity(intent);
                break;
            case R.id.modifi_psw:
                startActivity(new Intent(this,ChangePasswordActivity.class)); 
                break;
            case R.id.wishcard_recharge:
                intent = new Intent(this, WishCardActivity.class);
                startActivity(intent);
                break;
            case R.id.right:
            	// The edit screen is opened only when userInfo is non-null, and it receives
            	// userInfo under "accountInfo".
            	if(userInfo != null && !userInfo.equals("null") && !userInfo.equals("")){
            		intent = new Intent(this, EditAccountActivity.class);
                    intent.putExtra("accountInfo", userInfo);
                    startActivity(intent);
            	}
            	 
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key opens the home screen and finishes this one, then still hands the event to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    //转转证件代码
    private String getCertNameByCode(String Code)
    {
        // Code must be non-null because trim is called on it. For example, " PASSPORT " trims to
        // PASSPORT and maps to 护照; OTHER and any unknown code both give 其他.
        String cert;
        if ("ID".equals(Code.trim()))
        {
            cert = "身份证";
        }
        else if ("PASSPORT".equals(Code.trim()))
        {
            cert = "护照";
        }
        else if ("OFFICERID".equals(Code.trim()))
        {
            cert = "军官证";
        }
        else if ("OTHER".equals(Code.trim()))
        {
            cert = "其他";
        }
        else
        {
            cert = "其他";
        }
        return cert;
    }
}
