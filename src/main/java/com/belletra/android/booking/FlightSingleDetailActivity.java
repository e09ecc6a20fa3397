/*
 * Shows one flight with its bookable cabins and turns the user's cabin choice into the next
 * booking step. The flight arrives in the launching intent under a key picked by the flight type
 * ("single", "go" or "return"). The header shows the flight, the list shows one row per cabin, and
 * the footer buttons are shown or hidden to match the flight type. Weather lookups and cabin
 * checks run on a new worker thread and report back through one Handler using message codes 0 to
 * 4. A confirmed cabin is copied into a fresh FlightInfo and many static fields of AppDataUtil and
 * Constants, which later booking screens read.
 */
package com.belletra.android.booking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.FlightCabinInfo;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.FlightQryInfo;
import com.belletra.android.model.UserInfo;
import com.belletra.android.model.WeatherInfo;
import com.belletra.android.protocol.VerifyFlightInfoRequest;
import com.belletra.android.protocol.VerifyFlightInfoResponse;
import com.belletra.android.protocol.WeatherRequestMessage;
import com.belletra.android.protocol.WeatherResponseMessage;
import com.belletra.android.user.Login2;
import com.belletra.android.utils.AirlineCompanyUtils;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.widget.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ParseException;

/**
 * Screen for a single flight's detail and cabin choice; its state lives in instance fields and in
 * static fields of AppDataUtil, Constants and FlightDoubleListActivity that outlive it.
 */
public class FlightSingleDetailActivity extends BaseActivity {
	private final String TAG = "FlightSingleDetailActivity";
	/**
	 * The flight passed in through the intent; getParametersFromIntent must set it before anything
	 * in onCreate reads it.
	 */
	private FlightInfo flightInfo = null;
	/**
	 * One row map per cabin, in the same order as cabinInfoArrList, so a list row's index (minus
	 * the header row) indexes both lists.
	 */
	private List<Map<String, Object>> cabinInfoMapList = null;
	private ArrayList<FlightCabinInfo> cabinInfoArrList = null;
	private MyApp myApp;
	private TextView airlineCompanyTextView = null;
	private TextView flightNoTextView = null;
	private TextView flightPlantTextView = null;
	private TextView departureDateAndWeekTextView = null;
	private TextView departureAirportTextView = null;
	private TextView arrivalAirportTextView = null;
	private TextView departureTimeTextView = null;
	private TextView arrivalTimeTextView = null;
	
	private FlightQryInfo flightQryInfo;
	
	private ImageView flightTypeImageView = null;
	private ImageView airlineCompanyLogo = null;
	private String airlineCompany = null;
	private String flightNo = null;
	private String flightPlant = null;
	private String departureDate = null;
	private String departureAirport = null;
	private String arrivalAirport = null;
	private String departureTime = null;
	private String arrivalTime = null;
	private String ftype = null;
	/**
	 * Index of the chosen cabin in cabinInfoArrList; starts at 0, the first row that getData marks
	 * as selected, and is mirrored to Constants.selectedCabinIndex.
	 */
	private int balanceIndex = 0;
	private ListView listView = null;
	private Button toFillPassengerInfoButton = null;
	private Button toReSelectFlightButton = null;
	private Button toSelectReturnFlightButton = null;
	private Button toReSelectGoFlightButton = null;
	private Button show_weather_button = null;
	private FlightInfo singleFlightInfo = null;
	private FlightInfo goFlightInfo = null;
	private FlightInfo returnFlightInfo = null;
	private ListViewAdapter listViewAdapter;
	// 航班类型（单程航班，去程航班，返程航班）
	private String flightType;
	/**
	 * Date text from the intent, trimmed by getParametersFromIntent and shown in the header.
	 */
	private String date_week;
	//定义天气ArrayList
	private ArrayList<WeatherInfo> weatherInfoList;
	/**
	 * Most recent worker thread; each weather or verify click replaces it, and the back key and
	 * the progress cancel listener interrupt it.
	 */
	private Thread thread;
	/**
	 * Shared by all worker tasks; handleMessage dismisses it first for every message code.
	 */
	private ProgressDialog progressDialog;
	private FlightCabinInfo cabinInfo = null;
	private String sCabinCN;
	/**
	 * Filled from MyApp in jumpNextPage just before choosing the next screen.
	 */
	UserInfo userInfo;
	// 登陆SharedPreferences的tag
	private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
	private final String SHARE_FLIGHT_TYPE_TAG = "MAP_FLIGHT_TYPE_TAG";
	/**
	 * Preference key under which jumpNextPage stores ftype, inside the file named by
	 * SHARE_FLIGHT_TYPE_TAG.
	 */
	private String SHARE_FLIGHT_TYPE = "MAP_FLIGHT_TYPE";

	Toast toast;
	/**
	 * Server text from the cabin check; written on the worker thread and read by handleMessage for
	 * code 2.
	 */
	private String message;

	// 保险产品代码
	String maxInsuranceNum;
	/**
	 * Copied from the flight in jumpNextPage and passed on as intent extras, with maxInsuranceNum
	 * and promotionMessage.
	 */
	String insurancePrice;
	String promotionMessage;
	
