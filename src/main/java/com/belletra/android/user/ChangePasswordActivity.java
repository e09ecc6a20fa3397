/*
 * Screen for changing the password. On the submit button it checks the three fields in a fixed
 * order and shows a toast at the first failure. Only when every check passes does it show a
 * progress dialog and call sendToServer on a new thread. That method sends the old, new and
 * confirm values plus fixed constants, then posts 1 (error) or 2 (success) to a main-thread
 * handler. On success the new password is stored in two places and the screen closes.
 */
package com.belletra.android.user;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.UserInfo;
import com.belletra.android.protocol.ChangePwdRequestMessage;
import com.belletra.android.protocol.ChangePwdResponseMessage;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

/**
 * 描述: 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
   
    private static final String TAG = "ChangePasswordActivity";
     
    //原密码
    EditText original_psw;
    //新密码
    EditText new_psw;
    //重复新密码
    EditText confrim_psw;
    //修改密码按钮
    Button change_pwd_btn;
    //服务端返回的错误消息
    String errMsg;
    //新密码值
    String newPwdValue;
	//等待动画
	ProgressDialog progressDialog;
	//判断登陆状态
	String isLogined=null;
  

    /**
     * requestWindowFeature sits after super.onCreate but before setContentView, as Android
     * requires. isLogined is copied from a constant only for logging here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_psw_view);
         
        isLogined = Constants.IS_LOGIN;
        Log.d(TAG, "loginInfo"+isLogined);
        initView();
    }
     
    /**
     * The three clear buttons and the submit button share this activity's onClick, which tells
     * them apart by view id.
     */
    private void initView(){
    	initTop();
    	original_psw = (EditText)findViewById(R.id.original_psw);
    	new_psw = (EditText)findViewById(R.id.new_psw);
    	confrim_psw = (EditText)findViewById(R.id.confrim_psw);
    	change_pwd_btn = (Button)findViewById(R.id.change_pwd_btn);
    	change_pwd_btn.setOnClickListener(this);
    	
    	findViewById(R.id.del_original_psw).setOnClickListener(this);
    	findViewById(R.id.del_new_psw).setOnClickListener(this);
    	findViewById(R.id.del_confrim_psw).setOnClickListener(this);
    	
    }
    
    /**
     * Sets the navigation title and hides the right-hand header view.
     */
    private void initTop(){
    	((TextView)findViewById(R.id.navi)).setText("修改密码");
    	((TextView)findViewById(R.id.right)).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) 
    {
    	switch(v.getId())
    	{
    	    
    	case R.id.del_original_psw:
    		original_psw.setText("");
    		break;
    		
    	case R.id.del_new_psw: 
    		new_psw.setText("");
    		break;
    		
    	case R.id.del_confrim_psw: 
    		confrim_psw.setText("");
    		break;
    		
    	// Checks run in this order and stop at the first failure. For example, new "abc" and
    	// confirm "abc" get the length toast, so the mismatch check is never reached. Exactly 6
    	// characters passes the length check.
    	case R.id.change_pwd_btn: 
    		if("".equals(original_psw.getText().toString()))
        	{
        		Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
        	}
        	else if("".equals(new_psw.getText().toString()))
        	{
        		Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        	}
        	else if(new_psw.getText().toString().length()<6)
        	{
        		Toast.makeText(this, "新密码不能少于6位", Toast.LENGTH_SHORT).show();
        	}
        	else if("".equals(confrim_psw.getText().toString()))
        	{
        		Toast.makeText(this, "重复新密码不能为空", Toast.LENGTH_SHORT).show();
        	}
        	else if(!new_psw.getText().toString().equals(confrim_psw.getText().toString()))
        	{
        		Toast.makeText(this, "新密码与重复新密码不一致", Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
        		// Captured on the main thread so the handler saves this value; sendToServer reads
        		// the EditTexts again on the worker thread.
        		newPwdValue = new_psw.getText().toString();
        		progressDialog = ProgressDialog.show(this, "", Constants.LOADTIP, true, true);
        		new Thread(new Runnable(){
        			@Override
        			public void run() 
        			{
        				sendToServer();
        			}
        		}).start();
        	}
    		break;
    		default:
    			break;
    	}
    }
     
    /**
     * Built on the main thread, so handleMessage can show toasts and finish; every message first
     * dismisses the dialog.
     */
    Handler handler = new Handler(){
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
						Toast.makeText(ChangePasswordActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Only this exact server text is swapped for a Chinese "old password
						// incorrect" message; any other server message is shown as it arrives.
						if(errMsg.equals("Passwords do not match")){
						    errMsg = "抱歉，您的原密码不正确！";
						}
						Toast.makeText(ChangePasswordActivity.this, errMsg, Toast.LENGTH_SHORT).show();	
					}
					break;
				case 2: 
					Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
					//修改成功后把新密码保存到文件中
					SharedPreferences share = getSharedPreferences(SHARE_LOGIN_TAG, MODE_PRIVATE);
	        		share.edit().putString(SHARE_LOGIN_PASSWORD, newPwdValue).commit();
	        		//保存密码到SharePreferences
	        		SharePreferencesUtil.saveLoginPassword(ChangePasswordActivity.this, newPwdValue);
					ChangePasswordActivity.this.finish();
					break;
        	}
        }
    };
    
    /**
     * Runs on the worker thread and communicates with the main thread only through handler
     * messages and the errMsg field.
     */
    private void sendToServer(){
    	ChangePwdRequestMessage requestMessage = new ChangePwdRequestMessage();
    	ChangePwdResponseMessage responseMessage = new ChangePwdResponseMessage();
    	
    	String responseValue;
    	HashMap<String, String> hashMap = new HashMap<String, String>();
    	
    	//添加登录数据
    	if(SharePreferencesUtil.getLoginUserMemberId(ChangePasswordActivity.this)!=null
    			&&!("".equals(SharePreferencesUtil.getLoginUserMemberId(ChangePasswordActivity.this)))){
	    	// memberId is added only when the stored value is non-null and non-empty; otherwise
	    	// the request is sent without it.
	    	hashMap.put("memberId", SharePreferencesUtil.getLoginUserMemberId(ChangePasswordActivity.this));
    	}
    	Log.d(TAG, "memberid="+SharePreferencesUtil.getLoginUserMemberId(ChangePasswordActivity.this));
    	hashMap.put("oldPassword", original_psw.getText().toString());
    	hashMap.put("newPassword", new_psw.getText().toString());
    	hashMap.put("confirmPassword", confrim_psw.getText().toString());
    	
    	// These four entries always come from Constants, whatever the user entered.
    	hashMap.put("source", Constants.ISOURCE);
		hashMap.put("hwId", Constants.HWID);
    	hashMap.put("isLogined", Constants.IS_LOGIN);
		hashMap.put("serviceCode", Constants.SERVICE_CODE);
    	
		try
		{
			responseValue = requestMessage.excute(hashMap);
			
			
			// A blank response posts no message, so the progress dialog stays until the user
			// dismisses it.
			if (!StringUtils.isBlank(responseValue))
			{
				responseMessage.parseResponse(responseValue);
				errMsg = responseMessage.getMessage();
				if (!StringUtils.isBlank(errMsg))
				{
					handler.sendEmptyMessage(1);
				}
				else
				{
					handler.sendEmptyMessage(2);
				}
			}
			
		}
		catch (Exception e)
		{
			// Any exception goes to case 1; the handler then shows errMsg if set, or else the
			// generic network toast.
			e.printStackTrace();
			
			handler.sendEmptyMessage(1);
		}
    }
    
    /**
     * Returns the login info from the application's UserInfo, or null when getUserInfo returns
     * null; both gaps are logged.
     */
    private String getLoginInfo(){
		String loginInfo = null;
		// Assigns the myApp field, which is declared outside this class.
		myApp = (MyApp) getApplication();
		if (myApp == null)
		{
			Log.e(TAG, "myApp == null");
		}
		UserInfo userInfo = new UserInfo();
		userInfo = myApp.getUserInfo();
		
		if (userInfo == null)
		{
			Log.e(TAG, "userInfo == null");
		}
		else
		{
			loginInfo = userInfo.getLoginInfo();
		}
		
		Log.d(TAG, "loginInfo=" + loginInfo);
		
		return loginInfo;
    }
    
    /**
     * These are instance fields, so they are set when the object is built, before any handler
     * message can use them.
     */
    private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
	private String SHARE_LOGIN_PASSWORD = "MAP_LOGIN_PASSWORD";
}
