/*
 * A feedback screen: the submit button validates the message, contact and name, then sends them to
 * the server on a worker thread. The worker turns the outcome into code 0, 1 or 2 and posts it to
 * a Handler created with the activity, so the dialogs are shown on the main thread. The handler
 * closes the progress dialog and shows the result; on success, confirming the dialog closes the
 * screen. The destroyed flag and onDestroy's message purge keep a late reply from touching a
 * destroyed activity. A bottom menu switches to the other main screens and checks login before
 * opening orders.
 */
package com.belletra.android.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.FlightIndexActivity;
import com.belletra.android.booking.FlightInformationActivity;
import com.belletra.android.checkin.CheckInActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.UserInfo;
import com.belletra.android.orders.OrderManagerActivity;
import com.belletra.android.protocol.FeedBackRequestMessage;
import com.belletra.android.protocol.FeedBackResponseMessage;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	EditText nameEditText;
	EditText feedMessageEditText;
	EditText contactEditText;

	Button submitButton;
	/**
	 * Set by checkForm on the main thread before the worker starts, then read by the worker when
	 * building the request.
	 */
	private String feedMessage;

	private ProgressDialog progressDialog;
	private String contact;
	private String name;

	Toast toast;

	/**
	 * Holds checkForm's result; the empty string means the form passed.
	 */
	private String feedErrorMessage;
	private static final String PACKAGE_NAME = "com.belletra.android";

	/**
	 * Stays 0 if the package lookup in onCreate fails, and is then sent to the server as "0".
	 */
	int currentVersion = 0;
	String feedResult;
	/**
	 * Written by the worker before it posts code 0, so the handler reads the server's message when
	 * it shows the dialog.
	 */
	String errorMsg;

	private String loginInfo;
	MyApp myApp;
	private UserInfo userInfo;

	String notifyMessage;
	private Thread thread;
	/**
	 * Set in onDestroy so that a reply arriving after teardown opens no dialog.
	 */
	private boolean destroyed;

	/**
	 * Codes: 0 means the server returned an error message, 1 means success, and 2 means no
	 * response or an exception.
	 */
	Handler feedBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The worker may still post after onDestroy's purge, and this check drops that late
			// message.
			if (destroyed) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// 反馈意见返回的标识
			switch (msg.what) {
			case 0:
				// Shows the server's own message text; the screen stays open so the user can edit
				// and resend.
				showAlertDialog(errorMsg, false);
				break;
			case 1:
				// Only this case passes true, so only a successful submission closes the screen.
				showAlertDialog("意见反馈成功,感谢你的参与", true);
				break;
			case 2:
				// Used when the response is empty or null, or when sending or parsing throws.
				showAlertDialog("抱歉！网络可能有问题，请重试。", false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back);
		try {
			// Looks the package up by a fixed name; if that lookup fails, the version stays 0.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			currentVersion = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		myApp = (MyApp) getApplication();
		// Must run before setListeners, which attaches to submitButton.
		findViews();
		setListeners();
		initBottomMenu();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		// Drops any queued result messages; a message posted after this is caught by the destroyed
		// check.
		feedBackHandler.removeCallbacksAndMessages(null);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 实例化页面的控件
	 */
	private void findViews() {
		feedMessageEditText = (EditText) findViewById(R.id.feed_message_edit_text);
		contactEditText = (EditText) findViewById(R.id.contact_edit_text);
		nameEditText = (EditText) findViewById(R.id.name_edit_text);
		submitButton = (Button) findViewById(R.id.feedback_submit_button);
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查表单
				feedErrorMessage = checkForm();
				// A non-empty result is shown as a centered toast and nothing is sent.
				if (!"".equals(feedErrorMessage)) {
					toast = Toast.makeText(FeedBackActivity.this, feedErrorMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (CheckNetWorkUtil.checkNetWork(FeedBackActivity.this)) {
					// Shown before the worker starts and dismissed by the handler when the result
					// code arrives.
					progressDialog = ProgressDialog.show(FeedBackActivity.this, "", Constants.LOADTIP);
					// The request runs off the main thread; the result comes back only through
					// feedBackHandler.
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							submitFeedBackMessageToServer();
						}
					});
					thread.start();
				}
			}
		});
	}

	/**
	 * 提交反馈意见
	 */
	private void submitFeedBackMessageToServer() {

		FeedBackRequestMessage feedBackRequestMessage = new FeedBackRequestMessage();
		FeedBackResponseMessage feedBackResponseMessage = new FeedBackResponseMessage();
		
		HashMap<String, String> requestHashMap = new HashMap<String, String>();
		requestHashMap.put("feedMessage", feedMessage);
		requestHashMap.put("contacts", contact);
		requestHashMap.put("name", name);
		requestHashMap.put("source", Constants.ISOURCE);
		// The integer version is sent as text, for example 0 becomes "0".
		requestHashMap.put("version", "" + currentVersion);
		requestHashMap.put("isLogined", Constants.IS_LOGIN);
		requestHashMap.put("serviceCode", Constants.SERVICE_CODE);
		requestHashMap.put("hwId", Constants.HWID);
		try {
			String json = feedBackRequestMessage.excute(requestHashMap);
			Log.i("feedBackActivity", "json:"+json);
			// "".equals(null) is false, so the null test still routes a null response to code 2.
			if ("".equals(json) || json == null) {
				feedBackHandler.sendEmptyMessage(2);
			} else {
				feedBackResponseMessage.parseResponse(json);
				errorMsg = feedBackResponseMessage.getMessage();
				// An empty or missing message is treated as success; any text is treated as an
				// error to show.
				if (errorMsg == null || "".equals(errorMsg)) {
					feedBackHandler.sendEmptyMessage(1);
				} else {
					feedBackHandler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			feedBackHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * 检查提交的数据
	 */
	private String checkForm() {
		String result = "";
		// Stores the trimmed-free text in fields the worker reads later; getText().toString()
		// gives "" for an empty box.
		feedMessage = feedMessageEditText.getText().toString();
		contact = contactEditText.getText().toString();
		name = nameEditText.getText().toString();
		// Only the exact empty string is rejected; a message made only of spaces passes this test.
		if ("".equals(feedMessage) || feedMessage == null) {
			result = "请填写反馈意见";
		} else {
			// The percent sign is stripped from all three inputs before the length checks, so
			// "50%" is measured and sent as "50".
			if (feedMessage.contains("%")) {
				feedMessage = feedMessage.replace("%", "");
			}
			if (contact.contains("%")) {
				contact = contact.replace("%", "");
			}
			if (name.contains("%")) {
				name = name.replace("%", "");
			}

			// Lengths are measured after trimming, but the untrimmed text is what gets sent; the
			// first failing check wins, in the order message, contact, name, so 1001 message
			// characters report the message even if the name is too long as well.
			if (feedMessage.trim().length() > 1000) {
				result = "您的意见长度过长，请从新输入";
			} else if (contact.trim().length() > 100) {
				result = "您的联系方式长度过长，请从新输入";
			} else if (name.trim().length() > 100) {
				result = "您的姓名长度过长，请从新输入";
			}
		}

		return result;
	}

	/**
	 * 初始化底部导航栏
	 */
	private void initBottomMenu() {
		// Each menu button resets the other buttons' backgrounds and marks its own as pressed,
		// except booking, which sets all four to the common state, and then opens its screen.
		final Button flightBookingButton = (Button) findViewById(R.id.flight_booking_button);
		final Button flightActiveButton = (Button) findViewById(R.id.flight_status_button);
		final Button onlineSelectSeatButton = (Button) findViewById(R.id.flight_online_button);

		final Button myOrderButton = (Button) findViewById(R.id.my_order_button);
		flightBookingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FlightIndexActivity.class);
				startActivity(intent);
			}
		});
		flightActiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_flight_active_button_pressed));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FlightInformationActivity.class);
				startActivity(intent);
			}
		});
		onlineSelectSeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_online_select_seat_button_pressed));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CheckInActivity.class);
				startActivity(intent);
			}
		});
		myOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_pressed));
				// Orders open only when a stored member id is non-null and non-empty; otherwise a
				// dialog offers the login screen.
				if (SharePreferencesUtil.getLoginUserMemberId(FeedBackActivity.this) != null
						&& !"".equals(SharePreferencesUtil.getLoginUserMemberId(FeedBackActivity.this))) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), OrderManagerActivity.class);
					startActivity(intent);
				} else {
					// Confirming opens the login screen; cancelling just closes the dialog and
					// stays here.
					new AlertDialog.Builder(FeedBackActivity.this).setTitle("提示").setMessage("请先登录再查看订单")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(), Login1.class);
									startActivity(intent);

								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				}
			}
		});
	}

	/**
	 * 显示提示信息
	 * @param isFinish 点击确定后是否关闭页面
	 */
	private void showAlertDialog(String errorMsg, final boolean isFinish) {
		// The parameter shadows the errorMsg field, so cases 1 and 2 show their fixed text instead
		// of the server message.
		new AlertDialog.Builder(FeedBackActivity.this).setMessage(errorMsg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isFinish)
							finish();
					}
				}).create().show();
	}

}
