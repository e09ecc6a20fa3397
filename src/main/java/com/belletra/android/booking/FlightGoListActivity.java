/*
 * Shows the outbound flight list handed over in the launching intent, lets the user re-sort it or
 * search the previous or next day, and opens the detail screen for a tapped flight. onCreate reads
 * the extras into fields, fills the header and builds one adapter row map per FlightInfo, and
 * onStart then wires the list and button listeners. Sorting reorders receiveList in place. A day
 * change moves departureDate and runs SearchFlightByWhereHandler on a new thread, which replaces
 * receiveList. Both paths end in updateMessage, whose message reaches updateHandler on the main
 * thread, where the header and list are rebuilt from departureDate and receiveList.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 去程航班列表
 */
public class FlightGoListActivity extends BaseActivity {

	/**
	 * Flights in display order. Row positions in the list index straight into it, so it must stay
	 * in step with data.
	 */
	private ArrayList<FlightInfo> receiveList = null;
	/**
	 * Row maps that convertList builds from receiveList in the same order; null when there are no
	 * flights.
	 */
	private List<Map<String, Object>> data = null;
	private TextView headerTextView = null;
	private ListView listView = null;
	private Button goYesterdayButton = null;
	private Button goTomorrowButton = null;
	private Button priceSortButton = null;
	private Button timeSortButton = null;
	private Button airlineCompanySortButton = null;
	private ProgressDialog progressDialog = null;
	Toast toast;
	TextView go;
	TextView goreturn;
	LinearLayout error;
	LinearLayout guide;

	private String departureCity = null;
	private String departureAirportCode = null;
	private String arrivalCity = null;
	private String arrivalAirportCode = null;
	/**
	 * Search date as yyyy-MM-dd. The day buttons shift it, and the search thread and the header
	 * read it.
	 */
	private String departureDate = null;
	/**
	 * Chinese weekday name of the header date, set by initHeaderTextView and passed on with the
	 * chosen flight as part of date_week.
	 */
	private String departureWeek = null;
	private String returnDate = null;
	private String cabin = null;
	private String cabinCode = null;
	private String airlineCompany = null;
	private String airlineCompanyCode = null;
	private String errorMessage = null;
	private String timeZone = null;
	private String ftype = null;
	/**
	 * Scratch values for the day buttons; only departureDate keeps the result.
	 */
	private java.util.Date yesterdayDate = null;
	private java.util.Date tomorrowDate = null;
	/**
	 * Result of the latest network check before a day-shift search.
	 */
	private boolean netStatus;

