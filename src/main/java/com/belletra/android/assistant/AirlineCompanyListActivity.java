/*
 * Shows a list of airline companies obtained through an AirlineCompanyRequestMessage for a code
 * passed in by the launching intent. onCreate opens a cancelable progress dialog and starts a
 * worker thread. That thread builds the request, executes it, parses the response and posts a
 * result code to the handler. The handler closes the dialog, then either shows a no-data toast
 * (what 1) or turns the parsed companies into row maps and binds them to the ListView through the
 * inner adapter (what 2). The worker writes airCompListData before posting, and the handler reads
 * it afterwards, so the list passes between the two threads in that order.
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
import com.belletra.android.model.AirlineCompanyInfo;
import com.belletra.android.protocol.AirlineCompanyRequestMessage;
import com.belletra.android.protocol.AirlineCompanyResponseMessage;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 航空公司
public class AirlineCompanyListActivity extends BaseActivity {

	/**
	 * Row maps keyed by Icon, Name, Building and phone; rebuilt by setAirCompanydata and handed to
	 * a new adapter.
	 */
	private List<Map<String, Object>> mData = null;

	private ListView companyList;

	private ImageView phoneCall;

	/**
	 * Written by the worker thread just before it posts what 2, then read on the main thread by
	 * the handler, which checks it for null and empty before binding.
	 */
	private ArrayList<AirlineCompanyInfo> airCompListData = null;

	private ProgressDialog progressDialog;

	/**
	 * Sent as the request's airline code; it is null when the launcher omits the "currentCity"
	 * extra.
	 */
	private String currentCity;

	/**
	 * Kept so the dialog's cancel listener can interrupt the fetch.
	 */
	private Thread thread = null;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.airline_company_main);
		airCompListData = new ArrayList<AirlineCompanyInfo>();
		currentCity = getIntent().getStringExtra("currentCity");
		// Indeterminate and cancelable, so pressing back dismisses it and fires the cancel
		// listener set below.
		progressDialog = ProgressDialog.show(this, "\u8bf7\u7a0d\u4faf", Constants.LOADTIP, true, true);
		// The request runs off the main thread; its results reach the UI only through handler
		// messages.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetAirlineCompanyData();
			}
		});
		thread.start();
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// 取消网络连接
				if (null != thread) {
					// This only sets the thread's interrupt flag, which GetAirlineCompanyData
					// checks between its steps before finish closes the screen.
					thread.interrupt();
				}
				finish();
			}
		});

	}

	/**
	 * Fills mData with fixed rows that use the same keys as setAirCompanydata, with icon ids taken
	 * straight from drawable resources.
	 */
	private void Init() {
		mData = new ArrayList<Map<String, Object>>();
		int icon = R.drawable.l_ca;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Icon", icon);
		map.put("Name", "\u4e2d\u56fd\u56fd\u822a");
		map.put("Building", "T3");
		map.put("phone", "95583");
		mData.add(map);

		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("Icon", icon);
		map0.put("Name", "\u4e2d\u56fd\u56fd\u822a");
		map0.put("Building", "T3");
		map0.put("phone", "400669539");
		mData.add(map0);

		Map<String, Object> map1 = new HashMap<String, Object>();
		icon = R.drawable.l_zh;
		map1.put("Icon", icon);
		map1.put("Name", "\u4e2d\u56fd\u5357\u822a");
		map1.put("Building", "T2");
		map1.put("phone", "95583");
		mData.add(map1);
		// Adds ten identical rows, giving thirteen rows in all.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map_n = new HashMap<String, Object>();
			map_n.put("Icon", icon);
			map_n.put("Name", "\u4e2d\u56fd\u5357\u822a");
			map_n.put("Building", "T2");
			map_n.put("phone", "95530");
			mData.add(map_n);
		}

	}

	/** 航空公司资料 */
	private void GetAirlineCompanyData() {
		AirlineCompanyRequestMessage request = new AirlineCompanyRequestMessage();
		String requestTypeStr = "AirlineAirway";
		request.setRequestType(requestTypeStr);
		request.setAirlineCode(currentCity);

		String resultStr = "";
		try {
			// Each interrupt check returns without posting anything, so a cancelled screen gets no
			// handler message.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			resultStr = request.excute();
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		AirlineCompanyResponseMessage aCResponse = new AirlineCompanyResponseMessage();
		try {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			aCResponse.parseResponse(resultStr);
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		// A null or empty message counts as success; any other text is treated as an error and
		// posts what 1.
		String errorMessage = aCResponse.getMessage();
		// 消息为空表示请求成功
		if ("".equals(errorMessage) || errorMessage == null) {
			// The list reference is replaced before what 2 is posted, so the handler reads the new
			// list.
			airCompListData = aCResponse.getDataCompanyList();
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main looper and handleMessage runs on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result ends loading, so the dialog is closed before either case is handled.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {

			case 1:
				Toast.makeText(AirlineCompanyListActivity.this, "\u62b1\u6b49\uff0c\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT).show();
				break;

			case 2:
				// A success with an empty or null list shows neither rows nor a toast.
				if (airCompListData != null && !airCompListData.isEmpty()) {
					setAirCompanydata();
					companyList = (ListView) findViewById(R.id.airlin_company_lv);
					MyAdapter adapter = new MyAdapter(AirlineCompanyListActivity.this, mData);
					companyList.setAdapter(adapter);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Rebuilds mData with one row map per parsed company, replacing any earlier rows.
	 */
	private void setAirCompanydata() {
		mData = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < airCompListData.size(); i++) {
			AirlineCompanyInfo airCpItem = new AirlineCompanyInfo();
			airCpItem = airCompListData.get(i);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Name", airCpItem.getAirlineCompanyName());
			map.put("phone", airCpItem.getAirlineCompangSTel());
			map.put("Building", airCpItem.getAirlingCompangTerm());
			String site = airCpItem.getAirlineCompangIcon();
			site = "l_" + site;
			// The icon name gets an "l_" prefix and is lowercased to find a drawable, so icon "CA"
			// becomes "l_ca"; getIdentifier returns 0 when no drawable has that name.
			int id = getResources().getIdentifier(site.toLowerCase(), "drawable", getPackageName());
			map.put("Icon", id);

			mData.add(map);
			Log.i("lingRequest", airCpItem.getAirlineCompanyName());

		}
	}

	/**
	 * Binds row maps to airline_company_item rows and reuses inflated views through a ViewHolder
	 * kept in each view's tag.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private List<Map<String, Object>> lData;

		public MyAdapter(Context context, List<Map<String, Object>> data) {
			this.mInflater = LayoutInflater.from(context);
			lData = data;
		}

		@Override
		public int getCount() {
			return lData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// The id lookups run only when a row is first inflated; recycled rows take their
			// holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.airline_company_item, null);

				holder.airlineCompanyIcon2 = (ImageView) convertView.findViewById(R.id.airline_company_icon2);
				holder.airlineCompanyName2 = (TextView) convertView.findViewById(R.id.airline_company_name2);
				holder.terminalBuilding2 = (TextView) convertView.findViewById(R.id.terminalbuilding2);
				holder.phone = (TextView) convertView.findViewById(R.id.customer_service_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Icon must hold an Integer resource id, and Name, Building and phone must be
			// non-null, or these casts and toString calls throw.
			holder.airlineCompanyIcon2.setImageResource((Integer) lData.get(position).get("Icon"));
			holder.airlineCompanyName2.setText(lData.get(position).get("Name").toString());
			holder.terminalBuilding2.setText(lData.get(position).get("Building").toString());
			// Declared final so the click listener below can capture this row's number.
			final String lsPhone = lData.get(position).get("phone").toString();
			holder.phone.setText(lsPhone);

			// 改变背景色---该设置会导致layout中的色相被抹除
			int colours[] = new int[] { 0xfffefbf1, 0xffefefe4 };
			// Alternates the two colours by position, so position 5 gives index 1 and gets the
			// second colour.
			int pos = position % colours.length;
			convertView.setBackgroundColor(colours[pos]);

			// The activity field is overwritten for each bound row, and each call icon gets a new
			// listener, so a recycled row dials its current number.
			phoneCall = (ImageView) convertView.findViewById(R.id.customer_service_call);
			phoneCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_VIEW with a tel: URI opens the dialer with the number filled in
					// instead of placing the call.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + lsPhone));
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Holds a row's four child views so getView can skip findViewById on recycled rows.
		 */
		public final class ViewHolder {
			public ImageView airlineCompanyIcon2;

			public TextView airlineCompanyName2;

			public TextView terminalBuilding2;

			public TextView phone;

		}
	}
}
