/*
 * Shows one flight picked for rescheduling, lets the user choose a cabin, view weather at both
 * ends and submit a reschedule request. onCreate reads the flight and passenger type from the
 * intent, binds the views, fills the header, builds the cabin list and wires the buttons, in that
 * order. The weather lookup and the reschedule submission each run on a new thread started from a
 * button click. Each thread reports back to handler with message code 1, 2 or 3, and handler
 * closes the progress dialog and updates the screen. balanceIndex is shared between the list click
 * listener and sendToServer, and it ties the highlighted row to the cabin that is submitted.
 */
package com.belletra.android.orders;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.FlightCabinInfo;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.WeatherInfo;
import com.belletra.android.protocol.RescheduleConfirmRequest;
import com.belletra.android.protocol.RescheduleConfirmResponse;
import com.belletra.android.protocol.WeatherRequestMessage;
import com.belletra.android.protocol.WeatherResponseMessage;
import com.belletra.android.utils.AirlineCompanyUtils;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.widget.BaseActivity;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 改期申请 航班详细信息显示
 */

public class RescheduleFlightDetailActivity extends BaseActivity {
	/**
	 * The flight shown and submitted, read from the intent extra "singleFlightInfo"; setDataToView
	 * is the only method that checks it for null.
	 */
	private FlightInfo flightInfo;
	/**
	 * Compared against "1" (adult) and "2" (child); any other value makes the list show adult
	 * prices.
	 */
	private String passengerType;  //成人/儿童标志
	private ImageView flightTypeImageView;
	private ImageView airlineCompanyLogo = null;
	private TextView flight_aircompany_name;
	private TextView flight_no;
	private TextView flight_type; 
	private TextView flight_date;
	private TextView de_time;
	private TextView ar_time;
	private TextView de_airport_name;
	private TextView ar_airport_name;
	Button show_weather_button;
	Button order_reschedule_button1;
	Button order_reschedule_button2;
	/**
	 * Filled by getData in the same order as the list rows, so a row position is also an index
	 * here, which is what sendToServer relies on.
	 */
	private ArrayList<FlightCabinInfo> cabinInfoArrList;
	private ListView listView;
	/**
	 * Written by the weather thread and read by handler case 3 and setWeatherUi.
	 */
	private ArrayList<WeatherInfo> weatherInfoList;
	/**
	 * Shown by each button click before its thread starts; handler dismisses it on every message.
	 */
	private ProgressDialog progressDialog;//请求数据过程中使用的弹出框
	private SimpleAdapter adapter;
	private List<Map<String, Object>> data = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.order_reschedule_detail);

		// flightInfo must be loaded before setDataToView and getData use it, and the views must be
		// bound before they are filled.
		getDataFromIntent();
		initView();
		setDataToView();
		initCanbinListView();
		setListeners();
		
	}
	private void initCanbinListView() {
			// getData returns null when the flight has no cabins on the first call, and then the
			// list is left without an adapter.
			if(getData() != null){
				 listView=(ListView)findViewById(R.id.flight_cabin_list);
				 // Each getData call builds fresh maps; the adapter keeps the list from this call,
				 // and ChangeRadioImg edits the maps in that list.
				 adapter = new SimpleAdapter(this, 
						getData(),//数据源 
						R.layout.canbin_list_item,//显示布局
						new String[]{"price","cabinType","cabinNum","discount","img"},//数据中的key值 
						new int[]{R.id.flight_single_detail_cabin_price_text_view,R.id.flight_single_detail_cabin_type_text_view,R.id.flight_single_detail_cabin_num_text_view,R.id.flight_single_detail_cabin_discount_text_view,R.id.list_radioImg});  
				int length=getData().size();
				// Height is 40 pixels per row plus 10, e.g. 3 cabins give 130, so the list shows
				// every row without scrolling.
				LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 40*length+10);
				listView.setLayoutParams(lp5);//设置ListView所占空间大小
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							// The old row is turned off before the new one is turned on, so
							// clicking the current row leaves it on.
							ChangeRadioImg(balanceIndex,false);
							ChangeRadioImg(arg2,true);
							balanceIndex=arg2;
					}});
			}

	}
	/**
	 * getItem returns the adapter's own map, so changing "img" and notifying redraws that row's
	 * radio image.
	 */
	private void ChangeRadioImg(int selectedItem,boolean b) {
		SimpleAdapter sa =adapter ; 
		HashMap<String, Object> hm = (HashMap<String, Object>)sa.getItem(selectedItem);
		//修改图片
		if(b){
			hm.put("img",R.drawable.setlist_radio_on); 
		}else{
			hm.put("img",R.drawable.setlist_radio_off); 
		}
		//通知改变数据
		sa.notifyDataSetChanged();
	}
	/**
	 * The highlighted row, whose cabin code, discount and adult price sendToServer() sends.
	 */
	private int balanceIndex=0;//用于记录选中的列表项的索引

	
	//根据城市名称,从网络获取天气数据并保存天气信息的ArrayList
	private void getWeatherFromServer(){
		// Runs on a background thread; the departure and arrival values of flightInfo are sent
		// with type "F".
		WeatherRequestMessage weatherRequest= new WeatherRequestMessage();
		weatherRequest.setDecity(flightInfo.getDepartureAirport());
		weatherRequest.setArCity(flightInfo.getArrivalAirport());
		weatherRequest.setType("F");
		
		Log.i("test", weatherRequest.getRequsetString());
		String resultStr ="";
		try {
			// If the request throws, resultStr stays "" and parsing still runs on it.
			resultStr = weatherRequest.excute();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		Log.i("test", resultStr);
		WeatherResponseMessage weatherResponse =new WeatherResponseMessage();
		try {
			weatherResponse.parseResponse(resultStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
			// Message 3 is sent even when the request or parsing failed; handler decides what to
			// show by checking the list.
			weatherInfoList = weatherResponse.getWeatherInfoList();
			handler.sendEmptyMessage(3);
	}

	private void setWeatherUi(){
		final Dialog pdialog=new Dialog(RescheduleFlightDetailActivity.this,R.style.creategroupdialog1);
		pdialog.setCanceledOnTouchOutside(true);
		pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdialog.setContentView(R.layout.weather_dialog);
		TextView weather_de_name=(TextView) pdialog.findViewById(R.id.weather_de_name);
		TextView weather_de_temp=(TextView) pdialog.findViewById(R.id.weather_de_temp);
		TextView weather_ar_name=(TextView) pdialog.findViewById(R.id.weather_ar_name);
		TextView weather_ar_temp=(TextView) pdialog.findViewById(R.id.weather_ar_temp);
		Button weather_de_image=(Button) pdialog.findViewById(R.id.weather_de_image);
		Button weather_ar_image=(Button) pdialog.findViewById(R.id.weather_ar_image);
		
		// Index 0 is read as the departure city and index 1 as the arrival city; handler only
		// checks that the list is not empty.
		WeatherInfo deWeatherInfo=weatherInfoList.get(0);
		WeatherInfo arWeatherInfo=weatherInfoList.get(1);
		String deNowWeatherEngName=deWeatherInfo.getNowWeatherEngName();
		String arNowWeatherEngName=arWeatherInfo.getNowWeatherEngName();
		// Either entry may be null when no drawable matches the weather name;
		// that image is then left unset.
		Integer[] im=parseWeatherImageResId(deNowWeatherEngName,arNowWeatherEngName);
		if(im[0] != null){
			weather_de_image.setBackgroundResource(im[0]);
		}
		if(im[1] != null){
			weather_ar_image.setBackgroundResource(im[1]);
		}
		
		weather_de_name.setText(deWeatherInfo.getDeCityName());
		weather_de_temp.setText(deWeatherInfo.getNowTemperature());
		weather_ar_name.setText(arWeatherInfo.getArCityName());
		weather_ar_temp.setText(arWeatherInfo.getNowTemperature());
		//设置取消
		View weather_cancel=pdialog.findViewById(R.id.weather_cancel);
		weather_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pdialog.dismiss();
			}
		});
		pdialog.show();
	}
	/**
	 *  解析天气图片到资源文件
	 */
	private Integer[] parseWeatherImageResId(String deNowWeatherEngName,
			String arNowWeatherEngName) {
		  // Names are lowercased to match drawable field names, e.g. "Sunny" looks up
		  // R.drawable.sunny; a null name throws before the try block.
		  String s=deNowWeatherEngName.toLowerCase();
			String ss=arNowWeatherEngName.toLowerCase();
		  Integer[] im=new Integer[2];
			 try {
				 Field f;
					// Both lookups share one try, so if the departure name has no drawable the
					// arrival one is not looked up and both entries stay null.
					f = R.drawable.class.getDeclaredField(s);
					// Drawable ids are static fields, so the instance passed to getInt is ignored.
					im[0] = f.getInt(new R());
					f = R.drawable.class.getDeclaredField(ss);
					im[1] = f.getInt(new R());
			} catch (SecurityException e) {
				e.printStackTrace();
			}catch(Exception e ){
				e.printStackTrace();
			}
		return im;
	}
	//显示列表详细商信息
	private List<Map<String, Object>> cabinInfoMapList = null;
	private List<Map<String, Object>> getData() {
		// The map list is only replaced when there are cabins; otherwise the previous list is
		// returned, which is null on the first call.
		cabinInfoArrList = flightInfo.getFlightCabinInfoList();
		if(cabinInfoArrList!=null&&cabinInfoArrList.size()>0){
			cabinInfoMapList = new ArrayList<Map<String, Object>>();
			for(FlightCabinInfo cabinInfo : cabinInfoArrList){
				Map<String, Object> map = new HashMap<String, Object>();
				// Children see the child price with a fixed child-ticket label, and adults see the
				// price with a discount label.
				if("2".equals(passengerType)){ //儿童
					map.put("price", cabinInfo.getChildPrice() +"元");
					map.put("discount", "(儿童票)");
				}else{
					map.put("price", cabinInfo.getPrice()  +"元");
					// A discount of "8.5" gives "(8.5折)", "10" gives "(全价)", and an empty discount
					// gives "(折)".
					map.put("discount", "("+discountHandler(cabinInfo.getDiscount())+("全价".equals(discountHandler(cabinInfo.getDiscount())) ? ")" : "折)"));
				}
				map.put("cabinType",cabinInfo.getCabinName());
				// A seat count of "a", in either case, shows as more than nine tickets; anything
				// else is shown as the remaining count.
				if("a".equalsIgnoreCase(cabinInfo.getSeatNum())){
					map.put("cabinNum","大于9张");
				}else{
					map.put("cabinNum","剩余"+cabinInfo.getSeatNum()+"张");
				}
				// Only the first cabin starts with its radio on, which matches the initial
				// balanceIndex of 0; this is a reference comparison.
				if(cabinInfo==cabinInfoArrList.get(0)){
					map.put("img",R.drawable.setlist_radio_on);	
				}else{
					map.put("img",R.drawable.setlist_radio_off);
				}
			
				cabinInfoMapList.add(map);
			}
		}
		return cabinInfoMapList;
	}
	
	private void setDataToView() {
		if(flightInfo != null){
			flight_aircompany_name.setText(flightInfo.getAirlineCompany());
			
			// The flight number shown is the airline code followed by the number.
			flight_no.setText(flightInfo.getAirlineCompanyCode()+flightInfo.getFlightNo());
			
			flight_type.setText(flightInfo.getPlantype());
			Date dptDate = null;
			try {
				dptDate=DateUtils.parseDate(flightInfo.getDepartureDateStr());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String departureWeek=DateUtils.getChineseWeek(dptDate);
			// getDepartureDate must be at least 16 characters long, or substring throws.
			flight_date.setText(flightInfo.getDepartureDate().substring(0,16)+" "+departureWeek);
			de_time.setText(flightInfo.getDepartureTimeStr()); 
			ar_time.setText(flightInfo.getArrivalTimeStr());
			// The airport lookup result is dereferenced directly for its name.
			de_airport_name.setText(" "+ AirportUtils.getAPPortByAPCode(this, flightInfo.getDepartureAirport()).getApName());
			ar_airport_name.setText(" "+ AirportUtils.getAPPortByAPCode(this, flightInfo.getArrivalAirport()).getApName());
			
			Integer logoId = AirlineCompanyUtils.getLogoIdByName(flightInfo.getAirlineCompany());
			// The logo is set only when the airline name maps to a known drawable.
			if(logoId != null){
				airlineCompanyLogo.setImageResource(logoId);
			}
		}
	}
	private void getDataFromIntent() {
		Intent intent = getIntent();
		// The extra keys "passengerType" and "singleFlightInfo" must match what the starting
		// screen puts in the intent.
		passengerType=getIntent().getStringExtra("passengerType");
		flightInfo=(FlightInfo) intent.getSerializableExtra("singleFlightInfo");
	}
	/*
	 * 向服务器发送请求
	 */
	private String baf;
	private String constructionFee;
	private String ticketPrice;
	/**
	 * Runs on a background thread started by order_reschedule_button1.
	 */
	private void sendToServer(){//航司送改期费 成人或儿童
		HashMap<String, String> hashMap = new HashMap<String, String>();	
		
		// The cabin picked in the list; row 0 is the flight's lowest cabin.
		FlightCabinInfo cabin = cabinInfoArrList.get(balanceIndex);
		String discount =cabin.getDiscount();//折扣

		String cabinCode = cabin.getCabinCode();//加折舱号
		// For any other passenger type, baf, constructionFee and ticketPrice keep their values
		// from the previous call, which are null the first time.
		if("1".equals(passengerType)){//成人
			baf=flightInfo.getAdulBaf();//燃油费
			constructionFee=flightInfo.getConstructionFee();//机建费
			ticketPrice = cabin.getPrice();//成人票价
		}else if("2".equals(passengerType)){//儿童
			baf=flightInfo.getChildBaf();//燃油费
			constructionFee=flightInfo.getChildConstructionFee();//儿童机建费
			ticketPrice = flightInfo.getLowestChildTicket();//儿童票价
		}
		// orderId comes from the static AppDataUtil field, and handler passes the same value to
		// OrderDetailActivity on success.
		hashMap.put("memberId", SharePreferencesUtil.getLoginUserMemberId(this));
		hashMap.put("passengerId", AppDataUtil.passengerId);
		hashMap.put("orderFlightId", AppDataUtil.orderId);

		/*
		 * 应用来源
		 */
		hashMap.put("prodType", "0");
		hashMap.put("source", "android"); 
		hashMap.put("serviceCode", Constants.SERVICE_CODE);
		hashMap.put("hwId", Constants.HWID);
		hashMap.put("isLogined", Constants.IS_LOGIN); 
		
		
		hashMap.put("baf", baf);
		hashMap.put("constructionFee",constructionFee);

		hashMap.put("ticketPrice", ticketPrice);
		hashMap.put("aircraftType",flightInfo.getPlantype());
	
		hashMap.put("airlineCompanyCode", flightInfo.getAirlineCompanyCode());
		hashMap.put("arrivalAirportCode", flightInfo.getArrivalAirportCode());
		hashMap.put("arrivalDateStr", flightInfo.getArrivalDateStr());
		// Seconds are appended to the times, e.g. "08:30" becomes "08:30:00".
		hashMap.put("arrivalTimeStr", flightInfo.getArrivalTimeStr()+":00");
		
		hashMap.put("cabinCode",cabinCode);
			
		hashMap.put("departureAirportCode", flightInfo.getDepartureAirportCode());
		hashMap.put("departureDateStr", flightInfo.getDepartureDateStr());
		hashMap.put("departureTimeStr", flightInfo.getDepartureTimeStr()+":00");
		hashMap.put("discount",discount);
		hashMap.put("flightNo", flightInfo.getFlightNo());
		hashMap.put("flightType", flightInfo.getFtype());
		// String concatenation turns the null into the text "policyCode=null" in the parameters.
		hashMap.put("policyCode",null);
		hashMap.put("spendTime", "50");
		// This put replaces the earlier "android" value, so only Constants.ISOURCE is sent as
		// "source".
		hashMap.put("source", Constants.ISOURCE);
		Set<String> set = hashMap.keySet();
		Iterator<String> i = set.iterator();  
		StringBuffer sb = new StringBuffer();
		// HashMap iteration order is unspecified, so the order of the key=value pairs can vary;
		// each pair is logged.
		while(i.hasNext()){ 
			String key = i.next();
			String value= hashMap.get(key);
			Log.i("test",  key + " = " + value);
			sb.append(key+"="+value+"&"); 
		} 
		// Removes the trailing '&'; the map always has entries, so the buffer is never empty here.
		sb.deleteCharAt(sb.length()-1);
		String params =sb.toString();
		RescheduleConfirmRequest rescheduleConfirmRequest = new RescheduleConfirmRequest(params);
		RescheduleConfirmResponse rescheduleConfirmResponse = new RescheduleConfirmResponse();
		try {
			String resulrStr = rescheduleConfirmRequest.excute();
			Log.i("test", "resultStr : "+resulrStr);
			rescheduleConfirmResponse.parseResponse(resulrStr);
			
			String resultCode = rescheduleConfirmResponse.getResultCode();
			// Only a non-null, empty result code counts as success (message 1); null or any other
			// code gives message 2.
			if(resultCode != null && resultCode.equals("")){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();//关闭进度条对话框
			}
		}
	}
	
	/**
	 * The no-argument Handler delivers to the thread that created the activity; both background
	 * threads post to it with codes 1 to 3.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Closing the dialog first covers every message code, including the ones for failed
			// requests.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();//关闭进度条对话框
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(RescheduleFlightDetailActivity.this, "改期申请已提交，请等待处理...", Toast.LENGTH_LONG).show();
				
				// On success, the order detail screen is opened for the stored order id.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), OrderDetailActivity.class);
				//将订单编号传给详情
				intent.putExtra("orderId", AppDataUtil.orderId);
				startActivity(intent);
				break;
			case 2:
				Toast.makeText(RescheduleFlightDetailActivity.this, "改期申请失败,请重新申请", Toast.LENGTH_LONG).show();
				break;
			case 3:
				// A null or empty list, for example after a failed request, shows a no-information
				// toast instead of the dialog.
				if(weatherInfoList!=null&& ! weatherInfoList.isEmpty()){
					if(progressDialog != null){
						progressDialog.dismiss();//关闭进度条对话框
					}
					setWeatherUi();
				}else{
					Toast.makeText(RescheduleFlightDetailActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 折扣不小于10时显示为全价,否则原样返回
	 */
		private String discountHandler(String string){
			String str = "";
			// "".equals(null) is false, so null reaches the second test and yields ""; a
			// non-numeric string throws NumberFormatException.
			if(!"".equals(string) && string != null){
				if(Double.parseDouble(string) >= 10){
					str = "全价";
				}else{
					str = string;
				}
			}
			return str;
		}
		private void initView() {
			show_weather_button=(Button) findViewById(R.id.show_weather_button);
			// setListeners later sets a listener on the same button, replacing this one with an
			// identical action.
			show_weather_button.setOnClickListener(new Button.OnClickListener(){ 
				@Override
				public void onClick(View arg0) {
					progressDialog = ProgressDialog.show(RescheduleFlightDetailActivity.this, "提示", "数据加载中,请稍侯...");
					new Thread(new Runnable(){
						@Override
						public void run() {
							getWeatherFromServer();
						}}).start();
				}
			});
			airlineCompanyLogo=(ImageView) findViewById(R.id.airline_company_logo);
			flightTypeImageView=(ImageView) findViewById(R.id.flight_single_detail_flightinfo_type);
			flight_aircompany_name=(TextView) findViewById(R.id.flight_single_detail_flightinfo_airline_company);
			flight_no=(TextView) findViewById(R.id.flight_single_detail_flightinfo_flight_no);
			flight_type=(TextView) findViewById(R.id.flight_single_detail_air_plant);
			flight_date=(TextView) findViewById(R.id.flight_single_detail_departure_date);
			de_time=(TextView) findViewById(R.id.flight_single_detail_departure_time);
			ar_time=(TextView) findViewById(R.id.flight_single_detail_arrival_time);
			de_airport_name=(TextView) findViewById(R.id.flight_single_detail_departure_airport);
			ar_airport_name=(TextView) findViewById(R.id.flight_single_detail_arrival_airport);
			
			show_weather_button=(Button) findViewById(R.id.show_weather_button);
			order_reschedule_button1=(Button) findViewById(R.id.order_reschedule_button1);
			order_reschedule_button2=(Button) findViewById(R.id.order_reschedule_button2);
		}

		private void setListeners(){
			show_weather_button.setOnClickListener(new Button.OnClickListener(){ 
				@Override
				public void onClick(View arg0) {
					progressDialog = ProgressDialog.show(RescheduleFlightDetailActivity.this, "提示", "数据加载中,请稍侯...");
					new Thread(new Runnable(){
						@Override
						public void run() {
							getWeatherFromServer();
						}}).start();
				}
			});
			order_reschedule_button1.setOnClickListener(new Button.OnClickListener(){ 
				@Override
				public void onClick(View arg0) {
					// The dialog is shown on the UI thread before sendToServer starts on its own
					// thread.
					progressDialog = ProgressDialog.show(RescheduleFlightDetailActivity.this, "提示", "数据加载中,请稍侯...");
					new Thread(new Runnable(){
						@Override
						public void run() {
							sendToServer();
						}}).start();
				}
			});
			order_reschedule_button2.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// The caller receives RESULT_OK when the user leaves through this button.
					setResult(RESULT_OK);
					finish();
				}
			});
		}

	
}
