/*
 * Loads special-fare departure cities from the server and shows them in a list; tapping a city
 * opens SpecialFlightTwoActivity with that city's flights. onCreate shows a progress dialog and
 * runs getDataFromServer on a new thread. That method stores the parsed city list, the
 * city-to-flights map and the server message in fields, then posts message 0 (parsed) or 1 (blank
 * reply or exception) to handler. The handler runs on the main thread, dismisses the dialog, and
 * then either builds the list through setUI and convertList or shows a toast. onItemClick reads
 * hashMap, which only that background request fills.
 */
package com.belletra.android.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.SpecialFlightwoAdapter;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.City;
import com.belletra.android.model.SpecialChannelModel;
import com.belletra.android.protocol.SpecialRequestMessage;
import com.belletra.android.protocol.SpecialResponseMessage;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialFlightActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private SpecialChannelModel specialChannelModel = null;
	private City city = null;
	/**
	 * Looked up by the text of a row's code view in onItemClick; each value is the flight list
	 * handed to the second screen.
	 */
	private HashMap<String, ArrayList<SpecialChannelModel>> hashMap = null;
	private ArrayList<City> dptCityList = null;
	private ArrayList<SpecialChannelModel> detailFlightList = null;
	private List<Map<String, Object>> resultList = null;
	SpecialFlightwoAdapter specialFlightwoAdapter;
	SpecialResponseMessage specialListResponseMessage = null;
	private TextView titleView = null;
	private ListView listView = null;
	private List<Map<String, Object>> data = null;
	private ProgressDialog dialog;// 加载dialog
	private String errorMessage;// 从服务器请求返回回来的错误信息

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_flight_list);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.navi);
		titleView.setText("特价机票");
		findViewById(R.id.right).setVisibility(View.GONE);
		// Indeterminate and cancelable; it stays up until handler dismisses it on either result.
		dialog = ProgressDialog.show(SpecialFlightActivity.this, "",
				Constants.LOADTIP, true, true);
		// The network call runs off the main thread, and its results reach the UI only through
		// handler messages.
		new Thread(new Runnable() {
			public void run() {
				getDataFromServer();
			}

		}).start();
	}

	// 和服务器请求相关内容
	private void getDataFromServer() {
		SpecialRequestMessage specialMessage = new SpecialRequestMessage();
		try {
			String resultJson = specialMessage.excute();
			LogUtil.i("SpecialFlightActivity-------", resultJson);
			// A blank reply counts as failure without parsing; errorMessage then keeps its earlier
			// value, null on first load, so the generic toast is shown.
			if (!StringUtils.isBlank(resultJson)) {
				specialListResponseMessage = new SpecialResponseMessage();
				specialListResponseMessage.parseResponse(resultJson);
				errorMessage = specialListResponseMessage.getMessage();
				dptCityList = specialListResponseMessage.getDptCityList();
				hashMap = specialListResponseMessage.getHashMap();
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			// Any exception, including one thrown inside parseResponse, becomes message 1; fields
			// assigned before the throw keep their new values, so an errorMessage set at that
			// point is what the toast shows.
			LogUtil.e("SpecialFlightActivity", e.getMessage());
			handler.sendEmptyMessage(1);// 请求失败
		}
	}

	// 处理请求结果
	Handler handler = new Handler() {

		// Built with no Looper argument while the activity is being constructed, so it binds to
		// the main thread and may touch views; the dialog is dismissed first for both outcomes.
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:// 请求成功,通知界面显示数据
				setUI();
				break;

			case 1:// 请求失败
				if (StringUtils.isBlank(errorMessage)) {
					Toast.makeText(SpecialFlightActivity.this, "抱歉！网络可能有问题，请重试。",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SpecialFlightActivity.this, errorMessage,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	private void setUI() {
		resultList = convertList(dptCityList);
		specialFlightwoAdapter = new SpecialFlightwoAdapter(
				SpecialFlightActivity.this, resultList);
		specialFlightwoAdapter.setResultList(resultList);
		listView.setAdapter(specialFlightwoAdapter);
	}

	// ArrayList<City>转换为List<Map<String,Object>>的格式
	private List<Map<String, Object>> convertList(List<City> list) {
		// For a null or empty list nothing is rebuilt and the current resultList field is
		// returned, which is null on first load; e.g. a list of two cities yields two maps, each
		// with keys cityName and cityCode.
		if (list != null && list.size() > 0) {
			resultList = new ArrayList<Map<String, Object>>();
			for (City city : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cityName", city.getName());
				map.put("cityCode", city.getCode());
				resultList.add(map);
			}
		}
		return resultList;
	}

	// 监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView provinceView = (TextView) view
				.findViewById(R.id.special_flight_city_code_view);
		String proText = provinceView.getText().toString();
		// The code text in the row is the key into hashMap; if hashMap is null or lacks the key,
		// detailFlightList is null and the next screen gets no list.
		detailFlightList = hashMap != null ? hashMap.get(proText) : null;

		Intent intent = new Intent();
		intent.setClass(this, SpecialFlightTwoActivity.class);
		intent.putExtra("name", ((TextView) view
				.findViewById(R.id.special_flight_city_view)).getText()
				.toString());
		intent.putExtra("list", detailFlightList);
		startActivity(intent);
		LogUtil.i("name----", ((TextView) view
				.findViewById(R.id.special_flight_city_view)).getText()
				.toString());
		LogUtil.i("code----", ((TextView) view
				.findViewById(R.id.special_flight_city_code_view)).getText()
				.toString());
		LogUtil.i("size", (detailFlightList != null ? detailFlightList.size() : 0) + "个");
	}
}