	/**
	 * Footer holds the four action buttons and the header holds the flight summary; both are
	 * inflated before initHeaderView looks views up in them.
	 */
	View footView;
	View headerView;
	
	
	/**
	 * Builds and shows the weather dialog from weatherInfoList, which getWeatherFromServer fills
	 * on the worker thread; handleMessage calls this only when the list is non-empty.
	 */
	private void setWeatherUi() {
		
		final Dialog pdialog = new Dialog(this, R.style.creategroupdialog1);
		pdialog.setCanceledOnTouchOutside(true);
		pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdialog.setContentView(R.layout.weather_dialog);
		TextView weather_de_name = (TextView)pdialog.findViewById(R.id.weather_de_name);	
		TextView weather_de_temp = (TextView)pdialog.findViewById(R.id.weather_de_temp);
		TextView weather_ar_name = (TextView)pdialog.findViewById(R.id.weather_ar_name);
		TextView weather_ar_temp = (TextView)pdialog.findViewById(R.id.weather_ar_temp);
		
		Button weather_de_image = (Button)pdialog.findViewById(R.id.weather_de_image);
		Button weather_ar_image = (Button)pdialog.findViewById(R.id.weather_ar_image);
		
		// Entry 0 is read as the departure city and entry 1 as the arrival city, so the list needs
		// at least two entries here.
		WeatherInfo deWeatherInfo = weatherInfoList.get(0);
		WeatherInfo arWeatherInfo = weatherInfoList.get(1);
		// 出发地天气
		String deNowWeatherEngName = deWeatherInfo.getNowWeatherEngName(); 
		// 到达地天气
		String arNowWeatherEngName = arWeatherInfo.getNowWeatherEngName(); 
		// The literal text "null" counts as missing, the same as a Java null; in that case the
		// button keeps the image from the layout.
		if (!"null".equals(deNowWeatherEngName) && deNowWeatherEngName != null) {
			Integer integers = parseWeatherImageResId(deNowWeatherEngName);
			if (integers != null) {
				weather_de_image.setBackgroundResource(integers);
			}
		}
		if (!"null".equals(arNowWeatherEngName) && arNowWeatherEngName != null) {
			Integer integers = parseWeatherImageResId(arNowWeatherEngName);
			if (integers != null) {
				weather_ar_image.setBackgroundResource(integers);
			}
		}
		// Missing temperatures and city names show as empty text, so values from an earlier
		// showing never linger.
		if (deWeatherInfo.getNowTemperature() != null && !"null".equals(deWeatherInfo.getNowTemperature())) {
			weather_de_temp.setText(deWeatherInfo.getNowTemperature());
		} else {
			weather_de_temp.setText("");
		}
		if (deWeatherInfo.getDeCityName() != null && !"null".equals(deWeatherInfo.getDeCityName())) {
			weather_de_name.setText(deWeatherInfo.getDeCityName());
		} else {
			weather_de_name.setText("");
		}

		if (arWeatherInfo.getNowTemperature() != null && !arWeatherInfo.getNowTemperature().equals("null")) {
			weather_ar_temp.setText(arWeatherInfo.getNowTemperature());
		} else {
			weather_ar_temp.setText("");
		}
		if (arWeatherInfo.getArCityName() != null && !arWeatherInfo.getArCityName().equals("null")) {
			weather_ar_name.setText(arWeatherInfo.getArCityName());
		} else {
			weather_ar_name.setText("");
		}
		
		// The dialog also closes on a touch outside it, set above; this button is a second way
		// out.
		View view = pdialog.findViewById(R.id.weather_cancel);
		
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pdialog.dismiss();
			}
		});
		// Runs on the UI thread, since it is reached only from handleMessage.
		pdialog.show();
	}
	
	/**
	 * Inflated with a null parent, so the views get attached only when onCreate adds them to the
	 * ListView.
	 */
	private void initFootView() {
		footView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		headerView = LayoutInflater.from(this).inflate(R.layout.canlist_header, null);
	}
	
	/**
	 * The weather name, in lower case, must match a drawable field name. If no such field exists
	 * the method returns null, and the callers then keep the default image.
	 */
	private Integer parseWeatherImageResId(String NowWeatherEngName) {
		// 文件名统一为小写字母
		String s = NowWeatherEngName.toLowerCase(); 
		// Stays null when the lookup fails, which tells the callers to keep the default image.
		Integer integers = null;
		Field field;
		try {
			// The lower-cased name must equal a field of R.drawable exactly; a name such as Cloudy
			// looks for a field named cloudy, and any other text throws NoSuchFieldException,
			// which is caught below.
			field = R.drawable.class.getDeclaredField(s);
			// The drawable field is static, so getInt reads the resource id no matter which R
			// object is passed.
			integers = field.getInt(new R());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return integers;
	}

	/**
	 * Setup order matters: the header and footer views must exist before initHeaderView binds to
	 * them, and the intent must be read before any flightInfo access.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_single_detail);
		initFootView();
		myApp = (MyApp) getApplication();
		// 从intent中获得相关参数
		getParametersFromIntent();
		// Reads flightInfo directly, so an intent whose flightType is none of the three known
		// values leaves flightInfo null and fails here.
		LogUtil.d(TAG, flightInfo.getDepartureTimeStr());
		// 完善页面相关信息
		initHeaderView();
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.flight_single_detail_flightinfo_layout);
		
		// 设置按钮监听器
		setListeners();
		// 设置ListView数据
		listView = (ListView) findViewById(R.id.flight_cabin_list); 
		// getData also fills cabinInfoArrList, which verifyFlight and addDataToFlightInfo later
		// index with balanceIndex.
		cabinInfoMapList = getData();
		listViewAdapter = new ListViewAdapter(FlightSingleDetailActivity.this,cabinInfoMapList);

		listViewAdapter.setAirlineCompany(airlineCompany);
		// Header and footer are added before setAdapter; older Android versions reject
		// addHeaderView once an adapter is set.
		listView.addFooterView(footView);
		listView.addHeaderView(headerView);
		listView.setAdapter(listViewAdapter);
		// Because the header takes list position 0, cabin row i sits at position i + 1.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header and footer rows report id -1, so clicks on them change nothing.
				if(id!=-1){
					
					// Turns off the old row's radio image, then turns on the new one; position - 1
					// maps the list position back to the cabin index, e.g. a tap on position 3
					// selects cabin 2.
					ChangeRadioImg(balanceIndex, false);
					ChangeRadioImg(position-1, true);
					balanceIndex = position-1;
					// Mirrored into a static so other code can read the current choice; every exit
					// path of this screen resets it to 0.
					Constants.selectedCabinIndex = balanceIndex;
				}
			}
		});
	
	}

	/**
	 * Despite the name, binds both the header views and the footer buttons, then fills the header
	 * and sets button visibility for the flight type.
	 */
	private void initHeaderView() {
		toReSelectFlightButton = (Button)footView.findViewById(R.id.reselect_flight_button);
		toFillPassengerInfoButton = (Button)footView.findViewById(R.id.fill_passenger_button);
		toSelectReturnFlightButton = (Button)footView.findViewById(R.id.select_return_flight_button);
		toReSelectGoFlightButton = (Button)footView.findViewById(R.id.reselect_go_flight_button);
		show_weather_button = (Button)headerView.findViewById(R.id.show_weather_button);
		airlineCompanyLogo = (ImageView)headerView.findViewById(R.id.airline_company_logo);
		flightTypeImageView = (ImageView)headerView.findViewById(R.id.flight_single_detail_flightinfo_type);
		airlineCompanyTextView = (TextView)headerView.findViewById(R.id.flight_single_detail_flightinfo_airline_company);
		flightNoTextView = (TextView)headerView.findViewById(R.id.flight_single_detail_flightinfo_flight_no);
		flightPlantTextView = (TextView)headerView.findViewById(R.id.flight_single_detail_air_plant);
		departureDateAndWeekTextView = (TextView)headerView.findViewById(R.id.flight_single_detail_departure_date);
		departureTimeTextView = (TextView)headerView.findViewById(R.id.flight_single_detail_departure_time);
		departureAirportTextView = (TextView)headerView.findViewById(R.id.flight_single_detail_departure_airport);
		arrivalTimeTextView= (TextView)headerView.findViewById(R.id.flight_single_detail_arrival_time);
		arrivalAirportTextView = (TextView)headerView.findViewById(R.id.flight_single_detail_arrival_airport);
		
		// These fields keep display values; departureAirport and arrivalAirport hold airport names
		// looked up from the codes, which addDataToFlightInfo later copies into the outgoing
		// FlightInfo.
		airlineCompany = flightInfo.getAirlineCompany();
		
		flightNo = flightInfo.getFlightNo();
		flightPlant = flightInfo.getPlantype();
		departureDate = flightInfo.getDepartureDate();
		departureAirport = AirportUtils.getAPPortByAPCode(this, flightInfo.getDepartureAirport()).apName;
		
		departureTime = flightInfo.getDepartureTime();
		arrivalAirport = AirportUtils.getAPPortByAPCode(this, flightInfo.getArrivalAirport()).apName;
		
		arrivalTime = flightInfo.getArrivalTime();
		
		// Single and go flights write the go-leg date fields of AppDataUtil, and a return flight
		// writes the return-leg fields, so a round trip keeps both legs.
		if ("single".equals(flightType)) {
			AppDataUtil.bookingGoFlightVo_arrivalDateStr = flightInfo.getArrivalDateStr();
			AppDataUtil.bookingGoFlightVo_arrivalDate = flightInfo.getArrivalDate();

			AppDataUtil.bookingGoFlightVo_departureDate = flightInfo.getDepartureDate();
			AppDataUtil.bookingGoFlightVo_departureDateStr = flightInfo.getDepartureDateStr();
			AppDataUtil.bookingGoFlightVo_arrivalTimeStr = flightInfo.getArrivalTimeStr();
			
			// The buttons start in whatever visibility the footer layout gives them; each branch
			// only turns on the buttons that fit its flight type.
			flightTypeImageView.setImageResource(R.drawable.single_logo);
			// 单程方式进入时重选航班按钮不显示
			toFillPassengerInfoButton.setVisibility(Button.VISIBLE);
		} else if ("go".equals(flightType)) {
			AppDataUtil.bookingGoFlightVo_arrivalDateStr = flightInfo.getArrivalDateStr();
			AppDataUtil.bookingGoFlightVo_arrivalDate = flightInfo.getArrivalDate();

			AppDataUtil.bookingGoFlightVo_departureDate = flightInfo.getDepartureDate();
			AppDataUtil.bookingGoFlightVo_departureDateStr = flightInfo.getDepartureDateStr();
			AppDataUtil.bookingGoFlightVo_arrivalTimeStr = flightInfo.getArrivalTimeStr();
			// A go flight offers reselect and choose-return, but not passenger entry.
			flightTypeImageView.setImageResource(R.drawable.flight_go_logo);
			toReSelectFlightButton.setVisibility(Button.VISIBLE);
			toSelectReturnFlightButton.setVisibility(Button.VISIBLE);
		} else if ("return".equals(flightType)) {
			// A return flight offers passenger entry and reselect, so the user can continue
			// booking or go back.
			AppDataUtil.bookingReturnFlightVo_arrivalDateStr = flightInfo.getArrivalDateStr();
			AppDataUtil.bookingReturnFlightVo_arrivalDate = flightInfo.getArrivalDate();

			AppDataUtil.bookingReturnFlightVo_departureDate = flightInfo.getDepartureDate();
			AppDataUtil.bookingReturnFlightVo_departureDateStr = flightInfo.getDepartureDateStr();
			AppDataUtil.bookingReturnFlightVo_arrivalTimeStr = flightInfo.getArrivalTimeStr();
			
			flightTypeImageView.setImageResource(R.drawable.flight_return_logo);
			toFillPassengerInfoButton.setVisibility(Button.VISIBLE);
			toReSelectFlightButton.setVisibility(Button.VISIBLE);
		}

		// ftype decides the seat-count branch in verifyFlight ("1" or "2") and is stored in
		// preferences by jumpNextPage.
		ftype = flightInfo.getFtype();
		// Holds ftype until addDataToFlightInfo replaces it with the plane type on a single or go
		// confirmation.
		AppDataUtil.bookingGoFlightVo_aircraftType = ftype;
		airlineCompanyTextView.setText(airlineCompany);	
		// Shows the airline code in front of the flight number, e.g. code "XX" and number "123"
		// give "XX123".
		flightNoTextView.setText(flightInfo.getAirlineCompanyCode()+flightNo);
		
		flightPlantTextView.setText(flightPlant);
		departureDateAndWeekTextView.setText(date_week);
		departureTimeTextView.setText(departureTime);
		departureAirportTextView.setText(departureAirport);
		arrivalTimeTextView.setText(arrivalTime);
		arrivalAirportTextView.setText(arrivalAirport);
		
		// 航空公司LOGO显示
		Integer logoId = AirlineCompanyUtils.getLogoIdByName(airlineCompany);
		// No logo is set when the airline name has no known logo id, leaving the layout default.
		if (logoId != null) {
			airlineCompanyLogo.setImageResource(logoId);
		}
	}

	/**
	 * Runs on a worker thread and always ends by posting message 1, even when the request or the
	 * parse fails.
	 */
	private void getWeatherFromServer() {
		WeatherRequestMessage weatherRequest = new WeatherRequestMessage();
		// 设置出发地参数
		weatherRequest.setDecity(flightInfo.getDepartureAirport());
		//设置目的地参数
		weatherRequest.setArCity(flightInfo.getArrivalAirport());
		// Type "F" is sent together with the two airport codes of the shown flight.
		weatherRequest.setType("F");
		//发送请求，将json数据返回
		
		String resultStr = "";
		// A failed request is only logged; resultStr stays empty and the parse step below still
		// runs.
		try {
			// Stops before any network call if the back key has already interrupted this thread;
			// no message is posted in that case.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			resultStr = weatherRequest.excute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Logs the raw response text.
		Log.i("test111", resultStr);
		// 解析json数据
		WeatherResponseMessage weatherResponse = new WeatherResponseMessage();
		// On a parse failure the response object's list is used as it stands, and handleMessage
		// shows the no-information toast when it is null or empty.
		try {
			weatherResponse.parseResponse(resultStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 封装到Weatherinfo实体类中
		weatherInfoList = weatherResponse.getWeatherInfoList();
		// 发送显示dialog消息
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Wires the header weather button and the four footer buttons; every network action first
	 * checks connectivity and does nothing when it is off.
	 */
	private void setListeners() {
		// Opens a cancellable progress dialog, then fetches weather on a new thread; the result
		// comes back as message 1.
		show_weather_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no network the click is ignored here; CheckNetWorkUtil decides what, if
				// anything, the user sees.
				if (CheckNetWorkUtil.checkNetWork(FlightSingleDetailActivity.this)) {
					// 显示ProgressDialog
					progressDialog = ProgressDialog.show(FlightSingleDetailActivity.this,"提示", Constants.LOADTIP, true, true);
					// 开启线程
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							getWeatherFromServer();	
						}
					});
					// The thread is started only after the progress dialog is shown, so
					// handleMessage always has a dialog to dismiss.
					thread.start();
			}
			}
		});
		
		// 重选去程航班事件
		toReSelectFlightButton.setOnClickListener(new View.OnClickListener() {
			
			// Returns RESULT_OK to the screen that started this one, with no data, and closes this
			// screen.
			@Override
			public void onClick(View arg0) {
				// Constants.selectedCabinIndex holds the selected cabin index and is reset to 0 whenever the
				// page is left, so the next detail page starts at the first cabin.
				Constants.selectedCabinIndex = 0;
				setResult(RESULT_OK);
				finish();
				
			}
		});
		// Does the same as the reselect-flight button: resets the cabin choice and returns
		// RESULT_OK.
		toReSelectGoFlightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Constants.selectedCabinIndex = 0;
				setResult(RESULT_OK);
				finish();
				
			}
		});
		// 去程选择返程航班事件
		toSelectReturnFlightButton.setOnClickListener(new View.OnClickListener() {
			
			// Checks the chosen cabin on the server; for a go flight success posts message 4,
			// which saves the go leg and closes this screen.
			@Override
			public void onClick(View arg0) {
				// Resets the static choice at once, while balanceIndex keeps the chosen cabin for
				// verifyFlight.
				Constants.selectedCabinIndex = 0;
				if (CheckNetWorkUtil.checkNetWork(FlightSingleDetailActivity.this)) {					
					
					// 显示ProgressDialog
					progressDialog = ProgressDialog.show(FlightSingleDetailActivity.this,"提示", Constants.LOADTIP, true, true);
					// 开启线程
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							verifyFlight();
						}
					});
					thread.start();

					
				} 
			}
		});
		// 填写相关乘机人信息
		toFillPassengerInfoButton.setOnClickListener(new View.OnClickListener() {
			
			// Checks the chosen cabin on the server; success posts message 3, which leads to
			// passenger entry or login.
			@Override
			public void onClick(View arg0) {
				
				if (CheckNetWorkUtil.checkNetWork(FlightSingleDetailActivity.this)) {	
					Constants.selectedCabinIndex = 0;
					// 显示ProgressDialog
					progressDialog = ProgressDialog.show(FlightSingleDetailActivity.this,"提示", Constants.LOADTIP, true, true);
					// Cancelling the dialog interrupts the worker, and verifyFlight checks for
					// that before and after its request and after parsing.
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							// Runs later on the UI thread, when the thread field already holds the
							// worker started below.
							thread.interrupt();
						}
					});
					
					// 开启线程
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							verifyFlight();
						}
					});
					// The worker reads flightNo, ftype, flightType and balanceIndex, all set on
					// the UI thread before the click.
					thread.start();

				} 
			}
		});
		
	
	}

	/**
	 * Runs on a worker thread: sends the chosen cabin for checking, updates the static seat counts
	 * and posts one message code to the handler.
	 */
	private void verifyFlight() {
		// 封装请求参数
		VerifyFlightInfoRequest verifyFlightInfoRequest = new VerifyFlightInfoRequest();
		// Created before the request so parseResponse can fill it once the JSON arrives.
		VerifyFlightInfoResponse verifyFlightInfoResponse = new VerifyFlightInfoResponse();
		verifyFlightInfoRequest.setFlightNo(flightNo);
		Log.i("index:", balanceIndex + "");	
		// balanceIndex must be a valid index into cabinInfoArrList, as set by the list's click
		// listener.
		verifyFlightInfoRequest.setCabinCode(cabinInfoArrList.get(balanceIndex).getCabinCode());
		
		// ftype "1" stores the seat text as it is; ftype "2" tracks go and return seats apart and
		// keeps the smaller one.
		if ("1".equals(ftype)) {
			String temp = cabinInfoArrList.get(balanceIndex).getSeatNum();
			Log.i("temp:", temp + "");
			// Seat text "A" becomes "10"; the cabin list shows the same value as more than 9
			// tickets.
			if ("A".equals(temp)) {
				temp = "10";
			}
			// Consumed by the later booking screens as the seat count for this booking.
			Constants.cabinNum = temp;
			Log.i("Constants.cabinNum:", Constants.cabinNum + "");
		} else if ("2".equals(ftype)) {
			// The seat text is expected to be "A" or a whole number here, since it goes through
			// Integer.parseInt.
			String temp = cabinInfoArrList.get(balanceIndex).getSeatNum();
			Log.i("temp:", temp + "");  
			if ("A".equals(temp)) {
				temp = "10";
			}
			
			// The parsed count feeds the go or return leg field chosen by flightType below.
			int num = Integer.parseInt(temp);
			if ("go".equals(flightType)) {
				Constants.goCabinNum = num;
			}else if ("return".equals(flightType)) {
				Constants.returnCabinNum = num;
			} 
			
			// Set only once both legs have a non-zero count, e.g. go 10 and return 4 give cabinNum
			// "4".
			if (Constants.goCabinNum!=0&&Constants.returnCabinNum!=0) {
				
				Constants.cabinNum = String.valueOf(Constants.goCabinNum > Constants.returnCabinNum ? Constants.returnCabinNum :Constants.goCabinNum);
			}
			Log.i("go_return_cabin_num:", "--"+Constants.cabinNum);
		}
		
		// Airport codes and the departure date string, not the display names held in the String
		// fields, go into the request.
		verifyFlightInfoRequest.setDptAirport(flightInfo.getDepartureAirport());
		verifyFlightInfoRequest.setArrAirport(flightInfo.getArrivalAirport());
		verifyFlightInfoRequest.setFlyDate(flightInfo.getDepartureDateStr());
		// No return date is sent, and the flight type line just below marks the request as a
		// single leg, so each leg is checked on its own.
		verifyFlightInfoRequest.setInFlyDate("");
		/* 设置航班类型为1 */		
		verifyFlightInfoRequest.setFlightType("1");
		// The airline code is sent, not the airline name shown in the header.
		verifyFlightInfoRequest.setAirlineCompany(flightInfo.getAirlineCompanyCode());
		
		// 调试信息
		Log.i("FlightSingleDtailActivity", verifyFlightInfoRequest.getRequsetString());
		// Stays empty when the request throws, so the block below is skipped after message 0 is
		// sent.
		String jsonStr = "";
		try {
			// An interrupted thread returns silently; the cancelled progress dialog is already
			// gone.
			if (Thread.currentThread().isInterrupted()) {
				Log.i(TAG, "thread is stop before request");
				return;
			}
			// Blocking network call, which is why this method runs off the UI thread.
			jsonStr = verifyFlightInfoRequest.excute();
			// 调试信息
			Log.i("LINGFlightDetail", jsonStr);
			// A back key or cancel during the request drops the result here without posting
			// anything.
			if (Thread.currentThread().isInterrupted()) {
				Log.i(TAG, "thread is stop after request");
				return;
			}
		} catch (Exception e) {
			// A network failure shows the retry toast; nothing else runs afterwards because
			// jsonStr is still empty.
			handler.sendEmptyMessage(0);
			Log.e("FlightSingleDtailActivity", "json获取失败");
		}
		
		// Both checks must pass; the empty case matches a failed request.
		if (!"".equals(jsonStr) && jsonStr!=null) {
			try {
				verifyFlightInfoResponse.parseResponse(jsonStr);
				// An interrupt during parsing drops the result the same way as during the request.
				if (Thread.currentThread().isInterrupted()) {
					Log.i(TAG, "thread is stop after parse");
					return;
				}
			} catch (ParseException e) {
				// After a parse failure only the error toast (what 0) is shown.
				handler.sendEmptyMessage(0);
				Log.e("StartActivity", "json解析失败");
				return;
			}
			// A non-empty server message means the cabin failed its check; the message is shown in
			// a dialog by code 2.
			message = verifyFlightInfoResponse.getMessage();
	
			// With no message the cabin passed, and the next step depends on the leg type.
			if (message != null && !"".equals(message)) {
				handler.sendEmptyMessage(2);
			} else {
				// Single and return flights go to jumpNextPage (code 3); a go flight goes to
				// goToReturnFlight (code 4).
				if ("single".equals(flightType)) {
					handler.sendEmptyMessage(3);
				} else if ("go".equals(flightType)) {
					handler.sendEmptyMessage(4);
				} else if ("return".equals(flightType)) {
					handler.sendEmptyMessage(3);
				}
			}
		}
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper and every case below runs on
	 * the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// Every code dismisses the progress dialog first, so the spinner never stays after any
			// outcome.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// Codes: 0 network or parse error, 1 weather loaded, 2 server message for the cabin, 3
			// continue to booking, 4 store the go leg and pick a return.
			switch (msg.what) {
			// Sent by verifyFlight when the request throws or the response cannot be parsed.
			case 0:
				toast = Toast.makeText(FlightSingleDetailActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			// Sent by getWeatherFromServer whatever happened; an empty or null list gives the
			// no-information toast.
			case 1:
				if(weatherInfoList!=null&&!weatherInfoList.isEmpty()) {
					setWeatherUi();
				}else {
					toast = Toast.makeText(FlightSingleDetailActivity.this, "没有相关信息", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
				break;
				
			// Shows the server's text in a dialog whose only button starts a new search with the
			// saved criteria.
			case 2:
				// An empty message falls back to the generic retry text as a toast instead of the
				// dialog.
				if ("".equals(message)) {
					message = "抱歉！网络可能有问题，请重试。";
					toast = Toast.makeText(FlightSingleDetailActivity.this, message, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// The dialog has no negative button; only its positive button leads anywhere,
					// to researchFlightInfo.
					new AlertDialog.Builder(FlightSingleDetailActivity.this)
						.setTitle("舱位验证")
						.setMessage(message)
						.setPositiveButton("重新查询",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 重新查询 ，跳转到查询页面
										researchFlightInfo();																			
									}
									
								}
						)
						.show();
				}
				break;
			// Passenger entry or login for a single or return leg.
			case 3:
				jumpNextPage();
				break;
			// Saves the checked go leg and returns to the list to pick a return flight.
			case 4:
				goToReturnFlight();
				break;
			}
			
			
		}
	};
	
	
	
	
	/**
	 * 重新查询
	 * Description:用当前查询条件重新进入查询页面
	 */
	private void researchFlightInfo() {
		// 获取原订单的查询条件
		
		flightQryInfo = new FlightQryInfo();
		
		// 初始化查询信息
		flightQryInfo.setDepartureAirportCode(AppDataUtil.departureAirportCode);
		// Rebuilds the search entirely from AppDataUtil statics, so it repeats whatever search was
		// stored there last.
		flightQryInfo.setDepartureCity(AppDataUtil.departureCity);
		flightQryInfo.setArrivalAirportCode(AppDataUtil.arrivalAirportCode);
		flightQryInfo.setArrivalCity(AppDataUtil.arrivalCity);
		flightQryInfo.setDepartureDate(AppDataUtil.departureDate);
		flightQryInfo.setReturnDate(AppDataUtil.returnDate );
		flightQryInfo.setFtype(AppDataUtil.ftype);
		flightQryInfo.setCabinCode(AppDataUtil.cabinCode);
		flightQryInfo.setCabinName(AppDataUtil.cabin);
		flightQryInfo.setAirlineCompany(AppDataUtil.airlineCompany);
		flightQryInfo.setAirlineCompanyCode(AppDataUtil.airlineCompanyCode);
		flightQryInfo.setTimeZone(AppDataUtil.timeZone);
		 
		 
		// The query travels as a Serializable extra under Constants.FLIGHTQRYINFO.
		Intent intent = new Intent();
		intent.putExtra(Constants.FLIGHTQRYINFO, flightQryInfo);
		Log.d("flightQryInfo","" + flightQryInfo);
		intent.setClass(FlightSingleDetailActivity.this, FlightSearchActivity.class);
		// The search screen opens, then this screen finishes and removes itself from the shared
		// activity list, when that list exists.
		startActivity(intent);
		finish();
		// Constants.activities is null-checked because it may not be set up when this screen runs.
		if (Constants.activities!=null) {
			Constants.activities.remove(FlightSingleDetailActivity.this);
		}
	}
	// 选回程航班
	private void goToReturnFlight() {
		// Builds the go-leg FlightInfo and keeps it in MyApp, where jumpNextPage reads it back
		// after a return flight is chosen.
		goFlightInfo = addDataToFlightInfo(); // 将选中的航班信息封装成实体类
		myApp.setGoFlightInfo(goFlightInfo);
		// RESULT_OK lets the caller react to the closed detail screen.
		setResult(RESULT_OK);
		
		Log.i("test", "SelectReturn");
		// Static flag set before finish, so the list screen can read it once it is back in front.
		FlightDoubleListActivity.selectFalg = 1;
		
		finish(); //结束
		
	}

	// 下页
	private void jumpNextPage() {
		// Reached from code 3 after the cabin check passes; packs the chosen leg or legs and opens
		// passenger entry or login.
		Intent intent = new Intent();
		Constants.selectedCabinIndex = 0;
		// All three values come from the shown flight and go out as intent extras in every branch.
		maxInsuranceNum = flightInfo.getMaxInsuranceNum();
		insurancePrice = flightInfo.getInsurancePrice();
		promotionMessage = flightInfo.getPromotionMessage();
		LogUtil.i("maxInsuranceNum11111111111111111", maxInsuranceNum);
		LogUtil.i("insurancePrice111111111111111111", insurancePrice);
		// Single keeps the ftype read from the flight, while go and return store "2" in
		// preferences below.
		if ("single".equals(flightType)) {
			singleFlightInfo = addDataToFlightInfo(); // 将选中的航班信息封装成实体类
			// The outgoing single flight is marked with ftype "1".
			singleFlightInfo.setFtype("1");
			Log.i("test", "singleFlightInfo.getLowestChildTicket() : "+singleFlightInfo.getLowestChildTicket());
			intent.putExtra("singleFlightInfo", singleFlightInfo);
			intent.putExtra("maxInsuranceNum", maxInsuranceNum);
			intent.putExtra("insurancePrice", insurancePrice);
			intent.putExtra("promotionMessage", promotionMessage);
		}else if ("go".equals(flightType)) {
			ftype = "2";
			goFlightInfo = addDataToFlightInfo(); // 将选中的航班信息封装成实体类
			intent.putExtra("goFlightInfo", goFlightInfo);
			intent.putExtra("maxInsuranceNum", maxInsuranceNum);
			intent.putExtra("insurancePrice", insurancePrice);
			intent.putExtra("promotionMessage", promotionMessage);
		}else if ("return".equals(flightType)) {
			ftype = "2";
			// The return leg is paired with the go leg that goToReturnFlight saved in MyApp; it
			// may be null if no go leg was saved.
			returnFlightInfo = addDataToFlightInfo(); // 将选中的航班信息封装成实体类
			
			goFlightInfo = myApp.getGoFlightInfo();
			intent.putExtra("goFlightInfo", goFlightInfo);
			intent.putExtra("returnFlightInfo", returnFlightInfo);
			intent.putExtra("maxInsuranceNum", maxInsuranceNum);
			intent.putExtra("insurancePrice", insurancePrice);
			intent.putExtra("promotionMessage", promotionMessage);
		}
		// 将ftype存入SharedPreferences保存
		SharedPreferences shareFlightType = getSharedPreferences(SHARE_FLIGHT_TYPE_TAG,Context.MODE_PRIVATE);
		// Saved with commit, which writes synchronously on the UI thread.
		shareFlightType.edit().putString(SHARE_FLIGHT_TYPE, ftype).commit();
		
		// 如果是选择了返程航班，则没有去程航班则给出相应提示
		if (returnFlightInfo != null && goFlightInfo == null) {
			// A return leg with no saved go leg stops here with a toast, and no screen is opened.
			toast = Toast.makeText(FlightSingleDetailActivity.this, "请选择去程，再添写乘机人信息", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (returnFlightInfo!=null && goFlightInfo!=null && Constants.GO_ARRDATETIME.compareTo(Constants.RETURN_DEPDATETIME)>0) {
			// The two static times are compared as strings, so their text format decides the
			// order; the dialog finishes this screen when dismissed.
			showErrorDialog("返程出发时间不应早于去程到达时间", true);
		}else {
			// Stored in the field but not used for the choice below, which depends only on the
			// saved member id.
			userInfo = myApp.getUserInfo();

			// A non-empty stored member id opens passenger entry; an empty or null one sends the
			// same intent to Login2.
			if (!"".equals(SharePreferencesUtil.getLoginUserMemberId(FlightSingleDetailActivity.this)) && SharePreferencesUtil.getLoginUserMemberId(FlightSingleDetailActivity.this)!=null ) {
				// The intent already holds the flight extras, so either screen gets the same data.
				intent.setClass(FlightSingleDetailActivity.this, FillPassengersInfo1.class);
			} else {
				intent.setClass(FlightSingleDetailActivity.this, Login2.class);
			}
			startActivity(intent);
		}
		
	}

	/**
	 * Converts the flight's cabins into row maps for the adapter; with a null or empty cabin list
	 * the field is left unchanged and returned as is.
	 */
	private List<Map<String, Object>> getData() {
		// Also stores the cabin list in the field that verifyFlight and addDataToFlightInfo index
		// with balanceIndex.
		cabinInfoArrList = flightInfo.getFlightCabinInfoList();
		if (cabinInfoArrList != null && cabinInfoArrList.size() > 0) {
			cabinInfoMapList = new ArrayList<Map<String, Object>>();
			// The row keys "price", "cabinType", "flightOrgin", "changeInfo", "cabinNum",
			// "discount", "img" and "cabinCode" are what the row maps offer ListViewAdapter.
			for (FlightCabinInfo cabinInfo : cabinInfoArrList) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The price gets a yuan suffix, e.g. price 800 shows as "800元".
				map.put("price",  cabinInfo.getPrice() + "元");
				map.put("cabinType", cabinInfo.getCabinName());
				// 舱位原名
				map.put("flightOrgin", cabinInfo.getFlightOrgin());
				// For airline names containing the given text, change rules come from a local
				// table keyed by cabin code, not from the server's change info.
				if (airlineCompany.contains("西部")) {
					// 选择为西部
					// 根据舱位代码来获取舱位详情
					map.put("changeInfo", Constants.getCabinCodeDetail(this, cabinInfo.getCabinCode()));
				}else {
					map.put("changeInfo", cabinInfo.getChangeInfo());
				}
				// Seat text "A", in either case, shows as more than nine tickets; any other value
				// shows as a remaining count.
				if ("a".equalsIgnoreCase(cabinInfo.getSeatNum())) {
					map.put("cabinNum", "大于9张");
				} else {
					map.put("cabinNum", "剩余" + cabinInfo.getSeatNum() + "张");
				}
				// 国航折扣为英文中文表示时，修改折扣
				sCabinCN = cabinInfo.getsCabinCN();
				// sCabinCN must be set first because discountHandler reads it; e.g. discount "8.5"
				// and code "Y" give "(8.5折/Y)", while a discount of 10 or more shows the cabin's
				// Chinese label with no "折/" part.
				map.put("discount", "(" + discountHandler(cabinInfo.getDiscount()) + (sCabinCN.equals(discountHandler(cabinInfo.getDiscount()))||"".equals(discountHandler(cabinInfo.getDiscount())) ? "" : "折/") + cabinInfo.getCabinCode() + ")");
				// Only the first cabin starts with the selected radio image, matching balanceIndex
				// 0.
				if (cabinInfo == cabinInfoArrList.get(0)) {
					map.put("img", R.drawable.setlist_radio_on);
				} else {
					map.put("img",R.drawable.setlist_radio_off);
				}
				map.put("cabinCode", cabinInfo.getCabinCode());
				cabinInfoMapList.add(map);
				
			}
			
		}
		return cabinInfoMapList;
	}

	/**
	 * Toggles one row's radio image in its map, then redraws the list; position is a cabin index,
	 * not a list position.
	 */
	private void ChangeRadioImg(int position, boolean selected) {
		ListViewAdapter adapter = listViewAdapter;
		// The adapter's item is cast to the HashMap that getData built for that row.
		HashMap<String, Object> map = (HashMap<String, Object>) adapter
				.getItem(position);
		if (selected) {
			map.put("img", R.drawable.setlist_radio_on);
		} else {
			map.put("img", R.drawable.setlist_radio_off);
		}
		// Needed so the ListView picks up the changed image; without it the old radio state stays
		// on screen until the next redraw.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the date text, the flight type and the flight from the intent; the extra key for the
	 * flight is chosen by the flight type.
	 */
	private void getParametersFromIntent() {
		// 获得日期
		date_week = getIntent().getStringExtra("date_week");
		// The date text must be at least 19 characters: the first 10 characters and everything
		// from index 19 are joined by one space, dropping characters 10 to 18.
		String date_week1 = date_week.substring(0, 10);
		String date_week2 = date_week.substring(19);
		
		date_week =  date_week1 + " " +date_week2;
		// 获得航班类型
		flightType = getIntent().getStringExtra("flightType");
		// 根据传入的参数判断flightInfo所关联的键
		if ("single".equals(flightType)) {
			// 获得选中的航班信息
			flightInfo = (FlightInfo) getIntent().getSerializableExtra("singleFlightInfo");
		} else if ("go".equals(flightType)) {
			// 获得选中的航班信息
			flightInfo = (FlightInfo) getIntent().getSerializableExtra("goFlightInfo");
		} else if ("return".equals(flightType)) {
			// 获得选中的航班信息
			flightInfo = (FlightInfo) getIntent().getSerializableExtra("returnFlightInfo");
		}
	}
	/**
	 * @brief：新建一个FlightInfo对象，只包含选中的舱位信息
	 * @return
	 */
	private FlightInfo addDataToFlightInfo() {
		
		// Kept in a field as well, so the selected cabin stays reachable after the method returns.
		cabinInfo = new FlightCabinInfo();
		// 获得选中舱位信息
		cabinInfo.setCabinCode(cabinInfoArrList.get(balanceIndex).getCabinCode());
		// Copies only the chosen cabin's fields into a new object, leaving the incoming cabin list
		// as it was.
		cabinInfo.setpCode(cabinInfoArrList.get(balanceIndex).getpCode());//政策号
		cabinInfo.setCabinName(cabinInfoArrList.get(balanceIndex).getCabinName());
		cabinInfo.setDiscount(cabinInfoArrList.get(balanceIndex).getDiscount());
		cabinInfo.setPrice(cabinInfoArrList.get(balanceIndex).getPrice());
		cabinInfo.setChildPrice(cabinInfoArrList.get(balanceIndex).getChildPrice());
		// Set to the cabin price here; the single and go branches below replace it with the
		// flight's Y-cabin price, while a return leg keeps this value.
		AppDataUtil.cabinYPrice = cabinInfo.getPrice();
		cabinInfo.setSeatNum(cabinInfoArrList.get(balanceIndex).getSeatNum());
		
		cabinInfo.setFlightOrgin(cabinInfoArrList.get(balanceIndex).getFlightOrgin());
		// 新建一个航班信息对象
		FlightInfo flightInfo = new FlightInfo();
		// The outgoing flight carries a one-element cabin list, so later screens see only the
		// chosen cabin.
		ArrayList<FlightCabinInfo> cabinInfoList = new ArrayList<FlightCabinInfo>();
		cabinInfoList.add(cabinInfo); // 包含选中的舱位信息
		
		// 选中的航班信息
		flightInfo.setAirlineCompany(airlineCompany); //航空公司
		flightInfo.setAirlineCompanyCode(this.flightInfo.getAirlineCompanyCode());
		flightInfo.setConstructionFee(this.flightInfo.getConstructionFee()); // 非儿童基建费
		flightInfo.setMaxInsuranceNum(this.flightInfo.getMaxInsuranceNum()); // 保险最大限量
		flightInfo.setInsurancePrice(this.flightInfo.getInsurancePrice());   //  保险价格（保险支付用）
		flightInfo.setAdulBaf(this.flightInfo.getAdulBaf());
		flightInfo.setChildBaf(this.flightInfo.getChildBaf());
		flightInfo.setLowestChildTicket(this.flightInfo.getLowestChildTicket());
		flightInfo.setFlightNo(flightNo); //航班号
		// Departure keeps the display name from initHeaderView, while the later setArrivalAirport
		// call replaces the arrival name with the incoming flight's own value.
		flightInfo.setDepartureAirport(departureAirport);
		flightInfo.setArrivalAirport(arrivalAirport);
		flightInfo.setDepartureDate(departureDate);
		flightInfo.setDepartureTime(departureTime);
		flightInfo.setArrivalTime(arrivalTime);
		flightInfo.setFlightCabinInfoList(cabinInfoList); // 包含选中的舱位信息
		/***将不能除掉的信息填入返回的实体类中*/
		flightInfo.setPlantype(this.flightInfo.getPlantype());
		flightInfo.setArrivalAirport(this.flightInfo.getArrivalAirport());
		flightInfo.setArrivalAirportCode(this.flightInfo.getArrivalAirportCode());
		flightInfo.setArrivalCity(this.flightInfo.getArrivalCity());
		flightInfo.setArrivalDate(this.flightInfo.getArrivalDate());
		flightInfo.setDepartureCity(this.flightInfo.getDepartureCity());
		flightInfo.setAdulBaf(this.flightInfo.getAdulBaf());
		flightInfo.setDepartureAirportCode(this.flightInfo.getDepartureAirportCode());
		flightInfo.setConstructionFee(this.flightInfo.getConstructionFee());
		flightInfo.setChildConstructionFee(this.flightInfo.getChildConstructionFee());
		// Every FlightInfo built here starts with order status "0".
		flightInfo.setOrderSts("0");
		
		// Single and go write the go-leg statics that later booking steps read; return writes the
		// matching return-leg statics.
		if ("single".equals(flightType)) {
			AppDataUtil.bookingGoFlightVo_policyCode = cabinInfo.getpCode();
			LogUtil.i("单页Pcode", cabinInfo.getpCode());
			// For single and go, the flight's Y-cabin price replaces the cabin price stored above.
			AppDataUtil.cabinYPrice = (this.flightInfo.getCabinYPrice());
			AppDataUtil.bookingGoFlightVo_discount =cabinInfoArrList.get(balanceIndex).getDiscount();
			AppDataUtil.bookingGoFlightVo_adultBaf = (this.flightInfo.getAdulBaf());
			AppDataUtil.bookingGoFlightVo_flightNo = flightNo;
			AppDataUtil.bookingGoFlightVo_airlineCompanyCode = this.flightInfo.getAirlineCompanyCode();
			AppDataUtil.bookingGoFlightVo_aircraftType = this.flightInfo.getPlantype();
			AppDataUtil.bookingGoFlightVo_departureTimeStr = this.flightInfo.getDepartureTimeStr();
			AppDataUtil.bookingGoFlightVo_cabinPriceOld = (this.flightInfo.getCabinYPrice());	
			
			AppDataUtil.bookingGoFlightVo_arrivalAirportCode = this.flightInfo.getArrivalAirportCode();
			AppDataUtil.bookingGoFlightVo_departureAirportCode = this.flightInfo.getDepartureAirportCode();
			AppDataUtil.bookingGoFlightVo_departureAirport = this.flightInfo.getDepartureAirportCode();
			
			AppDataUtil.bookingGoFlightVo_cabinCode = cabinInfo.getCabinCode();
			LogUtil.i("单页getCabinCode", cabinInfo.getCabinCode());
			AppDataUtil.bookingGoFlightVo_flightOrgin = cabinInfo.getFlightOrgin();
			LogUtil.i("AppDataUtil.bookingGoFlightVo_flightOrgin ", AppDataUtil.bookingGoFlightVo_flightOrgin);
			AppDataUtil.bookingGoFlightVo_cabinSeatNum = cabinInfoArrList.get(balanceIndex).getSeatNum();
		} else if ("go".equals(flightType)) {
			AppDataUtil.bookingGoFlightVo_policyCode = cabinInfo.getpCode();
			AppDataUtil.cabinYPrice = (this.flightInfo.getCabinYPrice());
			AppDataUtil.bookingGoFlightVo_discount = cabinInfoArrList.get(balanceIndex).getDiscount();
			AppDataUtil.bookingGoFlightVo_adultBaf = (this.flightInfo.getAdulBaf());
			AppDataUtil.bookingGoFlightVo_flightNo = flightNo;
			AppDataUtil.bookingGoFlightVo_airlineCompanyCode = this.flightInfo.getAirlineCompanyCode();
			AppDataUtil.bookingGoFlightVo_aircraftType = this.flightInfo.getPlantype();
			AppDataUtil.bookingGoFlightVo_departureTimeStr = this.flightInfo.getDepartureTimeStr();
			AppDataUtil.bookingGoFlightVo_cabinCode = cabinInfo.getCabinCode();
			AppDataUtil.bookingGoFlightVo_flightOrgin = cabinInfo.getFlightOrgin();
			LogUtil.i("AppDataUtil.bookingGoFlightVo_flightOrgin ", AppDataUtil.bookingGoFlightVo_flightOrgin);
			AppDataUtil.bookingGoFlightVo_cabinPriceOld = (this.flightInfo.getCabinYPrice());
			
			AppDataUtil.bookingGoFlightVo_arrivalAirportCode = this.flightInfo.getArrivalAirportCode();
			AppDataUtil.bookingGoFlightVo_departureAirport = this.flightInfo.getDepartureAirportCode();
			AppDataUtil.bookingGoFlightVo_departureAirportCode = this.flightInfo.getDepartureAirportCode();
			AppDataUtil.bookingGoFlightVo_cabinSeatNum = cabinInfoArrList.get(balanceIndex).getSeatNum();
		} else if ("return".equals(flightType)) {
			// The return branch sets no adult fuel surcharge and no Y-cabin price static, unlike
			// the two branches above.
			AppDataUtil.bookingReturnFlightVo_policyCode = cabinInfo.getpCode();
			AppDataUtil.bookingReturnFlightVo_discount = cabinInfoArrList.get(balanceIndex).getDiscount();
			AppDataUtil.bookingReturnFlightVo_flightNo = flightNo;
			AppDataUtil.bookingReturnFlightVo_airlineCompanyCode = this.flightInfo.getAirlineCompanyCode();
			AppDataUtil.bookingReturnFlightVo_aircraftType = this.flightInfo.getPlantype();
			AppDataUtil.bookingReturnFlightVo_departureTimeStr = this.flightInfo.getDepartureTimeStr();
			AppDataUtil.bookingReturnFlightVo_cabinCode = cabinInfo.getCabinCode();
			AppDataUtil.bookingReturnFlightVo_flightOrgin = cabinInfo.getFlightOrgin();
			LogUtil.i("AppDataUtil.bookingReturnFlightVo_flightOrgin ", AppDataUtil.bookingReturnFlightVo_flightOrgin);
			AppDataUtil.bookingReturnFlightVo_cabinPriceOld = (this.flightInfo.getCabinYPrice());
			
			AppDataUtil.bookingReturnFlightVo_arrivalAirportCode = this.flightInfo.getArrivalAirportCode();
			AppDataUtil.bookingReturnFlightVo_departureAirport = this.flightInfo.getDepartureAirportCode();
			AppDataUtil.bookingReturnFlightVo_departureAirportCode = this.flightInfo.getDepartureAirportCode();
			AppDataUtil.bookingReturnFlightVo_cabinSeatNum = cabinInfoArrList.get(balanceIndex).getSeatNum();
		}
		
		// Returned to the caller, which passes it on through an intent or MyApp.
		return flightInfo;
	}
	
	// 国航折扣为英文中文表示时，修改折扣
	private String discountHandler(String discount) {
		
		// Null or empty input yields an empty string, which getData treats as no discount.
		String result = "";
		if (!"".equals(discount) && discount!=null) {
			// The text must parse as a number; 10 or more becomes the cabin's Chinese label, e.g.
			// "10" gives sCabinCN and "7.5" stays "7.5".
			if (Double.parseDouble(discount)>= 10) {
				result = sCabinCN;
			} else {
				result = discount;
			}
		}
		return result;
	}
	
	
	/**
	 * Resets the cabin choice on every key press, then handles the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Runs before the key check, so any key press resets the static choice.
		Constants.selectedCabinIndex = 0;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//如果线程还存活，则中断线程
			if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
				// Interrupting lets the worker drop its result at its next interrupt check instead
				// of updating a closing screen.
				thread.interrupt();
			}
			// The default back handling then closes the screen.
			return super.onKeyDown(keyCode, event);
		}
		// Keys other than back are reported as unhandled.
		return false;
	}
	
	/**
	 * 错误提示对话框,可选择是否结束当前activity
	 * @param msg
	 * @param isFinish 是否finish当前activity
	 */
	private void showErrorDialog(String msg, final boolean isFinish) {

		// Built and shown at once; the message comes from the caller.
		new AlertDialog.Builder(this)
		.setMessage(msg)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// With isFinish true the OK button also closes this screen; otherwise it
						// only closes the dialog.
						if (isFinish) {
							finish();
						}
					}
		}).create().show();
		
	}
	
}
