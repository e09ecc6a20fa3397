/*
 * Collects an ID number, passenger name and departure city, then either starts online check-in or
 * queries check-in progress. The two tab buttons flip the `state` flag, and `state` decides which
 * of those two jobs `btn1` runs; `btn2` always runs the progress query. Each submit copies the
 * form into `cardNo`, `passName` and `depCity` and validates them with `checkFormInfo`. The
 * check-in path then runs an `AsyncTask` and handles the reply in `onPostExecute`. The progress
 * path runs `queryCheckInPace` on a plain thread, and that method reports back through `mHandler`
 * using the shared `message` and `cussQueryResponse` fields. The departure city code comes back
 * from the city picker in `onActivityResult`.
 */
package com.belletra.android.checkin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.DocuKey;
import com.belletra.android.booking.FlightIndexActivity;
import com.belletra.android.booking.FlightInformationActivity;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.common.MyApp;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.model.City;
import com.belletra.android.model.CussFlightPassagerInfo;
import com.belletra.android.model.CussQueryResult;
import com.belletra.android.model.CussSeg;
import com.belletra.android.model.GetCussQueryParams;
import com.belletra.android.model.UserInfo;
import com.belletra.android.orders.OrderManagerActivity;
import com.belletra.android.protocol.CussQueryResponseMessage;
import com.belletra.android.protocol.CussRequestMessage;
import com.belletra.android.protocol.CussResponseMessage;
import com.belletra.android.protocol.GetCussQueryRequest;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.CityUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.ValidateUtil;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;
import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;

