/*
 * Collects a flight number, start and target city, flight date, segment type, passenger type,
 * query type and cabin for a mileage calculation, then hands them to
 * FrequentFlyerCalcResultActivity. City and date come back from HotCityActivity and DateWidget
 * through onActivityResult. The three type choices and the cabin come from list dialogs that write
 * the chosen label into a TextView, and for the types also into a field. The calculate button runs
 * checkInput, which also derives flightSeg and strips dashes from flightDate, then maps labels to
 * codes, starts the result screen and finishes this one.
 */
package com.belletra.android.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.calendar.DateWidget;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * 计算常旅客飞行里程
 */
public class FrequentFlyerCalcActivity extends BaseActivity{
	/**
	 * Segment dialog items; on calculate the label at index 0 maps to "S", index 1 to "R" and any
	 * other to "C", so reordering changes the codes sent.
	 */
	private String[] segTypeArr ={"单程航班","往返航班","联程航班"};
	/**
	 * Passenger dialog items; mapped on calculate by position to "A", "B", or "C" for anything
	 * else.
	 */
	private String[] passengerTypeArr ={"成人旅客","婴儿旅客","儿童旅客"};
	/**
	 * Query dialog items; the first maps to "1", anything else to "2".
	 */
	private String[] queryTypeArr ={"免票","升舱"};
	/**
	 * Cabin choices; the pick is kept only as the text of canbinTypeTv, which is sent as "cabin".
	 */
	private String[] cabinArr ={"R","F","C","Y","B","H","K","L","M","M1","Q","Q1","X","U","E"};
	/**
	 * startCity and targetCity hold city codes, flightDate the raw date from DateWidget, and the
	 * type fields hold dialog labels until the calculate handler overwrites them with codes.
	 */
	private String flightType,flightNumber,passengerType,
				   queryType,flightSeg,flightDate,startCity,targetCity;
	
	private TextView startCityTv ,targetCityTv,flightTypeTv,flyerTypeTv,flightDateTv,titleTextVeiw,searchTypeTv,canbinTypeTv;
	private Button calcBtn,resetBtn;
	private View  cabinTypeLayout,searchTypeLayout,flightDateLayout,flyerTypeLayout,strokeTypeLayout ,startCityLayout,targetCityLayout;
	private EditText flightNumET;
	private ProgressDialog proDialog;
	private static String TAG = "FrequentFlyerCalcActivity";
	private String frequentFlyerId,totalMailes,calcType;
	
	/**
	 * Must run after setContentView, since findViewById searches the inflated layout.
	 */
	private void findView() {
		flightNumET = (EditText)findViewById(R.id.flight_num_editText);
		startCityTv = (TextView)findViewById(R.id.frequent_flyer_start_city);
		targetCityTv = (TextView)findViewById(R.id.frequent_flyer_target_city);
		
		flightTypeTv = (TextView)findViewById(R.id.stroke_type_tv);
		flyerTypeTv = (TextView)findViewById(R.id.flyer_type_tv);
		flightDateTv = (TextView)findViewById(R.id.flight_time_textv);
		searchTypeTv = (TextView)findViewById(R.id.search_type_tv);
		canbinTypeTv = (TextView)findViewById(R.id.calc_ticket_canbin_tv);
		
		cabinTypeLayout = findViewById(R.id.cabin_type_layout);
		searchTypeLayout = findViewById(R.id.search_type_layout);
		flightDateLayout = findViewById(R.id.flight_date_layout);
		flyerTypeLayout = findViewById(R.id.flyer_type_layout);
		strokeTypeLayout = findViewById(R.id.stroke_type_layout);
		startCityLayout = findViewById(R.id.start_city_layout);
		targetCityLayout = findViewById(R.id.target_city_layout);
		
		calcBtn = (Button)findViewById(R.id.frenquent_flyer_calc_btn);
		resetBtn = (Button)findViewById(R.id.frenquent_flyer_reset_btn);
		titleTextVeiw = (TextView)findViewById(R.id.calc_ticket_title);
	}
	
