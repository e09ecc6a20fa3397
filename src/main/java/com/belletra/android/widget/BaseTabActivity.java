/*
 * Base for the app's tabbed screens. On creation it records the display size, reports errors to
 * the MobclickAgent analytics library and adds itself to the shared Constants.activities list,
 * leaving it in onDestroy. It also forwards resume and pause to that library. It builds one
 * options menu whose item ids pick the screen to open, and sends users with no stored member id to
 * Login1 first. checkUpdate sends the installed version to the server and passes the result to
 * handler as a message code; the handler then shows a toast or a dialog, or starts UpdateService.
 */
package com.belletra.android.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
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
import com.belletra.android.booking.FlightIndexActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.main.MoreActivity;
import com.belletra.android.model.UpdateVesion;
import com.belletra.android.protocol.UpdateRequestMessage;
import com.belletra.android.protocol.UpdateResponseMessage;
import com.belletra.android.service.UpdateService;
import com.belletra.android.user.Login1;
import com.belletra.android.user.MyAccountActivity;
import com.belletra.android.utils.SharePreferencesUtil;

/**
 * Title:BaseTabActivity.java
 * 
 * Description: 所有TAB分页基类
 */
public class BaseTabActivity extends TabActivity{

	
	// 获取当前程序的版本号
	private static final String PACKAGE_NAME = "com.belletra.android";
	/**
	 * Screen size in pixels, read from the default display in onCreate; zero before that, and the
	 * setters can overwrite it.
	 */
	private int width;
	private int height;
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
	/**
	 * Static, so every instance shares one object, refilled by each onCreate.
	 */
	private static DisplayMetrics dm ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 捕获异常并上报
		 MobclickAgent.onError(this);
		dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width=dm.widthPixels;
        height=dm.heightPixels;
        
		// Added here and removed in onDestroy, so each instance stays in the shared list until it
		// is destroyed.
		Constants.activities.add(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(Constants.activities!=null){
			Constants.activities.remove(this);
		}
	}
	
