/*
 * Lets the user pick how many adults and children to book on a one-way or round-trip flight, shows
 * the chosen flights and a running fare total, then hands the counts and flight data to
 * FillPassengersInfo2. onCreate runs getDataFromIntent, then findViews, then setlistener, and that
 * order matters. getDataFromIntent reads the trip type from shared preferences and the fares from
 * intent extras, so it must run first. findViews needs that trip type and flight data to pick a
 * layout, then calls updateView for the first adult total. setlistener builds the count dialogs
 * from the seat count in Constants.cabinNum. Counts are shared through static fields in Constants,
 * and every fare figure is also written as text into AppDataUtil fields for the booking screens
 * that follow.
 */
package com.belletra.android.booking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.model.FlightCabinInfo;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.widget.BaseActivity;

import java.text.ParseException;

/**
 * 不含儿童票和有儿童票,一个activity
 */
public class FillPassengersInfo1 extends BaseActivity {

	
	/**
	 * Fares for a one-way trip, filled by getDataFromIntent through DoubleParseDouble, so a
	 * missing or empty value becomes 0. They stay 0 in round-trip mode.
	 */
	private double adultPrice;//成人票价
	private double childPrice;//儿童价格
	private double adultBaf;//成人燃油费
	private double childBaf;//儿童燃油费
	private double constructionFee; //机建费
	private double childConstructionFee;//儿童机建费

	
	/**
	 * Outbound-leg fares, set only when the trip type is "2". Parsed the same way as the one-way
	 * fares.
	 */
	private double goAdultPrice;//往程,成人票价
	private double goChildPrice;//往程,儿童价格
	private double goAdultBaf;//往程,成人燃油费
	private double goChildBaf;//往程,儿童燃油费
	private double goConstructionFee; //往程,成人机建费
	private double gochildConstructionFee;//往程，儿童机建费

	
	/**
	 * Return-leg fares, set only when the trip type is "2".
	 */
	private double returnAdultPrice;//返程,成人票价
	private double returnChildPrice;//返程,儿童价格
	private double returnAdultBaf;//返程,成人燃油费
	private double returnChildBaf;//返程,儿童燃油费
	private double returnConstructionFee; //返程,成人机建费
	private double returnChildConstructionFee;//返程，儿童机建费
	/**
	 * Running totals kept between updateView calls. An adult pick refreshes only the adult totals
	 * and a child pick only the child totals, so the field for the other group keeps its last
	 * value when they are summed.
	 */
	private  double allSingleAdultPrice; //单程成人总票价
	private  double allSingleChildPrice; //单程儿童总票价
	private double allDoubleGoAdultPrice;//往程成人总票价 
	private  double allDoubleGoChildPrice; //往程儿童总票价
	private  double allDoubleReturnAdultPrice;//返程成人总票价 
	private double allDoubleReturnChildPrice; //返程儿童总票价
	/**
	 * Sum shown in the total view, rebuilt at the end of each updateView call from the per-group
	 * totals above.
	 */
	private double allPriceSum;//总计的所有费用
	/**
	 * Read from the intent in getDataFromIntent and passed on unchanged when the next button is
	 * tapped.
	 */
	String maxInsuranceNum;
	String insurancePrice;
	
	/**
	 * Starts at 1 to match the first updateView call in findViews, which prices one adult. Changed
	 * only by the adult dialog.
	 */
	int sumPerson_Adu = 1;//成人数量
	int sumPerson_Child = 0;//儿童数量
	/**
	 * Set only in the next-button handler, as adults plus children.
	 */
	int sumPerson;
	/**
	 * Reused for every message toast on this screen.
	 */
	Toast toast;//吐司消息
	
	//share存储键值
	private final String SHARE_FLIGHT_TYPE_TAG = "MAP_FLIGHT_TYPE_TAG";
	/**
	 * Preference file names and keys read in getDataFromIntent. The trip-type value defaults to
	 * "1" when the key is absent.
	 */
	private String SHARE_FLIGHT_TYPE = "MAP_FLIGHT_TYPE";
	private final String SHARE_DEPARTURE_CITY_ARRIVAL_CITY_TAG = "MAP_DEPARTURE_CITY_ARRIVAL_CITY_TAG";
	/**出发城市 */
	private String SHARE_DEPARTURE_CITY = "MAP_DEPARTURE_CITY";
	/** 到达城市	 */
	private String SHARE_ARRIVAL_CITY = "MAP_ARRIVAL_CITY";
	
	/**  航班类型(1:单程,2:往返) */
	private String ftype = null; 
	/**  出发城市名称	*/
	private String derpatureCityName;
	/**   到达城市名称*/
	private String arrivalCityName;
	
	/**出发城市 */
	private TextView derpatureCity_textView = null;
	/** 到达城市	 */
	private TextView arrivalCity_textView = null;
	
	/**往程出发城市 */
	TextView goderpatureCity_textView;
	/**往程到达城市 */
	TextView goarrivalCity_textView;
	/**返程出发城市 */
	TextView returnderpatureCity_textView;
	/**返程到达城市 */
	TextView returnarrivalCity_textView;
	
	/**单程航班信息 */
	private TextView fpi1_single_flight_airline_company_textView;
	/**
	 * Bound only in the one-way branch of findViews, so these stay null when the trip type is "2".
	 */
	private TextView fpi1_single_flight_no_textView;
	private TextView fpi1_single_flight_price_textView;
	private TextView fpi1_single_flight_cabin_type_textView;
	private TextView fpi1_single_flight_departure_date_textView;
	private TextView fpi1_single_flight_departuretime_arrivaltime_textView;
	
	/**往程航班信息 */
	private TextView fpi1_double_go_flight_airline_company_textView;
	/**
	 * Bound only in the round-trip branch of findViews, so these stay null for one-way trips.
	 */
	private TextView fpi1_double_go_flight_no_textView;
	private TextView fpi1_double_go_flight_price_textView;
	private TextView fpi1_double_go_flight_cabin_type_textView;
	private TextView fpi1_double_go_flight_departure_date_textView;
	private TextView fpi1_double_go_flight_departuretime_arrivaltime_textView;
	
	/**返程航班信息 */
	private TextView fpi1_double_return_flight_airline_company_textView;
	/**
	 * Bound only in the round-trip branch of findViews, after the outbound views.
	 */
	private TextView fpi1_double_return_flight_no_textView;
	private TextView fpi1_double_return_flight_price_textView;
	private TextView fpi1_double_return_flight_cabin_type_textView;
	private TextView fpi1_double_return_flight_departure_date_textView;
	private TextView fpi1_double_return_flight_departuretime_arrivaltime_textView;
	
