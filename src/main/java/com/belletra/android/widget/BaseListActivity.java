/*
 * Gives list-based screens the same base behaviour as the plain activity base. It records the
 * display size, keeps a shared Application reference, joins Constants.activities, makes the
 * MobclickAgent calls, builds a six-entry options menu whose account and order entries require
 * login, and reports an update check through a handler. It also caches the Application's user info
 * in a static field at each onCreate. The menu differs in one way: its sixth entry is added as a
 * submenu in group 1 instead of a plain item in group 0.
 */
package com.belletra.android.widget;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.MyApp;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.main.MoreActivity;
import com.belletra.android.model.UpdateVesion;
import com.belletra.android.model.UserInfo;
import com.belletra.android.protocol.UpdateRequestMessage;
import com.belletra.android.protocol.UpdateResponseMessage;
import com.belletra.android.service.UpdateService;
import com.belletra.android.user.Login1;
import com.belletra.android.user.MyAccountActivity;
import com.belletra.android.utils.SharePreferencesUtil;

public class BaseListActivity extends ListActivity {
	public static MyApp myApp;
	/**
	 * This field is static and refreshed from MyApp on every onCreate, so it holds the user info
	 * the Application had when the most recent list screen was created.
	 */
	public static UserInfo userInfo;
	private static DisplayMetrics dm;
	/**
	 * These fields are private here, so subclasses read them through getWidth and getHeight, which
	 * also log the value.
	 */
	private int width;
	private int height;
	
