/*
 * Shows a multi-day weather forecast list for an airport code, taken either from the list cached
 * in MyApp or fetched on a background thread. onCreate reads the intent extras and then either
 * renders the cached list or starts a worker running getWeatherFromServer. The worker stores
 * errorMsg or weatherInfoList and then sends the handler message 0 or 1; the main-thread handler
 * dismisses the progress dialog and either shows a toast or calls setWeatherUi. The search button
 * turns the chosen city name into an airport code and repeats the fetch. Cancelling the dialog
 * interrupts the worker and closes the screen.
 */
package com.belletra.android.assistant;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.WeatherInfo;
import com.belletra.android.protocol.WeatherRequestMessage;
import com.belletra.android.protocol.WeatherResponseMessage;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CityUtils;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ParseException;

public class WeatherInfoListActivity extends BaseActivity {

	/**
	 * Written by the worker thread before it sends message 0; the handler reads it to build the
	 * toast.
	 */
	String errorMsg;
	Toast toast;

	private Button flight_city_search_button;// 查询按钮
	private TextView flight_city_txt; // 显示当前城市
	private TextView now_date;
	/**
	 * Only element 0 is ever read by setWeatherUi; the worker also stores this list in MyApp.
	 */
	private ArrayList<WeatherInfo> weatherInfoList; // 当前天气列表
	MyApp myApp;
	private ListView listview;// 天气列表
	/**
	 * Airport code sent as both departure and arrival city. It starts as the intent extra and is
	 * replaced by Constants.currentApCode or by a search result.
	 */
	private String flightDeCityName;
	/**
	 * A null or empty value selects the cached-list path in onCreate.
	 */
	private String flightDetailFlag;
	private ProgressDialog progressDialog;
	/**
	 * The most recently started worker; setCancleListener interrupts it when the dialog is
	 * cancelled.
	 */
	private Thread thread = null;
	private List<Map<String, Object>> weatherInfoMapList = null;
	private TextView completeTextView;

	/**
	 * Created during activity construction, so the no-argument Handler binds to the main looper
	 * and handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The dialog is dismissed before either outcome, so both error and success end the
			// loading state.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case 0:
				toast = Toast.makeText(WeatherInfoListActivity.this, errorMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 1:
				// Guarded because setWeatherUi reads index 0 and would throw on an empty list.
				if (weatherInfoList != null && !weatherInfoList.isEmpty()) {
					setWeatherUi();
				}
				break;
			default:

				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_info_list_view);
		listview = (ListView) findViewById(R.id.wlist);

		initView();
		getDateFromIntent();
		myApp = (MyApp) getApplication();
		// With no flag, a non-empty cached list is shown directly; otherwise the current airport
		// code is fetched. With a flag, only the extra city name is fetched, and if it is empty
		// nothing loads.
		if ("".equals(flightDetailFlag) || flightDetailFlag == null) {
			if (myApp.getWeatherInfoList() != null && !myApp.getWeatherInfoList().isEmpty()) {
				weatherInfoList = myApp.getWeatherInfoList();
				setWeatherUi();
			} else {
				flightDeCityName = Constants.currentApCode;

				progressDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP);
				thread = new Thread(new Runnable() {
					public void run() {
						getWeatherFromServer(flightDeCityName, flightDeCityName);
						Log.i("WeatherInfo", "has goto!!!");
					}
				});
				thread.start();
				// Must run after progressDialog is assigned, because the listener is registered on
				// that dialog instance.
				setCancleListener();
			}
		} else {
			if (!"".equals(flightDeCityName) && flightDeCityName != null) {
				progressDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP);
				thread = new Thread(new Runnable() {
					public void run() {
						getWeatherFromServer(flightDeCityName, flightDeCityName);
						Log.i("WeatherInfo", "has go!!!");
					}
				});
				thread.start();
				setCancleListener();
			}

		}

	}

	private void getDateFromIntent() {
		Intent it = this.getIntent();
		flightDeCityName = it.getStringExtra("flightDeCityName");
		flightDetailFlag = it.getStringExtra("flightDetailFlag");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with non-null data is handled, and requestCode is ignored. The picked
		// name fills completeTextView, which the search button later resolves to a code.
		switch (resultCode) {
		case RESULT_OK:
			if (null != data) {
				Bundle b = data.getExtras();
				if (!"".equals(b.getString("departureCityName")) && b.getString("departureCityName") != null) {
					completeTextView.setText(b.getString("departureCityName"));
				}
			}
			break;
		}
	}

	private void initView() {

		completeTextView = (TextView) this.findViewById(R.id.flight_city_edit);
		flight_city_search_button = (Button) this.findViewById(R.id.flight_city_search_button);
		// Tapping the city field opens HotCityActivity with cityType 1, and its result arrives in
		// onActivityResult.
		completeTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WeatherInfoListActivity.this, HotCityActivity.class);
				Bundle b = new Bundle();
				b.putInt("cityType", 1);
				intent.putExtras(b);
				startActivityForResult(intent, 0);
			}
		});
		flight_city_search_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (completeTextView != null) {
					String search_city = completeTextView.getText().toString();
					String search_city_code = getCurrentApCode(search_city);
					// An empty code means the name had no matching airport, so no request is made
					// and a toast explains that only listed cities work.
					if (!search_city_code.equals("")) {
						flightDeCityName = search_city_code;
						// The dialog is created cancelable, so pressing back triggers the cancel
						// listener, which interrupts the worker and finishes the activity.
						progressDialog = ProgressDialog.show(WeatherInfoListActivity.this, "", Constants.LOADTIP,
								true, true);
						thread = new Thread(new Runnable() {
							public void run() {
								getWeatherFromServer(flightDeCityName, flightDeCityName);
							}
						});
						thread.start();
						setCancleListener();
					} else {
						Toast.makeText(getApplicationContext(), "抱歉，只能选指定城市", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		flight_city_txt = (TextView) this.findViewById(R.id.flight_city_txt);
		now_date = (TextView) this.findViewById(R.id.now_date);
	}

	private void setCancleListener() {
		// interrupt only sets the thread's flag; getWeatherFromServer checks that flag between
		// steps so it can stop without sending a message.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (thread != null)
					thread.interrupt();
				finish();
			}
		});

	}

	/**
	 * Builds up to seven rows from the first WeatherInfo, one per day slot. A slot is skipped when
	 * its weather name is null, empty or the literal text "null". For example, if only slots 1 and
	 * 3 qualify, the list shows two rows. The map keys are what WeatherInfoListAdapter reads:
	 * "weather_name" holds the date, and "weather_wind" holds the weather name.
	 */
	private void setWeatherUi() {
		WeatherInfo deWeatherInfo = weatherInfoList.get(0);
		weatherInfoMapList = new ArrayList<Map<String, Object>>();

		if ((deWeatherInfo.getNowWeatherName() != null) && (!deWeatherInfo.getNowWeatherName().equals(""))
				&& (!deWeatherInfo.getNowWeatherName().equals("null"))) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			// The icon is the drawable whose name is the lowercased English weather name;
			// getIdentifier returns 0 when no such drawable exists.
			map1.put("weather_icon",
					getResources().getIdentifier(deWeatherInfo.getNowWeatherEngName().toLowerCase(), "drawable", getPackageName()));
			map1.put("weather_name", deWeatherInfo.getNowDate1());
			map1.put("weather_temp", deWeatherInfo.getNowTemperature());
			map1.put("weather_wind", deWeatherInfo.getNowWeatherName());
			map1.put("weather_date", deWeatherInfo.getNowWeek1());
			weatherInfoMapList.add(map1);
		}

