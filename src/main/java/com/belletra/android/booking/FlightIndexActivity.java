/*
 * Drives a flight search form: the user picks one-way or round trip, departure and arrival cities,
 * dates and optional cabin, time range and airline filters, then a query packs them into a
 * FlightQryInfo and opens the search results screen. Most values live in TextViews rather than
 * fields: city texts carry their city codes as view tags, and date texts hold a zero-padded
 * year-month-day, a space and a weekday part. Pickers for cities, dates, history and advanced
 * options all start with request code 0 and report back through onActivityResult, which tells them
 * apart only by which extras are present. The one-way/round-trip mode is kept in both ftype and
 * numString, and the query reads numString to choose which departure date view to use.
 */
package com.belletra.android.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.calendar.DateWidget;
import com.belletra.android.checkin.CheckInActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.SpecialFlightActivity;
import com.belletra.android.model.FlightQryInfo;
import com.belletra.android.model.SpecialChannelModel;
import com.belletra.android.orders.OrderManagerActivity;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.AirlineCompanyUtils;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CabinUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.utils.HistoryDataBase;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.TimeZoneUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 航班查询
 */
public class FlightIndexActivity extends BaseActivity {  
	/**
	 * 上下文
	 */
	Context GetContext(){return this;
	}
	/**
	 * 全局
	 */
	MyApp myApp;
    // UI控件
    /*" 单程 " 按钮*/
    private Button singleButton = null;
    
    /*" 往返 " 按钮*/
    private Button doubleButton = null;
    
    /*" 特价机票 " 按钮*/
    private LinearLayout specialFlightButton = null;
    
    /*布局容器*/
    private LinearLayout singleAndDoubleLayout = null;
    private LinearLayout departure_date_layout = null;
    private LinearLayout returnDateLayout = null;
    private LinearLayout departurelayout = null;
    private LinearLayout secondLayout = null;
	/**
	 * Its text is the chosen city name or the placeholder 请选择出发城市, and its tag holds the matching
	 * city code, which the query reads to look up the airport code; arrivalCityTextView works the
	 * same way.
	 */
	private TextView departureCityTextView = null;        // 出发城市
	private TextView arrivalCityTextView = null;          // 到达城市
	private TextView departureDateTextView = null;        // 出发日期
	private TextView returnDateTextView = null;           // 返程日期
	LinearLayout departureCity_layout;					// 出发城市布局
	LinearLayout arrivalCity_layout;					// 到达城市布局
    
    
    private TextView departuredate = null; 			// 出发日期
    
    /**
     * Departure date shown in round-trip mode; departureDateTextView plays the same role in
     * one-way mode, and both are written together when a departure date comes back from a picker.
     */
    TextView returnDepartureDateTextView;			// 往返时的出发日期

	LinearLayout departure_layout_return;			// 往返日期里出发日期布局                
	ImageView line1;								// 线1
	
	private TextView cabinNameTextView = null;            // 舱位名称
	private TextView timeZoneTextView = null;             // 时间范围
	private TextView airlineCompanyTextView = null;       // 航空公司
	private Button queryFlightButton = null;              // 查询航班
	
	/**
	 * These four values are refreshed from the views on each query press and then read by
	 * checkQryForm; the dates hold only the part before the first space.
	 */
	private String departure_city_value = null;      // 输入的出发城市
	private String arrival_city_value = null;        // 输入的到达城市
	private String departure_date_value = null;      // 输入的出发日期
	private String arrival_date_value = null;        // 输入的返程日期
	/**
	 * Working date shared by the display helpers and the date dialog; mMonth is zero-based, as
	 * Calendar returns it, so the display adds one.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Mode flag, "1" for one-way and "2" for round trip; written together with
     * Constants.FTYPE_STATE in the mode buttons and copied into the query object.
     */
    private String ftype = "1";					  //（1-单程 2-往返）
    /**
     * Rebuilt on every query press and handed to FlightSearchActivity as an intent extra.
     */
    private FlightQryInfo flightQryInfo;
    private AlertDialog alertDialog;
    private final int DPT_FLAG = 0;               // 显示出发日期的flag
    private final int RET_FLAG = 1;               // 显示返程日期的flag
    /**
     * Opened in onCreate and closed in onDestroy; the query stores each accepted city pair in it.
     */
    private HistoryDataBase dataBase;
	/**
	 * Option lists for the pick dialogs; the chosen entry's text is written straight into the
	 * view, and the first entry 不限制 is the same text resetSearchCondition restores.
	 */
	private String[] cabinArr = {"不限制","经济舱","商务舱","头等舱"};
	private String[] timeZoneArr = {"不限制","凌晨0点到上午6点","上午6点到中午12点","中午12点到下午6点","下午6点到夜晚12点"};
	private String[] airlineCompanyArr = {"不限制","西部航空","海南航空","天津航空","大新华航空","首都航空","祥鹏航空"};
	private ProgressBar progressBar;
	private String errorMessage = "";
	ArrayList<SpecialChannelModel> specialChannelList = null;
	