	/**航班类型logo */
	private TextView flight_type_logo = null;
	
	/**单程布局 */
	private LinearLayout singleLayout = null;                         
	/**往返布局 */	
	private LinearLayout doubleLayout = null;
	                         		
	/**
	 * findViews hides child_num_layout and gives adult_num_layout a white background when the
	 * first cabin has no child price.
	 */
	private LinearLayout adult_num_layout;
	private LinearLayout child_num_layout ;
	                         		
	/**成人数量*/		                          
	private TextView adultNumTextView = null;
	/**儿童数量 */                     	
	private TextView childNumTextView = null;                         		
	                         		
	/**
	 * Made visible only for a one-way flight or outbound leg whose first cabin has no child price
	 * and whose flight origin equals "PGS", ignoring case.
	 */
	private TextView child_ticket_message_textview;
	
	
	/**
	 * Default list for the child dialog. setlistener calls changeChildNumber before any dialog can
	 * open, and that replaces this list based on Constants.cabinNum.
	 */
	String[] childArr = {"0","1","2","3","4","5","6","7","8","9"};
	                         		
	                         		
	/**单程成人价格和数量信息布局 */
	private LinearLayout singleAdultPriceAndNumLayout = null;      
	/**单程儿童价格和数量信息布局 */
	private LinearLayout singleChildPriceAndNumLayout = null;         
		                                
	/**单程成人价格数量*/		                         
	private TextView singleAdultPriceAndNumTextView = null;     
	/**单程成人价格和数量的成人总价 */      
	private TextView singleAdultPriceSumTextView = null;            
	/**单程儿童价格数量*/		                          
	private TextView singleChildPriceAndNumTextView = null;      
	/**单程儿童价格和数量的儿童总价 */      
	private TextView singleChildPriceSumTextView = null;  
	
	/**
	 * Shown for one-way trips and hidden for round trips in findViews.
	 * fpi1_double_flight_price_info_linear_layout gets the opposite setting.
	 */
	private RelativeLayout fpi1_single_flight_price_info_relative_layout = null; 
	                         		
	/**往程成人价格和数量信息布局 */		                          
	private LinearLayout doubleGoAdultPriceAndNumLayout = null;
    /**往程儿童价格和数量信息布局 */	                          
	private LinearLayout doubleGoChildPriceAndNumLayout = null;                       	                         		
	/**往程成人价格数量*/		                          
	private TextView doubleGoAdultPriceAndNumTextView = null;
	/**往程成人价格和数量的成人总价 */   
	private TextView doubleGoAdultPriceSumTextView = null;         	
	/**往程儿童价格数量*/		                          
	private TextView doubleGoChildPriceAndNumTextView = null;
	/**往程儿童价格和数量的儿童总价 */        	
	private TextView doubleGoChildPriceSumTextView = null;   
	
	/**
	 * Price area for both legs of a round trip. Its visibility is set opposite to the one-way
	 * price layout.
	 */
	private LinearLayout fpi1_double_flight_price_info_linear_layout;            	                         		
	                         			                         		
	/**返程成人价格和数量信息布局 */		                          
	private LinearLayout doubleReturnAdultPriceAndNumLayout = null;
    /**返程儿童价格和数量信息布局 */	                          
	private LinearLayout doubleReturnChildPriceAndNumLayout = null;                       	                         		
	/**返程成人价格数量*/		                          
	private TextView doubleReturnAdultPriceAndNumTextView = null;
	/**返程成人价格和数量的成人总价 */   
	private TextView doubleReturnAdultPriceSumTextView = null;         	
	/**返程儿童价格数量*/		                          
	private TextView doubleReturnChildPriceAndNumTextView = null;
	/**返程儿童价格和数量的儿童总价 */        	
	private TextView doubleReturnChildPriceSumTextView = null; 
	
	/** 总计 */
	private TextView allPriceSumTextView = null;
	/**
	 * Tapping it checks that at least one passenger is chosen, then starts FillPassengersInfo2.
	 */
	private Button nextButton  = null;
	/** 用来接收单程机票信息的 */
	private FlightInfo singleFlightInfo = null;
	/** 用来接收往返时的去程机票信息的 */
	private FlightInfo goFlightInfo =null;
	/** 用来接收往返时的回程机票信息的 */
	private FlightInfo returnFlightInfo =null;
	
	
	/**
	 * getDataFromIntent must run before findViews, because findViews branches on ftype and reads
	 * the flight objects. setlistener needs the views that findViews binds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. Calling this afterwards raises
		// an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fill_passengers_info_1);
		getDataFromIntent();
		findViews();
		setlistener();

		
		// These run after setlistener, which has already read Constants.childNum to build the
		// adult list and set Constants.adultNum. The values set here are what the dialogs and
		// later screens see until a selection changes them.
		Constants.childNum = 0;//重置两个值
		Constants.adultNum = 1;
	}
	
	/**
	 * Turns fare text into a number, with null or "" giving 0. For example, "1280" gives 1280.0.
	 * Any other non-numeric text makes Double.parseDouble throw NumberFormatException, which is
	 * not caught here.
	 */
	private double DoubleParseDouble(String temp) {
		if (temp == null || temp.equals("")) {
			return 0;
		}
		return Double.parseDouble(temp);
	}
	
