/*
 * Shows a one-way flight search result as a list. onCreate reads the search parameters and a
 * serialized FlightInfo list from the launching Intent, turns each flight into a map of display
 * strings and binds the maps with a SimpleAdapter. The previous-day and next-day buttons shift
 * departureDate and rerun the search on a worker thread, while the price, time and airline buttons
 * sort receiveList in place. Both paths end in updateMessage, which posts the date and list to
 * updateHandler so the header and rows are rebuilt on the main thread. Tapping a row opens
 * FlightSingleDetailActivity with the FlightInfo at that position.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.protocol.SearchRequestMessage;
import com.belletra.android.protocol.SearchResponseMessage;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.widget.BaseActivity;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示航班信息
 */

public class FlightSingleListActivity extends BaseActivity {
	// 页面头部航班信息
	private TextView headerTextView = null;

	// 页面头部航班信息
	TextView go;
	TextView goreturn;

	private ListView listView = null;

	/**
	 * Row maps built by convertList from receiveList, one per flight and in the same order; null
	 * when there are no flights.
	 */
	private List<Map<String, Object>> data = null;

	/**
	 * Source flights shared by the row click handler, the sort buttons and the search thread; row
	 * position N shows element N, so any reorder must be followed by a rebuild of the list.
	 */
	private ArrayList<FlightInfo> receiveList = null;

	// 昨天和明天日期选择按钮
	private Button yesterdayButton = null;
	private Button tomorrowButton = null;

	// 价格、时间、航司排序按钮
	private Button priceSortButton = null;
	private Button timeSortButton = null;
	private Button airlineCompanySortButton = null;

	Button price_sort_button;
	Button time_sort_button;
	Button airline_company_sort_button;
	LinearLayout error;
	
	LinearLayout guide;
	// 展示正在转圈的窗口
	private ProgressDialog progressDialog = null;

	// 查询所需要的参数
	private String departureCity = null;
	private String departureAirportCode = null;
	private String arrivalCity = null;
	private String arrivalAirportCode = null;
	private String departureDate = null;
	/**
	 * Weekday text for the header date, computed in initHeaderTextView and appended to the date
	 * passed to the detail screen.
	 */
	private String departureWeek = null;
	private String errorMessage = null;

	private String returnDate = null;

	private String cabin = null;
	private String cabinCode = null;

	private String airlineCompany = null;
	private String airlineCompanyCode = null;

	private String timeZone = null;

	/**
	 * Search type from the Intent, sent with every new search and copied onto the flight the user
	 * picks.
	 */
	private String ftype = null;

	// 判断网络状态
	private boolean netStatus;

	// 连接
	HttpURLConnection conn = null;

	// 昨天、明天日期
	private Date yesterdayDate = null;
	private Date tomorrowDate = null;

	// 提示内容
	Toast toast;