	/**
	 * Returns the message of the first missing value, or "" when all are present; each failed
	 * check throws, so later checks are skipped. Passing checks also fill flightNumber from the
	 * edit text, flightSeg, and the dash-free flightDate.
	 */
	private String checkInput(){
		String errMsg = "";
		try{
			if((flightNumET.getText() == null) || "".equals(flightNumET.getText().toString())){
				throw new Exception("请输入航班号");
			}else{
				flightNumber = flightNumET.getText().toString();
			}
			if((startCity == null) || "".equals(startCity)){
				throw new Exception("请选择始发城市");
			}
			if((targetCity == null) || "".equals(targetCity)){
				throw new Exception("请选择目的城市");
			}else{
				// flightSeg is the start airport code directly followed by the target airport
				// code, both looked up through AirportUtils from the stored city codes.
				flightSeg = AirportUtils.getAPCodeByCityCode(this, startCity)+AirportUtils.getAPCodeByCityCode(this, targetCity);
			}
			if((flightDate == null)||"".equals(flightDate)){
				throw new Exception("请选择航班时间");
			}else{
				// The dash-free form is stored back into the field, so the result screen receives
				// no '-' characters and a repeated check finds none left to strip.
				flightDate = flightDate.replace("-", "");
			}
			if((flightType == null)||"".equals(flightType)){
				throw new Exception("请选择旅程类型");
			}
			if((passengerType == null)||"".equals(passengerType)){
				throw new Exception("请选择旅客类型");
			}
			if((queryType == null)||"".equals(queryType)){
				throw new Exception("请选择查询类型");
			}
		}catch(Exception e){
			errMsg = e.getMessage();
		}
		return errMsg;
	}
	
	class submitFailureHandler implements Runnable{
		
		@Override
		public void run(){
		}
	}
	