	/**
	 * The trip type comes from shared preferences, not the intent. "1" loads singleFlightInfo and
	 * "2" loads goFlightInfo and returnFlightInfo. Any other value leaves the flight objects null
	 * and the fares at 0. Each fare comes from the first entry of the cabin list, so the list must
	 * not be empty.
	 */
	private void getDataFromIntent() {
		SharedPreferences shareFlightType = getSharedPreferences(SHARE_FLIGHT_TYPE_TAG,MODE_PRIVATE);
		ftype = shareFlightType.getString(SHARE_FLIGHT_TYPE, "1");
		Log.i("---ftype:", ftype);
		if ("1".equals(ftype)) {
			//如果选择的是单程
			singleFlightInfo = (FlightInfo)getIntent().getSerializableExtra("singleFlightInfo");
			// Only the first cabin entry is priced. The adult and child ticket prices both come
			// from that entry.
			adultPrice = DoubleParseDouble(singleFlightInfo.getFlightCabinInfoList().get(0).getPrice());
			childPrice = DoubleParseDouble(singleFlightInfo.getFlightCabinInfoList().get(0).getChildPrice());
			adultBaf = DoubleParseDouble(singleFlightInfo.getAdulBaf());
			childBaf = DoubleParseDouble(singleFlightInfo.getChildBaf());
			constructionFee = DoubleParseDouble(singleFlightInfo.getConstructionFee());
			childConstructionFee = DoubleParseDouble(singleFlightInfo.getChildConstructionFee());
			//获取保险最大的保费数和保费信息
			maxInsuranceNum = getIntent().getStringExtra("maxInsuranceNum");
			insurancePrice = getIntent().getStringExtra("insurancePrice");
			promotionMessage = getIntent().getStringExtra("promotionMessage");
			// Stored as text, for example 50.0 becomes "50.0". Later screens read it from
			// AppDataUtil.
			AppDataUtil.bookingGoFlightVo_adultConstructionFee = String.valueOf(constructionFee);
		}else if ("2".equals(ftype)) {
			//如果选择的是往返
			goFlightInfo = (FlightInfo)getIntent().getSerializableExtra("goFlightInfo");
			goAdultPrice = DoubleParseDouble(goFlightInfo.getFlightCabinInfoList().get(0).getPrice());
			goChildPrice = DoubleParseDouble(goFlightInfo.getFlightCabinInfoList().get(0).getChildPrice());
			goAdultBaf = DoubleParseDouble(goFlightInfo.getAdulBaf());
			goChildBaf = DoubleParseDouble(goFlightInfo.getChildBaf());
			goConstructionFee = DoubleParseDouble(goFlightInfo.getConstructionFee());
			gochildConstructionFee = DoubleParseDouble(goFlightInfo.getChildConstructionFee());
			//获取保险最大的保费数和保费信息
			maxInsuranceNum = getIntent().getStringExtra("maxInsuranceNum");
			insurancePrice = getIntent().getStringExtra("insurancePrice");
			promotionMessage = getIntent().getStringExtra("promotionMessage");
			// updateView's round-trip branch parses this string back with Float.parseFloat. It
			// must therefore be set before findViews calls updateView, which the order in onCreate
			// ensures.
			AppDataUtil.bookingGoFlightVo_adultConstructionFee = String.valueOf(goConstructionFee);
			
			
			returnFlightInfo = (FlightInfo)getIntent().getSerializableExtra("returnFlightInfo");
			returnAdultPrice = DoubleParseDouble(returnFlightInfo.getFlightCabinInfoList().get(0).getPrice());
			returnChildPrice = DoubleParseDouble(returnFlightInfo.getFlightCabinInfoList().get(0).getChildPrice());
			returnAdultBaf = DoubleParseDouble(returnFlightInfo.getAdulBaf());
			returnChildBaf = DoubleParseDouble(returnFlightInfo.getChildBaf());
			returnConstructionFee = DoubleParseDouble(returnFlightInfo.getConstructionFee());
			returnChildConstructionFee = DoubleParseDouble(returnFlightInfo.getChildConstructionFee());
			
			// Parsed back in updateView's round-trip branch alongside the outbound fee. A null
			// here would make Float.parseFloat throw NullPointerException.
			AppDataUtil.bookingReturnFlightVo_adultConstructionFee = String.valueOf(returnConstructionFee);
			
			
		}
		
		
		//从share中读取出发城市与到达城市
		SharedPreferences shareCity = getSharedPreferences(SHARE_DEPARTURE_CITY_ARRIVAL_CITY_TAG,MODE_PRIVATE);
		// Empty strings are used when no city was stored, so the city views then show nothing.
		derpatureCityName = shareCity.getString(SHARE_DEPARTURE_CITY,"");
		arrivalCityName = shareCity.getString(SHARE_ARRIVAL_CITY,"");
		
	}
	/**
	 * Promotion text read from the intent for both trip types and passed on to
	 * FillPassengersInfo2.
	 */
	String promotionMessage;//活动信息
	/**
	 * Binds every view, hides the child controls when child fares are unavailable, and fills in
	 * the one-way or round-trip flight summary. It ends with an initial updateView call and the
	 * title-bar setup. The child-price test compares text, so only null, "0" or "0.0" count as
	 * having no child fare.
	 */
	private void findViews() {
		
		adult_num_layout = (LinearLayout) findViewById(R.id.adult_num_layout);
		child_num_layout = (LinearLayout) findViewById(R.id.child_num_layout);
		child_ticket_message_textview = (TextView) findViewById(R.id.child_ticket_message_textview);

		if ("1".equals(ftype)) {
			if(singleFlightInfo != null){
				String lowestChildTicket = singleFlightInfo.getFlightCabinInfoList().get(0).getChildPrice();
				// With no child fare on the first cabin, the child count row is removed. Only the
				// adult row then remains visible.
				if(lowestChildTicket == null || lowestChildTicket.equals("0") || lowestChildTicket.equals("0.0")){
					adult_num_layout.setBackgroundResource(R.drawable.background_white);
					child_num_layout.setVisibility(View.GONE);
					if("PGS".equalsIgnoreCase(singleFlightInfo.getFlightCabinInfoList().get(0).getFlightOrgin())){
						child_ticket_message_textview.setVisibility(View.VISIBLE);
					}
				}
			}
		}else if("2".equals(ftype)) {
			// For round trips both legs are checked. If either leg lacks a child price, the child
			// row is hidden.
			if(goFlightInfo != null){
				String lowestChildTicket = goFlightInfo.getFlightCabinInfoList().get(0).getChildPrice();
				if(lowestChildTicket == null || lowestChildTicket.equals("0") || lowestChildTicket.equals("0.0")){
					adult_num_layout.setBackgroundResource(R.drawable.background_white);
					child_num_layout.setVisibility(View.GONE);
					if("PGS".equalsIgnoreCase(goFlightInfo.getFlightCabinInfoList().get(0).getFlightOrgin())){
						child_ticket_message_textview.setVisibility(View.VISIBLE);
					}
				}
			}
			// The return leg hides the child row but never shows child_ticket_message_textview.
			if(returnFlightInfo != null){
				String lowestChildTicket = returnFlightInfo.getFlightCabinInfoList().get(0).getChildPrice();
				if(lowestChildTicket == null || lowestChildTicket.equals("0") || lowestChildTicket.equals("0.0")){
					adult_num_layout.setBackgroundResource(R.drawable.background_white);
					child_num_layout.setVisibility(View.GONE);
				}
			}
		}
		
		
        
		
		adultNumTextView = (TextView)findViewById(R.id.adult_num_textView);//成人数量
		childNumTextView = (TextView)findViewById(R.id.child_num_textView);//儿童数量
		
		fpi1_double_flight_price_info_linear_layout = (LinearLayout)findViewById(R.id.fpi1_double_flight_price_info_linear_layout);//往返的价格信息布局
		
	                          		
		singleChildPriceAndNumLayout = (LinearLayout)findViewById(R.id.fpi1_single_flight_child_price_layout);                                	                         		
		singleAdultPriceAndNumTextView = (TextView)findViewById(R.id.fpi1_single_flight_adult_price_textView1);		                          
		singleAdultPriceSumTextView = (TextView)findViewById(R.id.fpi1_single_flight_adult_price_textView2); 		
		singleChildPriceAndNumTextView = (TextView)findViewById(R.id.fpi1_single_flight_child_price_textView1);		                          
		singleChildPriceSumTextView = (TextView)findViewById(R.id.fpi1_single_flight_child_price_textView2); 
		                         		
		doubleGoChildPriceAndNumLayout = (LinearLayout)findViewById(R.id.fpi1_double_go_flight_child_price_layout);		                        	                         		
		doubleGoAdultPriceAndNumTextView = (TextView)findViewById(R.id.fpi1_double_go_flight_adult_price_textView1);	
		doubleGoAdultPriceSumTextView = (TextView)findViewById(R.id.fpi1_double_go_flight_adult_price_textView2);  	                         		
		doubleGoChildPriceAndNumTextView = (TextView)findViewById(R.id.fpi1_double_go_flight_child_price_textView1);	
		doubleGoChildPriceSumTextView = (TextView)findViewById(R.id.fpi1_double_go_flight_child_price_textView2); 
		                         		
		doubleReturnChildPriceAndNumLayout = (LinearLayout)findViewById(R.id.fpi1_double_return_flight_child_price_layout);                        	                         		
		doubleReturnAdultPriceAndNumTextView = (TextView)findViewById(R.id.fpi1_double_return_flight_adult_price_textView1);		                          
		doubleReturnAdultPriceSumTextView = (TextView)findViewById(R.id.fpi1_double_return_flight_adult_price_textView2);        	                         		
		doubleReturnChildPriceAndNumTextView = (TextView)findViewById(R.id.fpi1_double_return_flight_child_price_textView1);		                          
		doubleReturnChildPriceSumTextView = (TextView)findViewById(R.id.fpi1_double_return_flight_child_price_textView2);   
		                        		
		
		allPriceSumTextView = (TextView)findViewById(R.id.fpi1_money_count_textView);
		
		fpi1_single_flight_price_info_relative_layout = (RelativeLayout)findViewById(R.id.fpi1_single_flight_price_info_relative_layout);
		
		derpatureCity_textView = (TextView)findViewById(R.id.fpi1_derpatureCity_textView);
		arrivalCity_textView = (TextView)findViewById(R.id.fpi1_arrivalCity_textView);
		// One-way views show the cities in stored order.
		derpatureCity_textView .setText(derpatureCityName);
		arrivalCity_textView .setText(arrivalCityName);
		
		goderpatureCity_textView = (TextView)findViewById(R.id.fpi1_goderpatureCity_textView);
		goarrivalCity_textView = (TextView)findViewById(R.id.fpi1_goarrivalCity_textView);
		returnderpatureCity_textView = (TextView)findViewById(R.id.fpi1_returnderpatureCity_textView);
		returnarrivalCity_textView =(TextView)findViewById(R.id.fpi1_returngoarrivalCity_textView);
		
		goderpatureCity_textView.setText(derpatureCityName);
		goarrivalCity_textView.setText(arrivalCityName);
		// The return leg swaps the stored cities, so it runs from the arrival city back to the
		// departure city.
		returnderpatureCity_textView.setText(arrivalCityName);
		returnarrivalCity_textView.setText(derpatureCityName);
		
		
		singleLayout = (LinearLayout)findViewById(R.id.fpi1_derpatureCity_arrivalCity_layout);//选择单程时出发城市和到达城市的布局
		doubleLayout = (LinearLayout)findViewById(R.id.fpi1_double_flight_info_linear_layout);//选择往返时出发城市和到达城市的布局
		
		flight_type_logo = (TextView)findViewById(R.id.fpi1_flight_type_logo);//中间的单程和往返的标识
		nextButton  = (Button)findViewById(R.id.fpi1_money_count_button_next);
		
		// Exactly one of the one-way and round-trip layouts is made visible, based on ftype.
		if ("1".equals(ftype)) {
			//单程
			flight_type_logo.setText("——");
			fpi1_single_flight_price_info_relative_layout.setVisibility(View.VISIBLE);
			fpi1_double_flight_price_info_linear_layout.setVisibility(View.GONE);
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.VISIBLE);
			
			// The first cabin entry supplies the price and cabin labels shown, matching the entry
			// priced in getDataFromIntent.
			FlightCabinInfo cabinInfo = singleFlightInfo.getFlightCabinInfoList().get(0);
			
			//1.航空公司
			fpi1_single_flight_airline_company_textView = (TextView)findViewById(R.id.fpi1_single_flight_airline_company_textView);
			fpi1_single_flight_airline_company_textView.setText(singleFlightInfo.getAirlineCompany());
			Log.i("dptAirPort",":::"+singleFlightInfo.getDepartureAirportCode());
			//2.航班号
			fpi1_single_flight_no_textView = (TextView)findViewById(R.id.fpi1_single_flight_no_textView);
			fpi1_single_flight_no_textView.setText(singleFlightInfo.getAirlineCompanyCode()+singleFlightInfo.getFlightNo());
			
			//3.最低票价
			fpi1_single_flight_price_textView = (TextView)findViewById(R.id.fpi1_single_flight_price_textView);
			// The price text is shown as received, followed by the 元 sign.
			fpi1_single_flight_price_textView.setText(String.valueOf(cabinInfo.getPrice())+"元");
			//4.舱位类型，舱位代码
			fpi1_single_flight_cabin_type_textView = (TextView)findViewById(R.id.fpi1_single_flight_cabin_type_textView);
			fpi1_single_flight_cabin_type_textView.setText(cabinInfo.getCabinName()+cabinInfo.getCabinCode());
			
			//5.去程日期
			fpi1_single_flight_departure_date_textView = (TextView)findViewById(R.id.fpi1_single_flight_departure_date_textView);
			// If the date does not match "yyyy-MM-dd HH:mm:ss", the ParseException is only
			// printed. deptDate stays null and is passed to setText as is.
			String deptDate = null;
			try {
				deptDate = DateUtils.getStringByDate(DateUtils.parseDate(singleFlightInfo.getDepartureDate(),
						"yyyy-MM-dd HH:mm:ss"),"MM月dd日");
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			fpi1_single_flight_departure_date_textView.setText(deptDate);
			//6.起飞时间-到达时间
			fpi1_single_flight_departuretime_arrivaltime_textView = (TextView)findViewById(R.id.fpi1_single_flight_departuretime_arrivaltime_textView);
			fpi1_single_flight_departuretime_arrivaltime_textView.setText(singleFlightInfo.getDepartureTime()+"-"+singleFlightInfo.getArrivalTime());
		
		}
		
		else if ("2".equals(ftype)) {
			//往返
			fpi1_single_flight_price_info_relative_layout.setVisibility(View.GONE);
			fpi1_double_flight_price_info_linear_layout.setVisibility(View.VISIBLE);
			flight_type_logo.setText("---");
			singleLayout.setVisibility(View.GONE);
			doubleLayout.setVisibility(View.VISIBLE);
			
			
			// Outbound summary first. cabinInfo is then reassigned to the return leg's first cabin
			// for the return summary.
			FlightCabinInfo cabinInfo = goFlightInfo.getFlightCabinInfoList().get(0);
			
			//1.航空公司
			fpi1_double_go_flight_airline_company_textView = (TextView)findViewById(R.id.fpi1_double_go_flight_airline_company_textView);
			fpi1_double_go_flight_airline_company_textView.setText(goFlightInfo.getAirlineCompany());
			Log.i("dptAirPort",":::"+returnFlightInfo.getDepartureAirportCode());
			//2.航班号
			fpi1_double_go_flight_no_textView = (TextView)findViewById(R.id.fpi1_double_go_flight_no_textView);
			fpi1_double_go_flight_no_textView.setText(goFlightInfo.getAirlineCompanyCode()+goFlightInfo.getFlightNo());
			
			//3.最低票价
			fpi1_double_go_flight_price_textView = (TextView)findViewById(R.id.fpi1_double_go_flight_price_textView);
			fpi1_double_go_flight_price_textView.setText(String.valueOf(cabinInfo.getPrice())+"元");
			//4.舱位类型，舱位代码
			fpi1_double_go_flight_cabin_type_textView = (TextView)findViewById(R.id.fpi1_double_go_flight_cabin_type_textView);
			fpi1_double_go_flight_cabin_type_textView.setText(cabinInfo.getCabinName()+cabinInfo.getCabinCode());
			
			//5.去程日期
			fpi1_double_go_flight_departure_date_textView = (TextView)findViewById(R.id.fpi1_double_go_flight_departure_date_textView);
			String deptDate = null;
			try {
				deptDate = DateUtils.getStringByDate(DateUtils.parseDate(goFlightInfo.getDepartureDate(),
						"yyyy-MM-dd HH:mm:ss"),"MM月dd日");
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			fpi1_double_go_flight_departure_date_textView.setText(deptDate);
			//6.去程起飞时间-到达时间
			fpi1_double_go_flight_departuretime_arrivaltime_textView = (TextView)findViewById(R.id.fpi1_double_go_flight_departuretime_arrivaltime_textView);
			fpi1_double_go_flight_departuretime_arrivaltime_textView.setText(goFlightInfo.getDepartureTime()+"-"+goFlightInfo.getArrivalTime());
			
			// The same local is reused, so the return-leg views get return-leg cabin data.
			cabinInfo = returnFlightInfo.getFlightCabinInfoList().get(0);
			
			//1.航空公司
			fpi1_double_return_flight_airline_company_textView = (TextView)findViewById(R.id.fpi1_double_return_flight_airline_company_textView);
			fpi1_double_return_flight_airline_company_textView.setText(returnFlightInfo.getAirlineCompany());
			//2.航班号
			fpi1_double_return_flight_no_textView = (TextView)findViewById(R.id.fpi1_double_return_flight_no_textView);
			fpi1_double_return_flight_no_textView.setText(returnFlightInfo.getAirlineCompanyCode()+returnFlightInfo.getFlightNo());
			
			//3.最低票价
			fpi1_double_return_flight_price_textView = (TextView)findViewById(R.id.fpi1_double_return_flight_price_textView);
			fpi1_double_return_flight_price_textView.setText(String.valueOf(cabinInfo.getPrice())+"元");
			//4.舱位类型，舱位代码
			fpi1_double_return_flight_cabin_type_textView = (TextView)findViewById(R.id.fpi1_double_return_flight_cabin_type_textView);
			fpi1_double_return_flight_cabin_type_textView.setText(cabinInfo.getCabinName()+cabinInfo.getCabinCode());
			
			//5.返程日期
			fpi1_double_return_flight_departure_date_textView = (TextView)findViewById(R.id.fpi1_double_return_flight_departure_date_textView);
			// Reset so that a failed return-date parse does not leave the outbound date in place.
			deptDate = null;
			try {
				deptDate = DateUtils.getStringByDate(DateUtils.parseDate(returnFlightInfo.getDepartureDate(),
						"yyyy-MM-dd HH:mm:ss"),"MM月dd日");
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			fpi1_double_return_flight_departure_date_textView.setText(deptDate);
			//6.返程起飞时间-到达时间
			fpi1_double_return_flight_departuretime_arrivaltime_textView = (TextView)findViewById(R.id.fpi1_double_return_flight_departuretime_arrivaltime_textView);
			fpi1_double_return_flight_departuretime_arrivaltime_textView.setText(returnFlightInfo.getDepartureTime()+"-"+returnFlightInfo.getArrivalTime());
		}
		
		// Prices one adult at start-up. updateView also parses both count text views, so their
		// initial layout text must be a plain integer, or Integer.parseInt throws.
		updateView("1", false,ftype);
		
		//设置标题栏
		TextView title = (TextView)findViewById(R.id.navi);
		title.setText("填写乘机人信息");
		TextView homePage = (TextView) findViewById(R.id.right);
		homePage.setText("首页");
		// Opens HomeActivity and finishes this screen, so going back does not return here.
		homePage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FillPassengersInfo1.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	
	/**
	 * Builds the adult choices and wires the adult, child and next-button listeners. It is called
	 * again after each child pick, and each call replaces the earlier listeners.
	 */
	private void setlistener() {
		
		// 成人的num取1--9
		String[] temp = null;
		// The adult choices are 1 up to cabinNum minus the current child count, with at most 9
		// choices. For example, cabinNum "5" with 2 children gives {"1","2","3"}. A difference of
		// 0 gives an empty list. A negative difference throws NegativeArraySizeException, and a
		// non-numeric cabinNum throws NumberFormatException; the catch below takes both and leaves
		// temp null.
		try {
			int num = Integer.parseInt(Constants.cabinNum)
					- Constants.childNum;
			// With more than 9 seats the list is fixed at 1–9, whatever the child count.
			if (num > 9) {
				LogUtil.i("num>9", "" + num);
				temp = new String[] {  "1", "2", "3","4", "5", "6","7", "8", "9" };
			} else {
				LogUtil.i("num<9", "" + num);
				temp = new String[num];
				for (int i = 0; i < num; i++) {
					temp[i] = (i + 1) + "";
				}
			}

		} catch (Exception e) {
			// 舱位数无效时成人可选列表保持为空
		}
		// This runs before changeChildNumber so the child choices are computed from the current
		// adult count, which is one when the screen opens.
		Constants.adultNum = sumPerson_Adu;
		changeChildNumber();
		// Copied into a final local so the anonymous listener can capture it.
		final String[] adultArr = temp;
		adultNumTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FillPassengersInfo1.this)
						.setTitle("请选择成人数")
						.setItems(adultArr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										
										//赋值
										adultNumTextView.setText(adultArr[which].toString());
										
										//刷新页面
										updateView(adultArr[which].toString(), false,ftype);
										//获取成人
										sumPerson_Adu = Integer.parseInt(adultArr[which].toString());
										LogUtil.d("成人数是-------------", " "+sumPerson_Adu);
										Constants.adultNum = sumPerson_Adu;
										// 更改儿童可选数量
										int num = Integer.valueOf(Constants.cabinNum);
										if ( num <= 9) {
											changeChildNumber();
										}

										
									}
								}).show();
			}
		});
		childNumTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing child fare shows a toast and returns before the dialog opens, so the
				// child count stays unchanged.
				if ("1".equals(ftype)) {
					//单程
					if(singleFlightInfo != null){
						String lowestChildTicket = singleFlightInfo.getFlightCabinInfoList().get(0).getChildPrice();
						Log.i("test", "lowestChildTicket : " + lowestChildTicket);
						if(lowestChildTicket == null || lowestChildTicket.equals("0") || lowestChildTicket.equals("0.0")){
							toast = Toast.makeText(FillPassengersInfo1.this, "儿童票（含婴儿票）请前往示例公司官方网站或拨打95000000订购，儿童票（婴儿票）需和成人一同订购", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							LogUtil.d("第1种情况", " "+lowestChildTicket);
							return;
						}
		 			}
					
				}else if("2".equals(ftype)) {
					//往返
					if(goFlightInfo != null){
						String lowestChildTicket = goFlightInfo.getFlightCabinInfoList().get(0).getChildPrice();
						if(lowestChildTicket == null || lowestChildTicket.equals("0") || lowestChildTicket.equals("0")){
							toast = Toast.makeText(FillPassengersInfo1.this, "儿童票（含婴儿票）请前往示例公司官方网站或拨打95000000订购，儿童票（婴儿票）需和成人一同订购", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							LogUtil.d("第2种情况", " "+lowestChildTicket);
							return;
						}
		 			}
					// The return leg is checked only after the outbound leg passes. The first
					// failing leg produces the toast.
					if(returnFlightInfo != null){
						String lowestChildTicket = returnFlightInfo.getFlightCabinInfoList().get(0).getChildPrice();
						if(lowestChildTicket == null || lowestChildTicket.equals("0")){
							toast = Toast.makeText(FillPassengersInfo1.this, "儿童票（含婴儿票）请前往示例公司官方网站或拨打95000000订购，儿童票（婴儿票）需和成人一同订购", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							LogUtil.d("第3种情况", " "+lowestChildTicket);
							return;
						}
		 			}
				}
				 
				new AlertDialog.Builder(FillPassengersInfo1.this)
						.setTitle("请选择儿童数")
						.setItems(childArr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										
										childNumTextView.setText(childArr[which].toString());

										
										// Recomputes the child totals and shows or hides the child
										// price rows. The adult totals are left as they were.
										updateView(childArr[which].toString(), true,ftype);
										
										sumPerson_Child = Integer.parseInt(childArr[which]
												.toString());
										//获取儿童
										Constants.childNum = sumPerson_Child;

										// Calling setlistener again rebuilds the adult list, which
										// subtracts the new child count. For example, 5 seats with
										// 2 children leaves adults 1–3. It then re-runs
										// changeChildNumber with the current adult count.
										int num = Integer.valueOf(Constants.cabinNum);
										if (num <= 9) {
											setlistener();
										}
									}
								}).show();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//至少选择一个乘机人
				if("0".equals(childNumTextView.getText())&&"0".equals(adultNumTextView.getText())){
					toast = Toast.makeText(FillPassengersInfo1.this, "至少选择一位乘机人", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					// The total comes from the count fields, not the text views. Both are updated
					// together in the dialogs.
					sumPerson = sumPerson_Adu+sumPerson_Child;
					AppDataUtil.passengerNum = String.valueOf(sumPerson);
					
					
					// Both legs get the same passenger total, even for one-way trips.
					AppDataUtil.bookingReturnFlightVo_personNum=String.valueOf(sumPerson);
					AppDataUtil.bookingGoFlightVo_personNum= String.valueOf(sumPerson);
					Intent intent = new Intent();
					//先判断往返或是单程
					if(ftype!= null && ftype.equals("1")){
						//单程标识
						Log.i("num",childNumTextView.getText().toString()+":"+adultNumTextView.getText());
						// The counts are passed as the text shown in the views, not as numbers.
						intent.putExtra("childNum", childNumTextView.getText().toString());
						intent.putExtra("adultNum", adultNumTextView.getText().toString());
						
						intent.putExtra("singleFlightInfo",singleFlightInfo);
						//传递保费信息和保费最大数
						intent.putExtra("maxInsuranceNum",maxInsuranceNum);
						intent.putExtra("insurancePrice",insurancePrice);
						
						intent.putExtra("ftype", ftype);
						intent.putExtra("promotionMessage",promotionMessage);
						
					}else if(ftype != null && ftype.equals("2")){
						//往返
						intent.putExtra("childNum", childNumTextView.getText().toString());
						intent.putExtra("adultNum", adultNumTextView.getText().toString());
						intent.putExtra("goFlightInfo",goFlightInfo);
						intent.putExtra("returnFlightInfo",returnFlightInfo);
						
						intent.putExtra("ftype", ftype);//标识往返
						
						//传递保费信息和保费最大数
						intent.putExtra("maxInsuranceNum",maxInsuranceNum);
						intent.putExtra("insurancePrice",insurancePrice);
						intent.putExtra("promotionMessage",promotionMessage);
					}
					// The target screen is set for both trip types. An ftype other than "1" or "2"
					// starts it without flight extras.
					intent.setClass(FillPassengersInfo1.this, FillPassengersInfo2.class);
					startActivity(intent);
				}
				
			}
		});

	}
	
	/**
	 * num is the count just picked and isChild says which group it counts. flightType picks the
	 * one-way or round-trip branch. The total ticket price uses counts parsed from the text views,
	 * so those views must already show the new value. Adult totals include the construction fee,
	 * while child totals add only the ticket price and fuel fee.
	 */
	private void updateView(String num,boolean isChild,String flightType) {
		
		//单程
		if ("1".equals(flightType)){
			
			Integer adultnum = Integer.parseInt(adultNumTextView.getText().toString());
			Integer childnum = Integer.parseInt(childNumTextView.getText().toString());
			//计算总票价
			AppDataUtil.bookingGoFlightVo_totalTicketPrice = String.valueOf(adultPrice*adultnum+childPrice*childnum);
			
			
			LogUtil.d("test", "adultnum"+childnum);
			LogUtil.d("test", "childPrice"+childPrice);
			LogUtil.d("test", "childnum"+adultnum);
			LogUtil.d("test", "adultPrice"+adultPrice);
			LogUtil.d("test", "totalTicketPrice"+AppDataUtil.bookingGoFlightVo_totalTicketPrice);
			
			if (!isChild) {
				singleAdultPriceAndNumTextView.setText("成人：票价￥"+adultPrice+" 燃油￥"+adultBaf+" 机建￥"+constructionFee);//机建
				// For example, fare 800, construction fee 50, fuel 20 and num "2" give
				// (800+50+20)×2 = 1740.0.
				allSingleAdultPrice = (adultPrice+constructionFee+adultBaf)*Integer.parseInt(num);		
				
				AppDataUtil.bookingGoFlightVo_ticketPrice = String.valueOf(allSingleAdultPrice);
				// The (int) casts drop fractions before conversion, so 20.5 is stored as "20".
				AppDataUtil.bookingGoFlightVo_adultBaf = String.valueOf((int)adultBaf);
				AppDataUtil.adultConstructionFee = String.valueOf((int)constructionFee);
				AppDataUtil.bookingGoFlightVo_adultTicketPrice = String.valueOf((int)adultPrice);
				
				AppDataUtil.bookingGoFlightVo_totalConstructionFee = String.valueOf(constructionFee *Integer.parseInt(num));//总的机建费
				// Reads back the truncated fuel fee, so the total uses whole units. For example,
				// "20" becomes 20.0 and 2 adults give "40.0".
				Float adultBaf = Float.parseFloat(AppDataUtil.bookingGoFlightVo_adultBaf);
				AppDataUtil.bookingGoFlightVo_totalBaf = String.valueOf(adultnum*adultBaf);
			}
			else {
				
				if (!"0".equals(num)) {
					singleChildPriceAndNumLayout.setVisibility(View.VISIBLE);
					singleChildPriceAndNumTextView.setText("儿童：票价￥"+childPrice+" 燃油￥"+childBaf+" 机建￥"+childConstructionFee);//机建
					// The construction fee is shown but not added. For example, fare 400, fuel 10
					// and num "1" give 410.0.
					allSingleChildPrice = (childPrice+childBaf)*Integer.parseInt(num);
					
					AppDataUtil.bookingGoFlightVo_childConstructionFee = String.valueOf(childConstructionFee);
					AppDataUtil.bookingGoFlightVo_childNum = num;
					AppDataUtil.bookingGoFlightVo_childBaf = String.valueOf(childBaf);
					AppDataUtil.bookingGoFlightVo_childTicketPrice = String.valueOf(childPrice);
					
				} else {
					// Picking 0 children hides the row and sets the child total to 0. The adult
					// total plus 0 then gives the sum.
					singleChildPriceAndNumLayout.setVisibility(View.GONE);
					singleChildPriceAndNumTextView.setText("儿童：票价￥"+childPrice+" 燃油￥"+childBaf+" 机建￥"+childConstructionFee);//机建
					allSingleChildPrice = (childPrice+childBaf)*Integer.parseInt(num);
				}
				
				
			}
			allPriceSum = allSingleAdultPrice+allSingleChildPrice;
			// The shown total is truncated to an int. For example, 1740 + 410 = 2150.0 is shown as
			// 2150.
			allPriceSumTextView.setText("总计:"+String.valueOf((int)allPriceSum)+"元");
			
			// This replaces the one-way value written in the adult branch, so the field ends up
			// holding the per-adult fare text, such as "800.0".
			AppDataUtil.bookingGoFlightVo_ticketPrice = new StringBuilder(String.valueOf(adultPrice)).toString();
			
			AppDataUtil.bookingGoFlightVo_totalMoney = String.valueOf((int)allPriceSum);
			// This uses the counts read from the text views at the start of this method.
			AppDataUtil.bookingGoFlightVo_totalBaf = String.valueOf(this.adultBaf*adultnum+this.childBaf*childnum);
		}
		//往返
		else if ("2".equals(flightType)) {
			Integer adultnum = Integer.parseInt(adultNumTextView.getText().toString());
			Integer childnum = Integer.parseInt(childNumTextView.getText().toString());
			int allGoAdultPrice;//去程成人总票价
			int allReturnAdultPrice;//回程成人总票价
			// Ticket prices only, per leg, from the counts shown in the text views.
			AppDataUtil.bookingGoFlightVo_totalTicketPrice = String.valueOf(goAdultPrice*adultnum+childnum*goChildPrice);
			AppDataUtil.bookingReturnFlightVo_totalTicketPrice = String.valueOf(returnAdultPrice*adultnum+childnum*returnChildPrice);
			
			if (!isChild) {
				
				// Fuel totals use the picked adult count. Child fuel is not included here.
				AppDataUtil.bookingReturnFlightVo_totalBaf = String.valueOf(returnAdultBaf*Integer.parseInt(num));
				AppDataUtil.bookingGoFlightVo_totalBaf = String.valueOf(goAdultBaf*Integer.parseInt(num));
				
				doubleGoAdultPriceAndNumTextView.setText("成人：票价￥"+goAdultPrice+" 燃油￥"+goAdultBaf+" 机建￥"+goConstructionFee);//机建
				// The cast applies to the bracketed sum before multiplying. For example,
				// 800.5+50+20 = 870.5 becomes 870, then ×2 gives 1740.
				allGoAdultPrice= (int) (goAdultPrice+goConstructionFee+goAdultBaf)*Integer.parseInt(num);
				AppDataUtil.bookingGoFlightVo_ticketPrice = String.valueOf(allGoAdultPrice);
				
				// This replaces the value written two lines above, so the outbound ticket price
				// ends up holding the outbound adult fare.
				AppDataUtil.bookingGoFlightVo_ticketPrice = String.valueOf(goAdultPrice);
				AppDataUtil.bookingGoFlightVo_adultTicketPrice = String.valueOf((int)goAdultPrice);
				
				AppDataUtil.adultConstructionFee = String.valueOf((int)goConstructionFee);
				AppDataUtil.bookingGoFlightVo_adultBaf = String.valueOf((int)goAdultBaf);
				
				// The same per-adult sum without the cast, kept as a double. This is the value
				// used in the displayed total.
				allDoubleGoAdultPrice=(goAdultPrice+goConstructionFee+goAdultBaf)*Integer.parseInt(num);
				AppDataUtil.bookingGoFlightVo_adultNum = num;
				AppDataUtil.bookingReturnFlightVo_adultNum = num;
				
				doubleReturnAdultPriceAndNumTextView.setText("成人：票价￥"+returnAdultPrice+" 燃油￥"+returnAdultBaf+" 机建￥"+returnConstructionFee);//机建
				allReturnAdultPrice=(int) (returnAdultPrice+returnConstructionFee+returnAdultBaf)*Integer.parseInt(num);
				AppDataUtil.bookingReturnFlightVo_ticketPrice = String.valueOf(allReturnAdultPrice);
				// The unrounded return total feeds allPriceSum. The int value above is only stored
				// as text.
				allDoubleReturnAdultPrice=(returnAdultPrice+returnConstructionFee+returnAdultBaf)*Integer.parseInt(num);
				
				AppDataUtil.bookingReturnFlightVo_adultBaf = String.valueOf(returnAdultBaf);
				AppDataUtil.bookingReturnFlightVo_adultConstructionFee = String.valueOf(returnConstructionFee);
				AppDataUtil.bookingReturnFlightVo_adultTicketPrice = String.valueOf(returnAdultPrice);
				
				// Parses the fee strings set in getDataFromIntent. The per-leg construction totals
				// then use the adult count from the text view.
				Float adultConstructionFee_go = Float.parseFloat(AppDataUtil.bookingGoFlightVo_adultConstructionFee);
				Float adultConstructionFee_return = Float.parseFloat(AppDataUtil.bookingReturnFlightVo_adultConstructionFee);
				
				AppDataUtil.bookingGoFlightVo_totalConstructionFee = String.valueOf(adultnum*adultConstructionFee_go);
				AppDataUtil.bookingReturnFlightVo_totalConstructionFee = String.valueOf(adultnum*adultConstructionFee_return);
			}
			else {
				// Both legs show or hide their child rows together, based on the single picked
				// child count.
				if (!"0".equals(num)) {
					doubleGoChildPriceAndNumLayout.setVisibility(View.VISIBLE);
					doubleReturnChildPriceAndNumLayout.setVisibility(View.VISIBLE);
					
					doubleGoChildPriceAndNumTextView.setText("儿童：票价￥"+goChildPrice+" 燃油￥"+goChildBaf+" 机建￥"+gochildConstructionFee);//机建
					AppDataUtil.bookingGoFlightVo_childTicketPrice = String.valueOf(goChildPrice);
					AppDataUtil.bookingGoFlightVo_childBaf = String.valueOf(goChildBaf);
					AppDataUtil.bookingGoFlightVo_childConstructionFee = String.valueOf(gochildConstructionFee);
					// As with one-way trips, child totals leave out the construction fee. For
					// example, fare 400 and fuel 10 for 2 children give 820.0.
					allDoubleGoChildPrice= (goChildPrice+goChildBaf)*Integer.parseInt(num);
					
					doubleReturnChildPriceAndNumTextView.setText("儿童：票价￥"+returnChildPrice+" 燃油￥"+returnChildBaf+" 机建￥"+returnChildConstructionFee);//机建
					AppDataUtil.bookingReturnFlightVo_childTicketPrice = String.valueOf(returnChildPrice);
					AppDataUtil.bookingReturnFlightVo_childBaf = String.valueOf(returnChildBaf);
					AppDataUtil.bookingReturnFlightVo_childConstructionFee = String.valueOf(returnChildConstructionFee);
					allDoubleReturnChildPrice=(returnChildPrice+returnChildBaf)*Integer.parseInt(num);
					
					AppDataUtil.bookingReturnFlightVo_childNum = num;
				} else {
					doubleGoChildPriceAndNumLayout.setVisibility(View.GONE);
					doubleReturnChildPriceAndNumLayout.setVisibility(View.GONE);
					
					doubleGoChildPriceAndNumTextView.setText("儿童：票价￥"+goChildPrice+" 燃油￥"+goChildBaf+" 机建￥"+gochildConstructionFee);//机建
					allDoubleGoChildPrice= (goChildPrice+goChildBaf)*Integer.parseInt(num);
					
					doubleReturnChildPriceAndNumTextView.setText("儿童：票价￥"+returnChildPrice+" 燃油￥"+returnChildBaf+" 机建￥"+returnChildConstructionFee);//机建
					allDoubleReturnChildPrice=(returnChildPrice+returnChildBaf)*Integer.parseInt(num);
				}
				
			
			}
			
			// Adds the four latest group totals. A group not refreshed by this call keeps its
			// earlier value.
			allPriceSum = allDoubleGoAdultPrice+allDoubleReturnAdultPrice+allDoubleGoChildPrice+allDoubleReturnChildPrice;	
			allPriceSumTextView.setText("总计:"+String.valueOf((int)allPriceSum)+"元");
			
			// Per-leg totals are truncated to ints, each on its own. For example, 1740.0 + 820.0
			// is stored as "2560".
			AppDataUtil.bookingGoFlightVo_totalMoney = String.valueOf((int)(allDoubleGoAdultPrice+allDoubleGoChildPrice));
			AppDataUtil.bookingReturnFlightVo_totalMoney = String.valueOf((int)(allDoubleReturnAdultPrice+allDoubleReturnChildPrice));
		}

	}

	/**
	 * Sets the child choices from cabinNum and Constants.adultNum, so adultNum must be current
	 * before calling. For example, 5 seats with 2 adults gives {"0","1","2","3"}. Above 9 seats
	 * the list is 0–9. A non-numeric cabinNum throws NumberFormatException here, and more adults
	 * than seats gives a negative size and NegativeArraySizeException; neither is caught.
	 */
	private void changeChildNumber() {
		int num = Integer.parseInt(Constants.cabinNum);
		if (num > 9) {
			Log.i("num>9", "" + num);
			childArr = new String[] { "0", "1", "2","3", "4", "5","6","7", "8", "9" };
		} else {
			Log.i("num<9", "" + num);
			num = Integer.parseInt(Constants.cabinNum) - Constants.adultNum;
			childArr = new String[num + 1];
			for (int i = 0; i <= num; i++) {
				childArr[i] = i + "";
			}

		}

	}
	
	/**
	 * 按键时重置成人和儿童数量
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press resets the shared counts, including back before the screen closes. The key
		// is then passed to the default handling.
		Constants.adultNum = 1;
		Constants.childNum = 0;
		return super.onKeyDown(keyCode, event);
	}

}
