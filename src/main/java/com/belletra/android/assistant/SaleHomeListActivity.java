/*
 * Loads a list of sale items from a server and shows it, or a message when there is nothing or the
 * load fails. onCreate builds the view, shows a cancellable progress dialog and starts a worker
 * thread that sends a "SALE" request and parses the reply. The worker writes its outcome into the
 * shared fields saleInfoList or errorMsg before posting a message to handler, which then reads
 * them on the main thread. Cancelling the dialog interrupts the worker and closes the screen.
 */
package com.belletra.android.assistant;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.SaleInfo;
import com.belletra.android.protocol.SaleRequestMessage;
import com.belletra.android.protocol.SaleResponseMessage;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ParseException;

public class SaleHomeListActivity extends BaseActivity {
	private ListView listview;
	private ProgressDialog progressDialog;
	private ArrayList<SaleInfo> saleInfoList = new ArrayList<SaleInfo>();
	private List<Map<String, Object>> saleInfoMapList = null;
	private TextView no_data_message;
	private String errorMsg;
	private Toast toast;

	private Thread thread = null;

	/**
	 * what 1 means the list was fetched, what 0 means an error whose message is held in errorMsg
	 * (a non-blank server message, or a parse failure); the progress dialog is closed for either.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// The worker may store a null list from the response, so null is treated the same
				// as an empty list and only reveals the no-data text.
				if (saleInfoList == null || saleInfoList.isEmpty()) {
					no_data_message.setVisibility(View.VISIBLE);
				} else {
					setSaleInfoUi();
				}
				break;
			case 0:
				// errorMsg was written by the worker before it posted this message, so the toast
				// shows the value set for this failure.
				toast = Toast.makeText(SaleHomeListActivity.this, errorMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sale_home_list_view);
		listview = (ListView) findViewById(R.id.sale_list);
		no_data_message = (TextView) findViewById(R.id.no_data_message);
		// The last argument makes the dialog cancellable, which lets the back key reach the cancel
		// listener set below.
		progressDialog = ProgressDialog.show(SaleHomeListActivity.this, "请稍侯", Constants.LOADTIP, true, true);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getSaleInfoFromServer();
			}
		});
		thread.start();
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (thread != null) {
					// Interrupting only sets a flag; the worker stops at its next isInterrupted
					// check, so results arriving after cancel are not posted.
					thread.interrupt();
				}
				finish();
			}
		});
	}
	
	/**
	 * Runs on the main thread and only after a non-empty list arrives. The map keys here must
	 * match the keys SaleHomeListAdapter reads when binding rows and building the detail intent.
	 */
	private void setSaleInfoUi(){
		saleInfoMapList = new ArrayList<Map<String, Object>>();
		int listLength = saleInfoList.size();
		for (int i = 0; i < listLength; i++) {
			SaleInfo getSaleInfo = saleInfoList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("salePTitle", getSaleInfo.getSalePTitle());
			map.put("salePImage", getSaleInfo.getSalePImageUrl());
			map.put("salePDetail", getSaleInfo.getSalePDetail());
			map.put("salePOther", getSaleInfo.getSalePOther());
			saleInfoMapList.add(map);
		}
		SaleHomeListAdapter adapter = new SaleHomeListAdapter(SaleHomeListActivity.this, saleInfoMapList);
		listview.setAdapter(adapter);
	}

	/**
	 * Runs off the main thread. The interrupt checks around each step stop a cancelled screen from
	 * parsing or posting results. A failed request still goes on to parse the empty string, and a
	 * ParseException posts an error message, which closes the dialog.
	 */
	private void getSaleInfoFromServer() {
		SaleRequestMessage request = new SaleRequestMessage();
		request.setRequestType("SALE");
		LogUtil.d("SaleRequestMessage", request.getRequsetString());
		String resultStr = "";
		try {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			resultStr = request.excute();
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d("resultStr", resultStr);
		SaleResponseMessage response = new SaleResponseMessage();
		try {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			response.parseResponse(resultStr);
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			// A non-blank message from the server counts as an error even if a list was also
			// parsed; a blank one means success.
			errorMsg = response.getMessage();
			if (!StringUtils.isBlank(errorMsg)) {
				handler.sendEmptyMessage(0);
			} else {
				// Replaces the shared list before posting, so handleMessage sees the new list,
				// which may be null or empty.
				saleInfoList = response.getSaleInfoList();
				handler.sendEmptyMessage(1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// Nothing is posted once cancelled, since the screen is already finishing.
			if (!Thread.currentThread().isInterrupted()) {
				errorMsg = "加载失败";
				handler.sendEmptyMessage(0);
			}
		}

	}

}
