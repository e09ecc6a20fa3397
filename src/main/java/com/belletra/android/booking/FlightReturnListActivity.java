/*
 * Lists the return-leg flights of a round-trip search and lets the user re-search by day, sort,
 * and open one flight. onCreate reads the search parameters and the first inbound flight list from
 * the launching Intent, turns each FlightInfo into a row map and binds the rows to the ListView,
 * or shows the no-flight panel instead. The yesterday and tomorrow buttons shift returnDate by one
 * day and rerun the search on a worker thread. The sort buttons reorder receiveReturnList in
 * place. Both paths end in updateMessage, which posts the date and list to updateHandler, so the
 * header and rows are rebuilt on the main thread.
 */
package com.belletra.android.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.protocol.SearchRequestMessage;
import com.belletra.android.protocol.SearchResponseMessage;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.widget.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields hold Intent extras kept for later searches; receiveReturnList and returnDate are the
 * state every refresh rebuilds the screen from, and the row positions in data match
 * receiveReturnList one to one.
 */
public class FlightReturnListActivity extends BaseActivity {
	/** 航班列表 */
	private List<Map<String, Object>> data = null;
	/** 标题 */
	private TextView headerTextView = null;
	/** ListView */
	private ListView listView = null;
	/** 航班信息列表 */
	private ArrayList<FlightInfo> receiveReturnList = null;
	/** 昨天按钮 */
	private Button returnYesterdayButton = null;
	/** 明天按钮 */
	private Button returnTomorrowButton = null;
	/** 价格升序 */
	private Button priceSortButton = null;
	/** 时间升序 */
	private Button timeSortButton = null;
	/** 公司排序 */
	private Button airlineCompanySortButton = null;
	/** ProgressDialog */
	private ProgressDialog progressDialog = null;
	/** 出发城市 */
	private String departureCity = null;
	/** 出发机场编码 */
	private String departureAirportCode = null;
	/** 到达城市 */
	private String arrivalCity = null;
	/** 到达机场编码 */
	private String arrivalAirportCode = null;
	/** 去程日期 */
	private String departureDate = null;
	/** 去程星期 */
	private String departureWeek = null;
	/** 错误信息 */
	private String errorMessage = null;
	/** 返程日期 */
	private String returnDate = null;
	/** 舱位名称 */
	private String cabin = null;
	/** 舱位编码 */
	private String cabinCode = null;
	/** 承运人名称 */
	private String airlineCompany = null;
	/** 承运人编码 */
	private String airlineCompanyCode = null;
	/** 时区 */
	private String timeZone = null;
	/** 查询类型 */
	private String ftype = null;
	/**
	 * Scratch holders for the shifted day computed by the yesterday and tomorrow buttons;
	 * returnDate keeps the string form that the rest of the class uses.
	 */
	private Date yesterdayDate = null;
	private Date tomorrowDate = null;

	Button price_sort_button;
	Button time_sort_button;
	Button airline_company_sort_button;
	/** 无航班样式 */
	LinearLayout error;
	/** 无航班样式 */
	LinearLayout guide;
	/** 无航班样式 */
	TextView go;
	/**
	 * In the empty-state panel goreturn gets departureCity and go gets arrivalCity, the reverse of
	 * the outbound direction, since these flights fly back.
	 */
	TextView goreturn;