	private final static String PACKAGE_NAME = "com.belletra.android";
	public int getWidth() {
		Log.i("width", "width:"+width);
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		Log.i("height", "height:"+height);
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		myApp = (MyApp)getApplication();
		// myApp must be assigned on the line above, because userInfo is read from it.
		userInfo = myApp.getUserInfo();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// The screen is added on creation and removed in onDestroy, so the shared list tracks only
		// screens that have not been destroyed.
		Constants.activities.add(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(Constants.activities != null){
			Constants.activities.remove(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 创建菜单
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(0, 1, 1, "机票预订").setIcon(R.drawable.flight_booking_icon);
		menu.add(0, 2, 2, "我的账户").setIcon(R.drawable.menu_account_icon);
		menu.add(0, 3, 3, "我的订单").setIcon(R.drawable.order_icon);
		menu.add(0, 4, 4, "在线值机").setIcon(R.drawable.seat_icon);
		menu.add(0, 5, 5, "航班动态").setIcon(R.drawable.flighttime_icon);
		// The sixth entry is a submenu with no items of its own, placed in group 1 while the
		// others are in group 0; its id 6 is the one tested for MoreActivity below.
		menu.addSubMenu(1, 6, 6, "更多选项").setIcon(android.R.drawable.ic_menu_more);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * 菜单条目的事件捕捉
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		//跳转到 机票预订模块
		if (item.getItemId() == 1) {
			// Item 1 opens MainTabActivity on tab 0; items 5, 4 and 3 use tabs 1, 2 and 3 in the
			// branches below.
			Intent intent = new Intent();
			intent.putExtra("currentTab", 0);
			intent.setClass(BaseListActivity.this.getApplicationContext(), MainTabActivity.class);
			startActivity(intent);
		}
		//进入到 我的账户界面
		if (item.getItemId() == 2) {
			//判断membId 是否存在
			if (SharePreferencesUtil.getLoginUserMemberId(this) == null || "".equals(SharePreferencesUtil.getLoginUserMemberId(this)))
			{
				// An empty memberId counts as logged out; the login screen then gets ACTIVITY_FLAG
				// set to the account flag, so the requested destination goes with it.
				Intent intent = new Intent();
				intent.putExtra(Constants.ACTIVITY_FLAG, Constants.MYACCOUNT_ACTIVITY_FLAG);
				intent.setClass(getApplicationContext(), Login1.class);
				startActivity(intent);
			}	
			else
			{
				//不为空，跳转到账户界面
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MyAccountActivity.class);
				startActivity(intent);
			}
			
		}
		//进入到 我的订单界面
		if (item.getItemId() == 3) {
			//判断membId 是否存在
			if (SharePreferencesUtil.getLoginUserMemberId(this) == null || "".equals(SharePreferencesUtil.getLoginUserMemberId(this)))
			{
				Intent intent = new Intent();
				intent.putExtra(Constants.ACTIVITY_FLAG, Constants.MYORDER_ACTIVITY_FLAG);
				intent.setClass(getApplicationContext(), Login1.class);
				startActivity(intent);
			}	
			else
			{
				// A logged-in user reaches orders through tab 3 of MainTabActivity rather than
				// through a separate screen.
				Intent intent = new Intent();
				intent.putExtra("currentTab", 3);
				intent.setClass(BaseListActivity.this.getApplicationContext(), MainTabActivity.class);
				startActivity(intent);
			}
			
		}
		//跳转到 在线值机模块
		if (item.getItemId() == 4) {
			Intent intent = new Intent();
			intent.putExtra("currentTab", 2);
			intent.setClass(BaseListActivity.this.getApplicationContext(), MainTabActivity.class);
			startActivity(intent);
		}
		//跳转到 航班动态模块
		if (item.getItemId() == 5) {
			Intent intent = new Intent();
			intent.putExtra("currentTab", 1);
			intent.setClass(BaseListActivity.this.getApplicationContext(), MainTabActivity.class);
			startActivity(intent);
		}
		//更多选项
		if (item.getItemId() == 6) {
			Intent intent = new Intent();
			intent.setClass(BaseListActivity.this.getApplicationContext(), MoreActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
	private String TAG = "BaseActivity";
	private ProgressDialog dialog;
	private AlertDialog alertDialog = null;
	private UpdateVesion updateVesion;//版本更新对象
	private String updateMessage;//更新消息
	private String currentVersion = "0";
	/**
	 * 查询更新
	 */
	@SuppressWarnings("unused")
	private void checkUpdate(){
		UpdateRequestMessage updateRequest = new UpdateRequestMessage();
		UpdateResponseMessage updateResponse = new UpdateResponseMessage();
		//首先通过包管理者获取软件包管理者
		PackageManager packageManager = getPackageManager();
		try {
			//通过包管理者通过包名获取当前软件的信息
			PackageInfo packageInfo = packageManager.getPackageInfo(PACKAGE_NAME, 0);
			// If the lookup throws, currentVersion stays "0", so the server is asked about version
			// "0".
			currentVersion =String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		updateRequest.setCurrentVersion(currentVersion);
		updateRequest.setChannel(Constants.CHANNEL);
		Log.i("updateRequest-url",updateRequest.getRequsetString());
		try {
			// The reply string comes back directly. An empty or null reply, or any exception,
			// becomes code 3; a reply with a message becomes code 4; an update description becomes
			// code 5.
			String updateRequest_json = updateRequest.excute();
			Log.i("updateRequest_json",updateRequest_json);
			if("".equals(updateRequest_json) || updateRequest_json == null){
	    	   handler.sendEmptyMessage(3);
			}else{
				updateResponse.parseResponse(updateRequest_json);
		    	   updateMessage = updateResponse.getMessage();
		    	   // Both fields the handler reads, updateMessage and updateVesion, are filled
		    	   // before sendEmptyMessage is called.
		    	   if(!"".equals(updateMessage)){
		    		   handler.sendEmptyMessage(4);
		    	   }else{
		    		   updateVesion = new UpdateVesion();
		    		   updateVesion.setApkUrl(updateResponse.getApkUrl());
		    		   updateVesion.setDesc(updateResponse.getDesc());
		    		   updateVesion.setVersion(updateResponse.getVersion());
		    		   handler.sendEmptyMessage(5);
		    	   }
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}
	/**
	 * 显示对话框
	 * @param message
	 */
	@SuppressWarnings("unused")
	private void showMessageDialog(String message){
		alertDialog = new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				
			}
		})
		.setNegativeButton("", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
	        	  
			}
		})
		.create();
		// The negative button has an empty label and both listeners are empty, so either button
		// simply closes the dialog.
		alertDialog.show();
	}
    /**
     * handler 处理器
     */
	Handler handler = new Handler(){
    	   // The handler is built during construction, so its messages run on that thread's
    	   // looper, normally the main thread, where toasts and dialogs may be shown.
    	   public void handleMessage(Message msg){
    		   if(dialog != null && dialog.isShowing()){
    			   dialog.dismiss();
    		   }
    		   switch (msg.what) {
    		   case 3:
    	    	   	// Code 3 covers both an empty reply and a thrown exception, so the user sees
    	    	   	// the same network-error toast in either case.
    	    	   	Toast.makeText(getApplicationContext(), "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
    	    	   	break;
    		   case 4:
    	    	   //如果在初始化对象时具备消息
    	    	   if(!"".equals(updateMessage)){
    	    		   showMessageDialog(updateMessage); 
    	    	   }
    	    	   break;
    		   case 5:
    	    	   Intent intent = new Intent();
    	    	   intent.setClass(getApplicationContext(), UpdateService.class);
    	    	   intent.putExtra("updateVersion", updateVesion);
    	    	   // UpdateService is started with the parsed version info attached under the
    	    	   // "updateVersion" key.
    	    	   startService(intent);
    	    	   break;
    	       }
    	   }
       };

}