	Toast toast;
    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.flight_index);
        
        myApp = (MyApp) getApplication();
    	
    	// Opened before any listener can reach insertCityData, since listeners are attached only
    	// afterwards.
    	dataBase = new HistoryDataBase(this);
    	dataBase.open();
    	
    	// findViews must run before getDataFromIntent, initDate and setOnClickListeners, as they
    	// all dereference the view fields it fills; initTopMenu looks up its own button and only
    	// needs the content view set.
    	initTopMenu();
        findViews();
        getDataFromIntent();
        initDate();
        setOnClickListeners();
        
        // Starts in one-way mode in the shared Constants field, matching ftype's initial "1".
        Constants.FTYPE_STATE = "1";
    }
    
      
    /**
     * 从Intent获取城市数据
     */
    private void getDataFromIntent() {
    	// Prefills both cities only when all four extras are present; if any one is missing, the
    	// views keep their layout text and no city code tag is set.
    	Intent intent = getIntent();
    	String deCity = intent.getStringExtra("deCity");
    	String arCity = intent.getStringExtra("arCity");
    	String deCityCode = intent.getStringExtra("deCityCode");
    	String arCityCode = intent.getStringExtra("arCityCode");
    	if(deCity != null && arCity != null && deCityCode != null && arCityCode != null){
    		departureCityTextView.setText(deCity);
    		departureCityTextView.setTag(deCityCode);
    		arrivalCityTextView.setText(arCity);
    		arrivalCityTextView.setTag(arCityCode);
    	}
	}

	/**
     * 验证用户填写的表单数据
     */
    private String checkQryForm() {
    	
    	// Returns the code of the first failing rule, checked in this order, so with both cities
    	// still on their placeholders only DEPARTURECITYBLANK comes back. Dates are compared as
    	// strings, which matches calendar order because both are year-month-day with zero-padded
    	// month and day, e.g. "-03-09" sorts before "-03-10".
    	if("".equals(departure_city_value) || "请选择出发城市".equals(departure_city_value)) {
    		return Constants.DEPARTURECITYBLANK;         // 输入的出发城市为空
    	} else if ("".equals(arrival_city_value) || "请选择到达城市".equals(arrival_city_value)) {
            return Constants.ARRIVALCITYBLANK;           // 输入的到达城市为空            
    	} else if (departure_city_value.equals(arrival_city_value)) {
    		return Constants.CITYSAMEERROR;             // 出发城市和到达城市不能相同
    	} else if ("2".equals(ftype) && "请选择返程日期".equals(arrival_date_value)) {
    		return Constants.RETURNDATEERROR;           // 往返，返程日期不能为空
    	} else if (arrival_date_value != null && !"".equals(arrival_date_value) 
    			&& !"请选择返程日期".equals(arrival_date_value)
    			&& arrival_date_value.compareTo(departure_date_value)<0) {	
    		// Only a return date strictly before departure fails; equal dates pass, since
    		// compareTo is then zero.
    		return Constants.DATEERROR;                  // 返程日期不能早于起飞日期
    	} else {
    		return Constants.CHECKQRYFORMSUCCESS;                     // 验证通过 
    	}
    }
    
    /**
     * 更新出发时间显示日期
     */
    private void updateDisplay(TextView V) {
    	// Builds the date text from the working date: for mMonth 2 and mDay 5 the date part ends
    	// in "-03-05", then a space and DateUtils.getWeek's text are appended, and the query later
    	// keeps only the part before that space.
    	String weekString = "";       	
		String  strDate = mYear + "-" + format(mMonth + 1) + "-" + format(mDay);
		weekString = DateUtils.getWeek(strDate);
		strDate = strDate + " " + weekString;
    	V.setText(strDate);
    }
    
 
 
    /**
     * 更新返回时间显示日期
     */
    private void updaterutrDisplay(TextView m) {
    	// Same formatting as updateDisplay; initDate uses it for the round-trip departure view.
    	String weekString = "";       	
		String  strDate = mYear + "-" + format(mMonth + 1) + "-" + format(mDay);
		weekString = DateUtils.getWeek(strDate);
		strDate = strDate + " " + weekString;
		m.setText(strDate);
    }
    
    /**
     * 选择日期
     */
    private void alertDateDialog(final TextView tv) { 
    	// 设置日期选择监听器
        tv.setOnClickListener(new View.OnClickListener() {
            // Each tap opens a picker seeded with the working date; a pick overwrites mYear,
            // mMonth and mDay, so later display calls start from the picked day.
            public void onClick(View v) {
            	new DatePickerDialog(FlightIndexActivity.this,
            			new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								updateDisplay(tv);
							}
            			}, mYear, mMonth, mDay).show();                            
            }   
	  	});
    }
    
    
    /**
     * Left-pads one-digit numbers with a zero so dates compare correctly as strings: 9 becomes
     * "09", while 12 stays "12".
     */
    private String format(int x) {
    	String s = "" + x;
		if(s.length() == 1) s = "0" + s;
		return s;
    }
    
    /**
     * 初始化 获取明天的日期 显示日期
     * 
     */
    
    private void initDate() {

    	// 获取明天的日期，并设置到控件显示
    	Calendar c = Calendar.getInstance();
    	// Both departure views start at tomorrow; adding the day through Calendar carries over
    	// month and year ends.
    	c.add(Calendar.DAY_OF_MONTH, +1);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);				
		// Both views get the same text, so switching modes keeps the departure date.
		updaterutrDisplay(returnDepartureDateTextView);	
		updateDisplay(departureDateTextView);	

		// Both departure views open the same DateWidget with type 0; the chosen date comes back
		// through onActivityResult, not through mYear.
		returnDepartureDateTextView.setOnClickListener(new Button.OnClickListener() {
	        
	        public void onClick(View v) {
	        	
				Intent intent = new Intent();
        	 	intent.setClass(FlightIndexActivity.this, DateWidget.class);	
        	 	Bundle bundle = new Bundle();
        	 	bundle.putInt("type", 0);
        	 	intent.putExtras(bundle);
		      	startActivityForResult(intent, 0);	
	        }
	      });
		     	 
	   departureDateTextView.setOnClickListener(new Button.OnClickListener() {
	        
	        public void onClick(View v) {
	        	
				Intent intent = new Intent();
	       	 	intent.setClass(FlightIndexActivity.this, DateWidget.class);
	       	 	Bundle bundle = new Bundle();
	       	 	bundle.putInt("type", 0);
	       	 	intent.putExtras(bundle);
	       	 	LogUtil.d("传送过去的值是------------------", "0");
	       	 	startActivityForResult(intent, 0);

	        }
	      });	
       
	}
    
	/**
	 * 联编控件
	 */
    private void findViews() {
    	// The casts rely on each layout id belonging to the named widget type; a mismatch fails
    	// with ClassCastException when the screen is created.
    	departureCity_layout = (LinearLayout) findViewById(R.id.departureCity_layout);
    	arrivalCity_layout = (LinearLayout) findViewById(R.id.arrivalCity_layout);
    	returnDateLayout = (LinearLayout) findViewById(R.id.return_date_layout);
    	departurelayout = (LinearLayout) findViewById(R.id.departure_layout);
    	departure_layout_return = (LinearLayout) findViewById(R.id.departure_layout_return);
    	singleAndDoubleLayout = (LinearLayout) findViewById(R.id.flight_index_single_double_layout);
    	secondLayout = (LinearLayout) findViewById(R.id.flight_index_second_layout);    	
    	
    	departuredate = (TextView) findViewById(R.id.departure_date_textView1);  // 出发日期id
    	
    	departureCityTextView = (TextView) findViewById(R.id.flight_index_departure_city_text_view);
    	arrivalCityTextView = (TextView) findViewById(R.id.flight_index_arrival_city_text_view);
    	returnDepartureDateTextView = (TextView) findViewById(R.id.flight_index_departure_date_text);
    	departureDateTextView = (TextView) findViewById(R.id.flight_index_departure_date_text_view);
    	returnDateTextView = (TextView) findViewById(R.id.flight_index_return_date_text_view);

    	
    	cabinNameTextView = (TextView) findViewById(R.id.flight_index_canbin_text_view);
    	timeZoneTextView = (TextView) findViewById(R.id.flight_index_time_zone_text_view);
    	airlineCompanyTextView = (TextView) findViewById(R.id.flight_index_airline_company_text_view);
    
        /*" 单程 " 按钮*/
	    singleButton = (Button)findViewById(R.id.flight_index_single_button);
        /*" 往返 " 按钮*/
	    doubleButton = (Button)findViewById(R.id.flight_index_double_button);
        queryFlightButton = (Button)findViewById(R.id.queryFlightButton);
		
	    /**特价机票布局*/
	    specialFlightButton = (LinearLayout) findViewById(R.id.specialFlightButton);

    }

    
    /**
     * Set to "one" or "two" by the mode buttons; before either is pressed it stays null, which the
     * query and onActivityResult treat like one-way because they test only for "two".
     */
    String numString ;
    /**
     * 设置监听
     */
    private void setOnClickListeners() {
    	
    	/**
         * 单程布局和往返布局切换
         */
    	singleButton.setOnClickListener(new Button.OnClickListener() {
    		
            public void onClick(View view) {

            	// Resets the filters only when leaving round-trip mode, so pressing the one-way
            	// button again keeps the current filters.
            	if("2".equals(ftype)) {
                	resetSearchCondition(); // 重置搜索条件
                }

            	Constants.FTYPE_STATE = "1";
            	ftype = "1";
            	
                doubleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right_default));
                singleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left_select));
                // With the placeholder as return text, checkQryForm skips its date comparison and
                // onActivityResult never sees a date after it, so one-way searches are not held
                // back by a stale return date.
                returnDateTextView.setText("请选择返程日期");
 
                returnDateLayout.setVisibility(View.GONE);
                departure_layout_return.setVisibility(View.GONE);
                departurelayout.setVisibility(View.VISIBLE);
                numString = "one";

            } 
          }); 
	  	
    	doubleButton.setOnClickListener(new Button.OnClickListener() {
      		
            public void onClick(View view) {

            	// Filters are reset only on an actual switch from one-way, mirroring the one-way
            	// button.
            	if("1".equals(ftype)) {
                	resetSearchCondition(); // 重置搜索条件
                }
            	
            	Constants.FTYPE_STATE = "2";
                ftype = "2";
                           	
                singleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left_default));
                doubleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right_select));
                returnDateLayout.setVisibility(View.VISIBLE);
                departure_layout_return.setVisibility(View.VISIBLE);
                departurelayout.setVisibility(View.GONE);
                numString = "two";

                // The return date defaults to two days ahead, one after the default departure;
                // this also moves the shared working date, so mYear, mMonth and mDay now hold the
                // return date.
                Calendar c = Calendar.getInstance();
        		c.add(Calendar.DAY_OF_MONTH, +2);
    			mYear = c.get(Calendar.YEAR);
    			mMonth = c.get(Calendar.MONTH);
    			mDay = c.get(Calendar.DAY_OF_MONTH);				
                updateDisplay(returnDateTextView);
                
                // The return date view gets its click handler only here, replaced on each
                // round-trip press; it opens DateWidget with type 1, and the date comes back
                // through onActivityResult.
                returnDateTextView.setOnClickListener(new Button.OnClickListener() {
                    
                    public void onClick(View arg0) {

                    	Intent i = new Intent(FlightIndexActivity.this,DateWidget.class);   
                    	Bundle bundle = new Bundle();
	                 	bundle.putInt("type", 1);
	                 	i.putExtras(bundle);
	                   	startActivityForResult(i,0);	
                    }
                }); 	    
            }   
          });
   
    	/**
         * 点击出发城市选择城市
         */
   	    departureCity_layout.setOnClickListener(new Button.OnClickListener() {
   	    	
        	/**
             * 点击出发城市
             */
            public void onClick(View v) {  
	         	// Both city pickers use HotCityActivity, with cityType 1 for departure and 2 for
	         	// arrival; the returned name and code are applied in onActivityResult.
	         	Intent intent = new Intent();
	         	intent.setClass(FlightIndexActivity.this, HotCityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("cityType", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
            }
          });    

        /**
         * 点击到达城市选择城市
         */
          arrivalCity_layout.setOnClickListener(new Button.OnClickListener() { 
	          /**
              * 点击目的城市
              */
	          public void onClick(View v) {    
		         	Intent intent = new Intent();
		         	Bundle bundle = new Bundle();
		         	bundle.putInt("cityType", 2);
		         	intent.putExtras(bundle);
	            	intent.setClass(FlightIndexActivity.this, HotCityActivity.class);
	            	startActivityForResult(intent, 0);
	          }
	      });   
      	
          
          /**
           * 点击舱位选择布局
           */
          cabinNameTextView.setOnClickListener(new Button.OnClickListener() { 
	          /**
              * 点击舱位
              */
	          public void onClick(View v) {    
                  new AlertDialog.Builder(FlightIndexActivity.this)  
                  .setTitle("请选择")  
                  .setIcon(android.R.drawable.ic_dialog_info)  
                  .setItems(cabinArr, new DialogInterface.OnClickListener() {  
                      public void onClick(DialogInterface dialog, int which) {
                    	  // which is the tapped row index, so only texts from cabinArr reach the
                    	  // view and, later, the CabinUtils lookup.
                    	  cabinNameTextView.setText(cabinArr[which]);                              
                    	  dialog.dismiss();   
                    }  
                  }).show();                
	          }
	        });    
          
          /**
           * 点击时间范围选择布局
           */
          timeZoneTextView.setOnClickListener(new Button.OnClickListener() { 
	          /**
              * 点击时间范围
              */
	          public void onClick(View v) {    
	              new AlertDialog.Builder(FlightIndexActivity.this)  
	              .setTitle("请选择")  
	              .setIcon(android.R.drawable.ic_dialog_info)  
	              .setItems(timeZoneArr, new DialogInterface.OnClickListener() {  
	                  public void onClick(DialogInterface dialog, int which) {  
	                	  // The picked time range text is later turned into a code by
	                	  // TimeZoneUtils at query time.
	                	  timeZoneTextView.setText(timeZoneArr[which]);     
	                	  dialog.dismiss();   			                    	  
	                }  
	              }).show();  

	          }
	      });    
		  
          /**
           * 点击航空公司选择布局
           */          
          airlineCompanyTextView.setOnClickListener(new Button.OnClickListener() 
          {
        	  int selectIndex = -1;
	          public void onClick(View v) {
	              new AlertDialog.Builder(FlightIndexActivity.this)  
	              .setTitle("请选择")  
	              .setIcon(android.R.drawable.ic_dialog_info)                
	              .setItems(airlineCompanyArr, new DialogInterface.OnClickListener() 
	              {  
	                  public void onClick(DialogInterface dialog, int which) 
	                  {
	                	  // The picked airline name is later mapped to a code by
	                	  // AirlineCompanyUtils at query time.
	                	  airlineCompanyTextView.setText(airlineCompanyArr[which]);       
	                	  dialog.dismiss();                	  	                	  
	                  }  
	              }).show();    
	          }
	        });
          /**
           * 监听首页查询航班按钮
           */
	   	  queryFlightButton.setOnClickListener(new View.OnClickListener() {   		
	        	/**
	             * 首页查询航班按钮
	             */	            
	            public void onClick(View v) {  
	            	// Clears the stored outbound flight on MyApp before every search attempt,
	            	// including ones that fail validation.
	            	myApp.setGoFlightInfo(null);
	            	flightQryInfo = new FlightQryInfo();
	            	
	            	departure_city_value = departureCityTextView.getText().toString();  	//出发城市	
	            	arrival_city_value = arrivalCityTextView.getText().toString();		//到达城市
	            	//把起飞时间截断
		            if("two".equals(numString)) {
		        		// Takes the date part before the first space, dropping the weekday; in
		        		// round-trip mode the departure comes from the round-trip view.
		        		departure_date_value = returnDepartureDateTextView.getText().toString().split(" ")[0];
		        	}else {
		        		departure_date_value = departureDateTextView.getText().toString().split(" ")[0];
		        	}
	            	//把到达时间截断
	            	arrival_date_value = returnDateTextView.getText().toString().split(" ")[0];
	            	
	            	// Each branch calls checkQryForm again; the inputs are fixed above and nothing
	            	// changes between calls, so every call returns the same code and only the
	            	// first failing rule's message is shown.
	            	if(Constants.DEPARTURECITYBLANK.equals(checkQryForm())) {
	            		toast = Toast.makeText(FlightIndexActivity.this, "请选择出发城市", Toast.LENGTH_SHORT);	            	
		            	toast.setGravity(Gravity.CENTER, 0, 0);       		 
		            	toast.show();          	
	            	} else if(Constants.ARRIVALCITYBLANK.equals(checkQryForm())) {
	            		toast = Toast.makeText(FlightIndexActivity.this, "请选择到达城市", Toast.LENGTH_SHORT);	            	
		            	toast.setGravity(Gravity.CENTER, 0, 0);       		 
		            	toast.show();
	                } else if(Constants.CITYSAMEERROR.equals(checkQryForm())) {
	                	toast = Toast.makeText(FlightIndexActivity.this, "到达城市不能与出发城市相同", Toast.LENGTH_SHORT);	            	
	                	toast.setGravity(Gravity.CENTER, 0, 0);       		 
	                	toast.show();
	                } else if(Constants.RETURNDATEERROR.equals(checkQryForm())) {
	                	toast = Toast.makeText(FlightIndexActivity.this, "请选择返程日期", Toast.LENGTH_SHORT);	            	
	                	toast.setGravity(Gravity.CENTER, 0, 0);       		 
	                	toast.show();
	                } else if(Constants.DATEERROR.equals(checkQryForm())) {
	                	toast = Toast.makeText(FlightIndexActivity.this, "返程日期不能早于起飞日期", Toast.LENGTH_SHORT);	                	              	
	                	toast.setGravity(Gravity.CENTER, 0, 0);       		 
	                	toast.show();
	                } else {
	                	// Saves the pair as departure name, a hyphen, then arrival name, before
	                	// the query object is built.
	                	String cityName = departure_city_value + "-" + arrival_city_value;
	                	dataBase.insertCityData(cityName);

	                	// 封装查询对象
	                	flightQryInfo.setDepartureCity(departure_city_value);     	// 所选出发城市
	                	String departureAirportCode = null;
	    		        // The city code is the view tag set from the launching intent or a picker
	    		        // result, and AirportUtils maps it to an airport code; with the
	    		        // placeholder text the airport code stays null.
	    		        if(!"请选择出发城市".equals(departure_city_value)) {
	    		     	   String departureCityCode = (String) departureCityTextView.getTag();            // 出发城市代码   	
	    		     	   departureAirportCode = AirportUtils.getAPCodeByCityCode(FlightIndexActivity.this,
	    		     			departureCityCode);                                                         // 出发机场代码
	    		        }    
	    		        flightQryInfo.setDepartureAirportCode(departureAirportCode);  	
	                	flightQryInfo.setArrivalCity(arrival_city_value);              	// 所选到达城市
	                
	                	String arrivalAirportCode = null;
	    		        if(!"请选择到达城市".equals(arrival_city_value)) {
		    		       	   String arrivalCityCode = (String) arrivalCityTextView.getTag();  // 到达城市代码  	
		    		       	   arrivalAirportCode = AirportUtils.getAPCodeByCityCode(FlightIndexActivity.this,
		    		     			arrivalCityCode);                                                    // 到达机场代码
	    		        }
	    		        flightQryInfo.setArrivalAirportCode(arrivalAirportCode);	                	
	                	flightQryInfo.setDepartureDate(departure_date_value);
	                	//设置返回时间
	                	if("1".equals(ftype)){
	                		flightQryInfo.setReturnDate(null);
	                	}else if("2".equals(ftype)){
	                		flightQryInfo.setReturnDate(arrival_date_value);	
	                		}
	                	flightQryInfo.setFtype(ftype); // 设置飞行方式：单程或往返
	                	
	                	//设置舱位名称
	                	String cabinName = cabinNameTextView.getText().toString();
	                	flightQryInfo.setCabinName(cabinName);                // 页面所选舱位名称
	                	// Each filter is stored both as the shown name and as a code from the
	                	// matching utility class; 不限制 goes through the same lookups.
	                	flightQryInfo.setCabinCode(CabinUtils.getCodeByName(cabinName)); // 根据名称获取编码               	
	                	
	                	//航空公司
	                	String airlineCompany = airlineCompanyTextView.getText().toString();
	                	flightQryInfo.setAirlineCompany(airlineCompany);      // 页面所选航空公司
	                	flightQryInfo.setAirlineCompanyCode(
	                			AirlineCompanyUtils.getSCodeByName(airlineCompany));  // 获取航空公司代码
	                	
	                	//时间范围
	                	String timeZone = timeZoneTextView.getText().toString();
	                	flightQryInfo.setTimeZone(TimeZoneUtils.getCodeByName(timeZone)); // 根据 时间范围名称获取编码
	                	
	                	
	                	Intent intent = new Intent();
	                	// putExtra takes the object only as Serializable or Parcelable, so
	                	// FlightQryInfo must be one of them for this to compile.
	                	intent.putExtra(Constants.FLIGHTQRYINFO, flightQryInfo);
	                	
	                	Log.d("flightQryInfo", flightQryInfo + "");
	                	intent.setClass(FlightIndexActivity.this, FlightSearchActivity.class);              
	                	startActivity(intent); 	
	                }    	             	           	
	            }
	        });
	    
	    specialFlightButton.setOnClickListener(new View.OnClickListener() {	    
	    	
   		 /**
            * 特价机票按钮
            */	            
           public void onClick(View v) 
           {  
           	// Checks connectivity first and shows a centered toast instead of opening the special
           	// fares screen when the network is unavailable.
           	if(!CheckNetWorkUtil.netWorkIsAvailable(FlightIndexActivity.this)) {
           		toast = Toast.makeText(FlightIndexActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);	            	
            	toast.setGravity(Gravity.CENTER, 0, 0);       		 
            	toast.show();
           	}else {
               	Intent intent = new Intent();
               	intent.setClass(FlightIndexActivity.this, SpecialFlightActivity.class);              
               	startActivity(intent); 
           	}	            				
           }
   	    });

	    secondLayout.setOnClickListener(new View.OnClickListener() {	// 高级选项: 返回 cabinName/timeZone/airLineCompany
	    	public void onClick(View v) {
	    		// Sends the current filter texts as extras; the chosen values are applied in
	    		// onActivityResult under the keys cabinName, timeZone and airLineCompany.
	    		Intent intent = new Intent(FlightIndexActivity.this, SeniorOptionsActivity.class);
	    		intent.putExtra("cabin", cabinNameTextView.getText().toString());
	    		intent.putExtra("time", timeZoneTextView.getText().toString());
	    		intent.putExtra("airlineCompany", airlineCompanyTextView.getText().toString());
	    		startActivityForResult(intent, 0);
	    	}
	    });
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Closes the database opened in onCreate.
    	dataBase.close();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Every picker uses request code 0, so only the result code and the extras present decide
		// what changes; any result other than RESULT_OK is ignored.
		switch(resultCode) {
			case Activity.RESULT_OK:
				if(data != null) {
					Bundle bundle = data.getExtras();
					// Codes are applied before names, and keys read later override earlier ones,
					// so a result carrying both deCity and departureCityName ends with the
					// latter's text and code.
					if(!"".equals(bundle.getString("arCityCode")) && bundle.getString("arCityCode") != null) {
						arrivalCityTextView.setTag(bundle.getString("arCityCode"));
					}
					if(!"".equals(bundle.getString("deCityCode")) && bundle.getString("deCityCode") != null) {
						departureCityTextView.setTag(bundle.getString("deCityCode"));
					}

					if(!"".equals(bundle.getString("arCity")) && bundle.getString("arCity") != null) {
						arrivalCityTextView.setText(bundle.getString("arCity"));
					}
					if(!"".equals(bundle.getString("deCity")) && bundle.getString("deCity") != null) {
						departureCityTextView.setText(bundle.getString("deCity"));
					}
					
					if(!"".equals(bundle.getString("departureCityName")) && bundle.getString("departureCityName") != null) {
						departureCityTextView.setText(bundle.getString("departureCityName"));
						// Name and code arrive together under these keys, so the tag is replaced
						// whenever the name is.
						departureCityTextView.setTag(bundle.getString("departureCityCode"));
					}
					if(!"".equals(bundle.getString("arrivalCityName")) && bundle.getString("arrivalCityName") != null) {
						arrivalCityTextView.setText(bundle.getString("arrivalCityName"));
						arrivalCityTextView.setTag(bundle.getString("arrivalCityCode"));
					}
					if(!"".equals(bundle.getString("dpt_date")) && bundle.getString("dpt_date") != null) {				
						// Appends DateUtils.getWeek's text after a space so the result has the
						// same shape as updateDisplay's output.
						String dptDateweekStr = bundle.getString("dpt_date")+" "+DateUtils.getWeek(bundle.getString("dpt_date")); 	// 返回的出发日期
						returnDepartureDateTextView.setText(dptDateweekStr);
						departureDateTextView.setText(dptDateweekStr);
						
						// If the new departure text sorts after the return text, the return view
						// is pulled up to the departure date and a toast is shown. With the
						// placeholder 请选择返程日期 as return text, its first character sorts after any
						// digit, so nothing changes.
						if("two".equals(numString)) {
							if(returnDepartureDateTextView.getText().toString().compareTo(returnDateTextView.getText().toString())>0) {
								returnDateTextView.setText(dptDateweekStr);
								toast = Toast.makeText(FlightIndexActivity.this, "抱歉，返程日期不能早于出发日期", Toast.LENGTH_LONG);
								toast.show();
							}
						}else{
							if(departureDateTextView.getText().toString().compareTo(returnDateTextView.getText().toString())>0) {
								returnDateTextView.setText(dptDateweekStr); 	
								toast = Toast.makeText(FlightIndexActivity.this, "抱歉，返程日期不能早于出发日期", Toast.LENGTH_LONG);
								toast.show();
							}
						}

					}
					// Mirror of the departure case: a return that sorts before the departure moves
					// the departure view to the return date instead, in whichever view the current
					// mode uses.
					if(!"".equals(bundle.getString("ret_date")) && bundle.getString("ret_date") != null) {
						String retDateweekStr = bundle.getString("ret_date")+" "+DateUtils.getWeek(bundle.getString("ret_date")); 	// 返回的返程日期
						returnDateTextView.setText(retDateweekStr);	
						if("two".equals(numString)) {
							if(returnDepartureDateTextView.getText().toString().compareTo(returnDateTextView.getText().toString())>0) {
								returnDepartureDateTextView.setText(retDateweekStr);
								toast = Toast.makeText(FlightIndexActivity.this, "抱歉，返程日期不能早于出发日期", Toast.LENGTH_LONG);
								toast.show();
							}
						}else{
							if(departureDateTextView.getText().toString().compareTo(returnDateTextView.getText().toString())>0) {
								departureDateTextView.setText(retDateweekStr);
								toast = Toast.makeText(FlightIndexActivity.this, "抱歉，返程日期不能早于出发日期", Toast.LENGTH_LONG);
								toast.show();
							}
						}
					}
					// Advanced options come back under these keys; an empty or missing key leaves
					// that filter text as it was.
					if(!"".equals(bundle.getString("cabinName")) && bundle.getString("cabinName") != null) {
						cabinNameTextView.setText(bundle.getString("cabinName"));	//返回的舱位
					}
					if(!"".equals(bundle.getString("timeZone")) && bundle.getString("timeZone") != null) {
						timeZoneTextView.setText(bundle.getString("timeZone"));	//返回的时段
					}
					if(!"".equals(bundle.getString("airLineCompany")) && bundle.getString("airLineCompany") != null) {
						airlineCompanyTextView.setText(bundle.getString("airLineCompany"));	//返回的航空公司
					}
				}
				break;
		}
    }
    
    /**
     * 一栏底部按钮
     */
    private void initBottomMenu() {
    	// Each tab sets its own pressed background and the other three to common; the booking tab
    	// only re-highlights, while the others open their screen and finish this one.
    	final Button flightBookingButton = (Button)findViewById(R.id.flight_booking_button);
    	final Button flightActiveButton = (Button)findViewById(R.id.flight_status_button);
    	final Button onlineSelectSeatButton = (Button)findViewById(R.id.flight_online_button);
    	final Button myOrderButton = (Button)findViewById(R.id.my_order_button);
    	Log.i("FlightIndex", "lingTest");
    	// 默认背景
    	flightBookingButton.setBackgroundDrawable(getResources().
    			getDrawable(R.drawable.menu_flight_booking_button_pressed));
    	
    	flightBookingButton.setOnClickListener(new Button.OnClickListener() {   		
            public void onClick(View v) {
            	flightBookingButton.setBackgroundDrawable(getResources().
            			getDrawable(R.drawable.menu_flight_booking_button_pressed));
        		flightActiveButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_flight_active_button_common));
        		onlineSelectSeatButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_online_select_seat_button_common));
        		myOrderButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_my_order_button_common));
            }
        });
    	
    	flightActiveButton.setOnClickListener(new Button.OnClickListener() {   		
            public void onClick(View v) {
            	flightBookingButton.setBackgroundDrawable(getResources().
            			getDrawable(R.drawable.menu_flight_booking_button_common));
        		flightActiveButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_flight_active_button_pressed));
        		onlineSelectSeatButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_online_select_seat_button_common));
        		myOrderButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_my_order_button_common));
        		Intent intent = new Intent();
        		intent.setClass(getApplicationContext(), FlightInformationActivity.class);
        		startActivity(intent);
        		FlightIndexActivity.this.finish();
            }
        });
    	
    	onlineSelectSeatButton.setOnClickListener(new Button.OnClickListener() {   		
            public void onClick(View v) {
            	flightBookingButton.setBackgroundDrawable(getResources().
            			getDrawable(R.drawable.menu_flight_booking_button_common));
        		flightActiveButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_flight_active_button_common));
        		onlineSelectSeatButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_online_select_seat_button_pressed));
        		myOrderButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_my_order_button_common));
        		Intent intent = new Intent();
        		intent.setClass(getApplicationContext(), CheckInActivity.class);
        		startActivity(intent);
        		FlightIndexActivity.this.finish();
            }
        });
    	myOrderButton.setOnClickListener(new Button.OnClickListener() {   		
            public void onClick(View v) {
            	flightBookingButton.setBackgroundDrawable(getResources().
            			getDrawable(R.drawable.menu_flight_booking_button_common));
        		flightActiveButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_flight_active_button_common));
        		onlineSelectSeatButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_online_select_seat_button_common));
        		myOrderButton.setBackgroundDrawable(getResources().
        				getDrawable(R.drawable.menu_my_order_button_pressed));
        		// An empty or null member id from shared preferences counts as logged out, and a
        		// dialog offers to open Login1 carrying the order flag.
        		if(!"".equals(SharePreferencesUtil.getLoginUserMemberId(FlightIndexActivity.this)) && SharePreferencesUtil.getLoginUserMemberId(FlightIndexActivity.this) != null) {
        			Intent intent = new Intent();
        			intent.setClass(getApplicationContext(), OrderManagerActivity.class);
        			startActivity(intent);
        			FlightIndexActivity.this.finish();		
    			} else {		
    				new AlertDialog.Builder(FlightIndexActivity.this) 
	            	.setTitle("提示") 
	            	.setMessage("请您登录后再查看订单") 
	            	.setPositiveButton("确定",  
	            	  new android.content.DialogInterface.OnClickListener() { 
	            		   // Confirm opens the login screen with the order flag and finishes this
	            		   // screen.
	            		   public void onClick(DialogInterface dialoginterface, int i) {          			   
            				Intent intent = new Intent();
                			intent.setClass(getApplicationContext(), Login1.class);
                			intent.putExtra(Constants.ACTIVITY_FLAG, Constants.MYORDER_ACTIVITY_FLAG);
                			startActivity(intent);
                			FlightIndexActivity.this.finish();
  
	            	    }          	  	
	            	}) 
	            	.setNegativeButton("取消",  
	            	 new android.content.DialogInterface.OnClickListener() { 
	            	  // Cancel restores the booking tab's highlight, since the order tab was
	            	  // highlighted before the login check ran.
	            	  public void onClick(DialogInterface dialog, int which) {
	            		flightBookingButton.setBackgroundDrawable(getResources().
	            			getDrawable(R.drawable.menu_flight_booking_button_pressed));
	            		flightActiveButton.setBackgroundDrawable(getResources().
	            			getDrawable(R.drawable.menu_flight_active_button_common));
	            		onlineSelectSeatButton.setBackgroundDrawable(getResources().
	            			getDrawable(R.drawable.menu_online_select_seat_button_common));
	            		myOrderButton.setBackgroundDrawable(getResources().
	            			getDrawable(R.drawable.menu_my_order_button_common));
	            		}
	            	 }).create().show();	
    			}
            }
        });
    }
    
    /**
     * 顶部历史记录按钮
     */
    private void initTopMenu() {
    	// Opens FlightHistoryActivity with cityType 2 under the shared request code 0; whatever it
    	// returns is applied by onActivityResult through the same extras keys.
    	Button historyButton = (Button) findViewById(R.id.flight_history_button);
    	historyButton.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
     
	           	Intent intent = new Intent();
	           	intent.setClass(FlightIndexActivity.this, FlightHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("cityType", 2);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
    		}
    	});
    }

    /**
     * 重置搜索条件
     */
    private void resetSearchCondition() {
    	// 舱位名称
        cabinNameTextView.setText("不限制");
        // 时间范围
    	timeZoneTextView.setText("不限制");
        // 航空公司
    	airlineCompanyTextView.setText("不限制"); 
    }  
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back opens HomeActivity and finishes this screen; every key, Back included, returns
        // false, so none is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
               	Intent intent = new Intent();
               	intent.setClass(getApplicationContext(), HomeActivity.class);
               	startActivity(intent);
               	FlightIndexActivity.this.finish();
        }  
        return false;  
    } 
}
