/*
 * Collects a refund type and a remark for one order, submits the refund request off the main
 * thread and reports the outcome. onCreate reads the order code and cabin-rule extras before init
 * wires the views, so every listener sees those values. The type picked in a single-choice dialog
 * ends up in refundType through the currIndex/oldIndex pair. The confirm button validates its
 * input, shows a progress dialog and starts a worker thread running refundTicketHandler. That
 * method posts MSG_SUS or MSG_FAIL to handler, which closes the progress dialog on the UI thread
 * and shows a success dialog or a toast.
 */
package com.belletra.android.orders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.protocol.RefundOrderRequest;
import com.belletra.android.protocol.RefundOrderResponseMessage;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.widget.BaseActivity;

/**
 * 退票
 */
public class RefundNewTicketActivity extends BaseActivity {

	private LinearLayout return_ticket_linear_tp = null;
	private TextView return_ticket_tv_tgq = null;
	private Button return_ticket_btn_qd = null;
	private Button return_ticket_btn_cencel = null;
	private TextView return_ticket_selector_tv = null;
	private EditText return_ticket_ed = null;
	/**
	 * Holds the launching intent that getOtherIntents reads its extras from.
	 */
	private Intent it = null;

	// 为显示行程规定界面,定义的全局变量
	private String cabinRule;
	private String flightOrgin;
	private String cabinCode;
	private String airCode = null;

	// 从上一页面传过来的订单号
	private String orderCode = null;

	/**
	 * Both use -1 for nothing chosen; currIndex is the item checked in the type dialog, and
	 * oldIndex is the one checked before the latest tap, so Cancel can step back.
	 */
	private int oldIndex = -1;
	private int currIndex = -1;
	// 退票类型
	private String refundType = null;
	private AlertDialog selectDialog = null;
	private AlertDialog susDialog = null;

	/**
	 * Codes the worker thread posts to handler.
	 */
	private static final int MSG_SUS = 1001;
	private static final int MSG_FAIL = 1002;

