/*
 * Shows a weather forecast list for one city. City names and their pinyin are read from the local
 * database to feed an auto-complete box. A lookup starts either from the launching intent's two
 * extras or from the search button, with PEK filled in as the other end of the pair. The request
 * runs on a background thread, which stores the parsed list in weatherInfoList and posts message 1
 * to handler. On the UI thread, handler dismisses the progress dialog and calls setWeatherUi,
 * which shows the first list entry when flightDeCityName is non-empty and the second one
 * otherwise.
 */
package com.belletra.android.assistant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.CityAdapter2;
import com.belletra.android.common.Constants;
import com.belletra.android.model.City;
import com.belletra.android.model.WeatherInfo;
import com.belletra.android.protocol.WeatherRequestMessage;
import com.belletra.android.protocol.WeatherResponseMessage;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CityUtils;
import com.belletra.android.widget.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;

public class WeatherInfoListActivity2 extends BaseActivity {
	
	/**
	 * 天气信息列表
	 */
    private ListView listview;
    
    /**
     * 列表显示用的天气数据
     */
    private List<Map<String,Object>>  weatherInfoMapList=null;
    
    /**
     * 天气信息列表
     */
    private ArrayList<WeatherInfo> weatherInfoList;
    
    /**
     * Starts a lookup for the city typed in autoCompleteTextView; its listener is wired in
     * initView.
     */
    private Button flight_city_search_button;
    
    /**
     * Fed with the parallel hanzi and pinyin arrays through CityAdapter2; a tapped suggestion is
     * copied back into the text.
     */
    private AutoCompleteTextView autoCompleteTextView;  
    
    /**
     * Every City row read by getCityData; stays null if opening the database or the query throws.
     */
    private List<City> cities;
    
    /**
     * flight_city_txt shows the chosen city's name and now_date today's date, both written by
     * setWeatherUi.
     */
    private TextView flight_city_txt,now_date;
    
    /**
     * Only the most recently shown dialog is held here, and that is the one handler dismisses.
     */
    private ProgressDialog progressDialog;
    
    /**
     * Departure value for the current request; when it is non-empty, setWeatherUi shows the
     * departure entry. It is written from the UI thread and from worker threads.
     */
    private String flightDeCityName;
    
    /**
     * Arrival value for the current request; it only decides the displayed city when
     * flightDeCityName is the empty string.
     */
    private String flightArCityName;
    
