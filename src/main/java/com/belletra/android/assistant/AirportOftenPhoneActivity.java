/*
 * Shows a list of airport phone entries, each with a name, a number and a call button that opens a
 * tel: URI. On creation it reads a title and a code from the launching Intent. With a non-empty
 * code, a worker thread sends a request, parses the reply into AirportOftenPhoneInfo objects and
 * posts a result code to a main-thread Handler. That Handler turns the objects into name/phone
 * maps and binds them to the ListView through MyAdapter. With an empty code, a fixed local list is
 * bound at once, and cancelling the progress dialog interrupts the worker and closes the screen.
 */
package com.belletra.android.assistant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.belletra.android.model.AirportOftenPhoneInfo;
import com.belletra.android.protocol.AirOfterPhoneRequestMessage;
import com.belletra.android.protocol.AirOfterPhoneResponseMessage;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CityUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirportOftenPhoneActivity extends BaseActivity {

	private ListView phoneList;
	private TextView airportName;
	private ImageView phoneCall;
	/**
	 * Rows shown by the list, each a map with keys "Name" and "phone"; MyAdapter reads exactly
	 * these two keys, so any new source of rows must fill both.
	 */
	private List<Map<String, Object>> mData = null;
	/**
	 * Written by the worker thread and read by the Handler after message 2; replaced by the parsed
	 * list when the response carries no error message.
	 */
	private ArrayList<AirportOftenPhoneInfo> airPOInfoList = null;

	private String airportNameCode;
	private String airportNameTxt;

	/**
	 * Kept as a field so the progress dialog's cancel listener can interrupt the request thread.
	 */
	private Thread thread = null;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airoften_phone_main);

		airPOInfoList = new ArrayList<AirportOftenPhoneInfo>();

		// 从前一画面传递过来的数据
		getDateFromIntent();

		airportName = (TextView) findViewById(R.id.airoften_phone_title);
		airportName.setText(airportNameTxt);

		// Only an exact empty string takes the local branch; a missing extra gives null, which is
		// not equal to "" and so starts the network request.
		if (!"".equals(airportNameCode)) {
			progressDialog = ProgressDialog.show(this, "请稍侯",
					Constants.LOADTIP, true, true);

			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					GetAirportOftenPhoneData(airportNameCode);
				}

			});
			thread.start();

			// Cancelling interrupts the worker, which returns early at its next interrupt check,
			// then finish() closes the screen.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (thread != null) {
						thread.interrupt();
					}

					finish();
				}
			});

		} else {

			// Fills mData before the adapter is built, since MyAdapter calls size() on the list it
			// is given.
			Init();

			phoneList = (ListView) findViewById(R.id.airoften_phone_lv);

			// 创建一个适配器
			final MyAdapter adapter = new MyAdapter(this, mData);

			// 设定适配器给ListView
			phoneList.setAdapter(adapter);

		}

	}

	/**
	 * 数据初始化
	 */
	private void Init() {

		mData = new ArrayList<Map<String, Object>>();

		Map<String, Object> m = new HashMap<String, Object>();

		m.put("Name", "客服电话1");
		m.put("phone", "010-654541511313转3544");
		mData.add(m);

		Map<String, Object> m2 = new HashMap<String, Object>();

		m2.put("Name", "客服电话1");
		m2.put("phone", "010-652548422323//2323235");
		mData.add(m2);

		Map<String, Object> m3 = new HashMap<String, Object>();

		m3.put("Name", "客票验证");
		m3.put("phone", "40084525121323121312348");
		mData.add(m3);

		// Adds ten identical rows after the three named ones, so this branch shows 13 rows in all.
		for (int i = 0; i < 10; i++) {

			Map<String, Object> map = new HashMap<String, Object>();

			// 以键值的方式存储信息。
			map.put("Name", "中国南航");
			map.put("phone", "010-54684558");
			mData.add(map);
		}

	}

	/**
	 * 从前一画面传递过来的信息
	 */
	private void getDateFromIntent() {
		Intent intent = getIntent();
		airportNameTxt = intent.getStringExtra("airport_name_txt");
		// The value of the "currentCity" extra is what the worker later sends as the request's
		// airport name.
		airportNameCode = intent.getStringExtra("currentCity");
	}

	/**
	 * 取得数据的详细信息
	 * 
	 * @param airportNameString
	 */
	private void GetAirportOftenPhoneData(String airportNameString) {

		String requestTypeStr = "AirportCommonlyPhone";

		AirOfterPhoneRequestMessage request = new AirOfterPhoneRequestMessage();

		request.setAirportName(airportNameString);
		request.setRequestType(requestTypeStr);

		String resultStr = "";
		try {

			// These checks let a cancelled dialog stop the work before and after the blocking
			// execute call; returning here posts nothing to the handler, leaving the dialog to the
			// cancel path.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			resultStr = request.excute();

			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			Log.i("lingRequest", resultStr);

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}

		AirOfterPhoneResponseMessage response = new AirOfterPhoneResponseMessage();

		try {

			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			response.parseResponse(resultStr);

			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			Log.i("lingRequest", resultStr);

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		
		String errorMessage = response.getMessage();
		// A null or empty message counts as success; any other text leads to the "no data" toast
		// through message 1.
		if ("".equals(errorMessage) || errorMessage == null) {

			// Assigned before message 2 is sent, so the handler, which runs later on the main
			// thread, reads the new list.
			airPOInfoList = response.getDataPhoneList();

			handler.sendEmptyMessage(2);

		} else {
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main thread's looper and may touch views; message 1 shows a "no data" toast and message 2
	 * binds the parsed list.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Dismissed first for either message, so the dialog closes whether the request worked
			// or not.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {

			case 1:
				Toast.makeText(AirportOftenPhoneActivity.this, "抱歉，暂无数据",
						Toast.LENGTH_SHORT).show();
				break;

			case 2:

				// A successful but null or empty list leaves the list empty, with no toast.
				if (airPOInfoList == null || airPOInfoList.isEmpty()) {
					break;
				}

				setAirPOPhoneData();

				phoneList = (ListView) findViewById(R.id.airoften_phone_lv);

				// 创建一个适配器
				final MyAdapter adapter = new MyAdapter(AirportOftenPhoneActivity.this,
						mData);

				// 设定适配器给ListView
				phoneList.setAdapter(adapter);

				break;

			}
		}
	};

	/**
	 * 设定显示的数据
	 */
	private void setAirPOPhoneData() {

		// Builds a new list rather than clearing the old one, turning each AirportOftenPhoneInfo
		// into a map with its name under "Name" and its number under "phone".
		mData = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < airPOInfoList.size(); i++) {

			AirportOftenPhoneInfo aop = new AirportOftenPhoneInfo();
			aop = airPOInfoList.get(i);

			Map<String, Object> map = new HashMap<String, Object>();

			// 以键值的方式存储信息。
			map.put("Name", aop.getPhoneName());
			map.put("phone", aop.getPhoneNumber());
			mData.add(map);

		}

	}

	/**
	 * Holds the list it is given and reads it on every call, so new rows are shown by rebuilding
	 * mData and creating a new adapter, as the handler does.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private List<Map<String, Object>> lData;


		public MyAdapter(Context context, List<Map<String, Object>> data) {

			// 根据context上下文加载布局
			mInflater = LayoutInflater.from(context);

			lData = data;
		}


		@Override
		public int getCount() {

			// How many items are in the data set represented by this Adapter.
			// 在此适配器中所代表的数据集中的条目数
			return lData.size();
		}

		@Override
		public Object getItem(int position) {


			// Get the data item associated with the specified position in the
			// data set.
			// 获取数据集中与指定索引对应的数据项
			return position;
		}

		@Override
		public long getItemId(int position) {

			// Get the row id associated with the specified position in the list.
			// 获取在列表中与指定索引对应的行id
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Get a View that displays the data at the specified position in the
			// data set.
			// 获取一个在数据集中指定索引的视图来显示数据

			ViewHolder holder = null;
			// 如果缓存convertView为空，则需要创建View
			if (convertView == null) {
				holder = new ViewHolder();
				// 根据自定义的Item布局加载布局
				convertView = mInflater.inflate(R.layout.airoften_phone_item, null);

				holder.oftenPhoneName = (TextView) convertView
						.findViewById(R.id.often_phone_name);
				holder.oftenPhoneNumber = (TextView) convertView
						.findViewById(R.id.often_phone_number);

				// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
				convertView.setTag(holder);

			} else {
				// A recycled row already carries its ViewHolder in its tag, so the two TextViews
				// are not looked up again.
				holder = (ViewHolder) convertView.getTag();

			}

			// 设置文字和图片
			final String lsName = lData.get(position).get("Name").toString();
			final String lsNumber = lData.get(position).get("phone").toString();

			// An empty name is shown as a placeholder character instead of a blank field.
			if (lsName.equals("")) {
				holder.oftenPhoneName.setText("无");
			} else {
				holder.oftenPhoneName.setText(lsName);
			}

			// An empty number displays a fixed fallback number text.
			if (lsNumber.equals("")) {
				holder.oftenPhoneNumber.setText("118114");
			} else {
				holder.oftenPhoneNumber.setText(lsNumber);
			}

			int[] colors = { 0xFFFEFBF1, 0xFFEFEFE4 };

			// Rows alternate the two background colors by index parity: position 0 takes the first
			// color, and position 3 gives 3 % 2 = 1 and takes the second.
			int pos = position % colors.length;
			convertView.setBackgroundColor(colors[pos]);

			phoneCall = (ImageView) convertView.findViewById(R.id.often_phone_call);
			// The listener captures this row's number, and a new one is set each time the view is
			// bound, so a recycled view dials the number of the row it currently shows.
			phoneCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("tel:" + lsNumber));
					startActivity(intent);
					
				}
			});

			return convertView;

		}

		// 设置一个存放数据项的视图的模板类
		public final class ViewHolder {
			public TextView oftenPhoneName;
			public TextView oftenPhoneNumber;
		}
	}
	
	/**
	 * 根据城市名得到机场代码
	 * 
	 * @param search_city 城市名
	 * @return 机场代码
	 */
	private String getCurrentApCode(String search_city) {
		// Maps a city name to a city code through CityUtils, then that code to an airport code
		// through AirportUtils, logging all three values.
		String cityCode = CityUtils.getCodeByName(AirportOftenPhoneActivity.this,
				search_city);
		String currentApCode = AirportUtils.getAPCodeByCityCode(
				AirportOftenPhoneActivity.this, cityCode);

		Log.d("WeatherInfoListActivity", "currentCity= " + search_city
				+ "cityCode= " + cityCode + "currentApCode= " + currentApCode);

		return currentApCode;
	}
}