	/**
	 * City and date rows open picker activities with request code 0 and receive answers in
	 * onActivityResult; type and cabin rows open list dialogs whose choice is stored at once.
	 */
	private void setListener() {
		calcBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String checkMsg = checkInput();
				// A non-empty message means a check failed; show it and keep the form open.
				if(!"".equals(checkMsg)){
					Toast.makeText(FrequentFlyerCalcActivity.this,checkMsg , Toast.LENGTH_SHORT).show();
				}else{
					// Labels become the codes the result screen expects; e.g. tapping the second
					// segment item stores segTypeArr[1], which becomes "R" here.
					if("单程航班".equals(flightType)){
						flightType = "S";
					}else if("往返航班".equals(flightType)){
						flightType = "R";
					}else{
						flightType = "C";
					}
						
					if("成人旅客".equals(passengerType)){
						passengerType = "A";
					}else if("婴儿旅客".equals(passengerType)){
						passengerType ="B";
					}else{
						passengerType = "C";
					}
					if("免票".equals(queryType)){
						queryType = "1";
					}else{
						queryType = "2";
					}
					// These extras keys are what FrequentFlyerCalcResultActivity reads.
					Intent intent = new Intent();
					intent.setClass(FrequentFlyerCalcActivity.this, FrequentFlyerCalcResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("frequentFlyerId", frequentFlyerId);
					bundle.putString("flightDate", flightDate);
					bundle.putString("flightSeg", flightSeg);
					bundle.putString("flightNumber", flightNumber);
					bundle.putString("flightType", flightType);
					bundle.putString("passengerType", passengerType);
					bundle.putString("queryType", queryType);
					bundle.putString("cabin", canbinTypeTv.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
		});
		
		resetBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startCityTv.setText("请选择始发城市");
				targetCityTv.setText("请选择目的城市");
			}
			
		});
		
		startCityLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FrequentFlyerCalcActivity.this, HotCityActivity.class);
				Bundle bundle = new Bundle();
				// cityType 1 is sent for the start city; the answer is read in onActivityResult
				// under the departureCity keys.
				bundle.putInt("cityType", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent,0);
			}
			
		});
		
		targetCityLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// cityType 2 for the target city; read back under the arrivalCity keys.
				bundle.putInt("cityType", 2);
				intent.putExtras(bundle);
				intent.setClass(FrequentFlyerCalcActivity.this, HotCityActivity.class);
				startActivityForResult(intent,0);
			}
			
		});
		
		strokeTypeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FrequentFlyerCalcActivity.this)
				.setTitle("请选择旅程类型")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(
						segTypeArr, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,int which) {
								// which is the tapped item's index into the same array, so the
								// label shown and the value stored match.
								flightTypeTv.setText(segTypeArr[which]);
								flightType = segTypeArr[which];
								dialog.dismiss();
							}
					
						}
				)
				.show();
			}
		});
		
		flyerTypeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FrequentFlyerCalcActivity.this)
				.setTitle("请选择旅客类型")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(
						passengerTypeArr, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,int which) {
								flyerTypeTv.setText(passengerTypeArr[which]);
								passengerType = passengerTypeArr[which];
								dialog.dismiss();
							}
					
						}
				)
				.show();
			}
		});
		
		flightDateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//转到日历控件Activity
				Intent intent = new Intent();
				intent.setClass(FrequentFlyerCalcActivity.this, DateWidget.class);
				Bundle bundle = new Bundle();
				// The chosen date returns in onActivityResult as "dpt_date".
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent ,0);
			}
		});
		
		searchTypeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FrequentFlyerCalcActivity.this)
				.setTitle("请选择查询类型")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(
						queryTypeArr, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,int which) {
								searchTypeTv.setText(queryTypeArr[which]);
								queryType = queryTypeArr[which];
								dialog.dismiss();
							}
					
						}
				)
				.show();
			}
		});
		
		cabinTypeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FrequentFlyerCalcActivity.this)
				.setTitle("请选择" )
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(
						cabinArr, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Only the TextView changes; its text is read as the cabin when
								// calculating.
								canbinTypeTv.setText(cabinArr[which]);
								dialog.dismiss();
							}
					
						}
				)
				.show();
			}
		});
		
	}
	private void initView() {
		// Android requires requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calc_ticket_view1);
	}
	
	/**
	 * Both pickers use request code 0, so the extras present decide which fields update, not
	 * requestCode. Any result other than RESULT_OK is only logged and leaves the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			// 返回结果码为-1
			case RESULT_OK:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if(!"".equals(bundle.getString("departureCityName"))&&
							bundle.getString("departureCityName")!=null){
						//从HotCityActivity传回的始发城市的城市名;
						startCityTv.setText(bundle.getString("departureCityName"));
						startCity = bundle.getString("departureCityCode");
					}
					if(!"".equals(bundle.getString("arrivalCityName"))&&
							bundle.getString("arrivalCityName")!=null){
						//从HotCityActivity传回的目的的城市的城市名;
						targetCityTv.setText(bundle.getString("arrivalCityName"));
						targetCity = bundle.getString("arrivalCityCode");
					}
					if(!"".equals(bundle.getString("dpt_date"))&&
							bundle.getString("dpt_date")!=null){
						//从DateWidget传回的日期显示到控件上
						flightDate = bundle.getString("dpt_date");
						// flightDate keeps the raw date; only the label gets the weekday from
						// DateUtils.getWeek after a space.
						String dptDateweekStr = bundle.getString("dpt_date")+" "+DateUtils.getWeek(bundle.getString("dpt_date"));
						flightDateTv.setText(dptDateweekStr);
					}
				}
				break;
			// 返回结果码不对则输出错误日志，用以调试
			default:
				Log.e(TAG, "resultCode = "+resultCode);
				break;
		}
	}
	
	/**
	 * The layout must exist before findView, and setListener dereferences the views findView
	 * binds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getDataFromIntent();
		initView();
		findView();
		setListener();
	}

	/**
	 * The "flyerId" extra becomes frequentFlyerId, forwarded to the result screen.
	 */
	private void getDataFromIntent(){
		Intent intent = getIntent();
		frequentFlyerId = intent.getStringExtra("flyerId");
		totalMailes = intent.getStringExtra("totalMailes");
		calcType = intent.getStringExtra("type");
		
	}
}