    /**
     * hanzi and pinyin are array copies of hanzi_cities and pinyin_cities made in onCreate. Index
     * i in both belongs to the same City, because getCityData appends to both lists in one loop.
     */
    private String[] hanzi;
    private List<String> hanzi_cities = new ArrayList<String>();
    private List<String> pinyin_cities = new ArrayList<String>();
    private String[] pinyin;
    
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weather_info_list_view);
        
        listview = (ListView) findViewById(R.id.wlist);
        // Must run before the arrays below are sized, since they take their length from the lists
        // it fills. If loading throws before the loop, both lists stay empty and the auto-complete
        // offers nothing.
        getCityData();
        this.autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.flight_city_edit);
        this.hanzi = new String[hanzi_cities.size()];
        this.pinyin = new String[pinyin_cities.size()];
        hanzi_cities.toArray(hanzi);
        pinyin_cities.toArray(pinyin);
        final CityAdapter2<String> autoComAdapter = new CityAdapter2<String>(WeatherInfoListActivity2.this,
				android.R.layout.simple_dropdown_item_1line, hanzi, pinyin);
		this.autoCompleteTextView.setAdapter(autoComAdapter);
		// A threshold of 1 starts suggestions after the first typed character.
		this.autoCompleteTextView.setThreshold(1);
		this.autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 String cityName=autoComAdapter.getItem(position);
				 autoCompleteTextView.setText(cityName); 
			}
		});
                
        initView();
        // Either extra may be null when the activity is started without it.
        getDateFromIntent();
        // Testing equals first is null-safe because "".equals(null) is false; the null test then
        // rejects a missing extra. Because of the else-if, a departure value wins when both extras
        // are given.
        if(!"".equals(flightDeCityName) && flightDeCityName != null){
        	// The departure case requests the pair (departure, PEK). Clearing flightArCityName
        	// afterwards does not change the branch setWeatherUi takes, because a non-empty
        	// flightDeCityName is checked first.
        	flightArCityName = "PEK";
        	progressDialog = ProgressDialog.show(WeatherInfoListActivity2.this, "请稍侯", Constants.LOADTIP);
        	new Thread(new Runnable(){
				public void run() 
				{
					getWeatherFromServer(flightDeCityName, flightArCityName);
					flightArCityName="";
				}
			}).start();
        }else if(!"".equals(flightArCityName) && flightArCityName != null){
        	// Emptying flightDeCityName makes setWeatherUi fall through to the arrival branch and
        	// read the second list entry, while the request itself uses PEK as departure.
        	flightDeCityName = "";
        	progressDialog = ProgressDialog.show(WeatherInfoListActivity2.this, "请稍侯", Constants.LOADTIP);
        	new Thread(new Runnable(){
				public void run() 
				{
					getWeatherFromServer("PEK", flightArCityName);
					flightDeCityName="";
				}
			}).start();
        }
    }
    
    /**
     * Reads all City rows through ActiveRecordBase and appends each name and pinyin to the two
     * parallel lists in the same order. An ActiveRecordException is only printed, so callers must
     * cope with empty lists. The two log lines bracket the load with timestamps.
     */
    private void getCityData() {
		Log.i("test", "start : " + System.currentTimeMillis());
		try {
			ActiveRecordBase _db = ActiveRecordBase.open(this, Constants.DATABASE_NAME,Constants.DATABASE_VERSION);
			cities = _db.find(City.class,null,null);
			if(cities != null && cities.size() > 0){
				for(City city : cities){
					hanzi_cities.add(city.getName());
					pinyin_cities.add(city.getPinyin());
				}
			}
			_db.close();
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}
		Log.i("test", "end : " + System.currentTimeMillis());
	}
    
    /**
     * Copies the caller's two extras into the fields that onCreate branches on; a missing extra
     * becomes null.
     */
    private void getDateFromIntent(){
    	Intent intent = getIntent();
    	flightDeCityName = intent.getStringExtra("flightDeCityName");
    	flightArCityName = intent.getStringExtra("flightArCityName");
    }
    
    /**
     * Wires the search button and looks up the two header text views. onCreate calls it before any
     * fetch starts, and setWeatherUi later writes to those views.
     */
    private void initView(){
    	flight_city_search_button = (Button) findViewById(R.id.flight_city_search_button);
    	flight_city_search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(autoCompleteTextView != null){
					String search_city = autoCompleteTextView.getText().toString();
					// Maps the typed name to an airport code. An empty code means the text is not
					// a known city, and then only the toast below ("sorry, only the listed
					// cities") is shown.
					String search_city_code = getCurrentApCode(search_city);
					if(!search_city_code.equals("")){
						// A searched city is always treated as the departure with PEK as the
						// arrival, so setWeatherUi shows the first list entry.
						flightDeCityName=search_city_code;
	             		flightArCityName="PEK";
	             		// This dialog is cancelable, unlike the ones in onCreate. Cancelling it
	             		// does not stop the worker, whose result still replaces the list.
	             		progressDialog = ProgressDialog.show(WeatherInfoListActivity2.this, "", Constants.LOADTIP, true, true);
	             		new Thread(new Runnable(){
	        				public void run() 
	        				{
	        					getWeatherFromServer(flightDeCityName, flightArCityName);
	        					flightArCityName="";
	        				}
	        			}).start();
					}else{
						Toast.makeText(getApplicationContext(), "抱歉，只能选指定城市", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
    	flight_city_txt = (TextView) findViewById(R.id.flight_city_txt);
    	now_date = (TextView) findViewById(R.id.now_date);
    	
    }
    
    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread; this is how worker threads hand results to the views. Any message dismisses a
     * visible dialog, but only what == 1 with a non-empty weatherInfoList redraws. A failed or
     * empty fetch leaves the previous list on screen.
     */
    private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			switch(msg.what)
			{
				case 1:
					if(weatherInfoList!=null && !weatherInfoList.isEmpty())
					{
						setWeatherUi();
					}
					break;
			}
		}
	};
    
	/**
	 * Builds the row maps for one WeatherInfo and installs a new list adapter. Seven slots are
	 * read in order: now, next, and next2 to next6. A slot with a null or empty name is skipped,
	 * but each slot keeps its own day offset. For example, if only now and next2 are present, the
	 * two rows get offsets 0 and 2.
	 */
	private void setWeatherUi(){
		  // dateStr serves both as the displayed date and as the base date passed to getWeek.
		  SimpleDateFormat formatter = new SimpleDateFormat   ("yyyy年MM月dd日");       
	      Date curDate = new   Date(System.currentTimeMillis());
	      String   dateStr = formatter.format(curDate);
		  now_date.setText(dateStr);
		  // A null flightDeCityName also enters this branch, because only the empty string is
		  // excluded.
		  if(!"".equals(flightDeCityName)){
			  // This branch reads index 0 and the arrival branch reads index 1, so the arrival
			  // branch needs a list of at least two entries.
			  WeatherInfo deWeatherInfo = weatherInfoList.get(0);
			  flight_city_txt.setText(deWeatherInfo.getDeCityName());
			  weatherInfoMapList = new ArrayList<Map<String,Object>>();
			  if(deWeatherInfo.getNowWeatherName() != null && !"".equals(deWeatherInfo.getNowWeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  // getIdentifier resolves a drawable named after the lowercased English weather
				  // name and returns 0 when none exists; the adapter passes this id to
				  // setBackgroundResource.
				  map.put("weather_icon", getResources().getIdentifier(deWeatherInfo.getNowWeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", deWeatherInfo.getNowWeatherName());
				  map.put("weather_temp", deWeatherInfo.getNowTemperature());
				  // Wind is left blank in every row built here.
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 0));
				  weatherInfoMapList.add(map);
			  }
			  if(deWeatherInfo.getNextWeatherName() != null && !"".equals(deWeatherInfo.getNextWeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(deWeatherInfo.getNextWeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", deWeatherInfo.getNextWeatherName());
				  map.put("weather_temp", deWeatherInfo.getNextTemperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 1));
				  weatherInfoMapList.add(map);
			  }
			  if(deWeatherInfo.getNext2WeatherName() != null && !"".equals(deWeatherInfo.getNext2WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(deWeatherInfo.getNext2WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", deWeatherInfo.getNext2WeatherName());
				  map.put("weather_temp", deWeatherInfo.getNext2Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 2));
				  weatherInfoMapList.add(map);
			  }
			  if(deWeatherInfo.getNext3WeatherName() != null && !"".equals(deWeatherInfo.getNext3WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(deWeatherInfo.getNext3WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", deWeatherInfo.getNext3WeatherName());
				  map.put("weather_temp", deWeatherInfo.getNext3Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 3));
				  weatherInfoMapList.add(map);
			  }
			  if(deWeatherInfo.getNext4WeatherName() != null && !"".equals(deWeatherInfo.getNext4WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(deWeatherInfo.getNext4WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", deWeatherInfo.getNext4WeatherName());
				  map.put("weather_temp", deWeatherInfo.getNext4Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 4));
				  weatherInfoMapList.add(map);
			  }
			  if(deWeatherInfo.getNext5WeatherName() != null && !"".equals(deWeatherInfo.getNext5WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(deWeatherInfo.getNext5WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", deWeatherInfo.getNext5WeatherName());
				  map.put("weather_temp", deWeatherInfo.getNext5Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 5));
				  weatherInfoMapList.add(map);
			  }
			  if(deWeatherInfo.getNext6WeatherName() != null && !"".equals(deWeatherInfo.getNext6WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(deWeatherInfo.getNext6WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", deWeatherInfo.getNext6WeatherName());
				  map.put("weather_temp", deWeatherInfo.getNext6Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 6));
				  weatherInfoMapList.add(map);
			  }
			  
		  }else if(!"".equals(flightArCityName)){
			  // The arrival side takes the second entry and its arrival city name.
			  WeatherInfo arWeatherInfo = weatherInfoList.get(1);
			  flight_city_txt.setText(arWeatherInfo.getArCityName());
			  weatherInfoMapList = new ArrayList<Map<String,Object>>();
			  if(arWeatherInfo.getNowWeatherName() != null && !"".equals(arWeatherInfo.getNowWeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(arWeatherInfo.getNowWeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", arWeatherInfo.getNowWeatherName());
				  map.put("weather_temp", arWeatherInfo.getNowTemperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 0));
				  weatherInfoMapList.add(map);
			  }
			  if(arWeatherInfo.getNextWeatherName() != null && !"".equals(arWeatherInfo.getNextWeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(arWeatherInfo.getNextWeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", arWeatherInfo.getNextWeatherName());
				  map.put("weather_temp", arWeatherInfo.getNextTemperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 1));
				  weatherInfoMapList.add(map);
			  }
			  if(arWeatherInfo.getNext2WeatherName() != null && !"".equals(arWeatherInfo.getNext2WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(arWeatherInfo.getNext2WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", arWeatherInfo.getNext2WeatherName());
				  map.put("weather_temp", arWeatherInfo.getNext2Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 2));
				  weatherInfoMapList.add(map);
			  }
			  if(arWeatherInfo.getNext3WeatherName() != null && !"".equals(arWeatherInfo.getNext3WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(arWeatherInfo.getNext3WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", arWeatherInfo.getNext3WeatherName());
				  map.put("weather_temp", arWeatherInfo.getNext3Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 3));
				  weatherInfoMapList.add(map);
			  }
			  if(arWeatherInfo.getNext4WeatherName() != null && !"".equals(arWeatherInfo.getNext4WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(arWeatherInfo.getNext4WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", arWeatherInfo.getNext4WeatherName());
				  map.put("weather_temp", arWeatherInfo.getNext4Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 4));
				  weatherInfoMapList.add(map);
			  }
			  if(arWeatherInfo.getNext5WeatherName() != null && !"".equals(arWeatherInfo.getNext5WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(arWeatherInfo.getNext5WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", arWeatherInfo.getNext5WeatherName());
				  map.put("weather_temp", arWeatherInfo.getNext5Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 5));
				  weatherInfoMapList.add(map);
			  }
			  if(arWeatherInfo.getNext6WeatherName() != null && !"".equals(arWeatherInfo.getNext6WeatherName())){
				  Map<String,Object> map = new HashMap<String,Object>();
				  map.put("weather_icon", getResources().getIdentifier(arWeatherInfo.getNext6WeatherEngName().toLowerCase(), "drawable", getPackageName()));
				  map.put("weather_name", arWeatherInfo.getNext6WeatherName());
				  map.put("weather_temp", arWeatherInfo.getNext6Temperature());
				  map.put("weather_wind", "");
				  map.put("weather_date", getWeek(dateStr, 6));
				  weatherInfoMapList.add(map);
			  }
		  }
		  // Each refresh sets a new adapter instead of updating the old one's data.
		  WeatherInfoListAdapter adapter = new WeatherInfoListAdapter(this, weatherInfoMapList);  
		  listview.setAdapter(adapter);
	}
	
	/**
	 * Returns 周 plus the Chinese weekday of pTime shifted by dayOffset days. DAY_OF_WEEK runs from
	 * 1 (Sunday) to 7 (Saturday), so (day + offset) % 7 maps 1..6 to Sunday..Friday and 0 to
	 * Saturday. For a Thursday (5) with offset 3, 8 % 7 = 1 gives 周天. With offsets 0 to 6 the sum
	 * stays in 1..13, so exactly one branch matches.
	 */
	private String getWeek(String pTime, int dayOffset){  
		  
        String Week = "周";  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        Calendar c = Calendar.getInstance();
        try {  
            // If pTime does not match yyyy-MM-dd, the ParseException is only printed and c keeps
            // the current date and time from getInstance.
            c.setTime(format.parse(pTime));  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        if (((c.get(Calendar.DAY_OF_WEEK)+dayOffset) % 7) == 1) {  
            Week = Week + "天";  
        }  
        if (((c.get(Calendar.DAY_OF_WEEK)+dayOffset) % 7) == 2) {  
            Week = Week + "一";  
        }  
        if (((c.get(Calendar.DAY_OF_WEEK)+dayOffset) % 7) == 3) {  
            Week = Week + "二";  
        }  
        if (((c.get(Calendar.DAY_OF_WEEK)+dayOffset) % 7) == 4) {  
            Week = Week + "三";  
        }  
        if (((c.get(Calendar.DAY_OF_WEEK)+dayOffset) % 7) == 5) {  
            Week = Week + "四";  
        }  
        if (((c.get(Calendar.DAY_OF_WEEK)+dayOffset) % 7) == 6) {  
            Week = Week + "五";  
        }  
        if (((c.get(Calendar.DAY_OF_WEEK)+dayOffset) % 7) == 0) {  
            Week = Week + "六";  
        }  
        return Week;  
      
    }   
	
	/**
	 * Runs on a worker thread: it sends a type F request for the pair, parses the JSON reply and
	 * publishes the result through handler. Network and parse errors are only printed. On a
	 * network failure resultStr stays empty and is still handed to the parser, and whatever list
	 * the response then holds replaces weatherInfoList.
	 */
	private void getWeatherFromServer(String deptAirport, String Arrcode){
		WeatherRequestMessage weatherRequest = new WeatherRequestMessage();
		weatherRequest.setDecity(deptAirport);
		weatherRequest.setArCity(Arrcode);
		weatherRequest.setType("F");
		Log.i("test",weatherRequest.getRequsetString());
		String resultStr="";
		try {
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
		weatherInfoList = weatherResponse.getWeatherInfoList();
		// Message 1 is sent in every case, so the progress dialog is dismissed even when the fetch
		// failed.
		handler.sendEmptyMessage(1);
	}
	/**
	 * Two-step lookup: city name to city code through CityUtils, then city code to airport code
	 * through AirportUtils. The search button treats an empty result as an unknown city.
	 */
	private String getCurrentApCode(String search_city) {
		String cityCode = CityUtils.getCodeByName(this, search_city);
		String currentApCode = AirportUtils.getAPCodeByCityCode(this, cityCode);
		Log.d("WeatherInfoListActivity2","currentCity= " + search_city + 
				"cityCode= " + cityCode + 
				"currentApCode= " + currentApCode);
		return currentApCode;
	}
}
