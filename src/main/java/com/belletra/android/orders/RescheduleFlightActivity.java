/*
 * Lists the flights found by the reschedule search and opens a detail screen for the one tapped.
 * onCreate reads the flight list and passenger type from the intent, turns each FlightInfo into a
 * map of display strings through convertList, and binds these to the list view with a
 * SimpleAdapter. An empty or missing list gets a single placeholder row instead. onStart installs
 * the click handler, which passes the chosen FlightInfo, the passenger type and a fixed "single"
 * flight type to RescheduleFlightDetailActivity and starts it for a result.
 */
package com.belletra.android.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belletra.android.R;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.widget.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RescheduleFlightActivity extends BaseActivity {
	private ListView listView = null;
	private List<Map<String, Object>> data = null;
	/**
	 * Kept alongside data because list positions match it one to one, letting the click handler
	 * fetch the original FlightInfo.
	 */
	private ArrayList<FlightInfo> receiveList = null;// 接收到的航班信息查询结果
	/**
	 * Null when the starting intent has no such extra, as with the launch from
	 * RescheduleDateActivity; it is forwarded unchanged to the detail screen.
	 */
	private String passengerType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reschedule_flight_list);

		// 从Intent中获取参数
		getParametersFromIntent();
		data = convertList(receiveList);

		// 将List中的内容显示到ListView中
		initListView(data);
	}

	private void initListView(List<Map<String, Object>> resultList) {
		listView = (ListView) findViewById(R.id.flight_list);
		SimpleAdapter adapter = null;
		// convertList returns null rather than an empty list when there are no flights, so both
		// cases are handled here.
		if (resultList == null || resultList.size() == 0) {// 为空时的提示
			resultList = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("noData", "无数据");
			resultList.add(map);
			adapter = new SimpleAdapter(this, resultList,
					R.layout.empty_list_item, new String[] { "noData" },
					new int[] { R.id.empty });
		} else {
			// The key array and the view-id array are matched by position, so a key added in
			// convertList must be added to both at the same index.
			adapter = new SimpleAdapter(this, resultList, R.layout.list_item,
					new String[] { "flightNo", "departureTime", "price",
							"discount", "airlineCompany", "arrivalTime",
							"cabinNum", "aircraftName", "departureAirport",
							"arrivalAirport" }, new int[] { R.id.flight_no,
							R.id.departure_time, R.id.ticket_price,
							R.id.discount, R.id.airline_company,
							R.id.arrival_time, R.id.cabin_num,
							R.id.aircraft_name, R.id.departure_airport,
							R.id.arrival_airport });
		}
		listView.setAdapter(adapter);
	}

	private void getParametersFromIntent() {
		Intent intent = this.getIntent();
		receiveList = (ArrayList<FlightInfo>) intent
				.getSerializableExtra("flightInfoList");
		 passengerType = getIntent().getStringExtra("passengerType");
		

	}

	/**
	 * 把接收到的List转化成可以在listView中显示的List
	 */
	private List<Map<String, Object>> convertList(ArrayList<FlightInfo> list) {
		List<Map<String, Object>> resultList = null;
		if (list != null && list.size() > 0) {
			resultList = new ArrayList<Map<String, Object>>();
			for (FlightInfo flightInfo : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("flightNo",
						flightInfo.getAirlineCompanyCode()
								+ flightInfo.getFlightNo());
				map.put("departureTime", flightInfo.getDepartureTime());
				// For example a lowest price of 580 with discount 7.5 is shown as "580元" and
				// "(7.5折)".
				map.put("price", flightInfo.getLowestPrice() + "元");
				map.put("discount", "(" + flightInfo.getLowestDiscount() + "折)");
				map.put("airlineCompany", flightInfo.getAirlineCompany());
				map.put("aircraftName",
						"机型:" + flightInfo.getPlantype());
				map.put("arrivalTime", flightInfo.getArrivalTime());
				// A seat count of "a", in any letter case, is shown as nine or more; any other
				// value is shown as the count, e.g. "3" becomes "剩余3张".
				map.put("cabinNum",
						"剩余" + ("a".equalsIgnoreCase(flightInfo.getLowestSeatNum()) ? "9张↑"
								: flightInfo.getLowestSeatNum() + "张"));

				// 通过机场编码得到机场名字
				map.put("departureAirport",
						"起:"
								+ AirportUtils
										.getAPPortByAPCode(
												getApplicationContext(),
												flightInfo
														.getDepartureAirport())
										.getApName());
				map.put("arrivalAirport",
						"降:"
								+ AirportUtils
										.getAPPortByAPCode(
												getApplicationContext(),
												flightInfo
														.getArrivalAirport())
										.getApName());
			
				resultList.add(map);
			}
		}
		return resultList;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart, after onCreate has bound listView, so the listener is set again
		// each time the activity starts.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 空列表提示项没有对应的航班
				if (receiveList == null || position >= receiveList.size()) {
					return;
				}
				
				Intent intent=new Intent();
				intent.putExtra("flightType", "single");
				intent.putExtra("passengerType", passengerType);
				intent.putExtra("singleFlightInfo", (Serializable) receiveList.get(position));
				intent.setClass(RescheduleFlightActivity.this, RescheduleFlightDetailActivity.class);
				
				// Started with request code 1 so the detail screen can return a result to this
				// activity.
				startActivityForResult(intent, 1);
				
			}
		});
	}

}
