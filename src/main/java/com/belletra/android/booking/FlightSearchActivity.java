/*
 * Shows a progress screen while a flight search runs on a background thread, then opens the
 * one-way or round-trip result list. onCreate starts the worker, which reads the query from the
 * launching intent and copies it into instance fields and the static AppDataUtil fields. The
 * worker then saves the two cities to shared preferences, sends the search request, parses the
 * reply and passes everything on as intent extras. Failures and interruptions reach the UI through
 * handler messages 1 and 2, which hide the progress bar, finish the activity and show a toast. The
 * back key interrupts the worker, which only checks that flag between the request, the parse and
 * the result handling.
 */
package com.belletra.android.booking;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.FlightQryInfo;
import com.belletra.android.protocol.SearchRequestMessage;
import com.belletra.android.protocol.SearchResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.widget.BaseActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.simple.parser.ParseException;

/**
 * 获得航班信息 单程和往返程列表
 */
public class FlightSearchActivity extends BaseActivity {
	/**
	 * Preferences file name; the two keys below hold the last searched departure and arrival city.
	 */
	private final String SHARE_DEPARTURE_CITY_ARRIVAL_CITY_TAG = "MAP_DEPARTURE_CITY_ARRIVAL_CITY_TAG";
	private String SHARE_DEPARTURE_CITY = "MAP_DEPARTURE_CITY";
	private String SHARE_ARRIVAL_CITY = "MAP_ARRIVAL_CITY";
	private FlightQryInfo flightQryInfo = null;
	private String departureCity = null;
	private String departureAirportCode = null;
	private String arrivalCity = null;
	private String arrivalAirportCode = null;
	private String departureDate = null;
	private String returnDate = null;
	private String cabin = null;
	private String cabinCode = null;
	private String airlineCompany = null;
	private String airlineCompanyCode = null;
	private String timeZone = null;
	private String ftype = null;
	private ArrayList<FlightInfo> outBoundsList;
	private ArrayList<FlightInfo> inBoundsList;
	HttpURLConnection conn = null;
	private String errorMessage = "";
	private AlertDialog alertDialog;
	private FlightIndexActivity getContext;
	private ProgressBar progressBar;
	Toast toast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_search);
		TextView dialogName = (TextView)findViewById(R.id.flight_searching_text_view);
		// The empty check before the null check cannot throw, because "".equals(null) is false;
		// the layout's default text stays unless LOADTIP has content.
		if(!"".equals(Constants.LOADTIP)&&Constants.LOADTIP!=null){
			dialogName.setText(Constants.LOADTIP);
		}
		progressBar = (ProgressBar)this.findViewById(R.id.flight_search_progress_bar);
		// The search runs off the UI thread; the thread field is kept so onKeyDown can interrupt
		// it.
		thread = new Thread(new SearchFlightHandler());
		thread.start();
	}
	private Thread thread;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Interrupting only sets a flag, which the worker reads at its isInterrupted checks;
			// returning false leaves the key event unconsumed.
			thread.interrupt();
			this.finish();
		}
		return false;
	}
	/**
     * 清理menu
     */
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	class SearchFlightHandler implements Runnable {
		@Override
		public void run() {
			//长时间操作 ，查询机票 显示滚动条
			Looper.prepare();
			//从intent取得参数: 出发机场/城市，到达机场/城市，出发日期，回程日期，航班类型(2:往返,1:单程)
			flightQryInfo = (FlightQryInfo)getIntent().getSerializableExtra(Constants.FLIGHTQRYINFO);
			// Without a query extra, every field stays null and the request below is built from
			// nulls.
			if(null!=flightQryInfo){
				departureAirportCode = flightQryInfo.getDepartureAirportCode();
				departureCity = flightQryInfo.getDepartureCity();
				arrivalAirportCode = flightQryInfo.getArrivalAirportCode();
				arrivalCity = flightQryInfo.getArrivalCity();
				departureDate = flightQryInfo.getDepartureDate();
				returnDate = flightQryInfo.getReturnDate();
				ftype = flightQryInfo.getFtype();
				cabinCode = flightQryInfo.getCabinCode();
				cabin = flightQryInfo.getCabinName();
				airlineCompany = flightQryInfo.getAirlineCompany();
				airlineCompanyCode = flightQryInfo.getAirlineCompanyCode();
				timeZone = flightQryInfo.getTimeZone();
				// Mirrors the query into static, process-wide AppDataUtil fields, overwriting them
				// on every search.
				AppDataUtil.departureAirportCode = departureAirportCode;
				AppDataUtil.departureCity = departureCity;
				AppDataUtil.arrivalAirportCode = arrivalAirportCode;
				AppDataUtil.arrivalCity = arrivalCity;
				AppDataUtil.departureDate = departureDate;
				AppDataUtil.returnDate = returnDate;
				AppDataUtil.ftype = ftype;
				AppDataUtil.cabinCode = cabinCode;
				AppDataUtil.cabin = cabin;
				AppDataUtil.airlineCompany = airlineCompany;
				AppDataUtil.airlineCompanyCode = airlineCompanyCode;
				AppDataUtil.timeZone = timeZone;
			}
			// Each edit is committed separately and synchronously on this worker thread; null
			// cities are stored as given.
			SharedPreferences shareCity = getSharedPreferences(SHARE_DEPARTURE_CITY_ARRIVAL_CITY_TAG, MODE_PRIVATE);
			shareCity.edit().putString(SHARE_DEPARTURE_CITY, departureCity).commit();
			shareCity.edit().putString(SHARE_ARRIVAL_CITY, arrivalCity).commit();
			
			SearchRequestMessage searchRequest = new SearchRequestMessage();
			searchRequest.setArr(arrivalAirportCode);
			searchRequest.setCabin(cabinCode);
			searchRequest.setCarrier(airlineCompanyCode);
			searchRequest.setDate(departureDate);
			searchRequest.setDpt(departureAirportCode);
			searchRequest.setDptTime(timeZone);
			// 2:往返,1:单程
			searchRequest.setFtype(ftype);	
			searchRequest.setBackDate(returnDate);	
			LogUtil.d("查询机票的请求url", searchRequest.getRequsetString());
			// When offline, message 2 is posted and the worker returns without running the looper;
			// the handler finishes the activity again.
			if (!CheckNetWorkUtil.netWorkIsAvailable(FlightSearchActivity.this)) {				
				 handler.sendEmptyMessage(2);
				 FlightSearchActivity.this.finish();
			}
			else
			{
				try {
					if (Thread.currentThread().isInterrupted()) {
						 handler.sendEmptyMessage(1);
						return;
					}
					// Blocking network call; an interrupt raised while it runs is only seen at the
					// next check.
					String resultStr = searchRequest.longExcute();
					if (Thread.currentThread().isInterrupted()) {
						 handler.sendEmptyMessage(1);
						return;
					}
					SearchResponseMessage searchResponse = new SearchResponseMessage();
					searchResponse.setFType(ftype);
					// A parse failure posts message 2 and returns.
					try {
						searchResponse.parseResponse(resultStr);
						if (Thread.currentThread().isInterrupted()) {
							 handler.sendEmptyMessage(1);
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
						 handler.sendEmptyMessage(2);
						return;
					}
					errorMessage = searchResponse.getMessage();
					// Only this exact network text counts as a failure and is shown by message 1;
					// any other non-empty message still opens the list screen.
					if (!"".equals(errorMessage)&&"抱歉！网络可能有问题，请重试。".equals(errorMessage)) {	
						handler.sendEmptyMessage(1);
						return;
					} else {
						Intent intent = new Intent();
						// With an ftype other than "1" or "2", no target class is set on the
						// intent.
						if("2".equals(ftype)){
							intent.setClass(FlightSearchActivity.this, FlightDoubleListActivity.class);
						}
						if("1".equals(ftype)){
							intent.setClass(FlightSearchActivity.this, FlightSingleListActivity.class);
						}
						//错误信息获取 为空 证明 成功
						if (errorMessage.equals("")) {
	
							outBoundsList = new ArrayList<FlightInfo>();
							inBoundsList = new ArrayList<FlightInfo>();
							
							// The response's lists replace the ones just created; ArrayList is
							// Serializable, so putExtra accepts them.
							outBoundsList = searchResponse.getOutBoundsList();
							inBoundsList = searchResponse.getInBoundsList();
	
							
							intent.putExtra("flightInfoList", outBoundsList);
							intent.putExtra("flightInfoReturnList", inBoundsList);
						} else {
							// For an error such as a no-flights message, the list screen receives
							// null lists plus errorMessage to show.
							outBoundsList = null;
							inBoundsList = null;
							intent.putExtra("flightInfoList", outBoundsList);
							intent.putExtra("flightInfoReturnList", inBoundsList);
						}
	
						intent.putExtra("departureAirportCode", departureAirportCode);
						// The booking-side city copies are set on both the success and the
						// error-message path.
						AppDataUtil.bookingGoFlightVo_departureCity = departureCity;
						AppDataUtil.bookingGoFlightVo_arrivalCity = arrivalCity;
						intent.putExtra("departureCity", departureCity);
						intent.putExtra("arrivalAirportCode", arrivalAirportCode);
						intent.putExtra("arrivalCity", arrivalCity);
						intent.putExtra("departureDate", departureDate);
						intent.putExtra("returnDate", returnDate);	
						intent.putExtra("cabin", cabin);
						intent.putExtra("errorMessage", errorMessage);
						intent.putExtra("cabinCode", cabinCode);
						intent.putExtra("airlineCompany", airlineCompany);
						intent.putExtra("airlineCompanyCode", airlineCompanyCode);
						intent.putExtra("timeZone", timeZone);
						intent.putExtra("ftype", ftype);
						intent.putExtra("isource", "Android");
						
						// 传递航班信息
						FlightSearchActivity.this.startActivity(intent);
						// Finishing removes this progress screen, so going back from the list
						// skips it.
						FlightSearchActivity.this.finish();
	
					}
				} catch (Exception e) {
					// Any other exception, including one from startActivity, is reported with the
					// generic network text through message 2.
					e.printStackTrace();
					handler.sendEmptyMessage(2);
					Log.i("FlightSearch","Sorry Request has error!!");}
				// Reached after the list screen is opened, or after an unexpected exception. The
				// looper is quit first so that loop returns and the thread ends.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	}
	// 对handler增加判断
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The Handler is created with the activity on the main thread, so these view and
				// toast calls run on the main looper, not on the worker.
				if(alertDialog!=null&&alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				switch (msg.what) {
				case 1:
					 progressBar.setVisibility(View.GONE);
					 FlightSearchActivity.this.finish();
					 // errorMessage is still "" when the worker was interrupted before parsing, so
					 // the default text is shown; after the network-text case it shows that same
					 // text.
					 toast = Toast.makeText(FlightSearchActivity.this, (!"".equals(errorMessage)?errorMessage:"抱歉！网络可能有问题，请重试。"), Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0,0);
					 toast.show();
					break;
				case 2:
					progressBar.setVisibility(View.GONE);
					FlightSearchActivity.this.finish();
					// Message 2 ignores errorMessage and always shows the generic text.
					toast = Toast.makeText(FlightSearchActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0,0);
					toast.show();
					break;
				}
				
			}
			
		};
}
