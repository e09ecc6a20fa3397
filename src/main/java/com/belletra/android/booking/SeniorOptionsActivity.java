/*
 * Lets the user pick a cabin class, a time range and an airline from fixed choice lists, then
 * returns the three chosen labels to the caller as a result. The starting labels come from the
 * intent's extras and are shown on the screen before any listener is attached. Tapping a label
 * opens a dialog of choices, and the chosen entry replaces that label's text. A bottom menu of
 * four buttons leaves this screen for other sections and finishes it, except that the order
 * section first asks for a login when no member id is stored.
 */
package com.belletra.android.booking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.checkin.CheckInActivity;
import com.belletra.android.common.MyApp;
import com.belletra.android.model.UserInfo;
import com.belletra.android.orders.OrderManagerActivity;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.widget.BaseActivity;

public class SeniorOptionsActivity extends BaseActivity{
	
	MyApp myApp;
	
	private TextView cabinTextView = null;
	
	private TextView timeZoneTextView = null;
	
	private TextView airLineCompanyTextView = null;
	
	private Button confirmButton = null;
	
	/**
	 * The starting labels read from the intent extras cabin, time and airlineCompany, each null
	 * when the caller leaves that extra out.
	 */
	private String cabin;
	
	private String time;
	
	private String airlineCompany;
	
	private UserInfo userInfo;
	
	/**
	 * These are the choice lists for the picker dialogs. The index of the tapped dialog row points
	 * back into the same array, so the order here decides which label each tap gives.
	 */
	private String[] cabinArr = {"不限制", "经济舱", "商务舱", "头等舱"};
	
	private String[] timeZoneArr = {"不限制", "凌晨0点到上午6点", "上午6点到中午12点", "中午12点到下午6点", "下午6点到夜晚12点"};
	
	private String[] airlineCompanyArr = {"不限制", "西部", "海航", "天津", "大新华", "首航", "祥鹏"};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because Android refuses window features once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.senior_options);
		
		myApp = (MyApp) getApplication();

		// Extras are read before findViews, which copies them into the labels. setListeners must
		// run after findViews because it dereferences the view fields, which are still null until
		// findViews assigns them.
		getDataFromIntent();
		
		initBottomMenu();
		
		findViews();
		
		setListeners();
	}
	
	private void getDataFromIntent(){
		cabin = getIntent().getStringExtra("cabin");
		time = getIntent().getStringExtra("time");
		airlineCompany = getIntent().getStringExtra("airlineCompany");
	}

	private void setListeners() {
		
		cabinTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SeniorOptionsActivity.this).setTitle(
						"请选择").setIcon(android.R.drawable.ic_dialog_info)
						.setItems(cabinArr, new DialogInterface.OnClickListener() {
							// which is the tapped row's index; for example, tapping the third row
							// gives 2 and sets the label to cabinArr[2].
							public void onClick(DialogInterface dialog, int which) {
								cabinTextView.setText(cabinArr[which]);
			                   dialog.dismiss();
							}
						}).show();
			}
		});
		
		timeZoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SeniorOptionsActivity.this).setTitle(
						"请选择").setIcon(android.R.drawable.ic_dialog_info)
						.setItems(timeZoneArr, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								timeZoneTextView.setText(timeZoneArr[which]);
			                   dialog.dismiss();
							}
						}).show();
			}
		});
		
		airLineCompanyTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SeniorOptionsActivity.this).setTitle(
						"请选择").setIcon(android.R.drawable.ic_dialog_info)
						.setItems(airlineCompanyArr, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								airLineCompanyTextView.setText(airlineCompanyArr[which]);
			                    dialog.dismiss();
							}
						}).show();
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				// The label text itself is returned, not an index. The result keys cabinName,
				// timeZone and airLineCompany differ from the incoming extra keys, so the caller
				// has to map between the two sets.
				bundle.putString("cabinName", cabinTextView.getText().toString());
				bundle.putString("timeZone", timeZoneTextView.getText().toString());
				bundle.putString("airLineCompany", airLineCompanyTextView.getText().toString());
				
				intent.putExtras(bundle);
				// The result reaches only a caller that used startActivityForResult. Leaving with
				// the back key skips this, and the caller gets RESULT_CANCELED.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private void findViews() {
		cabinTextView = (TextView) findViewById(R.id.senior_options_canbin_text_view);
		timeZoneTextView = (TextView) findViewById(R.id.senior_options_time_zone_text_view);
		airLineCompanyTextView = (TextView) findViewById(R.id.senior_options_airline_company_text_view);
		
		cabinTextView.setText(cabin);
		timeZoneTextView.setText(time);
		airLineCompanyTextView.setText(airlineCompany);
		
		confirmButton = (Button) findViewById(R.id.senior_options_button);
	}
	
	/**
	 * 初始化底部菜单
	 */
	private void initBottomMenu() {
		Button flightBookingButton = (Button) findViewById(R.id.flight_booking_button);
		Button flightActiveButton = (Button) findViewById(R.id.flight_status_button);
		Button onlineSelectSeatButton = (Button) findViewById(R.id.flight_online_button);
		Button myOrderButton = (Button)findViewById(R.id.my_order_button);
		
		// Each menu listener marks its own button as pressed and the other three as common, opens
		// its section, and finishes this screen so it leaves the back stack.
		flightBookingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_pressed));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FlightIndexActivity.class);
				startActivity(intent);
				finish();
			}
			
		});
		flightActiveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_pressed));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FlightInformationActivity.class);
				startActivity(intent);
				finish();
			}
		});
		onlineSelectSeatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_pressed));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
				
				//网上预选座
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CheckInActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		myOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_pressed));
				
				// 订单管理
				if("".equals(SharePreferencesUtil.getLoginUserMemberId(SeniorOptionsActivity.this)) || SharePreferencesUtil.getLoginUserMemberId(SeniorOptionsActivity.this) == null){
					 AlertDialog dialog = new AlertDialog.Builder(SeniorOptionsActivity.this)
		          .setTitle("提示")
		          .setMessage("请先登录再查看订单")
		          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		              	// Login opens without finishing this screen, so the screen stays beneath
		              	// it. The negative button only dismisses the dialog, and the order button
		              	// keeps its pressed look.
		              	Intent intent = new Intent();
						intent.setClass(getApplicationContext(), Login1.class);
						startActivity(intent);						
		              	}
		          })
		          .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		                  }
		          })
		          .create();
					dialog.show();
				}else{
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), OrderManagerActivity.class);
					startActivity(intent);
					finish();
				}
				
			}
		});
		
	}
}
