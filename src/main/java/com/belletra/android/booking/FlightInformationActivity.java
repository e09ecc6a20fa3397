/*
 * Shows a flight-status search screen with two tabs: one looks flights up by flight number for
 * today's date, and the other looks them up by a departure and arrival city pair. The tab buttons
 * set flightType, and the query button reads it to choose which inputs to check and which extras
 * to pass to FlightInfoListActivity. City names and codes come back from HotCityActivity through
 * onActivityResult, and the city codes are turned into airport codes only when a city query is
 * sent. initButtonMenu wires a bottom menu that moves to the booking, seat-selection or order
 * screens.
 */
package com.belletra.android.booking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.checkin.CheckInActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.orders.OrderManagerActivity;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.ValidateUtil;
import com.belletra.android.widget.BaseActivity;

import java.util.Date;

/**
 * 航班信息 
 */

public class FlightInformationActivity extends BaseActivity {
	/**
	 * Query mode: "1" means by flight number (mTabLayout_One) and "2" means by city pair
	 * (mTabLayout_Two). The tab buttons write it and the query button reads it.
	 */
	private String flightType = "1";
	/**
	 * These city codes keep their initial values until HotCityActivity returns a code in
	 * onActivityResult, and they are sent only after conversion to airport codes.
	 */
	private String departureCityCode = "023";//出发城市代码
	private String arrivalCityCode = "100000001681";//到达城市代码
	/**
	 * Airport codes looked up from the city codes when a city-pair query is sent; they are filled
	 * only at that point.
	 */
	private String departureCityCode_;
	private String arrivalCityCode_;
	/**
	 * The two tab panels; the tab handlers keep exactly one of them visible.
	 */
	private LinearLayout mTabLayout_One;
	private LinearLayout mTabLayout_Two;
	private TextView flight_de_city;
	private TextView flight_ar_city;
	private EditText flight_numer;
	private TextView flight_time;
	/**
	 * Tapping this icon clears the flight-number field.
	 */
	ImageView del_account;
	/**
	 * Each validation message replaces this field with a newly created toast before showing it.
	 */
	Toast toast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_information);
		initView();
	}
	/**
	 * Highlights one of the four bottom-menu buttons by giving it its pressed drawable and the
	 * others their common drawables, then opens the matching screen. The flight-status button
	 * starts pressed because this screen is flight status. It also reads flight_numer, so it needs
	 * initView to have run first.
	 */
	private void initButtonMenu(){
		Button flightBookingButton = (Button)this.findViewById(R.id.flight_booking_button);
		final Button flightActiveButton = (Button)this.findViewById(R.id.flight_status_button);
		final Button onlineSelectSeatButton = (Button)this.findViewById(R.id.flight_online_button);
		final Button myOrderButton = (Button)this.findViewById(R.id.my_order_button);
		// 默认初始化的时候，执行动态状态查询
		flightActiveButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.menu_flight_active_button_pressed));
		
		flightBookingButton.setOnClickListener(new View.OnClickListener() {//点击预订机票后的页面
			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_flight_booking_button_pressed));
				flightActiveButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_my_order_button_common));
				startActivity(new Intent(FlightInformationActivity.this,FlightIndexActivity.class));
				// finish removes this screen from the back stack, so the new screen replaces it.
				finish();
			}
		});
		// Hides the placeholder hint while the field has focus and restores it when focus leaves.
		// The tag holds the saved hint in between.
		flight_numer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v=(EditText)v;
				if (!hasFocus) {
					// The tag is set only when focus is gained, so this line relies on a gain
					// having come before the loss.
					_v.setHint(_v.getTag().toString());
				}
				else {
					String hint=_v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		
		//动态值状态查询
		flightActiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flight status is the current screen, so this only changes the highlight and
				// starts nothing.
				flightBookingButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_flight_active_button_pressed));
				onlineSelectSeatButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_my_order_button_common));
			}
		});
		
		// 在线选座
		onlineSelectSeatButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_online_select_seat_button_pressed));
				myOrderButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_my_order_button_common));
				Intent intent = new Intent();
				// The application context starts the activity; finish then drops this screen.
				intent.setClass(FlightInformationActivity.this.getApplicationContext(), CheckInActivity.class);/* 点击该按钮，跳转 选座 页面*/
				FlightInformationActivity.this.startActivity(intent);
				finish();
			}
		});
		
		// 我的订单
		myOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
						R.drawable.menu_my_order_button_pressed));
				// 判断是否登录
				if("".equals(SharePreferencesUtil.getLoginUserMemberId(FlightInformationActivity.this)) || SharePreferencesUtil.getLoginUserMemberId(FlightInformationActivity.this) == null){
					// Reached when the stored member id is null or empty. OK sends the user to
					// login, and cancel restores the default menu highlight.
					new AlertDialog.Builder(FlightInformationActivity.this).setTitle("提示").setMessage("请您登录后再查看订单")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {//显示确定按钮
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setClass(FlightInformationActivity.this.getApplicationContext(), Login1.class);
							// The flag goes with the login intent, so the login screen gets the
							// order-screen marker with it.
							intent.putExtra(Constants.ACTIVITY_FLAG, Constants.MYORDER_ACTIVITY_FLAG);
							FlightInformationActivity.this.startActivity(intent);
							finish();
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {//显示取消按钮
						public void onClick(DialogInterface dialog, int which) {
						         // The menu goes back to its starting state with flight status
						         // pressed, since no order screen was opened.
						         flightBookingButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
											R.drawable.menu_flight_booking_button_common));
								flightActiveButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
										R.drawable.menu_flight_active_button_pressed));
								onlineSelectSeatButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
										R.drawable.menu_online_select_seat_button_common));
								myOrderButton.setBackgroundDrawable(FlightInformationActivity.this.getResources().getDrawable(
										R.drawable.menu_my_order_button_common));
						}
					}).create().show();
				}else{
					// A member id is stored, so the order list opens directly and this screen
					// finishes.
					Intent intent = new Intent();
					intent.setClass(FlightInformationActivity.this.getApplicationContext(), OrderManagerActivity.class);//我的订单
					FlightInformationActivity.this.startActivity(intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * Both city pickers use request code 0, so this switches only on resultCode and tells the two
	 * apart by which keys the result bundle holds.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				Bundle bundle = data.getExtras();
				// "".equals(null) is false, so a null name passes the first test and is rejected
				// by the second. Empty and null names both leave the label unchanged.
				if (!"".equals(bundle.getString("departureCityName"))&& bundle.getString("departureCityName") != null) {
					flight_de_city.setText(bundle.getString("departureCityName"));// 出发城市
				}
				
				// Each code is updated on its own, so a departure-only result leaves
				// arrivalCityCode as it was. Unlike the names, an empty code string is still
				// stored.
				if(bundle.getString("departureCityCode") != null){
					departureCityCode = bundle.getString("departureCityCode");
				}
				if(bundle.getString("arrivalCityCode")!= null ){
					arrivalCityCode = bundle.getString("arrivalCityCode");
				}
				if (!"".equals(bundle.getString("arrivalCityName"))&& bundle.getString("arrivalCityName") != null) {
					flight_ar_city.setText(bundle.getString("arrivalCityName"));// 到达城市
				}
			}

		}
	}
	
	/**
	 * Left-pads to two characters only when the decimal text is one character long. For example, 7
	 * becomes "07", while 12 stays "12" and -5 stays "-5".
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}
	
	
	/**
	 * 初始化控件
	 */
	
	private void initView() {
		// Binds the views, fills the date label, wires the city pickers and tabs, and installs the
		// query handler, which holds the validation rules.
		mTabLayout_One = (LinearLayout) findViewById(R.id.layout_one);
		mTabLayout_Two = (LinearLayout) findViewById(R.id.layout_two);
		flight_numer=(EditText)findViewById(R.id.flight_numer);
		flight_time=(TextView)findViewById(R.id.flight_time);
		del_account=(ImageView)findViewById(R.id.del_account);
		del_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flight_numer.setText(null);
			}
		});
		// The label reads today's date as yyyy-MM-dd followed by the Chinese weekday name. This
		// text is what is sent as flightTime.
		String currDate = DateUtils.getStringByDate(new Date(), "yyyy-MM-dd");
		String weekDay = DateUtils.getChineseWeek(new Date());
		flight_time.setText(currDate + " "+ weekDay);
		
		//出发城市名称
		flight_de_city=(TextView)findViewById(R.id.flight_de_city);
		flight_de_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FlightInformationActivity.this, HotCityActivity.class);
				Bundle bundle=new Bundle();
				// cityType tells HotCityActivity which city is being chosen: 1 for departure and 2
				// for arrival.
				bundle.putInt("cityType", 1);//1代表出发城市
				intent.putExtras(bundle);
				startActivityForResult(intent,0);
			}
		});
		
		//到达城市名称
		flight_ar_city=(TextView)findViewById(R.id.flight_ar_city);
		flight_ar_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle=new Bundle();
				bundle.putInt("cityType", 2);//2代表到达城市
				intent.putExtras(bundle);
				intent.setClass(FlightInformationActivity.this, HotCityActivity.class);
				startActivityForResult(intent,0);
			}
		});
		// The screen opens on the flight-number tab, matching the flightType default of "1" and
		// the left button's selected drawable.
		mTabLayout_One.setVisibility(View.VISIBLE);
		mTabLayout_Two.setVisibility(View.GONE);
		final com.belletra.android.widget.Button leftBtn = (com.belletra.android.widget.Button) findViewById(R.id.left_button);
		leftBtn.setBackgroundResource(R.drawable.btn_left_select);
		final com.belletra.android.widget.Button rightBtn = (com.belletra.android.widget.Button) findViewById(R.id.right_button);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTabLayout_One.setVisibility(View.VISIBLE);
				mTabLayout_Two.setVisibility(View.GONE);
				leftBtn.setBackgroundResource(R.drawable.btn_left_select);
				rightBtn.setBackgroundResource(R.drawable.btn_right_default);
				// Switching tabs changes only the mode and the visible panel. Text typed in the
				// other panel is kept and simply ignored by the query.
				flightType = "1";
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTabLayout_One.setVisibility(View.GONE);
				mTabLayout_Two.setVisibility(View.VISIBLE);
				leftBtn.setBackgroundResource(R.drawable.btn_left_default);
				rightBtn.setBackgroundResource(R.drawable.btn_right_select);
				flightType = "2";
			}
		});
		
		com.belletra.android.widget.Button infoBtn = (com.belletra.android.widget.Button) findViewById(R.id.flight_info_button);
		
		infoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network the tap does nothing, and no message is shown.
				boolean netWorkAble = CheckNetWorkUtil.checkNetWork(FlightInformationActivity.this);
				if (netWorkAble) {
					Intent intent = new Intent();
					if (flightType.equals("1")) {
						if (flight_numer!= null && flight_time != null) {
							String flightNumber = flight_numer.getText().toString();
							String flightTime = flight_time.getText().toString();
							
							// Whitespace-only input counts as empty. The untrimmed text is what
							// gets sent once validation passes.
							if ("".equals(flightNumber.trim())) {
								toast=Toast.makeText(FlightInformationActivity.this, "请输入航班号", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return;
							}else{
								// ValidateUtil.valiFlightNo decides acceptance. The message tells
								// the user that partial numbers are allowed and describes the
								// minimum pattern.
								if(!ValidateUtil.valiFlightNo(flightNumber.trim())){
									toast=Toast.makeText(FlightInformationActivity.this, "本系统支持模糊查询,请至少输入“2位字母+1位数字”或“3位数字”。",Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									return;
								}
							}
							intent.putExtra("flightType", flightType);
							intent.putExtra("flightNumber", flightNumber);
							intent.putExtra("flightTime", flightTime);
						}
					} else if (flightType.equals("2")) {
						if (flight_de_city != null && flight_ar_city != null) {
							String flightDeCityName = flight_de_city.getText().toString();
							String flightArCityName = flight_ar_city.getText().toString();
							// The checks run in order, so only the first problem is reported:
							// missing departure, then missing arrival, then the same city on both
							// sides.
							if (flightDeCityName.trim().equals("")) {
								toast=Toast.makeText(FlightInformationActivity.this, "请选择出发城市", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER,0, 0);
								toast.show();
								return;
							} else if (flightArCityName.trim().equals("")) {
								toast=Toast.makeText(FlightInformationActivity.this, "请选择到达城市", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return;
							} else if (flightDeCityName.trim().equals(flightArCityName.trim())) {
								toast=Toast.makeText(FlightInformationActivity.this, "到达城市不能与出发城市相同", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return;
							}
							
							// 由城市代码查找对应的机场代码
							departureCityCode_ = AirportUtils.getAPCodeByCityCode(FlightInformationActivity.this, departureCityCode);
							arrivalCityCode_   = AirportUtils.getAPCodeByCityCode(FlightInformationActivity.this, arrivalCityCode);
							
							intent.putExtra("flightType", flightType);
							// These extras carry the airport codes looked up above, under keys
							// named for city names.
							intent.putExtra("flightDeCityName", departureCityCode_);
							intent.putExtra("flightArCityName", arrivalCityCode_);
						}
					}
					// Unlike the menu buttons, this does not finish the screen, so back returns
					// here from the result list.
					intent.setClass(FlightInformationActivity.this,FlightInfoListActivity.class);
					FlightInformationActivity.this.startActivity(intent);
				}
			}
		});
		
	}
	
	/*
	 *事件响应  
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens HomeActivity and closes this screen, whatever came before it. Other
		// keys fall through without handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}
}
