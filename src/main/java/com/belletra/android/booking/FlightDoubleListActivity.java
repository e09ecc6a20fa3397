/*
 * Shows a round-trip flight search result as a two-tab screen. The activity reads the search
 * parameters and the outbound and return flight lists from its launching Intent. It then copies
 * them into two child Intents that run FlightGoListActivity and FlightReturnListActivity as tab
 * contents. getParametersFromIntent must run before the child Intents are built, because they are
 * filled from the fields it sets. The static selectFalg is shared across instances: when it holds
 * 1, the next onStart switches to the return tab and resets it to 0.
 */
package com.belletra.android.booking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.belletra.android.R;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.widget.BaseTabActivity;

import java.util.ArrayList;

/**
 * 文件名：FlightDoubleListActivity.java
 * 功能描述: 往返航班显示
 */
public class FlightDoubleListActivity extends BaseTabActivity {
	// 去程返回选项标识，0 ，什么也不选择， 1选中返回标签页
	public static int selectFalg = 0;

	/**
	 * Kept as a field so that onStart, which runs after onCreate, can change the selected tab.
	 */
	TabHost tabHost ;
	
	TabWidget tw;
	
	// 去程
	private Intent goIntent ;
	
	// 接收传递过来的航班数据信息	
	private ArrayList<FlightInfo> receiveList = null;
	
	// 接收传递过来的返程航班数据信息	
	private ArrayList<FlightInfo> receiveReturnList = null;
	
	// 出发城市
	private String departureCity = null;
	
	// 出发机场代码
	private String departureAirportCode = null;
	
	// 抵达城市
	private String arrivalCity = null;
	
	// 抵达机场代码
	private String arrivalAirportCode = null;
	
	// 出发日期
	private String departureDate = null;

	// 返程日期
	private String returnDate = null;
	
	// 仓位
	private String cabin = null;
	
	// 仓位编码
	private String cabinCode = null;
	
	// 航空公司名称
	private String airlineCompany = null;
	
	// 航空公司代码
	private String airlineCompanyCode = null;
	
	// 北京时间或者当地航班时间标识
	private String timeZone = null;

	// 错误信息或者提示信息
	private String errorMessage = null;
    
	// 单程和往返标识
    private String ftype = null;
    
 	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置当前窗口无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 从Intent中获取查询参数信息
        getParametersFromIntent();
       
        // 调用布局文件
        setContentView(R.layout.flight_double_list);
        
  		// 获取Intent对象，并且将参数添加到Intent中
  		goIntent = new Intent();
  		// Each child gets only its own flight list, here under "flightInfoList", plus the same
  		// search fields as the return tab. A missing extra leaves its field null, and that null is
  		// passed on to the child unchanged. "isource" is always the fixed value "Android".
  		goIntent.putExtra("flightInfoList", receiveList);
  		goIntent.putExtra("departureCity", departureCity);
  		goIntent.putExtra("departureAirportCode", departureAirportCode);
  		goIntent.putExtra("arrivalCity", arrivalCity);
  		goIntent.putExtra("arrivalAirportCode", arrivalAirportCode);
  		goIntent.putExtra("departureDate", departureDate);
  		goIntent.putExtra("returnDate", returnDate);
  		goIntent.putExtra("errorMessage", errorMessage);
  		goIntent.putExtra("cabin", cabin);
  		goIntent.putExtra("cabinCode", cabinCode);
  		goIntent.putExtra("airlineCompany", airlineCompany);
  		goIntent.putExtra("airlineCompanyCode", airlineCompanyCode);
  		goIntent.putExtra("timeZone", timeZone);
  		goIntent.putExtra("ftype", ftype);
  		goIntent.putExtra("isource", "Android");
        // 设置去的航班页面
        goIntent.setClass(this, FlightGoListActivity.class);
        
        tabHost = getTabHost();
        
        // 获取tabWidget试图标签对象
		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		// Assumes the tab host's first child is a LinearLayout whose first child is the TabWidget.
		// A layout with a different structure would throw ClassCastException here. This local tw
		// shadows the field of the same name and is used only as the parent when inflating the tab
		// indicators.
		TabWidget tw = (TabWidget) ll.getChildAt(0);
        
