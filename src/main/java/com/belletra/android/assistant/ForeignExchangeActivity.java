/*
 * Fetches foreign exchange rates over the network and shows them in a list, with three buttons
 * that switch between three banks' rate lists. onCreate finds the views, shows a cancelable
 * progress dialog and starts a worker thread running LoadDataFromNet, which parses the response
 * into fields and then posts message 1 (failure) or 2 (success) to handler. The handler runs on
 * the main thread, closes the dialog, installs the button listeners and fills the list from the
 * first bank's data. Each button click rebuilds mData from its own bank list and sets a new
 * MyAdapter. Cancelling the dialog interrupts the worker and finishes the activity.
 */
package com.belletra.android.assistant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.ForeignExchangeInfo;
import com.belletra.android.protocol.ForeignExchangeRequestMessage;
import com.belletra.android.protocol.ForeignExchangeResponseMessage;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外汇
 */
public class ForeignExchangeActivity extends BaseActivity {
	//  控件初始
	private TextView foreignExchangTime;
	private TextView foreignPhone;
	private TextView foreignWeb;
	private Button constructionBank;
	private Button centralBank;
	private Button remittanceCurrency;
	private ListView list;
	private int getDataWay = 0;
	/**
	 * Rows for the list: one map per currency with keys title1 (currency name), title2 (sell
	 * price) and title3 (buy price). SetDataToUi replaces it, and MyAdapter reads it.
	 */
	private List<Map<String , Object >> mData;
	
	// 建设银行
	private ArrayList<ForeignExchangeInfo> FEBank1 = null;
	/**
	 * Second bank's rates, shown by centralBank. All three bank lists are written by the worker
	 * thread and read on the main thread only after message 2.
	 */
	private ArrayList<ForeignExchangeInfo> FEBank2 = null;
	// 汇率
	private ArrayList<ForeignExchangeInfo> FEBank3 = null;
	// 查询时间
	private String nowTimeBank1;
	/**
	 * Query timestamps as digit strings of at least 12 characters: chars 0-4 year, 4-6 month, 6-8
	 * day, 8-10 hour, 10-12 minutes. A shorter string makes the substring calls throw
	 * StringIndexOutOfBoundsException.
	 */
	private String nowTimeBank2;
	private String nowTimeBank3;
	
	/**
	 * Raw lists from the response; entries 0, 1 and 2 map to banks 1, 2 and 3.
	 */
	private ArrayList<String> nowTime = null;
	private ArrayList<String> nowBankName = null;
	// 银行名称
	private String bank1Name;
	private String bank2Name;
	private String bank3Name;
	// 外汇标题时间
	private String forExTime;
	private String forExPhone;
	/**
	 * Web site text from the response, shown in foreignWeb on success.
	 */
	private String forExWeb;
	
