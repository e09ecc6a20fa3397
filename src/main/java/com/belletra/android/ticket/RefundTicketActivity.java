/*
 * Screen for picking one passenger of an order and applying for a refund. onCreate reads the order
 * code, order id, member id and passenger list from the intent, wires the refund and return
 * buttons, then binds the passengers to the list through RefundListAdapter. The refund button
 * shows a progress dialog and runs reFundTicket on a worker thread for this screen's checked row.
 * The result comes back to handler as message 1 or 2; handler closes the progress dialog and shows
 * an alert whose button reopens OrderDetailActivity with the order id and finishes this screen.
 * Row selection is shared with the row views through the static checkItemMap.
 */
package com.belletra.android.ticket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.RefundInfo;
import com.belletra.android.orders.OrderDetailActivity;
import com.belletra.android.pay.BaseHelper;
import com.belletra.android.protocol.OrderApplyRefundRequest;
import com.belletra.android.protocol.OrderApplyRefundResponse;
import com.belletra.android.protocol.OrderRefundRequest;
import com.belletra.android.protocol.OrderRefundResponse;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.widget.BaseActivity;
import com.belletra.android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class RefundTicketActivity extends BaseActivity {

	ListView passagerList;
	OrderApplyRefundResponse response = new OrderApplyRefundResponse();
	ArrayList<RefundInfo> passagers = new ArrayList<RefundInfo>();
	/**
	 * Written on the worker thread before message 1 is sent, then read by handler on the main
	 * thread; stays null until a reply parses.
	 */
	OrderRefundResponse refundResponse = null;
	/**
	 * Set by the refund click and cleared by closeProgress.
	 */
	private ProgressDialog proDialog = null;

	/**
	 * Defaults are replaced by intent extras in getDataFromIntent, which can be null when an extra
	 * is missing.
	 */
	String orderCode = "";
	String orderId= "";
	String memberId = "";
	/**
	 * Static, so it is shared across instances and gains one entry per created row view;
	 * RefundListView adds to it and onDestroy removes this activity's entries.
	 */
	public static List<RadioButton> checkItemMap = new ArrayList<RadioButton>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticket_refund);
		// Must run before initView, because the adapter is built from passagers.
		getDataFromIntent();
		setButtons();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Iterates backward so removing an entry does not shift indexes still to be visited; only
		// buttons whose context is this activity are removed.
		for (int i = checkItemMap.size() - 1; i >= 0; i--) {
			if (checkItemMap.get(i).getContext() == this) {
				checkItemMap.remove(i);
			}
		}
	}

	private void getDataFromIntent() {
		orderCode = getIntent().getStringExtra("orderCode");
		orderId = getIntent().getStringExtra("orderId");
		memberId = getIntent().getStringExtra("memberId");
		// A missing or empty member id falls back to the stored login member id, if that is
		// non-empty; otherwise it stays as it was.
		if(memberId == null || "".equals(memberId)){
			if(SharePreferencesUtil.getLoginUserMemberId(this)!=null&&!"".equals(SharePreferencesUtil.getLoginUserMemberId(this))){
				memberId = SharePreferencesUtil.getLoginUserMemberId(this);
			}
		}
		// Unchecked cast of the serialized passenger list; the adapter shows exactly these
		// entries.
		passagers = (ArrayList<RefundInfo>) getIntent().getSerializableExtra("passagers");
	}

	private void initView() {
		passagerList = (ListView) this.findViewById(R.id.passagerList);
		RefundListAdapter adapter = new RefundListAdapter(this, passagers);
		passagerList.setAdapter(adapter);
	}

	private void setButtons() {
		Button refundBtn = (Button) this
				.findViewById(R.id.refund_ticket_button);
		refundBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				proDialog = BaseHelper.showProgress(RefundTicketActivity.this,
						null, "申请退票中，请稍候...", false, true);
				// One background request starts for the first checked button of this screen;
				// entries from other screens in the static list are skipped.
				for (RadioButton radioButton : checkItemMap) {
					if(radioButton.getContext() == RefundTicketActivity.this && radioButton.isChecked()){
						new Thread(new Runnable() {
							public void run() {
								// The tag is the RefundInfo bound by RefundListView.setData, so
								// the request goes out for the passenger shown on that row.
								reFundTicket((RefundInfo) radioButton.getTag());
							}
						}).start();
						break;
					}
				}
				
			}
		});
		Button returnBtn = (Button)this.findViewById(R.id.return_order_detail);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.setClass(getApplicationContext(), OrderDetailActivity.class);
				RefundTicketActivity.this.startActivity(intent);
				// Finishing keeps this screen off the back stack after returning to the order
				// detail.
				finish();
			}
		});
	}

	// 1：退票接口已返回，2：请求出错
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message, so the progress dialog closes before any alert.
			closeProgress();
			switch (msg.what) {
			case 1:
				// An empty message means success. Any other text is shown as the failure reason,
				// and both outcomes lead back to the order detail.
				if("".equals(refundResponse.getMessage())){
					new AlertDialog.Builder(RefundTicketActivity.this)
					.setTitle("退票成功")
					.setMessage("退票申请成功")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.putExtra("orderId", orderId);
							intent.setClass(getApplicationContext(), OrderDetailActivity.class);
							RefundTicketActivity.this.startActivity(intent);
							finish();
						}
					}).create().show();
				}else{
					new AlertDialog.Builder(RefundTicketActivity.this)
					.setTitle("退票失败")
					.setMessage(refundResponse.getMessage())
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.putExtra("orderId", orderId);
							intent.setClass(getApplicationContext(), OrderDetailActivity.class);
							RefundTicketActivity.this.startActivity(intent);
							finish();
						}
					}).create().show();
				}
				break;
			case 2:
				new AlertDialog.Builder(RefundTicketActivity.this)
				.setTitle("退票失败")
				.setMessage("服务器正忙，请稍候再试")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("orderId", orderId);
						intent.setClass(getApplicationContext(), OrderDetailActivity.class);
						RefundTicketActivity.this.startActivity(intent);
						finish();
					}
				}).create().show();
				break;
			// Other codes only close the progress dialog.
			default:
			}
		};
	};

	/**
	 * Runs on the worker thread and builds the refund request from the order code, the row's
	 * passenger id, the member id and the source. The reply is parsed before message 1 is sent, so
	 * handler sees the new response. Any exception from the request or the parsing sends 2
	 * instead, and refundResponse then keeps its previous value.
	 */
	private void reFundTicket(RefundInfo info) {
		OrderRefundRequest request = new OrderRefundRequest();
		request.setOrderCode(orderCode);
		request.setPassengerId(info.getId());
		request.setMemberId(memberId);
		request.setSource(Constants.ISOURCE);
		try {
			String jsonStr = request.excute();
			// Prints the raw reply to standard output.
			System.out.println(jsonStr);
			refundResponse = new OrderRefundResponse();
			refundResponse.parseResponse(jsonStr);
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			handler.sendEmptyMessage(2);
			e.printStackTrace();
		}
	}

	private void loadFlightPassengerInfo(String orderCode) throws Exception {
		OrderApplyRefundRequest request = new OrderApplyRefundRequest();
		request.setOrderCode(orderCode);
		if(SharePreferencesUtil.getLoginUserMemberId(this)!=null&&!"".equals(SharePreferencesUtil.getLoginUserMemberId(this))){
			request.setMemberId(SharePreferencesUtil.getLoginUserMemberId(this));
		}
		String responseStr = request.excute();
		System.out.println(responseStr);
		response.parseResponse(responseStr);
		if(!"".equals(response.getResultCode())){
			Toast.makeText(RefundTicketActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
		}else{
			passagers = response.getPassagerInfoList();
		}
	}
	
	/**
	 * proDialog is nulled after dismiss, so repeated calls skip the dismiss. An exception thrown
	 * by dismiss is caught and printed rather than passed to handler.
	 */
	void closeProgress() {
		try {
			if (proDialog != null) {
				proDialog.dismiss();
				proDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