public class CheckInActivity extends BaseActivity implements OnClickListener {
	Button btn1, btn2;
	LinearLayout lay1;
	private ProgressDialog processDialog;
	/**
	 * City code returned by the city picker. Only the check-in path reads it, to look up an
	 * airport code; the progress query resolves the displayed city name instead.
	 */
	String depCode;
	/**
	 * `cardNo`, `passName` and `depCity` are snapshots of the form, taken on each submit click;
	 * the background work reads these fields, not the views.
	 */
	String cardNo;
	String passName;
	ImageView del_num, del_name;
	TextView docuType;
	String message;
	Button tabBtn1;
	Button tabBtn2;
	TextView title;
	TextView toCity;
	EditText cardNoText;
	EditText passNameText;
	Toast toast;
	ArrayList<CussSeg> cussSegList;
	CussFlightPassagerInfo passager;
	/**
	 * True while the first tab is selected, and it starts true. `btn1` runs check-in when it is
	 * true and the progress query when it is false.
	 */
	private boolean state = true;
	TextView depCityText;
	String depCity;
	/**
	 * Written on the worker thread by `queryCheckInPace`; `mHandler` case 2 reads the response
	 * after that method has sent the message.
	 */
	GetCussQueryRequest getCussQueryRequest = null;
	CussQueryResponseMessage cussQueryResponse = null;
	private String loginInfo = null;
	MyApp myApp;
	/**
	 * `datalist` and `hotCity` are filled by `initData` from the local city table.
	 */
	private List<City> datalist;
	private List<City> hotCity;
	private String cityCode;
	private UserInfo userInfo;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before `initView`, because `initView` looks up every view by id.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.check_in);
		initData();
		initView();
		myApp = (MyApp)getApplication();
	}

	/**
	 * Wires the bottom menu. Each button shows its own pressed drawable, resets the other three,
	 * and most of them open another screen and finish this one. It uses `cardNoText` and
	 * `passNameText`, so it must run after `initView` has assigned them.
	 */
	private void initButtonMenu() {
		final Button flightBookingButton = (Button) findViewById(R.id.flight_booking_button);
		final Button flightActiveButton = (Button) findViewById(R.id.flight_status_button);
		final Button onlineSelectSeatButton = (Button) findViewById(R.id.flight_online_button);
		final Button myOrderButton = (Button) findViewById(R.id.my_order_button);
		onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_pressed));
		
		flightBookingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_pressed));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
				startActivity(new Intent(CheckInActivity.this, FlightIndexActivity.class));
				finish();
			}
		});


		// Hides the hint while the field has focus: on focus the hint is parked in the view tag,
		// and on blur it is restored from there. Blur therefore relies on an earlier focus having
		// set the tag.
		cardNoText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});

		passNameText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});


		flightActiveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_pressed));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
				startActivity(new Intent(CheckInActivity.this, FlightInformationActivity.class));
				finish();
			}
		});
		
		
		// This button stands for the current screen, so its click only repaints the menu.
		onlineSelectSeatButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_pressed));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
			}

		});
		myOrderButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_common));
				flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_common));
				onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_common));
				myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_pressed));
				// An empty or null stored member id counts as not logged in, and the user is asked
				// to log in before viewing orders.
				if ("".equals(SharePreferencesUtil.getLoginUserMemberId(CheckInActivity.this)) || SharePreferencesUtil.getLoginUserMemberId(CheckInActivity.this) == null ) {
					new AlertDialog.Builder(CheckInActivity.this)
					.setTitle("提示").setMessage("请您登录后再查看订单").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(), Login1.class);	
							// Tags the login screen with the order-manager flag from `Constants`,
							// then closes this screen.
							intent.putExtra(Constants.ACTIVITY_FLAG, Constants.MYORDER_ACTIVITY_FLAG);
							startActivity(intent);
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {							
							// Cancelling gives the highlight back to the online seat button, the
							// current screen, instead of leaving the order button pressed.
							flightBookingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_booking_button_common));
							flightActiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_flight_active_button_common));
							onlineSelectSeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_online_select_seat_button_pressed));
							myOrderButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_my_order_button_common));
						}
					}).create().show();
				}else {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), OrderManagerActivity.class);
					startActivity(intent);
					finish();
				}
			}

		});
	}

	private void initView() {
		title = (TextView) this.findViewById(R.id.online_select_seat_title_view);
		tabBtn1 = (Button) this.findViewById(R.id.tab_btn1);
		tabBtn1.setOnClickListener(this);
		del_name = (ImageView) this.findViewById(R.id.del_name);
		del_num = (ImageView) this.findViewById(R.id.del_num);
		tabBtn2 = (Button) this.findViewById(R.id.tab_btn2);
		tabBtn2.setOnClickListener(this);
		// `state` is still true on first creation, so the first tab is painted as selected here.
		if (state) {
			tabBtn1.setBackgroundResource(R.drawable.btn_left_select);
			tabBtn2.setBackgroundResource(R.drawable.btn_right_default);
		} else {
			tabBtn1.setBackgroundResource(R.drawable.btn_left_default);
			tabBtn2.setBackgroundResource(R.drawable.btn_right_select);
		}
		btn1 = (Button) this.findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn2 = (Button) this.findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		lay1 = (LinearLayout) this.findViewById(R.id.lay1);
			// The labels from `DocuKey` become the dialog items. The chosen label is written into
			// `docuType`, whose text `checkFormInfo` compares with the 身份证 label to decide whether
			// the ID format check runs.
			final String[] docus = DocuKey.getSetKey();
			docuType = (TextView) findViewById(R.id.check_in_docu_type_spinner);
			del_num.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					cardNoText.setText(null);
				}});
			del_name.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					passNameText.setText(null);
				}});
			docuType.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(CheckInActivity.this)
					.setTitle("选择证件类型")
					.setItems(docus, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							docuType.setText(docus[which].toString());
						}
					}).show();
				}
			});

		// `toCity` and `depCityText` point at the same view id, so the name shown after picking a
		// city is the same text that `depCity` later reads.
		toCity = (TextView) this
				.findViewById(R.id.check_in_to_city_edit);
		toCity.setOnClickListener(this);
		cardNoText = (EditText) this.findViewById(R.id.cardNo);
		passNameText = (EditText) this.findViewById(R.id.passName);
		depCityText = (TextView) this.findViewById(R.id.check_in_to_city_edit);
	}
	
	/**
	 * Opens the ActiveRecord database and loads the hot cities (HOTCITY equal to "1") and then all
	 * cities. `datalist` stays an empty list when the table is empty, and the `hotCity` field
	 * stays null when there are no hot cities. An `ActiveRecordException` is only printed.
	 */
	private void initData() {
		try {
			datalist = new ArrayList<City>();
			final ActiveRecordBase _db = ActiveRecordBase.open(this, Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
			//获取热门城市
			List<City> hotCity = _db.find(City.class, "HOTCITY = ?", new String[]{"1"});
			List<City> cityes = _db.find(City.class, null, null);
			if (cityes != null && cityes.size()>0) {
				datalist = (ArrayList<City>)cityes;
			}
			if (hotCity != null && hotCity.size()>0) {
				this.hotCity = (ArrayList<City>) hotCity;
			}
			_db.close();
			
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
		// Check-in mode shows `lay1` and labels `btn1` for check-in.
		case R.id.tab_btn1:
			btn1.setText("办理值机");
			tabBtn1.setBackgroundResource(R.drawable.btn_left_select);
			tabBtn2.setBackgroundResource(R.drawable.btn_right_default);
			state = true;
			lay1.setVisibility(View.VISIBLE);
			title.setText(R.string.online_select_seat_title_1);
			break;
			
		// Query mode hides `lay1` and relabels `btn1`, so `btn1` now runs the progress query.
		case R.id.tab_btn2:
			btn1.setText("查询值机进度");
			tabBtn1.setBackgroundResource(R.drawable.btn_left_default);
			tabBtn2.setBackgroundResource(R.drawable.btn_right_select);
			state = false;
			lay1.setVisibility(View.GONE);
			title.setText(R.string.online_select_seat_title_2);
			break;
			
		case R.id.check_in_to_city_edit:
			
			// Opens the city picker with cityType 1 and request code 0; the chosen city arrives in
			// `onActivityResult`.
			Intent intent = new Intent();
			intent.setClass(this, HotCityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("cityType", 1);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
			
		case R.id.btn1: // 办理值机
			// Snapshot the form, validate it, and require a network connection; only then branch
			// on `state`.
			cardNo = cardNoText.getText().toString();
			passName = passNameText.getText().toString();
			depCity = depCityText.getText().toString();
			// `checkFormInfo` runs twice when it fails. The second call returns the same text
			// because the inputs have not changed in between.
			if (!"".equals(checkFormInfo())) {
				Toast toast = Toast.makeText(this, checkFormInfo(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (CheckNetWorkUtil.checkNetWork(CheckInActivity.this)) {
					if (state) {
						getCussSegHandler();
					} else {
						startProgressQuery();
					}
				}
			}
			break;
	
		case R.id.btn2: // 查询值机进度
			// Same validation as `btn1`, but this button always runs the progress query, whatever
			// tab is selected.
			cardNo = cardNoText.getText().toString();
			passName = passNameText.getText().toString();
			depCity = depCityText.getText().toString();
			if (!"".equals(checkFormInfo())) {
				Toast toast = Toast.makeText(this, checkFormInfo(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (CheckNetWorkUtil.checkNetWork(CheckInActivity.this)) {
					startProgressQuery();
				}
			}
			break;
		}
	}

	/**
	 * Shows an indeterminate, cancelable progress dialog and runs the query off the UI thread. The
	 * dialog is dismissed in `mHandler` when the worker thread posts its result.
	 */
	private void startProgressQuery() {
		processDialog = ProgressDialog.show(CheckInActivity.this, "",
				Constants.LOADTIP, true, true);

	
		new Thread(new Runnable() {
			public void run() {
				queryCheckInPace();
			}
		}).start();
		
	}
	
	/**
	 * Ignores `requestCode` and `resultCode`. Any non-null result must carry both extras,
	 * `departureCityName` and `departureCityCode`; the name fills the city view and the code fills
	 * `depCode`.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			Bundle bundler = data.getExtras();
			toCity.setText(bundler.getString("departureCityName").toString());
			depCode = bundler.getString("departureCityCode").toString();
		} 
	}

	/**
	 * Returns the message of the first rule that fails, or "" when all pass. The rules run in this
	 * order: card number empty, ID format (only for the 身份证 type), name empty, city empty. For
	 * example, a `cardNo` of "  " trims to "" and yields the card-empty message, so no later rule
	 * is checked. On the last branch it also stores the trimmed `passName`, while `cardNo` keeps
	 * its untrimmed value.
	 */
	private String checkFormInfo() {
		String errorMsg = "";
		if ("".equals(cardNo.trim()) || cardNo == null) {
			errorMsg = "抱歉，证件号码不能为空";
		} else if ("身份证".equals(docuType.getText()) && !ValidateUtil.Verify(cardNo.trim())) {
			errorMsg = "抱歉，证件格式不正确";
		} else if ("".equals(passName.trim()) || passName == null) {
			errorMsg = "抱歉，乘机人不能为空";
		} else {
			passName = passName.trim();
			if ("".equals(depCity)) {
				errorMsg = "抱歉，出发城市不能为空";
			}
		}
		return errorMsg;
	}

	/**
	 * Converts `depCode` into an airport code and builds the query string from the form plus the
	 * fixed `Constants` values. `onPreExecute` shows the dialog on the UI thread, `doInBackground`
	 * sends the request, and `onPostExecute` dismisses the dialog and routes the reply.
	 */
	private void getCussSegHandler() {
		String airportCode = AirportUtils.getAPCodeByCityCode(CheckInActivity.this, depCode);
		Log.i("airportCode", "airportCode:"+airportCode);
		final String params = "passName=" + passName + "&idNo=" + cardNo
				+ "&depCity=" + airportCode + "&isLogined="+Constants.IS_LOGIN+"&source=" +Constants.ISOURCE 
				+"&hwId=" +Constants.HWID +"&serviceCode="+Constants.SERVICE_CODE;

		new AsyncTask<String, Void, CussResponseMessage>() {

			@Override
			protected CussResponseMessage doInBackground(String... params) {
				CussRequestMessage cussRequest = new CussRequestMessage();
				cussRequest.setParams(params[0]);
				Log.i("getCussSegHandler-params", cussRequest.getParams());
				CussResponseMessage cussResponse = null;
				try {
					String resultStr = cussRequest.excute();
					// The response object is created only after `excute` returns. If `excute`
					// throws, the task returns null; if `parseResponse` throws, the object already
					// created is returned.
					cussResponse = new CussResponseMessage();
					Log.i("getCussSegHandler-json:", resultStr);
					cussResponse.parseResponse(resultStr);

				} catch (Exception e) {
					e.printStackTrace();
				} 

				// Returns null when the request or parsing throws. onPostExecute then falls
				// through to the network error toast.
				return cussResponse;
			}

			@Override
			protected void onPostExecute(CussResponseMessage cussResponse) {
				if (processDialog != null && processDialog.isShowing()) {
					processDialog.dismiss();
				}
				// A null response clears all three fields, so values left from an earlier run
				// cannot drive the branch below.
				if (cussResponse != null) {
					message = cussResponse.getMessage();
					cussSegList = cussResponse.getCussSegList();
					passager = cussResponse.getPassager();
				} else {
					message = null;
					cussSegList = null;
					passager = null;
				}
				// A non-empty server message takes priority. Next, a returned passenger opens
				// `CheckInCheckPassengerActivity`. Anything else shows the generic network toast.
				if(!"".equals(message)&&message!=null) {
					Toast toast = Toast.makeText(CheckInActivity.this, message, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if(passager!=null) {
					
					// Both the certificate number and the id of the passenger are set to the card
					// number the user typed, before it is passed on.
					passager.setCertNo(cardNo);
					passager.setId(cardNo);
					Log.i("cussSegList-size:", String.valueOf(cussSegList.size()));
					Intent intent = new Intent(CheckInActivity.this,
							CheckInCheckPassengerActivity.class);
					intent.putExtra("cussSegList", cussSegList);
					intent.putExtra("passager", passager);
					startActivity(intent);
				} else {
					Toast.makeText(CheckInActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPreExecute() {
				// Stored in the shared field so that `onPostExecute` can dismiss this same dialog.
				processDialog = ProgressDialog.show(CheckInActivity.this, "",
						Constants.LOADTIP, true, true);
			}

		}.execute(params);

	}

	/**
	 * Built as a field of the activity, so it is bound to the main thread and `handleMessage` can
	 * touch views. Message codes: 0 means the request failed, 1 means a server message is held in
	 * `message`, and 2 means the results are in `cussQueryResponse`.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (processDialog != null && processDialog.isShowing()) {
				processDialog.dismiss();
			}

			switch (msg.what) {

			case 0:
				toast = Toast.makeText(CheckInActivity.this,
						"服务器端正忙，请稍候再试!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
				
			case 1:
				toast = Toast.makeText(CheckInActivity.this, message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;

			case 2:
				// `queryCheckInPace` parsed `cussQueryResponse` before it sent code 2.
				CussQueryResult cussQueryResult = cussQueryResponse.getCussQueryResult();
				if (cussQueryResult != null && cussQueryResult.getCussInfoList()!=null) {
					
					// An empty list and a missing result show the same no-information toast; only
					// a non-empty list opens `CheckInCancel2Activity`.
					if (cussQueryResult.getCussInfoList().size() == 0) {
						toast = Toast.makeText(CheckInActivity.this, "抱歉，未查到该旅客相关值机信息",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Intent intent = new Intent(CheckInActivity.this,
								CheckInCancel2Activity.class);
						intent.putExtra("cussQueryResult", cussQueryResult);
						startActivity(intent);
					}
				} else {
					toast = Toast.makeText(CheckInActivity.this, "抱歉，未查到该旅客相关值机信息",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			}

		};

	};
	
	/**
	 * Runs on the worker thread started by `startProgressQuery` and never touches views. An empty
	 * reply, an exception from the request and a `ParseException` each send code 0 and return. A
	 * parsed reply sends 1 or 2, depending on whether the server supplied a message.
	 */
	private void queryCheckInPace() {
		GetCussQueryParams queryParams = getQueryParams();
		getCussQueryRequest = new GetCussQueryRequest(queryParams);
		cussQueryResponse = new CussQueryResponseMessage();
		String resultStr = "";
		try {
			resultStr = getCussQueryRequest.excute();
			Log.i("result", "cussQuery: "+resultStr);
			if ("".equals(resultStr)) {
				mHandler.sendEmptyMessage(0);
				return;
			}
		} catch (Exception e) {
			Log.e("test", "error : " + e.toString());
			mHandler.sendEmptyMessage(0);
			return;
		}
		try {
			cussQueryResponse.parseResponse(resultStr);
		} catch (ParseException e) {
			Log.e("test", "ParseException : " + e.toString());
			mHandler.sendEmptyMessage(0);
			return;
		}
		// The shared `message` field is written here on the worker thread and read by `mHandler`
		// case 1.
		message = cussQueryResponse.getMessage();
		if (!"".equals(message)&&message!=null) {
			mHandler.sendEmptyMessage(1);
		} else {
			mHandler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Resolves the displayed city name to a city code and then to an airport code, without using
	 * `depCode`. Together with the form values, a fixed org id and page number "1", these fill the
	 * query parameters.
	 */
	private GetCussQueryParams getQueryParams() {
		
		String cityCode = CityUtils.getCodeByName(this, depCity);
		Log.i("cityCode", cityCode);
		String apCode = AirportUtils.getAPCodeByCityCode(this, cityCode);
		GetCussQueryParams getCussQueryParams = new GetCussQueryParams();
		getCussQueryParams.setOrg(apCode);
		getCussQueryParams.setIdNo(cardNo);
		getCussQueryParams.setPassName(passName);
		getCussQueryParams.setOrgId("HUAIRNEW");
		getCussQueryParams.setCurrentPageNo("1");
		return getCussQueryParams;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HomeActivity.class);	
			startActivity(intent);
			finish();
		}
		return false;
	};

}