	// 进度条
	private ProgressDialog progressDialog;
	/**
	 * Kept so the dialog's cancel listener can interrupt the loader.
	 */
	private Thread thread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.foreign_exchange_main);
		
		InitView();
		
		String wayGetData = "Net";
		// wayGetData is the literal "Net", so this branch always runs and loading always starts.
		if (!"".equals(wayGetData)) {
			// Indeterminate and cancelable, so the back key can cancel it; setCancleListener must
			// follow so that cancelling also stops the loader.
			progressDialog = ProgressDialog.show(this,
				"请稍侯", Constants.LOADTIP, true, true);
			setCancleListener();
			
			// Network work runs off the main thread; results come back only through handler.
			thread = new Thread(new Runnable() {
				public void run() {
					LoadDataFromNet();
				}
			});
			thread.start();
		}
	}
	
	/**
	 * 给控件增加监听器
	 */
	protected void SetListener() {
		// Called only from handler case 2, so the buttons have no listeners until a load succeeds.
		// Each listener checks that its list is non-empty, highlights its own left/mid/right
		// drawable, shows its timestamp and rebuilds the list; otherwise it shows the
		// network-error toast.
		constructionBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FEBank1 != null && !FEBank1.isEmpty()) {
					constructionBank.setBackgroundResource(R.drawable.btn_left_select);
					centralBank.setBackgroundResource(R.drawable.btn_mid_default);
					remittanceCurrency.setBackgroundResource(R.drawable.btn_right_default);
					
					String year = nowTimeBank1.substring(0, 4);
					String month = nowTimeBank1.substring(4, 6);
					String day = nowTimeBank1.substring(6, 8);
					String hour = nowTimeBank1.substring(8, 10);
					String minutes = nowTimeBank1.substring(10, 12);
					// Rebuilt as yyyy-MM-dd because getWeek parses that pattern.
					String weekTime = year + "-" + month + "-" + day;
					String week = getWeek(weekTime);
					// Produces "当前时间：   YYYY年MM月DD日    星期X HH:mm" from the 12-character timestamp.
					forExTime = "当前时间：   " + year + "年" + month + "月" + day
							+ "日    " + week + " " + hour + ":" + minutes;
					
					foreignExchangTime.setText(forExTime);
					SetDataToUi(FEBank1);
					// A new adapter is needed because SetDataToUi assigns a new mData object, and
					// an old adapter would keep the previous list.
					MyAdapter adapter = new MyAdapter(ForeignExchangeActivity.this, mData);
					list.setAdapter(adapter);
				} else {
					Toast.makeText(ForeignExchangeActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		centralBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FEBank2 != null && !FEBank2.isEmpty()) {
					constructionBank.setBackgroundResource(R.drawable.btn_left_default);
					centralBank.setBackgroundResource(R.drawable.btn_mid_select);
					remittanceCurrency.setBackgroundResource(R.drawable.btn_right_default);
					
					String year = nowTimeBank2.substring(0, 4);
					String month = nowTimeBank2.substring(4, 6);
					String day = nowTimeBank2.substring(6, 8);
					String hour = nowTimeBank2.substring(8, 10);
					String minutes = nowTimeBank2.substring(10, 12);
					String weekTime = year + "-" + month + "-" + day;
					String week = getWeek(weekTime);
					forExTime = "当前时间：   " + year + "年" + month + "月" + day
							+ "日    " + week + " " + hour + ":" + minutes;
					
					foreignExchangTime.setText(forExTime);
					SetDataToUi(FEBank2);
					MyAdapter adapter = new MyAdapter(ForeignExchangeActivity.this, mData);
					list.setAdapter(adapter);
				} else {
					Toast.makeText(ForeignExchangeActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		remittanceCurrency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FEBank3 != null && !FEBank3.isEmpty()) {
					constructionBank.setBackgroundResource(R.drawable.btn_left_default);
					centralBank.setBackgroundResource(R.drawable.btn_mid_default);
					remittanceCurrency.setBackgroundResource(R.drawable.btn_right_select);
					
					String year = nowTimeBank3.substring(0, 4);
					String month = nowTimeBank3.substring(4, 6);
					String day = nowTimeBank3.substring(6, 8);
					String hour = nowTimeBank3.substring(8, 10);
					String minutes = nowTimeBank3.substring(10, 12);
					String weekTime = year + "-" + month + "-" + day;
					String week = getWeek(weekTime);
					forExTime = "当前时间：   " + year + "年" + month + "月" + day
							+ "日    " + week + " " + hour + ":" + minutes;
					
					foreignExchangTime.setText(forExTime);
					SetDataToUi(FEBank3);
					MyAdapter adapter = new MyAdapter(ForeignExchangeActivity.this, mData);
					list.setAdapter(adapter);
				} else {
					Toast.makeText(ForeignExchangeActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 设计button的Focus
	 */
	protected void SetButtonFocus() {
		constructionBank.setFocusable(false);
		centralBank.setFocusable(false);
		remittanceCurrency.setFocusable(false);
		constructionBank.setFocusableInTouchMode(false);
		centralBank.setFocusableInTouchMode(false);
		remittanceCurrency.setFocusableInTouchMode(false);
	}

	/**
	 * Parses yyyy-MM-dd and maps Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday),
	 * to the Chinese weekday suffix. For example, 1 gives "星期日" and 2 gives "星期一". If parsing
	 * fails, the stack trace is printed and the Calendar keeps the current time, so today's
	 * weekday is returned.
	 */
	private String getWeek(String pTime) {
		String Week = "星期";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}


	/**
	 * Replaces mData with a new list holding one map per element of listDat, in the same order.
	 * This method does not touch the adapter, so callers must set a new adapter afterward.
	 */
	private void SetDataToUi(ArrayList<ForeignExchangeInfo> listDat) {
		mData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listDat.size(); ++i) {
			ForeignExchangeInfo foreignItem = new ForeignExchangeInfo();
			foreignItem = listDat.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title1", foreignItem.getCurrencyName());
			map.put("title2", foreignItem.getSellPrice());
			map.put("title3", foreignItem.getBuyPrice());
			mData.add(map);
			Log.i("ling", foreignItem.getCurrencyName());
		}
	}
	
	/**
	 * 从网络读取数据
	 */
	private void LoadDataFromNet() {
		ForeignExchangeRequestMessage foreignRequest = new ForeignExchangeRequestMessage();
		Log.i("ForeignExchangeRequest", foreignRequest.getRequsetString());
		String resultStr = "";
		try {
			// Interrupt checks let a cancelled dialog end the work between steps without posting
			// any message, since the activity is already finishing.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			resultStr = foreignRequest.excute();
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			Log.i("lingRequest", resultStr);
			
		} catch (Exception e) {
			// After a request failure the method does not return, so execution continues below
			// with resultStr still empty.
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		ForeignExchangeResponseMessage foreignResponse = new ForeignExchangeResponseMessage();
		try {
			foreignResponse.parseResponse(resultStr);
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			Log.i("lingRequest", resultStr);
			
			String errorMessage = foreignResponse.getMessage();
			// The load counts as a success only when the raw response is non-blank and the parsed
			// message is empty or null.
			if (!StringUtils.isBlank(resultStr)) {
				if ("".equals(errorMessage) || errorMessage == null) {
					FEBank1 = new ArrayList<ForeignExchangeInfo>();
					FEBank2 = new ArrayList<ForeignExchangeInfo>();
					FEBank3 = new ArrayList<ForeignExchangeInfo>();
					
					nowTime = new ArrayList<String>();;
					nowBankName = new ArrayList<String>();;
					
					FEBank1 = foreignResponse.getFEBank1();
					FEBank2 = foreignResponse.getFEBank2();
					FEBank3 = foreignResponse.getFEBank3();
					
					nowTime = foreignResponse.getNowTime();
					// nowTime and nowBankName must each hold at least three entries. Fewer raise
					// IndexOutOfBoundsException, which the catch below reports as message 1.
					nowTimeBank1 = nowTime.get(0);
					nowTimeBank2 = nowTime.get(1);
					nowTimeBank3 = nowTime.get(2);
					
					nowBankName = foreignResponse.getNowBankName();
					bank1Name = nowBankName.get(0);
					bank2Name = nowBankName.get(1);
					bank3Name = nowBankName.get(2);
					
					forExWeb = foreignResponse.getWebSite();
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created on the main thread as a field, so it handles messages there. Message 1 shows the
	 * error toast; message 2 sets up the screen. The dialog is dismissed first in both cases.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(ForeignExchangeActivity.this, "抱歉！网络可能有问题，请重试。",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				SetListener();
				// Only the first bank's list is checked before the names, the web site and the
				// first list are shown.
				if (FEBank1 != null && !FEBank1.isEmpty()) {
					constructionBank.setText(bank1Name);
					centralBank.setText(bank2Name);
					remittanceCurrency.setText(bank3Name);
					
					foreignWeb.setText(forExWeb);
					// list is looked up here rather than in InitView. SetListener runs in this
					// same message, so the button listeners can never run while list is still
					// null.
					list = (ListView) findViewById(R.id.foreign_exchange_listview);
					
					SetDataToUi(FEBank1);
					String year = nowTimeBank1.substring(0, 4);
					String month = nowTimeBank1.substring(4, 6);
					String day = nowTimeBank1.substring(6, 8);
					String hour = nowTimeBank1.substring(8, 10);
					String minutes = nowTimeBank1.substring(10, 12);
					String weekTime = year + "-" + month + "-" + day;
					String week = getWeek(weekTime);
					forExTime = "当前时间：   " + year + "年" + month + "月" + day
							+ "日    " + week + " " + hour + ":" + minutes;
					
					foreignExchangTime.setText(forExTime);
					// 设置数据
					MyAdapter adapter = new MyAdapter(ForeignExchangeActivity.this, mData);
					list.setAdapter(adapter);
				}else {
					Toast.makeText(ForeignExchangeActivity.this, "抱歉！网络可能有问题，请重试。",
							Toast.LENGTH_SHORT).show();
				} 
				break;
			}
		}
	};

	/**
	 * Binds each map in lData to one foreign_exchange_item row. It keeps the list reference it was
	 * given, so a later SetDataToUi does not change its contents. getItem and getItemId both
	 * return the position, not the map.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, Object>> lData;

		public MyAdapter(Context context, List<Map<String, Object>> data) {
			this.mInflater = LayoutInflater.from(context);
			this.lData = data;
		}

		public int getCount() {
			return lData.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and caches its three TextViews in a ViewHolder tag only when no
			// recycled view is given. Reused rows take the holder from the tag and skip the
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.foreign_exchange_item, null);
				holder.title1 = (TextView) convertView.findViewById(R.id.title1);
				holder.title2 = (TextView) convertView.findViewById(R.id.title2);
				holder.title3 = (TextView) convertView.findViewById(R.id.title3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each map must hold non-null values for all three keys, or toString throws
			// NullPointerException.
			holder.title1.setText(lData.get(position).get("title1").toString());
			holder.title2.setText(lData.get(position).get("title2").toString());
			holder.title3.setText(lData.get(position).get("title3").toString());
			
			return convertView;
		}

		public final class ViewHolder {
			public TextView title1;
			public TextView title2;
			public TextView title3;
		}
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		foreignExchangTime = (TextView) findViewById(R.id.foreign_exchang_time);
		foreignPhone = (TextView) findViewById(R.id.foreign_exchang_phone);
		foreignWeb = (TextView) findViewById(R.id.foreign_exchange_web);
		constructionBank = (Button) findViewById(R.id.construction_bank);
		centralBank = (Button) findViewById(R.id.central_bank);
		remittanceCurrency = (Button) findViewById(R.id.remittance_currency);
		// The first button starts highlighted because the first bank's rates are shown by default
		// after loading.
		constructionBank.setBackgroundResource(R.drawable.btn_left_select);
		
	}
	
	/**
	 * 取消动作监听器
	 */
	private void setCancleListener() {
		// interrupt only sets the thread's flag; LoadDataFromNet checks that flag between its
		// steps, and finish closes the activity right away.
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (thread != null) {
							thread.interrupt();
						}
						finish();
					}
				});
	}
	
	/**
	 * When inputData is 0, fills mData with a header row of column titles followed by four fixed
	 * currency rows. Any other value leaves mData as it was.
	 */
	private void Init(int inputData) {
		switch (inputData) {
		case 0:
			mData = new ArrayList<Map<String, Object>>();

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("title1", "币种");
			map1.put("title2", "卖出价");
			map1.put("title3", "买入价");
			mData.add(map1);

			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("title1", "英镑");
			map2.put("title2", "1010.08");
			map2.put("title3", "639.11");
			mData.add(map2);

			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("title1", "美元");
			map3.put("title2", "1010.08");
			map3.put("title3", "639.11");
			mData.add(map3);

			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("title1", "港币");
			map4.put("title2", "1010.08");
			map4.put("title3", "639.11");
			mData.add(map4);

			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("title1", "新加坡元");
			map5.put("title2", "81.04");
			map5.put("title3", "81.04");
			mData.add(map5);
			break;
		default:
			break;
		}
	}
}