        // 标签对象
        TabHost.TabSpec goTabSpec = tabHost.newTabSpec("去程");
        // attachToRoot is false, so the indicator view takes its layout parameters from the
        // TabWidget but is not added to it here; setIndicator hands it to the tab instead.
        RelativeLayout goSpecView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_go_indicator,tw, false);
        goTabSpec.setIndicator(goSpecView);
        // With an Intent as content, TabHost starts the target activity embedded inside this tab
        // rather than as a separate screen.
        goTabSpec.setContent(goIntent);
        // 添加去程标签到TabHost中
        tabHost.addTab(goTabSpec);
        
        
  		// 获取Intent对象，并且将参数添加到Intent中
        Intent returnIntent = new Intent();
        // The return tab receives its list under a different key, "flightInfoReturnList", so the
        // two child activities read different extras.
        returnIntent.putExtra("flightInfoReturnList", receiveReturnList);
        returnIntent.putExtra("departureCity", departureCity);
        returnIntent.putExtra("departureAirportCode", departureAirportCode);
        returnIntent.putExtra("arrivalCity", arrivalCity);
        returnIntent.putExtra("arrivalAirportCode", arrivalAirportCode);
        returnIntent.putExtra("departureDate", departureDate);
        returnIntent.putExtra("returnDate", returnDate);
        returnIntent.putExtra("cabin", cabin);
        returnIntent.putExtra("errorMessage", errorMessage);
        returnIntent.putExtra("cabinCode", cabinCode);
        returnIntent.putExtra("airlineCompany", airlineCompany);
        returnIntent.putExtra("airlineCompanyCode", airlineCompanyCode);
        returnIntent.putExtra("timeZone", timeZone);
        returnIntent.putExtra("ftype", ftype);
        returnIntent.putExtra("isource", "Android");
        // 设置返程航班页面
        returnIntent.setClass(this, FlightReturnListActivity.class);
        // Added second, so this tab has index 1, the index that onStart selects when selectFalg is
        // 1.
        TabHost.TabSpec returnTabSpec = tabHost.newTabSpec("返程");
        RelativeLayout returnSpecView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_return_indicator,tw, false);
        returnTabSpec.setIndicator(returnSpecView);
        returnTabSpec.setContent(returnIntent);
        // 添加返程标签到TabHost中
        tabHost.addTab(returnTabSpec);
        
    }
	
	@Override
	protected void onStart(){
		super.onStart();
		// This check runs on every start, not just the first. Resetting the flag to 0 makes the
		// switch to the return tab happen once for each time the flag is set to 1. On a start with
		// the flag at 0, the current tab is left as it is.
		if (selectFalg == 1) {
			tabHost.setCurrentTab(1);
			selectFalg = 0;
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	/**
	 * 功能描述：从Intent中获取查询参数 
	 */
	private void getParametersFromIntent() {
		
		// 从前面的页面中获取去程航班信息参数
		receiveList = (ArrayList<FlightInfo>) getIntent().getSerializableExtra(
				"flightInfoList");
		
		// 从前面的页面中获取返程航班信息参数
		receiveReturnList = (ArrayList<FlightInfo>) getIntent()
				.getSerializableExtra("flightInfoReturnList");
		
		// 获得出发地城市
		departureCity = getIntent().getStringExtra("departureCity");
		
		// 获得出发机场信息
		departureAirportCode = getIntent().getStringExtra(
				"departureAirportCode");
		
		// 获得抵达机场信息
		arrivalAirportCode = getIntent().getStringExtra("arrivalAirportCode");
		
		// 获得抵达城市信息
		arrivalCity = getIntent().getStringExtra("arrivalCity");
		
		// 获得出发日期
		departureDate = getIntent().getStringExtra("departureDate");

		// 获得返程日期
		returnDate = getIntent().getStringExtra("returnDate");
		
		// 获得仓位
		cabin = getIntent().getStringExtra("cabin");
		
		// 获得仓位编码
		cabinCode = getIntent().getStringExtra("cabinCode");
		
 	    // 获得错误信息或者提示信息
        errorMessage  = getIntent().getStringExtra("errorMessage");

		// 获得航空公司名称
		airlineCompany = getIntent().getStringExtra("airlineCompany");
		
		// 获得航空公司代码
		airlineCompanyCode = getIntent().getStringExtra("airlineCompanyCode");
		
		// 获得北京时间或者当地航班时间标识
		timeZone = getIntent().getStringExtra("timeZone");
		
		// 单程和往返标识
		ftype = getIntent().getStringExtra("ftype");

	}

	/**
	 * 功能描述：记录子页面返回的结果码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The result code is only logged. It is not stored, and it is not passed back to whatever
		// started this activity.
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("test","double list resultCode : " + resultCode );

	}
}