	/** 网络状态 */
	private boolean netStatus;
	/** 提示 */
	Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: getParametersFromIntent must run first because the header needs
		// returnDate and the city names, and initListView needs the sort buttons it looks up;
		// initHeaderTextView in turn looks up the empty-state views that initListView toggles.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_return_list);
		getParametersFromIntent();
		initHeaderTextView(returnDate);
		data = convertList(receiveReturnList);
		initListView(data);
	}

	/**
	 * 初始化标题
	 */
	private void initHeaderTextView(String departureDateStr) {
		headerTextView = (TextView) findViewById(R.id.flight_return_list_header);
		//初始化无航班样式
		go=(TextView) findViewById(R.id.go);
		goreturn=(TextView) findViewById(R.id.goreturn);
		error = (LinearLayout) findViewById(R.id.error);
		guide=(LinearLayout) findViewById(R.id.guide_layout);
		
		Date dptDate = null;
		StringBuffer headerContent = new StringBuffer();
		try {
			// The parameter is always given returnDate here and from updateHandler, so the header
			// and departureWeek describe the return day; on a parse failure the stack trace is
			// printed and dptDate stays null.
			dptDate = DateUtils.parseDate(departureDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String headerDate = DateUtils.getStringByDate(dptDate, "yyyy.MM.dd");
		// departureWeek is reused by the row click listener, which appends it to the date string
		// in the "date_week" extra.
		departureWeek = DateUtils.getChineseWeek(dptDate);
		headerContent.append(headerDate).append(" ")
				.append(arrivalCity).append(" - ").append(departureCity);
		headerTextView.setText(headerContent);

	}

	/**
	 * 获取上一个Activity传递过来的参数
	 */
	@SuppressWarnings("unchecked")
	private void getParametersFromIntent() {
		// The sort buttons are looked up here rather than in initHeaderTextView because
		// initListView enables or disables them right after.
		priceSortButton = (Button) findViewById(R.id.price_sort_button);
		timeSortButton = (Button) findViewById(R.id.time_sort_button);
		airlineCompanySortButton = (Button) findViewById(R.id.airline_company_sort_button);
		receiveReturnList = (ArrayList<FlightInfo>) this.getIntent()
				.getSerializableExtra("flightInfoReturnList");
		departureCity = this.getIntent().getStringExtra("departureCity");
		departureAirportCode = this.getIntent().getStringExtra(
				"departureAirportCode");
		arrivalAirportCode = this.getIntent().getStringExtra(
				"arrivalAirportCode");
		arrivalCity = this.getIntent().getStringExtra("arrivalCity");
		departureDate = this.getIntent().getStringExtra("departureDate");
		errorMessage = this.getIntent().getStringExtra("errorMessage");

		returnDate = this.getIntent().getStringExtra("returnDate");
		cabin = this.getIntent().getStringExtra("cabin");
		cabinCode = this.getIntent().getStringExtra("cabinCode");
		airlineCompany = this.getIntent().getStringExtra("airlineCompany");
		airlineCompanyCode = this.getIntent().getStringExtra(
				"airlineCompanyCode");
		timeZone = this.getIntent().getStringExtra("timeZone");
		ftype = this.getIntent().getStringExtra("ftype");
	}

	/**
	 * 转换
	 * 将List<FlightInfo>转换为Map<String, Object>的List集合
	 * 
	 * @param list
	 *            List<FlightInfo>
	 * @return Map<String, Object>的List集合
	 */
	private List<Map<String, Object>> convertList(ArrayList<FlightInfo> list) {
		List<Map<String, Object>> resultList = null;
		// A null or empty list yields null rather than an empty list; initListView treats both the
		// same and shows the no-flight panel.
		if (list != null && list.size() > 0) {
			resultList = new ArrayList<Map<String, Object>>();
			for (FlightInfo flightInfo : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Picks the logo drawable named "l_" plus the lowercased airline code;
				// getIdentifier returns 0 when no such drawable exists.
				int icon = getResources().getIdentifier(
						"l_"
								+ flightInfo.getAirlineCompanyCode()
										.toLowerCase(), "drawable",
						this.getPackageName());
				map.put("img", icon);
				map.put("airlineCode", flightInfo.getAirlineCompanyCode());
				map.put("flightNo", flightInfo.getFlightNo());
				map.put("departureTime", flightInfo.getDepartureTime());
				map.put("price",
						new StringBuilder(String.valueOf(flightInfo.getLowestPrice()))
								.append("元").toString());

				// discountHandler returns "" for a missing discount, so an empty result becomes
				// "()" and the row shows no discount text; otherwise, for example, "8.5" is shown
				// as "(8.5折)".
				String lsdiscount = "(" + discountHandler(flightInfo) + ")";

				if (lsdiscount.equals("()") || lsdiscount.equals("(0)")
						|| lsdiscount.equals("(null)")) {
					map.put("discount", "");
				} else {
					map.put("discount", "(" + discountHandler(flightInfo) + ")");
				}

				map.put("airlineCompany", flightInfo.getAirlineCompany());
				map.put("aircraftName", "机型:" + flightInfo.getPlantype());
				map.put("arrivalTime", flightInfo.getArrivalTime());
				// A seat count of "a" in any case means more than nine seats and is shown as
				// "大于9张"; any other value N becomes "剩余N张".
				map.put("cabinNum", "a".equalsIgnoreCase(flightInfo
						.getLowestSeatNum()) ? "大于9张" : "剩余"
						+ flightInfo.getLowestSeatNum() + "张");
				// Airport codes are replaced by the airport name found through AirportUtils, and
				// the result's apName is read directly.
				map.put("departureAirport", AirportUtils.getAPPortByAPCode(
						FlightReturnListActivity.this,
						flightInfo.getDepartureAirport()).apName);
				map.put("arrivalAirport", AirportUtils.getAPPortByAPCode(
						FlightReturnListActivity.this,
						flightInfo.getArrivalAirport()).apName);
				resultList.add(map);
			}
		}
		return resultList;
	}

	/**
	 * 初始化ListView
	 * 
	 * @param resultList
	 *            航班信息List
	 */
	private void initListView(List<Map<String, Object>> resultList) {
		listView = (ListView) findViewById(R.id.flight_return_list);

		SimpleAdapter adapter = null;
		// With rows, the error panel is hidden and sorting is allowed; the two arrays below pair
		// each map key with the row view it fills, position by position.
		if (resultList != null && resultList.size() != 0) {
			error.setVisibility(View.GONE);
			guide.setEnabled(true);
			timeSortButton.setClickable(true);
			priceSortButton.setClickable(true);
			airlineCompanySortButton.setClickable(true);

			adapter = new SimpleAdapter(
					this,
					resultList,
					R.layout.list_item,// 列表样式文件
					new String[] { "img", "airlineCode", "flightNo",
							"departureTime", "price", "discount",
							"airlineCompany", "arrivalTime", "cabinNum",
							"aircraftName", "departureAirport", "arrivalAirport" },// 要填充为列表样式内容的数据key
					new int[] { R.id.airline_company_img, R.id.airline_company_code, R.id.flight_no,
							R.id.departure_time, R.id.ticket_price,R.id.discount, R.id.airline_company, R.id.arrival_time,
							R.id.cabin_num, R.id.aircraft_name, R.id.departure_airport, R.id.arrival_airport });// 接收数据的组件
		}

		else {
			// Without rows, the panel names both cities and the sort buttons stop responding, so
			// no sort runs on an empty list.
			error.setVisibility(View.VISIBLE);
			goreturn.setText(departureCity);
			go.setText(arrivalCity);
			guide.setEnabled(false);
			timeSortButton.setClickable(false);
			priceSortButton.setClickable(false);
			airlineCompanySortButton.setClickable(false);
		}
		// In the empty case adapter is still null, so this also clears rows left from an earlier
		// day's search.
		listView.setAdapter(adapter);

	}

	@Override
	protected void onStart() {
		// The listeners are attached here rather than in onCreate, so they are set again each time
		// the activity returns to the foreground.
		super.onStart();
		// 为ListView添加点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes receiveReturnList directly, which holds because data is always
				// rebuilt from that same list after every search or sort.
				FlightInfo flightInfo = receiveReturnList.get(position);
				// The chosen return date plus the flight time and ":00" is built here.
				// departureDate keeps the outbound date, which later searches in this activity
				// send as their date.
				String returnDepDateTime = (new StringBuilder(String.valueOf(returnDate)).append(" ")
						.append(flightInfo.getDepartureTime())
						.append(":00").toString());
				Log.i("test", "departureDate : " + returnDepDateTime);
				// The return departure date-time is also kept in a shared static on Constants,
				// besides being passed in the Intent.
				Constants.RETURN_DEPDATETIME=returnDepDateTime ;
				Intent intent = new Intent();
				intent.putExtra("flightType", "return");
				intent.putExtra("date_week", new StringBuilder(String.valueOf(returnDepDateTime))
						.append(departureWeek).toString());
				intent.putExtra("returnFlightInfo", flightInfo);
				intent.setClass(FlightReturnListActivity.this,
						FlightSingleDetailActivity.class);
				startActivity(intent);
			}
		});

		// 昨天按钮
		returnYesterdayButton = (Button) findViewById(R.id.return_yesterday_button);
		returnYesterdayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Dates are compared as "yyyy-MM-dd" strings, which sort in the same order as
					// the days they name, so a plain compareTo decides whether the new day is
					// today or later.
					String todayString = DateUtils.getStringByDate(new Date(),
							"yyyy-MM-dd");
					yesterdayDate = DateUtils.addDay(
							DateUtils.getCalendar(DateUtils
									.parseDate(returnDate)), -1);
					returnDate = DateUtils.getStringByDate(yesterdayDate,
							"yyyy-MM-dd");
					// For example, when returnDate is already today, the previous day compares
					// below todayString and the else branch restores it.
					if (returnDate.compareTo(todayString) >= 0) {
						String strDialogTitle = getString(R.string.str_dialog_title);
						netStatus = CheckNetWorkUtil.checkNetWork(FlightReturnListActivity.this);
						// Without a network no search runs, and returnDate is moved forward again
						// to the day the list still shows.
						if (netStatus) {
							progressDialog = ProgressDialog.show(
									FlightReturnListActivity.this,
									strDialogTitle, Constants.LOADTIP, true);
							Thread thread = new Thread(
									new SearchFlightByWhereHandler());
							thread.start();
						} else {
							returnDate = DateUtils.getStringByDate(DateUtils.addDay(
									DateUtils.getCalendar(DateUtils.parseDate(returnDate)), 1),
									"yyyy-MM-dd");
						}
					} else {
						// 早于今天则恢复原日期
						yesterdayDate = DateUtils.addDay(
								DateUtils.getCalendar(DateUtils
										.parseDate(returnDate)), +1);
						returnDate = DateUtils.getStringByDate(yesterdayDate,
								"yyyy-MM-dd");
						toast = Toast
								.makeText(FlightReturnListActivity.this,
										"查询不能早于今天", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						returnYesterdayButton.setEnabled(false);						
					}
				} catch (Exception e1) {
					// A parse failure before returnDate is reassigned leaves the date unchanged;
					// the exception is only printed.
					e1.printStackTrace();
				}
			}
		});

		// 明天按钮
		returnTomorrowButton = (Button) findViewById(R.id.return_tomorrow_button);
		returnTomorrowButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Moving forward always makes a previous day valid again, so the yesterday
					// button disabled at the today limit is re-enabled first.
					if(!returnYesterdayButton.isEnabled()){
						returnYesterdayButton.setEnabled(true);
					}
					// Unlike the yesterday button, no upper bound on the date is checked here.
					tomorrowDate = DateUtils.addDay(
							DateUtils.getCalendar(DateUtils
									.parseDate(returnDate)), 1);
					returnDate = DateUtils.getStringByDate(tomorrowDate,
							"yyyy-MM-dd");
					String strDialogTitle = getString(R.string.str_dialog_title);
					netStatus = CheckNetWorkUtil.checkNetWork(FlightReturnListActivity.this);
					// As with "yesterday", without a network returnDate is moved back to the day
					// the list still shows.
					if (netStatus) {
						progressDialog = ProgressDialog.show(FlightReturnListActivity.this, strDialogTitle,
								Constants.LOADTIP, true);
						Thread thread = new Thread(
								new SearchFlightByWhereHandler());
						thread.start();
					} else {
						returnDate = DateUtils.getStringByDate(DateUtils.addDay(
								DateUtils.getCalendar(DateUtils.parseDate(returnDate)), -1),
								"yyyy-MM-dd");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		// 价格升序
		priceSortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the chosen sort button shows its pressed background, so the three
				// backgrounds always mark the current sort.
				priceSortButton
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.price_sort_button_pressed));
				timeSortButton
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.time_sort_button_common));
				airlineCompanySortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.company_sort_button_common));

				// Sort codes in sortByType are 0 for departure time, 1 for price and 2 for airline
				// name.
				sortByType(receiveReturnList, 1);
				updateMessage();

			}
		});

		// 时间升序
		timeSortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				priceSortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.price_sort_button_common));
				timeSortButton
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.time_sort_button_pressed));
				airlineCompanySortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.company_sort_button_common));

				sortByType(receiveReturnList, 0);
				updateMessage();

			}
		});

		// 公司升序
		airlineCompanySortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				priceSortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.price_sort_button_common));
				timeSortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.time_sort_button_common));
				airlineCompanySortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.company_sort_button_pressed));

				sortByType(receiveReturnList, 2);

				updateMessage();

			}
		});
	}

	/**
	 * 排序
	 */
	private void sortByType(ArrayList<FlightInfo> list, final int sortType) {
		// A null list is skipped; otherwise the list is sorted in place, and because
		// Collections.sort is stable, flights that compare equal keep their previous order.
		if (!"".equals(list) && list != null) {
			Collections.sort(list, new Comparator() {
				public int compare(Object obj1, Object obj2) {

					FlightInfo ep1 = (FlightInfo) obj1;
					FlightInfo ep2 = (FlightInfo) obj2;
					int result = 0;
					if (sortType == 0) {
						// Departure times are compared as strings, and a pair where either time is
						// null counts as equal.
						if (ep1.getDepartureTime() != null
								&& ep2.getDepartureTime() != null)
							result = ep1.getDepartureTime().compareTo(
									ep2.getDepartureTime());
					} else if (sortType == 1) {
						// Each price is parsed and cut to an int before subtracting, so 650.5 and
						// 650.9 both become 650 and compare equal.
						if (ep1.getLowestPrice() != null
								&& ep2.getLowestPrice() != null)
							result = (int) Double.parseDouble(ep1
									.getLowestPrice())
									- (int) Double.parseDouble(ep2
											.getLowestPrice());
					} else if (sortType == 2) {
						result = ep1.getAirlineCompany().compareTo(
								ep2.getAirlineCompany());
					}
					return result;
				}
			});
		}
	}

	/**
	 * 更新ListView信息
	 */
	private void updateMessage() {
		// Both the worker thread and the sort buttons go through this Handler, so the screen
		// rebuild runs on the thread that created updateHandler, the main thread, whichever thread
		// called here.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("returnDate", returnDate);
		bundle.putSerializable("againReceiveList", receiveReturnList);
		message.setData(bundle);
		updateHandler.sendMessage(message);
	}

	/**
	 * 异步调用
	 */
	class SearchFlightByWhereHandler implements Runnable {
		public void run() {
			// The request keeps the original airports, cabin and carrier, and only the back date
			// changes between day searches.
			SearchRequestMessage searchRequest = new SearchRequestMessage();
			searchRequest.setArr(arrivalAirportCode);
			searchRequest.setCabin(cabinCode);
			searchRequest.setCarrier(airlineCompanyCode);
			String deptDate = "";
			// Only the leading "yyyy-MM-dd" part of the outbound date is sent; a shorter string
			// sends an empty date.
			if (departureDate.length() >= 10) {
				deptDate = departureDate.substring(0, 10);
			}
			searchRequest.setDate(deptDate);
			searchRequest.setDpt(departureAirportCode);
			searchRequest.setDptTime(timeZone);
			// Type "2" is always sent here, whatever ftype came in the Intent.
			searchRequest.setFtype("2");
			searchRequest.setBackDate(returnDate);
			Log.d("searchRequest", searchRequest.getRequsetString());
			String resultStr = "";
			try {
				resultStr = searchRequest.excute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("resultStr", resultStr);
			SearchResponseMessage searchResponse = new SearchResponseMessage();
			try {
				searchResponse.parseResponse(resultStr);
			} catch (org.json.simple.parser.ParseException e) {
				e.printStackTrace();
			}
			// A reply that is no JSON (none after an exception) leaves the message null, and a
			// failed connection answers with the network error.
			if (searchResponse.getMessage() == null
					|| "抱歉！网络可能有问题，请重试。".equals(searchResponse.getMessage())) {
				FlightReturnListActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(FlightReturnListActivity.this, "查询失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Whatever the response holds, even after a failure, replaces the list, so a failed
			// search shows the no-flight panel rather than the previous day's flights.
			receiveReturnList = searchResponse.getInBoundsList();
			progressDialog.dismiss();
			updateMessage();
		}// end run方法
	}

	/**
	 * 刷新标题和航班列表
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭等待网络的窗口
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The values read back are those updateMessage just stored, so the rebuild uses the
			// date and list as they were when the message was sent.
			returnDate = msg.getData().getString("returnDate");
			receiveReturnList = (ArrayList<FlightInfo>) msg.getData()
					.getSerializable("againReceiveList");

			// 初始化标题
			initHeaderTextView(returnDate);
			// 转换
			data = convertList(receiveReturnList);

			// 初始化ListView
			initListView(data);
		}
	};

	/**
	 * 处理lowestDiscount
	 */
	private String discountHandler(FlightInfo flightInfo) {
		String result = "";
		String discount = flightInfo.getLowestDiscount();
		String cabinCN = flightInfo.getLowestCabin();
		// A null or empty discount gives "", which convertList turns into no discount text.
		if (!"".equals(discount) && discount != null) {
			// A value of 10 or more counts as full price; the cabin name is read only in this
			// branch, where "商务" gives "商务舱", "头等" gives "头等舱", and anything else gives "全价".
			if (Double.parseDouble(discount) >= 10.0) {
				// 全价
				if (cabinCN.contains("商务")) {
					result = "商务舱";
				} else if (cabinCN.contains("头等")) {
					result = "头等舱";
				} else {
					result = "全价";
				}
			} else {
				// Below 10 the discount text itself is kept, for example "7.5" becomes "7.5折".
				result = new StringBuilder(discount).append("折").toString();
			}
		}
		return result;
	}
}