		if ((deWeatherInfo.getNextWeatherName() != null) && (!deWeatherInfo.getNextWeatherName().equals(""))
				&& (!deWeatherInfo.getNextWeatherName().equals("null"))) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("weather_icon",
					getResources().getIdentifier(deWeatherInfo.getNextWeatherEngName().toLowerCase(), "drawable", getPackageName()));
			map1.put("weather_name", deWeatherInfo.getNowDate2());
			map1.put("weather_temp", deWeatherInfo.getNextTemperature());
			map1.put("weather_wind", deWeatherInfo.getNextWeatherName());
			map1.put("weather_date", deWeatherInfo.getNowWeek2());
			weatherInfoMapList.add(map1);
		}

		if ((deWeatherInfo.getNext2WeatherName() != null) && (!deWeatherInfo.getNext2WeatherName().equals(""))
				&& (!deWeatherInfo.getNext2WeatherName().equals("null"))) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("weather_icon",
					getResources().getIdentifier(deWeatherInfo.getNext2WeatherEngName().toLowerCase(), "drawable", getPackageName()));
			map1.put("weather_name", deWeatherInfo.getNowDate3());
			map1.put("weather_temp", deWeatherInfo.getNext2Temperature());
			map1.put("weather_wind", deWeatherInfo.getNext2WeatherName());
			map1.put("weather_date", deWeatherInfo.getNowWeek3());
			weatherInfoMapList.add(map1);
		}

		if ((deWeatherInfo.getNext3WeatherName() != null) && (!deWeatherInfo.getNext3WeatherName().equals(""))
				&& (!deWeatherInfo.getNext3WeatherName().equals("null"))) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("weather_icon",
					getResources().getIdentifier(deWeatherInfo.getNext3WeatherEngName().toLowerCase(), "drawable", getPackageName()));
			map1.put("weather_name", deWeatherInfo.getNowDate4());
			map1.put("weather_temp", deWeatherInfo.getNext3Temperature());
			map1.put("weather_wind", deWeatherInfo.getNext3WeatherName());
			map1.put("weather_date", deWeatherInfo.getNowWeek4());
			weatherInfoMapList.add(map1);
		}

		if ((deWeatherInfo.getNext4WeatherName() != null) && (!deWeatherInfo.getNext4WeatherName().equals(""))
				&& (!deWeatherInfo.getNext4WeatherName().equals("null"))) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("weather_icon",
					getResources().getIdentifier(deWeatherInfo.getNext4WeatherEngName().toLowerCase(), "drawable", getPackageName()));
			map1.put("weather_name", deWeatherInfo.getNowDate5());
			map1.put("weather_temp", deWeatherInfo.getNext4Temperature());
			map1.put("weather_wind", deWeatherInfo.getNext4WeatherName());
			map1.put("weather_date", deWeatherInfo.getNowWeek5());
			weatherInfoMapList.add(map1);
		}

		if ((deWeatherInfo.getNext5WeatherName() != null) && (!deWeatherInfo.getNext5WeatherName().equals(""))
				&& (!deWeatherInfo.getNext5WeatherName().equals("null"))) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("weather_icon",
					getResources().getIdentifier(deWeatherInfo.getNext5WeatherEngName().toLowerCase(), "drawable", getPackageName()));
			map1.put("weather_name", deWeatherInfo.getNowDate6());
			map1.put("weather_temp", deWeatherInfo.getNext5Temperature());
			map1.put("weather_wind", deWeatherInfo.getNext5WeatherName());
			map1.put("weather_date", deWeatherInfo.getNowWeek6());
			weatherInfoMapList.add(map1);
		}

		if ((deWeatherInfo.getNext6WeatherName() != null) && (!deWeatherInfo.getNext6WeatherName().equals(""))
				&& (!deWeatherInfo.getNext6WeatherName().equals("null"))) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("weather_icon",
					getResources().getIdentifier(deWeatherInfo.getNext6WeatherEngName().toLowerCase(), "drawable", getPackageName()));
			map1.put("weather_name", deWeatherInfo.getNowDate7());
			map1.put("weather_temp", deWeatherInfo.getNext6Temperature());
			map1.put("weather_wind", deWeatherInfo.getNext6WeatherName());
			map1.put("weather_date", deWeatherInfo.getNowWeek7());
			weatherInfoMapList.add(map1);
		}

		// If no slot qualified, a "no data" toast is shown, and the header and list keep their
		// previous contents.
		if (weatherInfoMapList == null || weatherInfoMapList.size() == 0) {
			toast = Toast.makeText(WeatherInfoListActivity.this, "您查询的数据不存在", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The header shows the city name and the first slot's date.
			flight_city_txt.setText(deWeatherInfo.getDeCityName());
			now_date.setText(deWeatherInfo.getNowDate1());
			WeatherInfoListAdapter adapter = new WeatherInfoListAdapter(this, weatherInfoMapList);
			listview.setAdapter(adapter);
		}

	}

	/**
	 * @param deptAirport
	 *            由地址搜索条件的出发机场
	 * @param Arrcode
	 *            由地址搜索条件的到达机场
	 */
	private void getWeatherFromServer(String deptAirport, String Arrcode) {
		// Starts empty, so if excute throws, the parse step still runs on "".
		String resultStr = "";
		// 声明报文
		WeatherRequestMessage weatherRequest = new WeatherRequestMessage();

		// 查询参数赋值
		weatherRequest.setDecity(deptAirport);
		weatherRequest.setArCity(Arrcode);
		weatherRequest.setType("F");

		Log.i("test", weatherRequest.getRequsetString());

		try {
			// Checks before and after the network call and the parse make a cancelled request
			// return quietly instead of messaging a finished activity.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			resultStr = weatherRequest.excute();
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

		} catch (Exception e) {
			// Execution errors are only logged; the code falls through to parsing whatever
			// resultStr holds.
			e.printStackTrace();
		}
		Log.i("test", resultStr);

		WeatherResponseMessage weatherResponse = new WeatherResponseMessage();
		try {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			weatherResponse.parseResponse(resultStr);

			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			// A non-blank server message counts as an error and is shown as a toast. Otherwise the
			// list is kept locally and in MyApp, so a later opening without a flag can reuse it.
			errorMsg = weatherResponse.getMessage();
			if (!StringUtils.isBlank(errorMsg)) {
				handler.sendEmptyMessage(0);
			} else {
				weatherInfoList = weatherResponse.getWeatherInfoList();
				myApp.setWeatherInfoList(weatherInfoList);
				handler.sendEmptyMessage(1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure is reported as "data does not exist" unless the request was
			// cancelled.
			if (!Thread.currentThread().isInterrupted()) {
				errorMsg = "您查询的数据不存在";
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Two lookups map a city name to a city code and then to an airport code. The caller treats an
	 * empty result as no match.
	 */
	private String getCurrentApCode(String search_city) {
		// 根据城市名称获取城市三字码
		String cityCode = CityUtils.getCodeByName(this, search_city);
		String currentApCode = AirportUtils.getAPCodeByCityCode(this, cityCode);
		Log.d("WeatherInfoListActivity", "currentCity= " + search_city + "cityCode= " + cityCode + "currentApCode= "
				+ currentApCode);
		return currentApCode;
	}
}