	Button price_sort_button;
	Button time_sort_button;
	Button airline_company_sort_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_go_list);
		// Must run before initListView, because it binds the sort buttons that initListView
		// enables or disables.
		this.getParametersFromIntent();
		this.initHeaderTextView(departureDate);
		this.data = convertList(this.receiveList);
		this.initListView(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("test", "go list resultCode : " + resultCode);
	}

	/***
	 * 头部信息
	 * 
	 * @param departureDateStr
	 */
	private void initHeaderTextView(String departureDateStr) {
		// Views are looked up again on every call, since updateHandler calls this after each
		// reload as well as onCreate.
		headerTextView = (TextView) findViewById(R.id.flight_go_list_header);
		go = (TextView) findViewById(R.id.go);
		goreturn = (TextView) findViewById(R.id.goreturn);
		error = (LinearLayout) findViewById(R.id.error);
		guide = (LinearLayout) findViewById(R.id.guide_layout);

		Date dptDate = null;
		StringBuffer headerContent = new StringBuffer();
		try {
			// If parsing fails, the exception is only printed and dptDate stays null for the
			// formatting below.
			dptDate = DateUtils.parseDate(departureDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String headerDate = DateUtils.getStringByDate(dptDate, "yyyy.MM.dd");
		departureWeek = DateUtils.getChineseWeek(dptDate);

		// The header reads as the date in yyyy.MM.dd form, then the departure and arrival cities
		// joined by a dash.
		headerContent.append(headerDate).append(" ").append(departureCity).append(" - ").append(arrivalCity);
		headerTextView.setText(headerContent);

	}

	/**
	 * Binds the three sort buttons and copies the search parameters from the launching intent into
	 * fields, which the item click passes on and the search thread reuses.
	 */
	private void getParametersFromIntent() {
		// 初始化排序按钮
		priceSortButton = (Button) findViewById(R.id.price_sort_button);
		timeSortButton = (Button) findViewById(R.id.time_sort_button);
		airlineCompanySortButton = (Button) findViewById(R.id.airline_company_sort_button);
		// The list arrives serialized under flightInfoList; a missing extra leaves receiveList
		// null, which convertList turns into the empty layout.
		this.receiveList = (ArrayList<FlightInfo>) getIntent().getSerializableExtra("flightInfoList");

		this.departureCity = getIntent().getStringExtra("departureCity");
		this.departureAirportCode = getIntent().getStringExtra("departureAirportCode");
		this.arrivalAirportCode = getIntent().getStringExtra("arrivalAirportCode");
		this.arrivalCity = getIntent().getStringExtra("arrivalCity");
		this.departureDate = getIntent().getStringExtra("departureDate");
		this.returnDate = getIntent().getStringExtra("returnDate");
		this.cabin = getIntent().getStringExtra("cabin");
		this.errorMessage = getIntent().getStringExtra("errorMessage");
		this.cabinCode = getIntent().getStringExtra("cabinCode");
		this.airlineCompany = getIntent().getStringExtra("airlineCompany");
		this.airlineCompanyCode = getIntent().getStringExtra("airlineCompanyCode");
		this.timeZone = getIntent().getStringExtra("timeZone");
		this.ftype = getIntent().getStringExtra("ftype");
	}

	/**
	 * 转换list
	 * 
	 * @param flightInfoList
	 * @return
	 */
	private List<Map<String, Object>> convertList(ArrayList<FlightInfo> flightInfoList) {
		// Stays null for a null or empty input, which initListView shows as the error layout.
		List<Map<String, Object>> resultList = null;
		if (null != flightInfoList && flightInfoList.size() > 0) {
			resultList = new ArrayList<Map<String, Object>>();
			for (FlightInfo flightInfo : flightInfoList) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The logo is looked up by name as drawable l_ plus the lower-cased airline code;
				// Resources.getIdentifier gives 0 when no such drawable exists.
				map.put("img", getResources().getIdentifier("l_" + flightInfo.getAirlineCompanyCode().toLowerCase(),
						"drawable", getPackageName()));
				map.put("airlineCode", flightInfo.getAirlineCompanyCode());
				map.put("flightNo", flightInfo.getFlightNo());
				map.put("departureTime", flightInfo.getDepartureTime());
				map.put("price", flightInfo.getLowestPrice() + "元");
				// discountHandler yields text such as 7.5折 or 全价, which is shown in parentheses,
				// so a discount of 7.5 becomes (7.5折); an empty result leaves the discount cell
				// blank.
				String lsdiscount = "(" + this.discountHandler(flightInfo) + ")";
				if (lsdiscount.equals("()") || lsdiscount.equals("(0)") || lsdiscount.equals("(null)")) {
					map.put("discount", "");
				} else {
					map.put("discount", "(" + this.discountHandler(flightInfo) + ")");
				}
				map.put("airlineCompany", flightInfo.getAirlineCompany());
				map.put("aircraftName", "机型:" + flightInfo.getPlantype());
				map.put("arrivalTime", flightInfo.getArrivalTime());
				// A seat count of a or A is shown as more than nine seats; any other value is
				// shown as the remaining count.
				map.put("cabinNum", "a".equalsIgnoreCase(flightInfo.getLowestSeatNum()) ? "大于9张" : "剩余"
						+ flightInfo.getLowestSeatNum() + "张");
				// 机场
				map.put("departureAirport", AirportUtils.getAPPortByAPCode(this, flightInfo.getDepartureAirport()).apName);
				map.put("arrivalAirport", AirportUtils.getAPPortByAPCode(this, flightInfo.getArrivalAirport()).apName);
				resultList.add(map);
			}
		}
		return resultList;
	}

	/**
	 * 初始化航班列表
	 */
	private void initListView(List<Map<String, Object>> data) {
		listView = (ListView) findViewById(R.id.flight_go_list);
		SimpleAdapter adapter = null;
		// With no data the adapter stays null, so setAdapter clears the list, and the sort buttons
		// and guide are disabled; the error layout is shown only in this branch.
		if (null != data && data.size() != 0) {
			error.setVisibility(View.GONE);
			guide.setEnabled(true);
			timeSortButton.setClickable(true);
			priceSortButton.setClickable(true);
			airlineCompanySortButton.setClickable(true);
			// Each key of the row map is bound to the view id at the same index in the second
			// array, so both arrays must keep the same length and order.
			adapter = new SimpleAdapter(this, data, R.layout.list_item, new String[] { "img", "airlineCode", "flightNo",
					"departureTime", "price", "discount", "airlineCompany", "arrivalTime", "cabinNum", "aircraftName",
					"departureAirport", "arrivalAirport" }, new int[] { R.id.airline_company_img,
					R.id.airline_company_code, R.id.flight_no, R.id.departure_time, R.id.ticket_price, R.id.discount,
					R.id.airline_company, R.id.arrival_time, R.id.cabin_num, R.id.aircraft_name, R.id.departure_airport,
					R.id.arrival_airport });
		} else {
			error.setVisibility(View.VISIBLE);
			go.setText(departureCity);
			goreturn.setText(arrivalCity);
			guide.setEnabled(false);
			timeSortButton.setClickable(false);
			priceSortButton.setClickable(false);
			airlineCompanySortButton.setClickable(false);
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		// Listeners are set here, after onCreate has found listView and the sort buttons; each
		// onStart sets them again, replacing the previous ones.
		super.onStart();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is valid against receiveList because data is always rebuilt from it in
				// the same order, after sorting too.
				FlightInfo flightInfo = FlightGoListActivity.this.receiveList.get(position);
				// The chosen flight's own departure date replaces the search date, so later day
				// shifts start from it.
				FlightGoListActivity.this.departureDate = flightInfo.getDepartureDate();
				String arrivalDate = flightInfo.getArrivalDate();
				Log.i("test", "departureDate : " + departureDate);
				Log.i("test", "arrivalDate : " + arrivalDate);
				// The arrival date of the chosen outbound flight is kept in the static
				// Constants.GO_ARRDATETIME, which outlives this activity.
				Constants.GO_ARRDATETIME = arrivalDate;

				Intent intent = new Intent();
				// The search parameters are passed on unchanged, next to the chosen flight under
				// goFlightInfo.
				intent.putExtra("flightInfoList", FlightGoListActivity.this.receiveList);

				intent.putExtra("departureCity", departureCity);
				intent.putExtra("departureAirportCode", departureAirportCode);
				intent.putExtra("arrivalCity", arrivalCity);
				intent.putExtra("arrivalAirportCode", arrivalAirportCode);
				intent.putExtra("departureDate", departureDate);
				intent.putExtra("returnDate", returnDate);
				intent.putExtra("cabin", cabin);
				intent.putExtra("cabinCode", cabinCode);
				intent.putExtra("airlineCompany", airlineCompany);
				intent.putExtra("airlineCompanyCode", airlineCompanyCode);
				intent.putExtra("timeZone", timeZone);
				intent.putExtra("ftype", ftype);
				intent.putExtra("isource", "Android");
				intent.putExtra("flightType", "go");
				// Date and weekday are joined with no separator; the weekday comes from the header
				// date set by the last initHeaderTextView call.
				intent.putExtra("date_week", departureDate + departureWeek);
				intent.putExtra("goFlightInfo", flightInfo);
				intent.setClass(FlightGoListActivity.this, FlightSingleDetailActivity.class);

				FlightGoListActivity.this.startActivity(intent);
			}
		});

		goYesterdayButton = (Button) findViewById(R.id.go_yesterday_button);
		goYesterdayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// yyyy-MM-dd is zero padded, so the string comparison below orders dates the
					// same way the calendar does.
					String todayString = DateUtils.getStringByDate(new Date(), "yyyy-MM-dd");
					// The date moves back one day first; the check below then decides whether to
					// search or to undo the move.
					FlightGoListActivity.this.yesterdayDate = DateUtils.addDay(DateUtils.getCalendar(DateUtils
							.parseDate(FlightGoListActivity.this.departureDate)), -1);
					FlightGoListActivity.this.departureDate = DateUtils.getStringByDate(yesterdayDate, "yyyy-MM-dd");
					// A day equal to today is still searched; only days before today are refused.
					if (FlightGoListActivity.this.departureDate.compareTo(todayString) >= 0) {
						CharSequence strDialogTitle = FlightGoListActivity.this.getString(R.string.str_dialog_title);
						netStatus = CheckNetWorkUtil.checkNetWork(FlightGoListActivity.this);
						// Without a network connection nothing is searched, and departureDate is
						// moved back to the day the header and list still show.
						if (netStatus) {
							// The dialog is closed by the search thread or updateHandler once
							// results arrive.
							FlightGoListActivity.this.progressDialog = ProgressDialog.show(FlightGoListActivity.this,
									strDialogTitle, Constants.LOADTIP, true);
							Thread thread = new Thread(new SearchFlightByWhereHandler());
							thread.start();
						} else {
							FlightGoListActivity.this.departureDate = DateUtils.getStringByDate(DateUtils.addDay(DateUtils
									.getCalendar(DateUtils.parseDate(FlightGoListActivity.this.departureDate)), 1),
									"yyyy-MM-dd");
						}

					} else {
						// Adds the day back so departureDate again matches the list shown, then
						// disables the button until the next-day button enables it again.
						FlightGoListActivity.this.yesterdayDate = DateUtils.addDay(DateUtils.getCalendar(DateUtils
								.parseDate(FlightGoListActivity.this.departureDate)), 1);
						FlightGoListActivity.this.departureDate = DateUtils.getStringByDate(yesterdayDate, "yyyy-MM-dd");
						toast = Toast.makeText(FlightGoListActivity.this, "查询不能早于今天", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						goYesterdayButton.setEnabled(false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		goTomorrowButton = (Button) findViewById(R.id.go_tomorrow_button);
		goTomorrowButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Moving forward always makes a previous day possible again, so a button
					// disabled at today is enabled again.
					if (!goYesterdayButton.isEnabled()) {
						goYesterdayButton.setEnabled(true);
					}
					// No upper limit is checked for later days.
					FlightGoListActivity.this.tomorrowDate = DateUtils.addDay(DateUtils.getCalendar(DateUtils
							.parseDate(FlightGoListActivity.this.departureDate)), 1);
					FlightGoListActivity.this.departureDate = DateUtils.getStringByDate(tomorrowDate, "yyyy-MM-dd");
					CharSequence strDialogTitle = FlightGoListActivity.this.getString(R.string.str_dialog_title);

					netStatus = CheckNetWorkUtil.checkNetWork(FlightGoListActivity.this);
					if (netStatus) {
						FlightGoListActivity.this.progressDialog = ProgressDialog.show(FlightGoListActivity.this,
								strDialogTitle, Constants.LOADTIP, true);
						Thread thread = new Thread(new SearchFlightByWhereHandler());
						thread.start();
					} else {
						// Offline, the date is moved back one day so it matches the list still
						// shown.
						FlightGoListActivity.this.departureDate = DateUtils.getStringByDate(DateUtils.addDay(DateUtils
								.getCalendar(DateUtils.parseDate(FlightGoListActivity.this.departureDate)), -1),
								"yyyy-MM-dd");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		priceSortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the pressed sort button gets its pressed background; the other two are
				// reset.
				priceSortButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.price_sort_button_pressed));
				timeSortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.time_sort_button_common));
				airlineCompanySortButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.company_sort_button_common));
				// 1 sorts by price, 0 by departure time and 2 by airline name; updateMessage then
				// makes updateHandler rebuild the rows from the reordered receiveList.
				sortByType(receiveList, 1);
				updateMessage();
			}
		});
		timeSortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				priceSortButton
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.price_sort_button_common));
				timeSortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.time_sort_button_pressed));
				airlineCompanySortButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.company_sort_button_common));
				sortByType(receiveList, 0);
				updateMessage();
			}
		});
		airlineCompanySortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				priceSortButton
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.price_sort_button_common));
				timeSortButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.time_sort_button_common));
				airlineCompanySortButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.company_sort_button_pressed));
				sortByType(receiveList, 2);
				updateMessage();
			}
		});

	}

	/**
	 * 排序
	 * 
	 * @param flightInfoList
	 * @param sortType
	 */
	@SuppressWarnings("unchecked")
	private void sortByType(final ArrayList<FlightInfo> flightInfoList, final int sortType) {

		if (!"".equals(flightInfoList) && flightInfoList != null) {
			// Collections.sort is a stable sort, so flights that compare equal keep their previous
			// order.
			java.util.Collections.sort(flightInfoList, new java.util.Comparator() {
				public int compare(Object obj1, Object obj2) {
					int i = 0;
					FlightInfo ep1 = (FlightInfo) obj1;
					FlightInfo ep2 = (FlightInfo) obj2;
					if (sortType == 0) {// 时间
						// If either time is null, the pair compares equal.
						if (null != ep1.getDepartureTime() && null != ep2.getDepartureTime()) {
							i = ep1.getDepartureTime().compareTo(ep2.getDepartureTime());
						}
					} else if (sortType == 1) {// 价格
						if (null != ep1.getLowestPrice() && null != ep2.getLowestPrice()) {
							// Prices are parsed and truncated to whole numbers before subtracting.
							// "980.0" against "1200" gives -220, placing the first ahead, while
							// "980.9" against "980.1" gives 0, an equal pair. A price that is not
							// a number makes Double.parseDouble throw NumberFormatException.
							i = (int) Double.parseDouble(ep1.getLowestPrice())
									- (int) Double.parseDouble(ep2.getLowestPrice());
						}
					} else if (sortType == 2) {// 航空公司
						// Airline names are compared as plain strings, with no null check.
						i = ep1.getAirlineCompany().compareTo(ep2.getAirlineCompany());
					}
					return i;
				}
			});
		}
	}

	/**
	 * 向相应handler发送消息
	 */
	private void updateMessage() {
		// Packs the current date and list into a bundle, so updateHandler on the main thread
		// rebuilds the screen from the same values.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("departureDate", departureDate);
		bundle.putSerializable("againReceiveList", receiveList);
		message.setData(bundle);
		updateHandler.sendMessage(message);
	}

	/**
	 * A Handler built without a looper binds to the looper of the thread that creates it. The
	 * activity is created on the main thread, so handleMessage runs there and may touch views even
	 * when the search thread sends the message.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes only a dialog still showing, since the search thread may already have closed
			// it and sort clicks send the same message with no dialog open.
			if (null != FlightGoListActivity.this.progressDialog && FlightGoListActivity.this.progressDialog.isShowing()) {
				FlightGoListActivity.this.progressDialog.dismiss();
			}
			// The header, the row data and the list are rebuilt in this order, because the list is
			// built from the converted rows.
			FlightGoListActivity.this.departureDate = msg.getData().getString("departureDate");
			FlightGoListActivity.this.receiveList = (ArrayList<FlightInfo>) msg.getData().getSerializable(
					"againReceiveList");
			FlightGoListActivity.this.initHeaderTextView(departureDate);
			FlightGoListActivity.this.data = FlightGoListActivity.this.convertList(FlightGoListActivity.this.receiveList);
			FlightGoListActivity.this.initListView(FlightGoListActivity.this.data);
		}
	};

	/**
	 * 线程处理
	 */
	class SearchFlightByWhereHandler implements Runnable {

		@Override
		public void run() {
			// 开始查询
			SearchRequestMessage searchRequest = new SearchRequestMessage();
			// The request reads fields the main thread set before starting this thread;
			// Thread.start makes those writes visible here.
			searchRequest.setArr(arrivalAirportCode);
			searchRequest.setCabin(cabinCode);
			searchRequest.setCarrier(airlineCompanyCode);
			searchRequest.setDate(departureDate);
			searchRequest.setDpt(departureAirportCode);
			searchRequest.setDptTime(timeZone);
			searchRequest.setFtype(ftype);

			searchRequest.setBackDate(returnDate);

			Log.d("searchRequest", searchRequest.getRequsetString());
			String resultStr = "";
			try {
				// If excute throws, resultStr stays empty and is passed to the parser as it is.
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
				FlightGoListActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(FlightGoListActivity.this, "查询失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
			}
			// The outbound flights of the reply replace receiveList even when the toast above has
			// reported a failure.
			receiveList = searchResponse.getOutBoundsList();
			progressDialog.dismiss();
			// The rebuilt screen follows from updateHandler on the main thread.
			updateMessage();
		}
	}

	/**
	 * 折扣处理
	 * 
	 * @param flightInfo
	 * @return
	 */
	private String discountHandler(FlightInfo flightInfo) {
		// Stays empty when the flight has no discount.
		String result = "";
		String discount = flightInfo.getLowestDiscount();
		String cabinCN = flightInfo.getLowestCabin();
		if ("".equals(discount) || discount == null) {

		} else {

			// A discount of 10 or more counts as no reduction. The cabin name then decides between
			// 商务舱, 头等舱 and 全价, so 10 with a cabin containing 商务 gives 商务舱.
			if (Double.parseDouble(discount) >= 10) {
				if (cabinCN.contains("商务")) {
					result = "商务舱";
				} else if (cabinCN.contains("头等")) {
					result = "头等舱";
				} else {
					result = "全价";
				}
			} else {
				// Below 10, the number is kept as written with 折 after it, so 7.5 gives 7.5折.
				result = discount + "折";
			}
		}
		return result;
	}

}
