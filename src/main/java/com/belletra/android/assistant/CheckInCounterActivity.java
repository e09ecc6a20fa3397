/*
 * Shows the check-in counters for one airport, whose name and code come from the launching intent.
 * When a code is present, it shows a cancellable progress dialog and starts a worker thread that
 * sends a request, parses the reply and posts message 1 (no data) or 2 (data ready) to a handler.
 * Cancelling the dialog interrupts the worker and closes the screen. On message 2 the handler
 * turns the received CheckInCounterInfo list into row maps and binds them through the inner
 * adapter, which draws icon, airline, terminal and first counter on alternating backgrounds.
 */
package com.belletra.android.assistant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.CheckInCounterInfo;
import com.belletra.android.protocol.CheckInCounterRequestMessage;
import com.belletra.android.protocol.CheckInCounterResponseMessage;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CityUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInCounterActivity extends BaseActivity {

	private String airportNameTxt;
	private String airportNameCode;
	private TextView airportName;
	private ListView counterList;
	private ProgressDialog progressDialog;
	/**
	 * Row maps keyed by Icon, Name, Building, Counter1 and Counter2; the inner adapter reads every
	 * key but Counter2, and the Icon value must be an Integer drawable id.
	 */
	private List<Map<String, Object>> mData = null;
	private Thread thread = null;
	/**
	 * Written by the worker thread before it posts message 2, then read by the handler when that
	 * message arrives.
	 */
	private ArrayList<CheckInCounterInfo> cheInCounterListData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.checkin_counter_main);

		airportName = (TextView) findViewById(R.id.airport_name);

		cheInCounterListData = new ArrayList<CheckInCounterInfo>();
		getDateFromIntent();

		airportName.setText(airportNameTxt);

		// Only an exact empty string skips the network path, so a null currentCity extra still
		// starts the request.
		if (!"".equals(airportNameCode)) {
			progressDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP, true, true);

			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					GetCheckInCounterData(airportNameCode);
				}
			});
			thread.start();

			// Cancelling interrupts the worker, which checks the flag between steps and returns
			// without posting, then closes the screen.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (thread != null) {
						thread.interrupt();
					}
					finish();
				}
			});
		} else {
			this.Init();
		}
	}

	/**
	 * Fills mData with fixed sample rows: two identical rows for one airline and eleven for
	 * another, thirteen in all.
	 */
	private void Init() {
		mData = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Icon", R.drawable.l_ca);
		map.put("Name", "中国国航");
		map.put("Building", "T3");
		map.put("Counter1", "H17-32");
		map.put("Counter2", "J/K01-16");
		mData.add(map);
		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("Icon", R.drawable.l_ca);
		map0.put("Name", "中国国航");
		map0.put("Building", "T3");
		map0.put("Counter1", "H17-32");
		map0.put("Counter2", "J/K01-16");
		mData.add(map0);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("Icon", R.drawable.l_zh);
		map1.put("Name", "中国南航");
		map1.put("Building", "T2");
		map1.put("Counter1", "K岛");
		map1.put("Counter2", "");
		mData.add(map1);

		for (int i = 0; i < 10; i++) {
			Map<String, Object> mapn = new HashMap<String, Object>();
			mapn.put("Icon", R.drawable.l_zh);
			mapn.put("Name", "中国南航");
			mapn.put("Building", "T2");
			mapn.put("Counter1", "K岛");
			mapn.put("Counter2", "");
			mData.add(mapn);
		}
	}

	private void getDateFromIntent() {
		Intent intent = getIntent();
		airportNameTxt = intent.getStringExtra("airport_name_txt");
		airportNameCode = intent.getStringExtra("currentCity");
	}

	// 后台启线程获取从服务器段发过来的数据
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The handler is created with the activity and runs on its thread, so views can be
			// changed here; the dialog is dismissed first for either outcome.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				Toast.makeText(CheckInCounterActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
				break;

			case 2:
				// A missing or empty list leaves the screen without a list adapter and shows no
				// message.
				if (cheInCounterListData == null || cheInCounterListData.isEmpty()) {

				} else {

					setCheInCounterdata();

					counterList = (ListView) findViewById(R.id.checkin_counter_lv);

					MyAdapter adapter = new MyAdapter(CheckInCounterActivity.this, mData);

					counterList.setAdapter(adapter);

				}

				break;

			}
		}

	};

	/**
	 * Runs on the worker thread: builds a CUSS request for the given code, executes it, parses the
	 * reply and reports through the handler. Interruption is checked before and after each
	 * blocking step, so a cancelled screen gets no message from those points.
	 */
	private void GetCheckInCounterData(String airportNameString) {
		String requestTypeStr = "CUSS";
		CheckInCounterRequestMessage counterRequest = new CheckInCounterRequestMessage();
		counterRequest.setRequestType(requestTypeStr);
		counterRequest.setAirportName(airportNameString);

		String resultStr = "";
		try {

			// 检查进程是否被interrupt掉
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			resultStr = counterRequest.excute();

			// 检查进程是否被interrupt掉
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			Log.i("lingRequest", resultStr);

		} catch (Exception e) {
			e.printStackTrace();

			handler.sendEmptyMessage(1);
		}
		CheckInCounterResponseMessage counterResponse = new CheckInCounterResponseMessage();
		try {

			// 检查进程是否被interrupt掉
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			counterResponse.parseResponse(resultStr);

			// 检查进程是否被interrupt掉
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();

			handler.sendEmptyMessage(1);
		}

		String ErrorMessage = counterResponse.getMessage();

		// A null or empty error message counts as success; any other text is reported as no data.
		if ("".equals(ErrorMessage) || ErrorMessage == null) {

			cheInCounterListData = counterResponse.getDataCounterList();

			handler.sendEmptyMessage(2);

		} else {
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Maps a city name to its city code and then to an airport code through the two utility
	 * lookups, logging all three values.
	 */
	private String getCurrentApCode(String search_city) {
		String cityCode = CityUtils.getCodeByName(this, search_city);
		String currentApCode = AirportUtils.getAPCodeByCityCode(this, cityCode);
		Log.d("WeatherInfoListActivity", "currentCity= " + search_city + "cityCode= " + cityCode
				+ "currentApCode= " + currentApCode);
		return currentApCode;
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<Map<String, Object>> lData;

		public MyAdapter(Context context, List<Map<String, Object>> data) {
			this.mInflater = LayoutInflater.from(context);
			this.lData = data;
		}

		@Override
		public int getCount() {
			return lData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A given convertView is reused, and the holder stored as its tag spares repeated
			// findViewById calls.
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.checkin_counter_item, null);
				holder.airlineCompanyIcon = (ImageView) convertView.findViewById(R.id.airline_company_icon);
				holder.airlineCompanyName = (TextView) convertView.findViewById(R.id.airline_company_name);
				holder.terminalBuilding = (TextView) convertView.findViewById(R.id.terminalbuilding);
				holder.checkInCounter1 = (TextView) convertView.findViewById(R.id.check_in_counter1);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.airlineCompanyIcon.setImageResource((Integer) lData.get(position).get("Icon"));
			holder.airlineCompanyName.setText(lData.get(position).get("Name").toString());
			holder.terminalBuilding.setText(lData.get(position).get("Building").toString());
			String lsCounter1 = lData.get(position).get("Counter1").toString();
			holder.checkInCounter1.setText(lsCounter1);

			// alternating row background colours
			int[] colors = {
					Color.parseColor("#FEFBF1"), Color.parseColor("#EFEFE4")
			};

			// Even positions get the first colour and odd ones the second, e.g. position 3 gives 3
			// % 2 = 1.
			int pos = position % (colors.length);

			convertView.setBackgroundColor(colors[pos]);

			// Hides the counter text when it is empty and shows it otherwise, since a recycled row
			// may still be hidden from an earlier position.
			if (lsCounter1.equals("")) {
				holder.checkInCounter1.setVisibility(View.GONE);
			} else {
				holder.checkInCounter1.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		public final class ViewHolder {

			public ImageView airlineCompanyIcon;
			public TextView airlineCompanyName;
			public TextView terminalBuilding;
			public TextView checkInCounter1;

		}

	}

	/**
	 * Rebuilds mData from the response list, one map per entry in the same order; Counter2 is
	 * always empty.
	 */
	private void setCheInCounterdata() {
		mData = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < cheInCounterListData.size(); i++) {

			CheckInCounterInfo checkin = new CheckInCounterInfo();
			checkin = cheInCounterListData.get(i);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Name", checkin.getAirCompanyName());
			map.put("Building", checkin.getAirCompanyTerminal());
			map.put("Counter1", checkin.getAirCompanyCounter());
			map.put("Counter2", "");

			String site = checkin.getAirCompanyIcon();
			// The icon name is prefixed and lowercased to find a drawable, e.g. "ZH" becomes
			// "l_zh"; getIdentifier returns 0 when no such drawable exists.
			site = "l_" + site;

			map.put("Icon", getResources().getIdentifier(site.toLowerCase(), "drawable", getPackageName()));

			mData.add(map);
		}

	}

}
