/*
 * Builds the trip-help screen: a three-day weather panel for one city plus buttons that open other
 * screens. onCreate inflates the layout, binds views in initView, takes the city from
 * Constants.currentApCode with "PEK" as fallback, and then calls setUi. setUi starts a background
 * thread whose getWeatherFromServer stores weatherInfoList and posts message 1; the handler then
 * fills the panel through setWeatherUi, which formats today's date and labels the three days with
 * getWeek. weatherCityName is shared by the weather request, the forecast listeners and the
 * phone-list screen, which receives it as its "airlineCode" extra.
 */
package com.belletra.android.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.checkin.CheckInActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.model.WeatherInfo;
import com.belletra.android.protocol.WeatherRequestMessage;
import com.belletra.android.protocol.WeatherResponseMessage;
import com.belletra.android.widget.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FlightTripHelpActivity extends BaseActivity {
	
	private Button help_weather_forcast_button;
	private Button help_airport_guide_button;
	private Button help_meet_remind_button;
	private Button help_usual_phone_button;
	private Button help_checkin_online_button;
	private Button help_luggage_follow_button;
	private Button help_together_people_button;
	private Button help_forex_button;
	private Button help_vip_bookup_button;
	
	private TextView now_weather_address, now_weather_time, now_weather_name, now_weather_detail, next_weather_detail,
	next2_weather_detail, now_weather_week, next_weather_week, next2_weather_week;
	private ImageView now_weather_button, next_weather_button, next2_weather_button;
	
	/*
	 * 天气信息列表
	 */
	private ArrayList<WeatherInfo> weatherInfoList;
	/**
	 * City code read by the worker thread and by the click listeners; set once in onCreate before
	 * setUi runs.
	 */
	private String weatherCityName;
	
    /**
     * getWeatherFromServer posts message 1 even when the call or the parse failed, so this
     * null-or-empty check is what keeps setWeatherUi from reading index 0 of a missing list.
     */
    private Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 1: // 获取天气
    			if (weatherInfoList != null && !weatherInfoList.isEmpty()) {
    				setWeatherUi();
    			}
    			break;
    		default:
    			break;
    		}
    	}
    };
    
    /**
     * 设置UI  setWeatherUi
     * */
    private void setWeatherUi() {
    	
    	// Only the first WeatherInfo is used; it carries the names and temperatures for today and
    	// the next two days.
    	WeatherInfo getWeatherInfo = weatherInfoList.get(0);
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日"); 
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间 
        // str is today's date in the pattern above; it is shown as-is and also passed to getWeek
        // for the weekday labels.
        String   str   =   formatter.format(curDate);
        now_weather_address.setText(getWeatherInfo.getDeCityName()); 
		now_weather_time.setText(str);
		now_weather_name.setText(getWeatherInfo.getNowWeatherName());
		// The English weather name, lowercased, is looked up as a drawable of this package, e.g. a
		// name "Cloudy" looks for drawable "cloudy"; getIdentifier returns 0 when no such drawable
		// exists.
		now_weather_button.setImageResource(getResources().getIdentifier(getWeatherInfo.getNowWeatherEngName().toLowerCase(), "drawable", getPackageName()));
		now_weather_detail.setText(getWeatherInfo.getNowTemperature());
		// Offsets 0, 1 and 2 label today, tomorrow and the day after, matching the now, next and
		// next2 columns.
		now_weather_week.setText(getWeek(str, 0));
		next_weather_button.setImageResource(getResources().getIdentifier(getWeatherInfo.getNextWeatherEngName().toLowerCase(), "drawable", getPackageName()));
		next_weather_detail.setText(getWeatherInfo.getNextTemperature());
		next_weather_week.setText(getWeek(str, 1));
		next2_weather_button.setImageResource(getResources().getIdentifier(getWeatherInfo.getNext2WeatherEngName().toLowerCase(), "drawable", getPackageName()));
		next2_weather_detail.setText(getWeatherInfo.getNext2Temperature());
		next2_weather_week.setText(getWeek(str, 2));
		
    	/*
		 * 设置按钮点击事件
		 */
		now_weather_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flightDeCityName", weatherCityName);
				intent.putExtra("flightArCityName", "");
				intent.setClass(FlightTripHelpActivity.this, WeatherInfoListActivity.class);
				startActivity(intent);
			}
		});
		
		// All three forecast icons open WeatherInfoListActivity for weatherCityName with an empty
		// arrival city, the same target as the forecast button in setUi.
		next_weather_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flightDeCityName", weatherCityName);
				intent.putExtra("flightArCityName", "");
				intent.setClass(FlightTripHelpActivity.this, WeatherInfoListActivity.class);
				startActivity(intent);
			}
		});
		
		next2_weather_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flightDeCityName", weatherCityName);
				intent.putExtra("flightArCityName", "");
				intent.setClass(FlightTripHelpActivity.this, WeatherInfoListActivity.class);
				startActivity(intent);
			}
		});
    }
    
    /**
     * 根据当前日期获得是星期几  
     * time格式(2013-07-13);
     * */  
    private String getWeek(String pTime, int dayOffset) {  
    	String week = "周";  
        // pTime is parsed as yyyy-MM-dd; if it does not match, the exception is logged and c keeps
        // the current date and time set by getInstance.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        Calendar c = Calendar.getInstance();  
        try {  
            c.setTime(format.parse(pTime));  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); adding the offset and taking the
        // remainder by 7 maps the target day onto 0..6 with Saturday at 0. E.g. Friday 6 with
        // offset 1 gives 7 % 7 = 0 and "六"; Saturday 7 with offset 2 gives 9 % 7 = 2 and "一". For
        // any non-negative sum exactly one branch matches.
        if ((c.get(Calendar.DAY_OF_WEEK)+dayOffset)%7 == 1) {  
            week += "天";  
        }  
        if ((c.get(Calendar.DAY_OF_WEEK)+dayOffset)%7 == 2) {  
            week += "一";  
        }  
        if ((c.get(Calendar.DAY_OF_WEEK)+dayOffset)%7 == 3) {  
            week += "二";  
        }  
        if ((c.get(Calendar.DAY_OF_WEEK)+dayOffset)%7 == 4) {  
            week += "三";  
        }  
        if ((c.get(Calendar.DAY_OF_WEEK)+dayOffset)%7 == 5) {  
            week += "四";  
        }  
        if ((c.get(Calendar.DAY_OF_WEEK)+dayOffset)%7 == 6) {  
            week += "五";  
        }  
        if ((c.get(Calendar.DAY_OF_WEEK)+dayOffset)%7 == 0) {  
            week += "六";  
        }  
        return week;  
    }
    
	/**
	 * Must run after setContentView, since each findViewById searches the flight_trip_help layout;
	 * setUi and setWeatherUi then dereference these fields.
	 */
	private void initView(){
		//设置天气view
		now_weather_address = (TextView) findViewById(R.id.now_weather_address);
		now_weather_time = (TextView) findViewById(R.id.now_weather_time);
		now_weather_name = (TextView) findViewById(R.id.now_weather_name);
		now_weather_detail = (TextView) findViewById(R.id.now_weather_detail);
		next_weather_detail = (TextView) findViewById(R.id.next_weather_detail);
		next2_weather_detail = (TextView) findViewById(R.id.next2_weather_detail);
		now_weather_week = (TextView) findViewById(R.id.now_weather_week);
		next_weather_week = (TextView) findViewById(R.id.next_weather_week);
		next2_weather_week = (TextView) findViewById(R.id.next2_weather_week);
		now_weather_button = (ImageView) findViewById(R.id.now_weather_button);
		next_weather_button = (ImageView) findViewById(R.id.next_weather_button);
		next2_weather_button = (ImageView) findViewById(R.id.next2_weather_button);
		//点击跳转
		help_weather_forcast_button = (Button) findViewById(R.id.help_weather_forcast_button);
		help_airport_guide_button = (Button) findViewById(R.id.help_airport_guide_button);
		help_meet_remind_button = (Button) findViewById(R.id.help_meet_remind_button);
		help_usual_phone_button = (Button) findViewById(R.id.help_usual_phone_button);
		help_checkin_online_button = (Button) findViewById(R.id.help_checkin_online_button);
		help_luggage_follow_button = (Button) findViewById(R.id.help_luggage_follow_button);
		help_together_people_button = (Button) findViewById(R.id.help_together_people_button);
		help_forex_button = (Button) findViewById(R.id.help_forex_button);
		help_vip_bookup_button = (Button) findViewById(R.id.help_vip_bookup_button);
	}
	

	private void setUi() {

		// onCreate sets weatherCityName (or its "PEK" default) before this thread starts.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Keeps the network call off the main thread; the arrival code is fixed at "PEK".
				getWeatherFromServer(weatherCityName, "PEK");
			}
		}).start();
		
		/*
		 * 天气预报
		 */
		help_weather_forcast_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flightDeCityName", weatherCityName);
				intent.putExtra("flightArCityName", "");
				intent.setClass(FlightTripHelpActivity.this, WeatherInfoListActivity.class);
				startActivity(intent);
			}
		});
		
		
		/*
		 * 机场指南
		 */
		help_airport_guide_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlightTripHelpActivity.this, AirportGuideActivity.class);
				
				startActivity(intent);
			}
		});
		
		/*
		 * 接送信息提醒
		 */
		help_meet_remind_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlightTripHelpActivity.this, MeetRemindActivity.class);
				
				startActivity(intent);
			}
		});
		
		/*
		 * 常用电话
		 */
		help_usual_phone_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				
				intent.setClass(FlightTripHelpActivity.this, EmergencyCallActivity.class);
				// The city code doubles as the "airlineCode" extra that EmergencyCallActivity
				// sends in its emergency-phone request.
				intent.putExtra("airlineCode", weatherCityName);
				startActivity(intent);
			}
		});
		
		/*
		 * 在线办理登机
		 */
		help_checkin_online_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlightTripHelpActivity.this, CheckInActivity.class);
				startActivity(intent);
			}
		});
		
		/*
		 * 托运行李跟踪
		 */
		help_luggage_follow_button.setOnClickListener(new View.OnClickListener() {
			// Luggage tracking, companion search and VIP booking all open HomeActivity.
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlightTripHelpActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
		
		/*
		 * 查找同行人
		 */
		help_together_people_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlightTripHelpActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
		
		/*
		 * 外币兑换
		 */
		help_forex_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlightTripHelpActivity.this, ForeignExchangeActivity.class);
				startActivity(intent);
			}
		});
		
		/*
		 * VIP会员预订服务
		 */
		help_vip_bookup_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlightTripHelpActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/*
	 * 从服务器获取天气  getWeatherFromServer
	 */
	private void getWeatherFromServer(String deptAirport, String Arrcode) {
		// Runs on the worker thread started in setUi; it writes weatherInfoList, which the handler
		// reads after message 1.
		WeatherRequestMessage weatherRequest = new WeatherRequestMessage();
		weatherRequest.setDecity(deptAirport);
		weatherRequest.setArCity(Arrcode);
		weatherRequest.setType("F");
		
		Log.i("test", weatherRequest.getRequsetString());
		String resultStr = "";
		try {
			// On any exception resultStr stays the empty string, and parsing is still attempted on
			// it below.
			resultStr = weatherRequest.excute();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("test", resultStr);

		WeatherResponseMessage weatherResponse = new WeatherResponseMessage();
		try {
			weatherResponse.parseResponse(resultStr);
		} catch (org.json.simple.parser.ParseException e) {
			e.printStackTrace();
		}
		
		weatherInfoList =  weatherResponse.getWeatherInfoList();
		// Posted in every case, so the handler receives message 1 for success and failure alike
		// and decides by the list's contents.
		handler.sendEmptyMessage(1);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView installs the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.flight_trip_help);
        
        initView();
		getDateFromIntent();
		
		// The literal-first equals lets a null city reach the null check without throwing, so both
		// null and "" become "PEK".
		if ("".equals(weatherCityName) || weatherCityName == null)
			weatherCityName = "PEK";
        // setUi must follow initView, because it attaches listeners to the buttons found there, and
        // the city above, because its weather request reads it.
        setUi();
	}

	private void getDateFromIntent() {
		// The returned intent is not read; the city comes only from the static
		// Constants.currentApCode.
		getIntent();
		weatherCityName = Constants.currentApCode;
	}
	
}