	/*
	 * 友盟 统计
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟 统计
		MobclickAgent.onResume(this);  
	}
	/*
	 * 友盟 统计
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	
	/**
	 * 菜单
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs before every showing of the menu; clearing first stops the items from piling up on
		// each showing.
		menu.clear();
		menu.add(0, 1, 1, "机票预订").setIcon(R.drawable.flight_booking_icon);
		menu.add(0, 2, 2, "我的账户").setIcon(R.drawable.menu_account_icon);
		menu.add(0, 3, 3, "我的订单").setIcon(R.drawable.order_icon);
		menu.add(0, 4, 4, "在线值机").setIcon(R.drawable.seat_icon);
		menu.add(0, 5, 5, "航班动态").setIcon(R.drawable.flighttime_icon);

		menu.addSubMenu(1, 6, 6, "更多选项").setIcon(android.R.drawable.ic_menu_more);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Dispatches on ids 1 to 6 from onPrepareOptionsMenu; the ifs are independent, and every item
	 * still reaches the superclass call at the end.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {		
		if (item.getItemId() == 1) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), FlightIndexActivity.class);
			startActivity(intent);
		}
		
		if (item.getItemId() == 2) {
			
			// A null or empty stored member id counts as logged out, and Login1 then gets a flag
			// naming the screen that was asked for.
			if(SharePreferencesUtil.getLoginUserMemberId(this) !=null &&!"".equals(SharePreferencesUtil.getLoginUserMemberId(this)) ){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MyAccountActivity.class);
				startActivity(intent);
				
			}
			else{
				Intent intent = new Intent();
				intent.putExtra(Constants.ACTIVITY_FLAG,Constants.MYACCOUNT_ACTIVITY_FLAG);
				intent.setClass(getApplicationContext(), Login1.class);
				startActivity(intent);
			}
			
		}
		if (item.getItemId() == 3) {
			
			if(SharePreferencesUtil.getLoginUserMemberId(this) !=null &&!"".equals(SharePreferencesUtil.getLoginUserMemberId(this)) ){
				
				Intent intent = new Intent();
				// The currentTab extra carries a tab index: 3 here, 2 for item 4 and 1 for item 5.
				intent.putExtra("currentTab", 3);
				intent.setClass(getApplicationContext(), MainTabActivity.class);
				startActivity(intent);
				
			}
			else{
				Intent intent = new Intent();
				intent.putExtra(Constants.ACTIVITY_FLAG,Constants.MYORDER_ACTIVITY_FLAG);
				intent.setClass(getApplicationContext(), Login1.class);
				startActivity(intent);
			}
			
		}
		if (item.getItemId() == 4) {
			Intent intent = new Intent();
			intent.putExtra("currentTab", 2);
			intent.setClass(getApplicationContext(), MainTabActivity.class);
			startActivity(intent);
		
		}
		if (item.getItemId() == 5) {
			Intent intent = new Intent();
			intent.putExtra("currentTab", 1);
			intent.setClass(getApplicationContext(), MainTabActivity.class);
			startActivity(intent);

		}
		if (item.getItemId() == 6) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MoreActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Starts as "0" and keeps its last value when the package lookup fails.
	 */
	private String currentVersion = "0";
	private final String TAG = "BaseTabActivity";
	/**
	 * checkUpdate writes updateMessage and updateVesion before sending a message, and the handler
	 * reads them when the message arrives.
	 */
	private String updateMessage;
	private UpdateVesion updateVesion; private ProgressDialog dialog;private AlertDialog alertDialog=null;
	/**
	 * Built as a field during construction, so it runs on the thread that created the activity.
	 * Code 3 means the request failed, 4 that the server sent a message, and 5 that update details
	 * are ready.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any progress dialog still showing is closed first, whatever the code.
			if(dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 3:
				Toast.makeText(getApplicationContext(), "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();	
				break;
			case 4:
				if(!"".equals(updateMessage)) {
					showMessageDialog(updateMessage);
				}
				break;
			case 5:
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), UpdateService.class);				
				intent.putExtra("updateVersion", updateVesion);		
				startService(intent);
		
				break;
			default:
				break;
			}	
		}
	};
	/**
	 * 检查是否有新版本
	 */
	private void checkUpdate() {
		UpdateRequestMessage updateRequestMessage = new UpdateRequestMessage();
		UpdateResponseMessage updateResponseMessage = new UpdateResponseMessage();
		try {
			// For versionCode 12 the request carries "12".
			PackageInfo info = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			currentVersion = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		updateRequestMessage.setCurrentVersion(currentVersion);
		updateRequestMessage.setChannel(Constants.CHANNEL);
		Log.i("updateRequest-url", updateRequestMessage.getRequsetString());
		try {
			String jsonStr = updateRequestMessage.excute();
			Log.i("updateRequest_json", jsonStr);
			// A null or empty reply is treated like a network failure, as code 3.
			if(!"".equals(jsonStr) && jsonStr != null) {
				updateResponseMessage.parseResponse(jsonStr);
				updateMessage = updateResponseMessage.getMessage();
				// A non-empty server message is shown instead of starting the update; otherwise
				// the apk url, description and version are copied into updateVesion.
				if(!"".equals(updateMessage)) {
					handler.sendEmptyMessage(4);
				} else {
					updateVesion = new UpdateVesion();
					updateVesion.setApkUrl(updateResponseMessage.getApkUrl());
					updateVesion.setDesc(updateResponseMessage.getDesc());
					updateVesion.setVersion(updateResponseMessage.getVersion());
					handler.sendEmptyMessage(5);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse or request errors end the same way, with the retry toast.
			handler.sendEmptyMessage(3);
		}
	}
	/**
	 * 更新提示
	 * @param message
	 */
	private void showMessageDialog(String message) {		
		
		// Both listeners are empty, so either button only closes the dialog.
		alertDialog = new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			} 
		})
		.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		
		alertDialog.show();
		
	}
}
