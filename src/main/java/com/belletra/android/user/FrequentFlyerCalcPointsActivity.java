/*
 * Collects a flight number, cabin, start and target city and flight date for a points query and
 * passes them to CalcPointsResultActivity. The city and date pickers return through
 * onActivityResult, the cabin comes from a list dialog into canbinTv, and the calculate button
 * runs checkInput, which also builds flightSeg and strips dashes from the date, before starting
 * the result screen and finishing this one.
 */
package com.belletra.android.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.calendar.DateWidget;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * 查询积分计算
 */
public class FrequentFlyerCalcPointsActivity extends BaseActivity{
	/**
	 * Cabin choices shown in the dialog; the chosen code lands in canbinTv and checkInput reads it
	 * into cabin.
	 */
	private String[] cabinArr ={"R","F","C","Y","B","H","K","L","M","M1","Q","Q1","X","U","E"};
	/**
	 * startCity and targetCity hold city codes from HotCityActivity; flightSeg, flightNumber and
	 * cabin are filled by checkInput.
	 */
	private String flightNumber,startCity,targetCity,flightDate,flightSeg,cabin;
	private TextView startCityTv ,targetCityTv,flightDateTv,titleTextVeiw,canbinTv,flightTypeTv;
	private Button calcBtn;
	private View  cabinTypeLayout ,flightDateLayout,startCityLayout,targetCityLayout;
	private EditText flightNumET;
	private static String TAG = "FrequentFlyerCalcPointsActivity";
	private ImageView selectStartCityImg,selectTargetCityImg,selectFlightDateImg;
	private String frequentFlyerId;
	protected String[] airlineCompanyName;
	
	private void getDataFromIntent(){
		Intent intent = getIntent();
		frequentFlyerId = intent.getStringExtra("flyerId");
	}
	
	/**
	 * Must run after initView has set the layout, as findViewById searches it.
	 */
	private void findView() {
		flightNumET = (EditText)findViewById(R.id.flight_num_editText1);
		startCityTv = (TextView)findViewById(R.id.frequent_flyer_start_city);
		targetCityTv = (TextView)findViewById(R.id.frequent_flyer_target_city);
		flightDateTv = (TextView)findViewById(R.id.flight_date_tv);
		selectStartCityImg = (ImageView)findViewById(R.id.select_start_city_imgv);
		selectTargetCityImg = (ImageView)findViewById(R.id.select_target_city_imgv);
		selectFlightDateImg = (ImageView)findViewById(R.id.select_flight_date_imgv);
		
		calcBtn = (Button)findViewById(R.id.frenquent_flyer_calc_btn);
		canbinTv = (TextView)findViewById(R.id.calc_points_canbin_tv);
		cabinTypeLayout = findViewById(R.id.calc_points_canbintype_layout);
		flightDateLayout = findViewById(R.id.calc_points_flightdate_layout);
		startCityLayout = findViewById(R.id.calc_points_startcity_layout);
		targetCityLayout = findViewById(R.id.calc_points_targetcity_layout); 
	}
	
	/**
	 * Returns the first failing check's message or "" when all pass; checks run in the order
	 * flight number, cabin, start city, target city, date, and each throw skips the rest. Passing
	 * checks set flightNumber, cabin, flightSeg (start airport code followed by target airport
	 * code) and the dash-free flightDate.
	 */
	private String checkInput(){
		String errMsg = "";
		try{
			if((flightNumET.getText() == null) || "".equals(flightNumET.getText().toString())){
				throw new Exception("请输入航班号");
			}else{
				flightNumber = flightNumET.getText().toString();
			}
			if((canbinTv.getText() == null) ||"".equals(canbinTv.getText().toString()) ){
				throw new Exception("请输入舱位");
			}else{
				cabin = canbinTv.getText().toString() ;
			}
			
			if((startCity == null) || "".equals(startCity)){
				throw new Exception("请选择始发城市");
			}
			if((targetCity == null) || "".equals(targetCity)){
				throw new Exception("请选择目的城市");
			}else{
				flightSeg = AirportUtils.getAPCodeByCityCode(this, startCity)+AirportUtils.getAPCodeByCityCode(this, targetCity);
			}
			if((flightDate == null)||"".equals(flightDate)){
				throw new Exception("请选择航班时间");
			}else{
				// Stored back dash-free; the result screen receives this form.
				flightDate = flightDate.replace("-", "");
			}
		}catch(Exception e){
			errMsg = e.getMessage();
		}
		return errMsg;
	}
	
	private void setListener() {
		calcBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String checkMsg = checkInput();
				// Any message stops here with a toast; the form keeps its values.
				if(!"".equals(checkMsg)){
					Toast.makeText(FrequentFlyerCalcPointsActivity.this,checkMsg , Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(FrequentFlyerCalcPointsActivity.this, CalcPointsResultActivity.class);
					Bundle bundle = new Bundle();
					// Keys read by CalcPointsResultActivity; frequentFlyerId is null if the
					// launching intent had no "flyerId" extra.
					bundle.putString("frequentFlyerId", frequentFlyerId);
					bundle.putString("flightDate", flightDate);
					bundle.putString("flightSeg", flightSeg);
					bundle.putString("flightNumber", flightNumber);
					bundle.putString("cabin", cabin);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
		});
		
		flightDateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//转到日历控件Activity
				Intent intent = new Intent();
				intent.setClass(FrequentFlyerCalcPointsActivity.this, DateWidget.class);
				Bundle bundle = new Bundle();
				// The picked date returns as "dpt_date".
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent ,0);
			}
		});
		
		startCityLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FrequentFlyerCalcPointsActivity.this, HotCityActivity.class);
				Bundle bundle = new Bundle();
				// cityType 1 for the start city; the answer comes back under the departureCity
				// keys.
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
				// cityType 2 for the target city, read back under the arrivalCity keys.
				bundle.putInt("cityType", 2);
				intent.putExtras(bundle);
				intent.setClass(FrequentFlyerCalcPointsActivity.this, HotCityActivity.class);
				startActivityForResult(intent,0);
			}
			
		});
		
		cabinTypeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FrequentFlyerCalcPointsActivity.this)
				.setTitle("请选择" )
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(
						cabinArr, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,int which) {
								// which indexes cabinArr, so the shown code is exactly that array
								// entry.
								canbinTv.setText(cabinArr[which]);
								dialog.dismiss();
							}
					
						}
				)
				.show();
			}
		});
	}
	
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calc_points_view1);
	}
	
	/**
	 * Both pickers use request code 0, so the extras present decide which fields are updated; any
	 * result other than RESULT_OK is only logged.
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
						// flightDate keeps the raw date; only the label gets the weekday appended.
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
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// getDataFromIntent only reads the intent, so it can run after the views are bound;
		// setListener must follow findView because it dereferences the bound layouts and button.
		initView();
		findView();
		getDataFromIntent();
		setListener();
	}

}
