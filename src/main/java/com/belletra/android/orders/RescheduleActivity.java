/*
 * Lets the user pick one passenger segment of an order and a new departure date, then searches for
 * replacement flights and opens RescheduleFlightActivity with them. Passengers arrive as
 * RefundInfo objects in the "passagers" extra, getData turns them into row maps with a radio
 * image, and balanceIndex tracks the checked row. The date dialog shows today by default, and a
 * date returned by DateWidget through onActivityResult can replace it. Confirming runs
 * sendToServer on a worker thread, which builds a query from the chosen passenger and the date
 * text and posts message 1 or 2 to handler. handler closes the progress dialog and then navigates
 * or shows a toast.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.calendar.DateWidget;
import com.belletra.android.common.Constants;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.RefundInfo;
import com.belletra.android.protocol.RescheduleSearchRequest;
import com.belletra.android.protocol.RescheduleSearchResponse;
import com.belletra.android.widget.BaseActivity;
import com.belletra.android.widget.Button;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 机票改签乘客信息选择
 */
public class RescheduleActivity extends BaseActivity {
	/**
	 * Null when the extra is absent; sendToServer and getData check for that.
	 */
	ArrayList<RefundInfo> passengers;
	private ListView listView;
	Button order_reschedule_button1, order_reschedule_button2;
	TextView selectDateBtn, confirmBtn;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Replaced by a fresh instance after each successful parse.
	 */
	RescheduleSearchResponse searchResponse = new RescheduleSearchResponse();
	private SimpleAdapter adapter;
	private ArrayList<FlightInfo> flightInfos;
  /**
   * Overwritten by sendToServer with the selected passenger's type before being forwarded.
   */
  String passengerType = "1";
	/**
	 * Starts at 0, matching getData marking the first row as checked.
	 */
	private int balanceIndex = 0; // 当前选择项

	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_reschedule);
		getDataFromIntent();
		initView();
	}

	private void getDataFromIntent() {
		passengers = (ArrayList<RefundInfo>) getIntent()
				.getSerializableExtra("passagers");
	}

	private void initView() {
		order_reschedule_button1 = (Button) findViewById(R.id.order_reschedule_button1);
		order_reschedule_button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectDateDialog();
			}
		});
		order_reschedule_button2 = (Button) findViewById(R.id.order_reschedule_button2);
		order_reschedule_button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Returns RESULT_OK and closes without searching.
				setResult(RESULT_OK);
				finish();
			}
		});
		initPassengerListView();
	}

	private void initPassengerListView() {
		listView = (ListView) findViewById(R.id.passenger_order_list);
		// getData is called again below only for its row count; each call builds a new list, and
		// the adapter keeps the first one.
		adapter = new SimpleAdapter(this, getData(),
				R.layout.order_reschedule_passenger_item, new String[] { "name",
						"hangduan", "flightNo", "datetime", "img" }, new int[] {
						R.id.flight_go_man_name, R.id.flight_go_hangduan,
						R.id.flight_go_no, R.id.flight_go_date, R.id.list_radioImg });
		// 动态设定listView的高度
		int length = getData().size();
		LinearLayout.LayoutParams lp5 = null;

		// Height in pixels from the row count: 3 rows give 3*65+20 = 215, or 3*45 = 135 when
		// getHeight() is 480 or less.
		int listHeight = length * 65 + 20;
		if (getHeight() <= 480) {
			listHeight = length * 45;
		}

		lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, listHeight);
		listView.setLayoutParams(lp5);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the old row's radio before setting the tapped one; balanceIndex is
				// updated last so the next tap clears this row.
				ChangeRadioImg(balanceIndex, false);
				ChangeRadioImg(position, true);
				balanceIndex = position;
			}
		});
	}

	private void ChangeRadioImg(int selectedItem, boolean selected) {

		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) adapter
				.getItem(selectedItem);
		if (selected) {
			map.put("img", R.drawable.setlist_radio_on);
		} else {
			map.put("img", R.drawable.setlist_radio_off);
		}
		adapter.notifyDataSetChanged();
	}

	ArrayList<Map<String, Object>> passengerMapList;

	/**
	 * Keys match the from-array given to SimpleAdapter; with no passengers the field is returned
	 * as it already was.
	 */
	private List<Map<String, Object>> getData() {
		if (passengers != null && passengers.size() > 0) {

			passengerMapList = new ArrayList<Map<String, Object>>();

			for (RefundInfo refundInfo : passengers) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", refundInfo.getName());
				// Departure and arrival airports joined with a dash.
				map.put("hangduan", new StringBuilder().append(
						refundInfo.getDepartureAirport()).append("-").append(
						refundInfo.getArrivalAirport()).toString());
				// Carrier code followed directly by the flight number.
				map.put("flightNo", new StringBuilder().append(
						refundInfo.getAirlineCompanyCode()).append(
						refundInfo.getFlightNo()).toString());
				// Departure text up to its last ':' plus the arrival text between its last space
				// and last ':'; e.g. "<day> 08:30:00" and "<day> 10:45:00" give "<day>
				// 08:30-10:45".
				map
						.put(
								"datetime",
								new StringBuilder()
										.append(
												refundInfo
														.getDepartureDate()
														.substring(
																0,
																refundInfo
																		.getDepartureDate()
																		.lastIndexOf(
																				":")))
										.append("-").append(
												refundInfo.getArrivalDate()
														.substring(
																refundInfo
																		.getArrivalDate()
																		.lastIndexOf(
																				" ") + 1,
																refundInfo
																		.getArrivalDate()
																		.lastIndexOf(
																				":")))
										.toString());

				// Identity check against the first element, so only row 0 starts checked.
				if (refundInfo == passengers.get(0)) {
					map.put("img", R.drawable.setlist_radio_on);
				} else {
					map.put("img", R.drawable.setlist_radio_off);
				}
				passengerMapList.add(map);
			}

		}

		return passengerMapList;
	}

	private void showSelectDateDialog() {
		// Built anew on each tap; selectDateBtn and confirmBtn are rebound to this dialog's views,
		// which onActivityResult and sendToServer later read.
		final Dialog pdialog = new Dialog(this, R.style.creategroupdialog1);
		pdialog.setCanceledOnTouchOutside(true);
		pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdialog.setContentView(R.layout.date_dialog);

		selectDateBtn = (TextView) pdialog.findViewById(R.id.select_date);
		confirmBtn = (TextView) pdialog.findViewById(R.id.confirm_btn);

		// Must follow the lookup of selectDateBtn, since initDate writes today's date into it.
		initDate();

		pdialog.show();
		selectDateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RescheduleActivity.this, DateWidget.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0); // 0单程出发日期选择
				intent.putExtras(bundle);
				// Request code 0; onActivityResult checks only the result code.
				startActivityForResult(intent, 0);
			}
		});

		View view = pdialog.findViewById(R.id.date_cancel);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pdialog.dismiss();
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pdialog.dismiss();

				// The search runs on a worker thread; the result comes back through handler as
				// message 1, or as message 2 when the search fails.
				progressDialog = ProgressDialog.show(RescheduleActivity.this,
						"提示", "数据加载中,请稍候...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						sendToServer();
					}
				}).start();
			}
		});
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// Success only when both result code and message are empty strings; with an empty
				// flight list nothing is shown.
				if ("".equals(searchResponse.getResultCode())
						&& "".equals(searchResponse.getMessage())) {
					if (null != flightInfos && flightInfos.size() > 0) {

						Intent intent = new Intent(RescheduleActivity.this,
								RescheduleFlightActivity.class);
						intent.putExtra("flightInfoList", flightInfos);
						// passengerType was set from the selected passenger in sendToServer.
						intent.putExtra("passengerType", passengerType);
						startActivity(intent);
					}
				} else {
					// Any other result shows the server's message.
					Toast.makeText(RescheduleActivity.this,
							searchResponse.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 2:
				Toast.makeText(RescheduleActivity.this,
						"数据加载失败,请稍后重试", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * 向服务器发送请求
	 */
	protected void sendToServer() {
		if (passengers == null) {
			// With no passengers nothing is sent.
			return;
		}
		// Every route value comes from the row at balanceIndex.
		String dpt = passengers.get(balanceIndex).getDepartureAirportCode();
		String arr = passengers.get(balanceIndex).getArrivalAirportCode();
		// Date text exactly as displayed: the padded year-month-day from updateDisplay or whatever
		// DateWidget returned.
		String date = selectDateBtn.getText().toString();
		String carrier = passengers.get(balanceIndex).getAirlineCompanyCode();
		// Records the chosen passenger's id in the static AppDataUtil.passengerId.
		AppDataUtil.passengerId=passengers.get(balanceIndex).getId();//记录选中的ID
		String ftype = "1"; // 单程，国内
		String dptTime = "0";
		String isource = "android";
		String qryFlag = "modify";

		String mCabinCode = passengers.get(balanceIndex).getCabinCode();
		
		passengerType = passengers.get(balanceIndex).getPassengerType();

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("dpt", dpt);
		hashMap.put("arr", arr);
		hashMap.put("date", date);
		hashMap.put("carrier", carrier);
		hashMap.put("ftype", ftype);
		hashMap.put("dptTime", dptTime);
		hashMap.put("isource", isource);
		hashMap.put("qryFlag", qryFlag);
		hashMap.put("mCabinCode", mCabinCode);
		hashMap.put("source", Constants.ISOURCE);
		hashMap.put("serviceCode", Constants.SERVICE_CODE);
		hashMap.put("hwId", Constants.HWID);
		hashMap.put("isLogined", Constants.IS_LOGIN);

		// Joins entries as key=value& in HashMap order, e.g. "a=1&b=2&", then drops the trailing
		// '&'; the map always has 13 entries, so the buffer is never empty here.
		Set<String> set = hashMap.keySet();
		Iterator<String> iterator = set.iterator();
		StringBuffer sb = new StringBuffer();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = hashMap.get(key);
			Log.i("test", key + " = " + value);
			sb.append(key + "=" + value + "&");
		}
		sb.deleteCharAt(sb.length() - 1);
		String params = sb.toString();
		RescheduleSearchRequest rescheduleSearchRequest = new RescheduleSearchRequest(
				params);
		String resultStr;
		try {
			resultStr = rescheduleSearchRequest.excute();
			Log.i("test", "resultStr : " + resultStr);
			RescheduleSearchResponse response = new RescheduleSearchResponse();
			// Set before parsing, matching the one-way ftype "1" sent in the query.
			response.setFType("1");
			response.parseResponse(resultStr);
			// Assigned only after parsing succeeds; on an exception searchResponse keeps its
			// earlier value and message 2 is sent.
			searchResponse = response;
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
			return;
		}
		// Read on the worker thread before message 1 is posted, so handler sees the new list.
		flightInfos = searchResponse.getOutBoundsList();
		handler.sendEmptyMessage(1);
	}

	private void updateDisplay(TextView tv) {
		// Calendar months are 0-based, hence mMonth + 1.
		tv.setText(new StringBuilder().append(mYear).append("-").append(
				format(mMonth + 1)).append("-").append(format(mDay)));
	}

	private String format(int x) {
		// Pads one-digit values: 7 gives "07", 12 stays "12".
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	private void initDate() {
		// 初始化默认为当前时间
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay(selectDateBtn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches only on the result code, so any request returning RESULT_OK lands here.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				Bundle bundle = data.getExtras();
				// An empty or missing dpt_date leaves the shown date unchanged.
				if (!"".equals(bundle.getString("dpt_date"))
						&& bundle.getString("dpt_date") != null) {

					// Writes into the most recently built date dialog.
					selectDateBtn.setText(bundle.getString("dpt_date"));
				}
			}
			break;

		default:
			break;
		}
	}
}