	/**
	 * Created once in init and reused by every submission.
	 */
	private RefundOrderResponseMessage refundResponse = null;
	private RefundOrderRequest refundRequest = null;
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.return_ticket);
			// Must run before init so the order code and cabin extras are set before any listener
			// can read them.
			getOtherIntents();
			init();
	}

	/**
	 * 初始化控制
	 */
	private void init() {
		refundResponse = new RefundOrderResponseMessage();
		refundRequest = new RefundOrderRequest();
		return_ticket_linear_tp = (LinearLayout) findViewById(R.id.return_ticket_linear_tp);
		return_ticket_tv_tgq = (TextView) findViewById(R.id.return_ticket_tv_tgq);
		return_ticket_btn_qd = (Button) findViewById(R.id.return_ticket_btn_qd);
		return_ticket_btn_cencel = (Button) findViewById(R.id.return_ticket_btn_cencel);
		return_ticket_selector_tv = (TextView) findViewById(R.id.return_ticket_selector_tv);
		return_ticket_ed = (EditText) findViewById(R.id.return_ticket_ed);

		return_ticket_linear_tp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new dialog is built on each tap, preselecting currIndex so a previous choice
				// shows as checked.
				selectDialog = showSelectItemDialog();
				selectDialog.show();
			}
		});

		return_ticket_tv_tgq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RefundNewTicketActivity.this,
						CabinRuleActivity.class);
				// Forwards unchanged the four extras this screen received.
				intent.putExtra("cabinRule", cabinRule);
				intent.putExtra("flightOrgin", flightOrgin);
				intent.putExtra("cabinCode", cabinCode);
				intent.putExtra("airCode", airCode);
				startActivity(intent);
			}
		});

		return_ticket_btn_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean netWorkAble = CheckNetWorkUtil
						.checkNetWork(RefundNewTicketActivity.this);
				// When the network check returns false, the click does nothing further here.
				if (netWorkAble) {
					// refundType stays null until the type dialog is confirmed with an item
					// checked.
					if (TextUtils.isEmpty(orderCode)
							|| TextUtils.isEmpty(refundType)) {
						Toast.makeText(RefundNewTicketActivity.this,
								R.string.return_ticket_order_isempty,
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (TextUtils.isEmpty(getReMarking())) {
						Toast.makeText(RefundNewTicketActivity.this,
								R.string.return_ticket_bzxx_empty,
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Indeterminate and not cancelable, so the user cannot leave it while the
					// request runs.
					progressDialog = ProgressDialog.show(
							RefundNewTicketActivity.this,
							getString(R.string.return_ticket_jrts),
							Constants.LOADTIP, true, false);

					// The network call runs off the UI thread; its result returns only through
					// handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							refundTicketHandler();
						}
					}).start();
				}
			}

		});

		return_ticket_btn_cencel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the type dialog if it is open and resets both indexes to -1.
		destroyDialog();
	}

	/**
	 * 接收上一页面传过来的值
	 */
	private void getOtherIntents() {
		it = getIntent();
		cabinRule = it.getStringExtra("cabinRule");
		flightOrgin = it.getStringExtra("flightOrgin");
		cabinCode = it.getStringExtra("cabinCode");
		airCode = it.getStringExtra("airCode");
		orderCode = it.getStringExtra("orderCode");
	}

	private String getReMarking() {
		// Trimmed, so a remark of only spaces counts as empty.
		return return_ticket_ed.getText().toString().trim();
	}

	/**
	 * 实现退票业务
	 */
	private void refundTicketHandler() {
		// Runs on the worker thread and reads the remark again at send time.
		refundRequest.setOrderNo(orderCode);
		refundRequest.setRefundType(refundType);
		refundRequest.setReMarking(getReMarking());

		try {

			// Any exception from sending or parsing is printed and the flow falls through, so the
			// outcome depends on the state refundResponse holds after the attempt.
			String responseStr = refundRequest.excute();

			refundResponse.parseResponse(responseStr);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Views are not touched here; the outcome is posted to handler because this runs off the
		// UI thread.
		if (refundResponse.isSuccessRefund()) {
			handler.sendEmptyMessage(MSG_SUS);
		} else {
			handler.sendEmptyMessage(MSG_FAIL);
		}
	}

	/**
	 * 显示退票成功的提示对话框
	 */
	private void showSusDialog() {
		// Not cancelable: only its button closes it, and that also finishes this activity.
		new AlertDialog.Builder(this)
				.setTitle(R.string.return_ticket_jrts)
				.setMessage(R.string.return_ticket_sus)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false)
				.setNeutralButton(R.string.return_ticket_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								finish();
							}
						}).show();
	}

	// 更新ui界面的推送操作
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Dismissed first for both outcomes so the spinner never outlives the request.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case MSG_SUS:
				showSusDialog();
				break;
			case MSG_FAIL:
				Toast.makeText(RefundNewTicketActivity.this,
						R.string.return_ticket_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 创建AlertDialog显示退票类型
	 */
	private AlertDialog showSelectItemDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.return_ticket_please_select)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setNeutralButton(R.string.return_ticket_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Index maps into the parallel arrays refundType and remarkTitle,
								// which must share order and length; e.g. index 1 sends
								// refundType[1] and shows remarkTitle[1].
								if (currIndex != -1) {
									if (!return_ticket_btn_qd.isEnabled()) {
										return_ticket_btn_qd.setEnabled(true);
										return_ticket_btn_qd
												.setBackgroundResource(R.drawable.small_bar_button_selector2);
									}
									refundType = Constants.RefundTicket.refundType[currIndex];
									return_ticket_selector_tv
											.setText(Constants.RefundTicket.remarkTitle[currIndex]);
								} else if (currIndex == -1) {
									Toast.makeText(
											RefundNewTicketActivity.this,
											getString(R.string.return_ticket_not_select),
											Toast.LENGTH_SHORT).show();
								}
							}
						})
				.setNegativeButton(R.string.return_ticket_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Restores the index held before the last tap.
								currIndex = oldIndex;
							}
						})
				.setSingleChoiceItems(Constants.RefundTicket.remarkTitle,
						currIndex,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								oldIndex = currIndex;
								currIndex = which;
							}
						}).create();
	}

	/**
	 * 摧毁dialog对象
	 */
	private void destroyDialog() {

		// Resetting the indexes means a reopened dialog starts with nothing checked.
		if (selectDialog != null && selectDialog.isShowing()) {
			selectDialog.dismiss();
		}
		selectDialog = null;
		oldIndex = -1;
		currIndex = -1;
	}
}
