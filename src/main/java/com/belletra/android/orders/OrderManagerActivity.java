/*
 * Lists the user's orders under two tabs, one-way and round-trip, and opens an order's details
 * when it is tapped. onCreate builds the tabs, reads the contact from the intent, shows a progress
 * dialog and runs loadOrders on a worker thread; the refresh button repeats this when the network
 * check passes. loadOrders sends the request, stores the parsed lists and errorMsg in fields, and
 * posts message 0 for failure or 1 for success. The handler runs on the main thread, dismisses the
 * dialog and then shows a toast or fills the lists. The static selectFlag carries the last tapped
 * tab into the next creation of this screen.
 */
package com.belletra.android.orders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.model.ContactVo;
import com.belletra.android.model.OrderInfo;
import com.belletra.android.model.UpdateVesion;
import com.belletra.android.protocol.OrderListRequestMessage;
import com.belletra.android.protocol.OrderListResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.widget.BaseTabActivity;

import java.util.HashMap;
import java.util.List;

import org.json.simple.parser.ParseException;

public class OrderManagerActivity extends BaseTabActivity {

	private ProgressDialog progressDialog;
	private UpdateVesion updateVesion;// 新版本
	private String errorMsg; // 错误信息
	private String updateMessage; // 更新内容
	private AlertDialog alertDialog = null;
	private ProgressDialog dialog;
	private static final String PACKAGE_NAME = "com.belletra.android"; 
	private List<OrderInfo> singleOrderList;
	private List<OrderInfo> doubleOrderList;
	/**
	 * Static, so it outlives the activity. A tap in the one-way list writes 0 and a tap in the
	 * round-trip list writes 1, and initView reads it to pick the starting tab; any other value
	 * leaves the default tab.
	 */
	public static int selectFlag = 0;  // 选择标识默认单程
	private String memberId;
	/**
	 * 联系人信息
	 */
	private ContactVo contactVo = null;
	private String currentVersion = "0";
	// 刷新按钮
	private TextView refresh;
	// 提示框
	private Toast toast;
	TabHost tabHost;
	LinearLayout no_data_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);
		initView();
		getDataFromIntent();

		// Created before the worker starts so the handler can dismiss it when loading finishes.
		progressDialog = ProgressDialog.show(OrderManagerActivity.this, "", Constants.LOADTIP, true, true);
		new Thread() {
			@Override
			public void run() {
				loadOrders();
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void getDataFromIntent() {
		contactVo = (ContactVo) getIntent().getSerializableExtra("contactVo");
	}

	private void initView() {
		//支持选项卡切换
		tabHost = getTabHost();

		// The TabHost's first child is a LinearLayout whose first child is the TabWidget. The
		// indicator layouts are inflated against that widget so they get matching layout params,
		// without being attached to it.
		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);

		TabWidget tw = (TabWidget) ll.getChildAt(0);
		// 设置Tab_one 作为单程页面
		// 作为单程切换
		TabHost.TabSpec goSpec = tabHost.newTabSpec("单程订单");
		RelativeLayout tabIndicator1 = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.order_tab_single_indicator, tw, false);
		goSpec.setIndicator(tabIndicator1);
		goSpec.setContent(R.id.widget_layout_single);
		tabHost.addTab(goSpec);  

		// 作为往返切换
		TabHost.TabSpec returnSpec = tabHost.newTabSpec("往返订单");
		RelativeLayout tabIndicator2 = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.order_tab_double_indicator, tw, false);
		returnSpec.setIndicator(tabIndicator2);
		returnSpec.setContent(R.id.widget_layout_double);
		tabHost.addTab(returnSpec);

		// Tab 0 holds the one-way list and tab 1 the round-trip list, matching the two values
		// selectFlag takes.
		if (selectFlag == 1){
			tabHost.setCurrentTab(1);
		}else if(selectFlag == 0){
			tabHost.setCurrentTab(0);
		}

		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);

		((TextView) findViewById(R.id.navi)).setText(getResources().getString(R.string.order_title));
		refresh = (TextView) findViewById(R.id.right);
		refresh.setText("刷新");
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil.checkNetWork(OrderManagerActivity.this);
				
				// Without a network, the tap does nothing and no message is shown.
				if (netWorkAble) {
					progressDialog = ProgressDialog.show(OrderManagerActivity.this, "", Constants.LOADTIP, true, true);
					new Thread() {
						@Override
						public void run() {
							loadOrders();
						}

					}.start();
				}

			}
		});

	}

	/**
	 * 加载订单列表
	 */
	private void loadOrders() {
		// Runs on a worker thread and reaches the views only through the handler, because views
		// can only be changed on the main thread.
		OrderListRequestMessage olrm = new OrderListRequestMessage();

		// 服务代码，来源，查询条件。
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("source", Constants.ISOURCE);
		params.put("hwId", Constants.HWID);
		params.put("isLogined", Constants.IS_LOGIN);
		params.put("serviceCode", Constants.SERVICE_CODE);
		// The member id saved in preferences takes priority. Otherwise the intent's "memberId"
		// extra is stored in memberId and sent only when it is not null, empty or the text "null".
		// Either way, memberId is later passed to the detail screen.
		if (SharePreferencesUtil.getLoginUserMemberId(OrderManagerActivity.this) != null
				&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(OrderManagerActivity.this))) {
			memberId = SharePreferencesUtil.getLoginUserMemberId(OrderManagerActivity.this);
			params.put("memberId", memberId);
		} else {
			memberId = getIntent().getStringExtra("memberId");
			if (!"".equals(memberId) && !"null".equals(memberId) && !(memberId == null)) {
				params.put("memberId", memberId);
			}
		}

		// A contact passed in adds its name and mobile number to the query.
		if (contactVo != null) {
			params.put("contactName", contactVo.getContactName());
			params.put("contactMobile", contactVo.getContactMobile());

		}

		LogUtil.d("visit:", olrm.getRequsetString());

		String returnStr = null;
		try {
			// Any exception from the request, or a ParseException from parsing, posts message 0
			// and returns, leaving the stored lists as they were.
			returnStr = olrm.excute(params);
			LogUtil.d("returnStr", returnStr);
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			return;
		}

		OrderListResponseMessage response = new OrderListResponseMessage();
		try {
			response.parseResponse(returnStr);
		} catch (ParseException e) {
			handler.sendEmptyMessage(0);
			return;
		}

		errorMsg = response.getMessage();
		// A non-empty server message counts as failure even if lists came back. Only a null or
		// empty message stores both lists and posts 1.
		if (!("".equals(errorMsg)) && (errorMsg != null)) {
			handler.sendEmptyMessage(0);
		} else {
			singleOrderList = response.getSingleOrderList();
			doubleOrderList = response.getDoubleOrderList();
			handler.sendEmptyMessage(1);
		}

	}

	// 处理订单加载结果，更新订单列表
	Handler handler = new Handler() {
		// The handler is built in a field initializer, so it binds to the main thread's looper,
		// and this method runs there for messages sent from the worker.
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {

			// Shows the server's message if there is one, otherwise a generic network-error text,
			// centred on screen.
			case 0:
				// 提示信息
				toast = Toast.makeText(OrderManagerActivity.this,
						("".equals(errorMsg) || errorMsg == null) ? "抱歉！网络可能有问题，请重试。" : errorMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 1:

				// Only when both lists are empty is the no-data layout shown.
				if ( (singleOrderList == null || singleOrderList.size() == 0) && (doubleOrderList == null || doubleOrderList.size() == 0)) {
					no_data_layout.setVisibility(View.VISIBLE);
				} else {
					// The one-way list gets an adapter only when it has items, while the
					// round-trip list below gets one whenever it is non-null, even if it is empty.
					if (singleOrderList != null && singleOrderList.size() > 0) {		
						ListView singleListView = (ListView) findViewById(R.id.singleList);
						OrderListAdapter singleAdapter = new OrderListAdapter(OrderManagerActivity.this, singleOrderList);
						singleListView.setAdapter(singleAdapter);
						// 加载列表监听
						singleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								boolean netWorkAble = CheckNetWorkUtil.checkNetWork(OrderManagerActivity.this);

								if (netWorkAble) {
									// Writing 0 before leaving brings this tab back when the
									// screen is next created, and the same value goes to the
									// detail screen as "previousFlag". The order id is also put
									// into the shared AppDataUtil.orderId.
									selectFlag = 0;
									Intent intent = new Intent();
									// position indexes straight into singleOrderList, the list
									// this adapter was built from.
									OrderInfo info = singleOrderList.get(position);
									String orderId = info.getOrderId();
									String orderCode = info.getCode();
									AppDataUtil.orderId = orderId;
									Bundle b = new Bundle();
									b.putString("orderId", orderId);
									b.putString("orderCode", orderCode);
									b.putString("flightOrgin", info.getFlightOrgin());
									b.putString("memberId", memberId);
									b.putInt("previousFlag", selectFlag);
									b.putSerializable("contactVo", contactVo);
									intent.putExtras(b);

									intent.setClass(OrderManagerActivity.this, OrderDetailActivity.class);
									startActivity(intent);
								}

							}
						});
					}

					if (doubleOrderList != null) {
						ListView doubleListView = (ListView) findViewById(R.id.doubleList);
						OrderListAdapter doubleAdapter = new OrderListAdapter(OrderManagerActivity.this, doubleOrderList);
						doubleListView.setAdapter(doubleAdapter);

						doubleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								boolean netWorkAble = CheckNetWorkUtil.checkNetWork(OrderManagerActivity.this);
								if (netWorkAble) {
									// Mirrors the one-way handler but records 1 and reads from
									// doubleOrderList.
									selectFlag = 1;
									Intent intent = new Intent();
									OrderInfo info = doubleOrderList.get(position);
									String orderId = info.getOrderId();
									String orderCode = info.getCode();
									AppDataUtil.orderId = orderId;
									Bundle b = new Bundle();
									b.putString("orderId", orderId);
									b.putString("orderCode", orderCode);
									b.putString("flightOrgin", info.getFlightOrgin());
									b.putString("memberId", memberId);
									b.putInt("previousFlag", selectFlag);
									b.putSerializable("contactVo", contactVo);
									intent.putExtras(b);

									intent.setClass(OrderManagerActivity.this, OrderDetailActivity.class);
									startActivity(intent);
								}

							}
						});
					}
				}
				break;

			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
		// existing HomeActivity in the task, then finishes this one. Returning false for every
		// key, back included, reports the event as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			finish();
		}

		return false;
	}
	

}
