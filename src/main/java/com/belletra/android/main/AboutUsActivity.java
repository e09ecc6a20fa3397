/*
 * Builds the About screen: it shows the local client version, links a feedback button, and sets up
 * a four-button bottom menu that opens the booking, flight status, seat selection and order
 * screens. getDataFromServer sends an about request and reports through handler with code 1 on
 * failure or a server message, and code 2 with aboutInfo on success. handler always dismisses a
 * showing progress dialog first. ToCall asks for confirmation before dialing a number. The order
 * button checks the stored member id and asks a user who is not logged in to log in first.
 */
package com.belletra.android.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.FlightIndexActivity;
import com.belletra.android.booking.FlightInformationActivity;
import com.belletra.android.checkin.CheckInActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.AboutInfo;
import com.belletra.android.model.UserInfo;
import com.belletra.android.orders.OrderManagerActivity;
import com.belletra.android.protocol.AboutRequestMessage;
import com.belletra.android.protocol.AboutResponseMessage;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * 
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity {
	
	/**
	 *botton_feedback反馈
	 */
	private Button feedBackButton;
	
	/**
	 * The handler dismisses this dialog on every message when it is showing.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * 打电话相关变量定义
	 */
	private TextView phoneClientSolutions;
	private TextView phoneSingleTrip;
	private TextView phonePassengerComplaints;
	private TextView phoneRefundQuery;
	private TextView phoneNonflight;
	private TextView phoneNonflight2;
	
	private static final String TAG = AboutUsActivity.class.getSimpleName();

	/**
	 * The application object, cast in onCreate.
	 */
	MyApp myApp;

	/**
	 * The message from the last parsed response. The handler shows it for code 1, and uses a
	 * generic network text when it is blank.
	 */
	private String errMsg;

	private UserInfo userInfo;

	/**
	 *关于我们相关
	 */
	private AboutInfo aboutInfo;
	/**
	 * The versionView text comes from Constants.CLIENT_VERSION in findViews, not from the server.
	 */
	private TextView versionView;
	private TextView nameView;
	private TextView websiteView;
	private TextView phoneView;
	private TextView addressView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		myApp = (MyApp)getApplication();
		// Every view lookup below needs the about_us layout to be inflated already.
		initBottomMenu();
		findViews();
		SetTextAttribute();
		setListeners();

	}
	
	/**
	 * Only looks up the phone text views. No click listeners are attached to them here.
	 */
	private void SetTextAttribute() {

		phoneNonflight = (TextView) findViewById(R.id.phone_non_flight_text1);
		phoneRefundQuery = (TextView) findViewById(R.id.phone_refund_query_text);
		phonePassengerComplaints = (TextView) findViewById(R.id.phone_passenger_complaints_text);
		phoneSingleTrip = (TextView) findViewById(R.id.phone_single_trip_text);
		phoneClientSolutions = (TextView) findViewById(R.id.phone_client_solutions_text);

	}
	/**
	 * After confirmation, dials through ACTION_CALL with a tel: URI, for example "123" becomes
	 * "tel:123". ACTION_CALL needs the CALL_PHONE permission. The negative button just closes the
	 * dialog.
	 */
	protected void ToCall(final String phoNum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("是否确定拨打此电话？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phoNum));
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so every result code, including unknown ones, closes
			// the progress dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Falls back to a generic network error text when the server gave no message.
				if (StringUtils.isBlank(errMsg)) {
					Toast.makeText(AboutUsActivity.this, "抱歉！网络可能有问题，请重试。",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AboutUsActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				setUi();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 从服务器获取About信息
	 */
	private void getDataFromServer() {
		AboutRequestMessage request = new AboutRequestMessage();
		AboutResponseMessage response = new AboutResponseMessage();
		request.setSource(Constants.ISOURCE);
		try {
			// A blank result sends no message at all, so neither case in the handler runs.
			String result = request.excute();

			if (!StringUtils.isBlank(result)) {
				response.parseResponse(result);
				Log.i("Aboutus", result);
				errMsg = response.getMessage();
				// A non-blank server message counts as an error. Only a response without one
				// stores aboutInfo and posts code 2.
				if (!StringUtils.isBlank(errMsg)) {
					handler.sendEmptyMessage(1);
				} else {
					aboutInfo = response.getAboutInfo();
					handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			// errMsg keeps whatever it already held, so the toast shows an earlier server message
			// or the generic text.
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}
	private void setUi(){
	}
	private void findViews(){
		feedBackButton = (Button) findViewById(R.id.feedback_button);
		
		versionView = (TextView)findViewById(R.id.aboutus_version_text_view);
		// Filled in right away from the local constant, independent of any server data.
		versionView.setText(Constants.CLIENT_VERSION);
 		nameView = (TextView)findViewById(R.id.company_name_text_view);
		websiteView = (TextView)findViewById(R.id.company_website_text_view);
		phoneView = (TextView)findViewById(R.id.booking_phone_text_view);
	}

	/**
	 * Opens FeedBackActivity and finishes this screen, so going back does not return here.
	 */
	private void setListeners() {
		feedBackButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						FeedBackActivity.class);
				AboutUsActivity.this.startActivity(intent);
				AboutUsActivity.this.finish();
			}
		});
	}
	
	/**
	 * 初始化应用程序底部菜单按钮集合
	 */
	private void initBottomMenu() {
		// Each menu handler sets the drawables of all four buttons before it navigates. The
		// status, seat and order handlers mark their own button pressed, while the booking handler
		// sets all four to the common drawable.
		final Button flightBookingButton = (Button) findViewById(R.id.flight_booking_button);
		final Button flightActiveButton = (Button) findViewById(R.id.flight_status_button);
		final Button onlineSelectSeatButton = (Button) findViewById(R.id.flight_online_button);
		final Button myOrderButton = (Button) findViewById(R.id.my_order_button);

		flightBookingButton.setOnClickListener(new OnClickListener() { // 航班预订
					public void onClick(View v) {
						flightBookingButton.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.menu_flight_booking_button_common));
						flightActiveButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.menu_flight_active_button_common));
						onlineSelectSeatButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.menu_online_select_seat_button_common));
						myOrderButton.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.menu_my_order_button_common));
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								FlightIndexActivity.class);
						AboutUsActivity.this.startActivity(intent);
					}

				});
		flightActiveButton.setOnClickListener(new OnClickListener() { // 航班动态
					public void onClick(View v) {
						flightBookingButton.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.menu_flight_booking_button_common));
						flightActiveButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.menu_flight_active_button_pressed));
						onlineSelectSeatButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.menu_online_select_seat_button_common));
						myOrderButton.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.menu_my_order_button_common));
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								FlightInformationActivity.class);
						AboutUsActivity.this.startActivity(intent);
					}

				});

		onlineSelectSeatButton.setOnClickListener(new OnClickListener() {// 在线选座

					public void onClick(View v) {
						flightBookingButton.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.menu_flight_booking_button_common));
						flightActiveButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.menu_flight_active_button_common));
						onlineSelectSeatButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.menu_online_select_seat_button_pressed));
						myOrderButton.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.menu_my_order_button_common));
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								CheckInActivity.class);
						AboutUsActivity.this.startActivity(intent);
					}
				});
 
		myOrderButton.setOnClickListener(new OnClickListener() {// 我的订单

					public void onClick(View v) {
						flightBookingButton.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.menu_flight_booking_button_common));
						flightActiveButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.menu_flight_active_button_common));
						onlineSelectSeatButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.menu_online_select_seat_button_common));
						myOrderButton.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.menu_my_order_button_pressed));
						// A null or empty stored member id counts as logged out. The dialog's
						// confirm button opens Login1, and cancel only closes it.
						if(SharePreferencesUtil.getLoginUserMemberId(AboutUsActivity.this)==null||"".equals(SharePreferencesUtil.getLoginUserMemberId(AboutUsActivity.this))){
							new AlertDialog.Builder(AboutUsActivity.this)
							.setTitle("提示")
							.setMessage("请先登录再查看订单")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent = new Intent();
											intent.setClass(
													getApplicationContext(),
													Login1.class);
											startActivity(intent);
										}

										
									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int which) {

										}

									}).create().show();
						}else{
						// Only reached when a member id is stored, and then it opens the order
						// list directly.
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								OrderManagerActivity.class);
						AboutUsActivity.this.startActivity(intent);
						}
					}

				});
	}
}