	/**
	 * The order of steps matters: getParametersFromIntent finds the sort buttons and
	 * initHeaderTextView finds the error and guide views, and initListView uses all of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_single_list);
		// 获取跳转所需要参数
		getParametersFromIntent();

		initHeaderTextView(departureDate);

		// 初始化待展示的航班信息
		data = convertList(receiveList);

		// 初始化展示列表
		initListView(data);
	}

	/**
	 * 初始化页面头部航班信息
	 */
	private void initHeaderTextView(String departureDateStr) {
		headerTextView = (TextView) findViewById(R.id.flight_single_list_header);
		go = (TextView) findViewById(R.id.go);
		goreturn = (TextView) findViewById(R.id.goreturn);
		error = (LinearLayout) findViewById(R.id.error);
		guide = (LinearLayout) findViewById(R.id.guide_layout);
		Date dptDate = null;
		StringBuffer headerContent = new StringBuffer();
		try {
			dptDate = DateUtils.parseDate(departureDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The header shows the date with dots, while the day buttons store departureDate as
		// yyyy-MM-dd text.
		String headerDate = DateUtils.getStringByDate(dptDate, "yyyy.MM.dd");

		// 指定getChineseWeek()方法的日期
		departureWeek = DateUtils.getChineseWeek(dptDate);
		headerContent.append(headerDate).append(" ").append(departureCity)
				.append(" - ").append(arrivalCity);

		headerTextView.setText(headerContent);
	}

	/**
	 * 初始化展示待选航班列表
	 * 
	 * @param resultList
	 */
	private void initListView(List<Map<String, Object>> resultList) {
		listView = (ListView) findViewById(R.id.flight_list);
		// With no flights, the list is emptied, the city names are shown and the sort buttons stop
		// reacting to clicks.
		if (resultList != null && resultList.size() != 0) {
			// A non-empty result undoes an earlier empty state, which hid the rows, disabled the
			// guide panel and made the sort buttons ignore clicks.
			error.setVisibility(View.GONE);
			guide.setEnabled(true);
			timeSortButton.setClickable(true);
			priceSortButton.setClickable(true);
			airlineCompanySortButton.setClickable(true);
			// Keys and view ids pair up by position, so "img" fills airline_company_img and
			// "arrivalAirport" fills arrival_airport; both arrays must match the keys convertList
			// puts.
			final SimpleAdapter adapter = new SimpleAdapter(this, // 环境上下文对象
					resultList, // 要绑定的值
					R.layout.list_item, // 要绑定到的视图
					new String[] { "img", "airlineCode", "flightNo",
							"departureTime", "price", "discount",
							"airlineCompany", "arrivalTime", "cabinNum",
							"aircraftName", "departureAirport",
							"arrivalAirport" },
					new int[] { R.id.airline_company_img,
							R.id.airline_company_code, R.id.flight_no,
							R.id.departure_time, R.id.ticket_price,
							R.id.discount, R.id.airline_company,
							R.id.arrival_time, R.id.cabin_num,
							R.id.aircraft_name, R.id.departure_airport,
							R.id.arrival_airport });

			listView.setAdapter(adapter);
		} else {
			// Removing the adapter clears the rows left over from the previous day's search.
			listView.setAdapter(null);
			error.setVisibility(View.VISIBLE);
			go.setText(departureCity);
			goreturn.setText(arrivalCity);
			guide.setEnabled(false);
			timeSortButton.setClickable(false);
			priceSortButton.setClickable(false);
			airlineCompanySortButton.setClickable(false);

		}
	}

	/**
	 * Besides reading extras, this method also looks up the three sort buttons, which initListView
	 * enables or disables.
	 */
	private void getParametersFromIntent() {
		priceSortButton = (Button) findViewById(R.id.price_sort_button);
		timeSortButton = (Button) findViewById(R.id.time_sort_button);
		airlineCompanySortButton = (Button) findViewById(R.id.airline_company_sort_button);
		// A missing extra leaves receiveList null, which convertList and initListView turn into
		// the empty state.
		receiveList = (ArrayList<FlightInfo>) getIntent().getSerializableExtra(
				"flightInfoList");
		departureCity = getIntent().getStringExtra("departureCity");
		departureAirportCode = getIntent().getStringExtra(
				"departureAirportCode");
		// The departure airport and city are also copied into AppDataUtil's static fields, where
		// other code can read them.
		AppDataUtil.bookingGoFlightVo_departureAirport = departureAirportCode;
		AppDataUtil.bookingGoFlightVo_departureCity = departureCity;
		arrivalAirportCode = getIntent().getStringExtra("arrivalAirportCode");
		arrivalCity = getIntent().getStringExtra("arrivalCity");
		departureDate = getIntent().getStringExtra("departureDate");

		cabin = getIntent().getStringExtra("cabin");

		errorMessage = getIntent().getStringExtra("errorMessage");
		cabinCode = getIntent().getStringExtra("cabinCode");

		airlineCompany = getIntent().getStringExtra("airlineCompany");
		airlineCompanyCode = getIntent().getStringExtra("airlineCompanyCode");

		timeZone = getIntent().getStringExtra("timeZone");

		ftype = getIntent().getStringExtra("ftype");
	}

	/**
	 * 将航班信息转换为列表展示所需的数据
	 * 
	 * @param list
	 * @return
	 */
	private List<Map<String, Object>> convertList(ArrayList<FlightInfo> list) {
		// Null or empty input gives null rather than an empty list; initListView treats the two
		// the same.
		List<Map<String, Object>> resultList = null;
		if (null != list && list.size() > 0) {
			resultList = new ArrayList<Map<String, Object>>();
			for (FlightInfo flightInfo : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The logo is looked up by name as "l_" plus the lower-cased airline code;
				// getIdentifier returns 0 when no drawable has that name.
				map.put("img", getResources().getIdentifier(
						"l_"
								+ flightInfo.getAirlineCompanyCode()
										.toLowerCase(), "drawable",
						getPackageName()));
				map.put("airlineCode", flightInfo.getAirlineCompanyCode());
				map.put("flightNo", flightInfo.getFlightNo());
				map.put("departureTime", flightInfo.getDepartureTime());
				map.put("price", "￥" + flightInfo.getLowestPrice());

				// The discount text is wrapped in parentheses; results that come out as "()",
				// "(0)" or "(null)" are shown as an empty string instead.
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

				// A seat count of "a" (any case) is shown as more than nine seats; any other value
				// is shown as that many seats left.
				map.put("cabinNum",
						("a".equalsIgnoreCase(flightInfo.getLowestSeatNum())) ? "大于9张"
								: "剩余" + flightInfo.getLowestSeatNum() + "张");

				// Airport codes are shown as the names that AirportUtils finds for them.
				map.put("departureAirport", AirportUtils.getAPPortByAPCode(
						FlightSingleListActivity.this,
						flightInfo.getDepartureAirport()).apName);
				map.put("arrivalAirport", AirportUtils.getAPPortByAPCode(
						FlightSingleListActivity.this,
						flightInfo.getArrivalAirport()).apName);

				resultList.add(map);

			}
		}
		return resultList;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The tapped position indexes receiveList directly, which is why sorting rebuilds the list
		// instead of reordering only the rows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FlightInfo flightInfo = receiveList.get(position);
				// departureDate is overwritten with the chosen flight's own date before it goes
				// into the Intent.
				departureDate = flightInfo.getDepartureDate();
				String arrivalDate = flightInfo.getArrivalDate();

				Intent intent = new Intent();
				intent.putExtra("flightType", "single");
				// The date and weekday are joined with no separator, as departureDate followed
				// directly by departureWeek.
				intent.putExtra("date_week", departureDate + departureWeek);

				Log.i("test", "departureDate : " + departureDate);
				Log.i("test", "arrivalDate : " + arrivalDate);

				flightInfo.setFtype(ftype);

				intent.putExtra("singleFlightInfo", flightInfo);
				intent.setClass(FlightSingleListActivity.this,
						FlightSingleDetailActivity.class);
				startActivity(intent);

			}
		});
		yesterdayButton = (Button) findViewById(R.id.yesterday_button);
		yesterdayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Today is formatted as zero-padded yyyy-MM-dd text, so comparing it as a
					// string orders it the same way as the dates it names.
					String todayString = DateUtils.getStringByDate(new Date(),
							"yyyy-MM-dd");
					// Each press moves departureDate by one day and sends a new search when the
					// network is available; without one departureDate is moved back.
					yesterdayDate = DateUtils.addDay(DateUtils
							.getCalendar(DateUtils.parseDate(departureDate)),
							-1);
					departureDate = DateUtils.getStringByDate(yesterdayDate,
							"yyyy-MM-dd");

					// When the earlier day would fall before today, the date is moved forward
					// again, a notice is shown and this button is disabled; the next-day button
					// re-enables it.
					if (departureDate.compareTo(todayString) < 0) {
						yesterdayDate = DateUtils.addDay(DateUtils
								.getCalendar(DateUtils
										.parseDate(departureDate)), 1);
						departureDate = DateUtils.getStringByDate(
								yesterdayDate, "yyyy-MM-dd");

						toast = Toast.makeText(FlightSingleListActivity.this,
								"查询不能早于今天", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						yesterdayButton.setEnabled(false);

					} else {
						String strDialogTitle = getString(R.string.str_dialog_title);
						netStatus = CheckNetWorkUtil
								.checkNetWork(FlightSingleListActivity.this);
						if (netStatus) {
							progressDialog = ProgressDialog.show(
									FlightSingleListActivity.this,
									strDialogTitle, Constants.LOADTIP, true);
							Thread thread = new Thread(
									new SearchFlightByWhereHandler());
							thread.start();
						} else {
							departureDate = DateUtils.getStringByDate(DateUtils.addDay(
									DateUtils.getCalendar(DateUtils.parseDate(departureDate)), 1),
									"yyyy-MM-dd");
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		tomorrowButton = (Button) findViewById(R.id.tomorrow_button);
		tomorrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Moving forward always makes an earlier day reachable again, so the
					// previous-day button is re-enabled first.
					if (!yesterdayButton.isEnabled()) {
						yesterdayButton.setEnabled(true);
					}

					tomorrowDate = DateUtils.addDay(DateUtils
							.getCalendar(DateUtils.parseDate(departureDate)), 1);
					departureDate = DateUtils.getStringByDate(tomorrowDate,
							"yyyy-MM-dd");
					String strDialogTitle = getString(R.string.str_dialog_title);
					netStatus = CheckNetWorkUtil
							.checkNetWork(FlightSingleListActivity.this);
					if (netStatus) {
						progressDialog = ProgressDialog.show(
								FlightSingleListActivity.this, strDialogTitle,
								Constants.LOADTIP, true);
						Thread thread = new Thread(
								new SearchFlightByWhereHandler());
						thread.start();
					} else {
						// With no network the date is moved back one day, so departureDate still
						// matches the list on screen.
						departureDate = DateUtils.getStringByDate(DateUtils.addDay(
								DateUtils.getCalendar(DateUtils.parseDate(departureDate)), -1),
								"yyyy-MM-dd");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 按照价格排序展示列表
		priceSortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no flights there is nothing to sort; these buttons are also made
				// unclickable in the empty state.
				if (null != receiveList && receiveList.size() != 0) {
					priceSortButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.price_sort_button_pressed));
					timeSortButton
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.time_sort_button_common));
					airlineCompanySortButton.setBackgroundDrawable(getResources
							().getDrawable(
									R.drawable.company_sort_button_common));
					sortByType(receiveList, 1);
					// Sorting changes receiveList only; updateMessage sends it through
					// updateHandler so the row maps are rebuilt in the new order.
					updateMessage();
				}
			}
		});

		// 按照时间排序
		timeSortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != receiveList && receiveList.size() != 0) {
					priceSortButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.price_sort_button_common));
					timeSortButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.time_sort_button_pressed));
					airlineCompanySortButton.setBackgroundDrawable(getResources
							().getDrawable(
									R.drawable.company_sort_button_common));
					sortByType(receiveList, 0);
					updateMessage();
				}

			}
		});

		// 按照航司排序
		airlineCompanySortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != receiveList && receiveList.size() != 0) {
					priceSortButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.price_sort_button_common));
					timeSortButton
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.time_sort_button_common));
					airlineCompanySortButton
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.company_sort_button_pressed));
					sortByType(receiveList, 2);
					updateMessage();
				}
			}
		});
	}

	/**
	 * sortType 0 orders by departure time, 1 by lowest price and 2 by airline name, all ascending;
	 * Collections.sort reorders the list passed in.
	 */
	private void sortByType(ArrayList<FlightInfo> list, final int sortType) {
		Collections.sort(list, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				FlightInfo ep1 = (FlightInfo) o1;
				FlightInfo ep2 = (FlightInfo) o2;
				int result = 0;
				if (sortType == 0) { // 时间排序
					// Departure times are compared as text; if either is null the two flights
					// count as equal.
					if (ep1.getDepartureTime() != null
							&& ep2.getDepartureTime() != null) {
						result = ep1.getDepartureTime().compareTo(
								ep2.getDepartureTime());
					}
				} else if (sortType == 1) {// 价格排序
					if (ep1.getLowestPrice() != null
							&& ep2.getLowestPrice() != null) {
						// Each price string is parsed and truncated to an int before subtracting,
						// so "980.5" against "1200" gives 980 - 1200 = -220 and the cheaper flight
						// sorts first.
						result = (int) Double.parseDouble(ep1.getLowestPrice())
								- (int) Double.parseDouble(ep2.getLowestPrice());
					}
				} else if (sortType == 2) {// 航司排序

					result = ep1.getAirlineCompany().compareTo(
							ep2.getAirlineCompany());
				}
				return result;

			}

		});
	}

	/**
	 * 发送消息
	 */
	private void updateMessage() {
		// The bundle carries the date and list to handleMessage, which reads them back into the
		// same fields on the main thread.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("departureDate", departureDate);
		bundle.putSerializable("againReceiveList", receiveList);
		message.setData(bundle);
		updateHandler.sendMessage(message);
	}

	/**
	 * 查询司航班信息处理站
	 * 
	 */
	class SearchFlightByWhereHandler implements Runnable {

		@Override
		public void run() {
			// 发送请求
			SearchRequestMessage searchRequest = new SearchRequestMessage();

			// The request reuses the Intent's airports, cabin, airline, time range and type, but
			// takes the departureDate the day button has just changed.
			searchRequest.setArr(arrivalAirportCode);
			searchRequest.setCabin(cabinCode);
			searchRequest.setCarrier(airlineCompanyCode);
			searchRequest.setDate(departureDate);
			searchRequest.setDpt(departureAirportCode);
			searchRequest.setDptTime(timeZone);
			searchRequest.setFtype(ftype);
			Log.d("searchRequest", searchRequest.getRequsetString());

			String resultStr = "";
			try {
				resultStr = searchRequest.excute();
			} catch (Exception e) {

				e.printStackTrace();
			}
			// 解析查询结果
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
				FlightSingleListActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(FlightSingleListActivity.this, "查询失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
			}
			// receiveList is replaced by the parsed list even after a failure, so the screen shows
			// the empty state if that list is null or empty.
			receiveList = searchResponse.getOutBoundsList();

			// Posting is needed even after a failure: only handleMessage dismisses the progress
			// dialog shown by the day buttons.
			updateMessage();

		}
	}

	/**
	 * A Handler made with no Looper binds to the thread that creates it; this field is set up when
	 * the activity is created, so handleMessage runs on that thread and may touch views.
	 */
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Sorting also posts here without showing a dialog, so the dialog is dismissed only if
			// one is showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// The header and rows are rebuilt from the posted values, in the same order onCreate
			// uses.
			departureDate = msg.getData().getString("departureDate");
			receiveList = (ArrayList<FlightInfo>) msg.getData().getSerializable(
					"againReceiveList");

			initHeaderTextView(departureDate);

			// 初始化待展示的航班信息
			data = convertList(receiveList);

			// 初始化展示列表
			initListView(data);
		}
	};

	private TextView discountView;

	/**
	 * Builds the discount text for a row: empty when there is no discount, a cabin name for values
	 * of 10 or more, otherwise the number followed by 折.
	 */
	private String discountHandler(FlightInfo flightInfo) {
		String result = "";
		String discount = flightInfo.getLowestDiscount();
		String cabinCN = flightInfo.getLowestCabin();
		// The check for an empty or null discount comes before parseDouble, which would throw on
		// either.
		if ("".equals(discount) || discount == null) {
			result = "";
			return result;
		} else if (Double.parseDouble(discount) >= 10) {

			// For a discount of 10 or more, the row shows the text from getsLowestCabinCN instead
			// of a number.
			if (cabinCN.contains("商务")) {
				result = flightInfo.getsLowestCabinCN();
			} else if (cabinCN.contains("头等")) {
				result = flightInfo.getsLowestCabinCN();
			} else {
				result = flightInfo.getsLowestCabinCN();
			}
		} else {
			// A discount below 10 is shown with 折 after it, so "7.5" becomes "7.5折".
			result = discount + "折";
		}
		return result;
	}

}
