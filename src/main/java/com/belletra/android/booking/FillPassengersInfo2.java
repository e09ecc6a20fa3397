/*
 * Collects adult, child and contact details for a flight booking, validates them, and places the
 * order either directly or after a delivery-fee lookup. onCreate reads the trip type, flight data
 * and passenger counts, findviews inflates one editable row per passenger, and setListeners wires
 * the confirm and common-passenger buttons. On confirm each row is checked and copied into the
 * static lists Constants.adultList and Constants.childList, which prepareTicketBookingHashMap
 * flattens together with many AppDataUtil statics into request parameters. Network calls run off
 * the main thread and report back only through handler message codes 1 to 6.
 */
package com.belletra.android.booking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.common.MyApp;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.model.City;
import com.belletra.android.model.FlightBookingModel;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.FlightPassagerInfo;
import com.belletra.android.model.FlightPassengerVo;
import com.belletra.android.model.PushNotice;
import com.belletra.android.protocol.CommonConstactsRequestMessage;
import com.belletra.android.protocol.CommonConstactsResponseMessage;
import com.belletra.android.protocol.DeliveryFeeSearchRequest;
import com.belletra.android.protocol.DeliveryFeeSearchResponseMessage;
import com.belletra.android.protocol.FlightBookingRequest;
import com.belletra.android.protocol.FlightBookingResponse;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.utils.RegularUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.utils.ValidateGB2312Utils;
import com.belletra.android.utils.ValidateUtil;
import com.belletra.android.widget.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;

/**
 * Reads many static fields of AppDataUtil and Constants besides the ones it writes, so those must
 * already hold the chosen flights' values when an order is sent.
 */
public class FillPassengersInfo2 extends BaseActivity {
    
    /**
     * A blank value makes every row's price label fall back to 20 per copy; otherwise the label
     * shows this value as given.
     */
    String insurancePrice;//保险价格
    private LinearLayout pgs_xcd_message_layout;
    private LinearLayout xhlx_xcd_message_layout;
    LinearLayout linearLayout7;
    LinearLayout linearLayout4;
    LinearLayout adult_card;
    LinearLayout goInsuranceNum;
    LinearLayout returnInsuranceNum;
    ImageView dell_name;
    ImageView dell_num;
    private EditText contact_name_edit_text;
    private EditText contact_phone_edit_text;
    private Button confirmBtn;
    private Button fpi2_common_contacts_button_next;
    private CheckBox isSelected;
    private FlightBookingModel bookingModel;
    private FlightInfo flightInfo;
    private FlightInfo singleFlightInfo = null;
    private FlightInfo goFlightInfo = null;
    private FlightInfo returnFlightInfo = null;
    
    private LinearLayout adultLayout = null;
    private LinearLayout childLayout = null;
    /**
     * Both counts come from string intent extras and fix how many rows findviews inflates;
     * prepareTicketBookingHashMap also uses them as index bounds, placing children after adults in
     * one numbered passenger list.
     */
    private int adultNum = 0;
    private int childNum = 0;
    /**
     * Entry i of adult_names, adult_card_types, adult_card_nos and adult_ids all belong to the
     * i-th adult row, which lets the common-passenger picker fill the first row whose name is
     * blank.
     */
    private List<EditText> adult_names = new ArrayList<EditText>();
    private List<TextView> adult_card_types = new ArrayList<TextView>();
    private List<EditText> adult_card_nos = new ArrayList<EditText>();
    private List<TextView> adult_ids = new ArrayList<TextView>();
    /**
     * Two entries are added here per adult (the picker text confirm reads for trip type "1" and
     * the one it reads otherwise), so indexes in this list do not line up with the other adult
     * lists.
     */
    private List<TextView> adult_goInsurance = new ArrayList<TextView>();
    private List<TextView> child_goInsurance = new ArrayList<TextView>();
    private List<EditText> child_names = new ArrayList<EditText>();
    private List<TextView> child_card_types = new ArrayList<TextView>();
    private List<EditText> child_card_nos = new ArrayList<EditText>();
    private List<TextView> child_ids = new ArrayList<TextView>();
    private List<TextView> adult_returnInsurance = new ArrayList<TextView>();
    /**
     * The confirm button reads every field straight from these inflated rows in insertion order,
     * so the order here decides passenger numbering in the request.
     */
    private ArrayList<View> adultViews = new ArrayList<View>();
    private ArrayList<View> childViews = new ArrayList<View>();
    /**
     * Trip type from shared preferences: "1" loads one flight from the intent, "2" loads an
     * outbound and a return flight; it also picks which insurance and date fields are used.
     */
    private String ftype;
    /**
     * Both hold the first ten characters of a flight date string; the age checks later read a
     * four-digit year at 0..4 and a month-day at 5..10 from them.
     */
    String goDate;
    String returnDate;
    MyApp myApp;
    /**
     * One dialog covers both confirm paths; handleMessage dismisses it on any message, and each
     * path of sendToServer and getDeliveryFromServer sends exactly one message, which also closes
     * it.
     */
    private ProgressDialog progressDialog;
    HashMap<String, String> ticketBookingMap = new HashMap<String, String>();
    HashMap<String, String> commonConstactMap = new HashMap<String, String>();
    private String expressFeeDesc;
    private String letterFeeDesc;
    /**
     * Set by the worker threads from the server's message field and read by handleMessage for
     * codes 2 and 5; code 5 substitutes a network-problem text when it is blank.
     */
    String errorMsg;
    Toast toast;
    /**
     * Holds the same map instance as ticketBookingMap once the delivery path builds it; handler
     * code 4 passes it to the delivery screen as an extra.
     */
    HashMap<String, String> ticketBookingParamsStr;
    Intent intent =null;
    /**
     * Written by the common-passenger task in the background and read in onPostExecute; an empty
     * or null value means the query returned a list.
     */
    String message="";
    AlertDialog noticeAlertDialog=null;
	/**
	 * Created with no looper argument while the activity is constructed, so it runs on the main
	 * thread; worker threads post bare codes, and results travel in fields such as bookingModel,
	 * errorMsg, expressFeeDesc and letterFeeDesc, which they set before sending.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	 // Every code starts by closing the booking progress dialog, including codes 3 and 6
        	 // sent by the common-passenger task, which uses its own dialog.
        	 if (progressDialog != null && progressDialog.isShowing()) {
                 progressDialog.dismiss();
             }
            switch (msg.what){
                // Code 1: the order was created; a not-yet-paid reminder is queued before the
                // order screen opens with the parsed booking model.
                case 1:
                	setPushNotice(bookingModel);
                    intent = new Intent();
                    intent.setClass(FillPassengersInfo2.this, FlightOrderInfoActivity.class);
                    intent.putExtra("bookingModel",bookingModel);
                    startActivity(intent);
                    break;
                // Code 2: the server answered with a result code; the toast appends its message to
                // the order-failure text.
                case 2:
                    toast = Toast.makeText(FillPassengersInfo2.this, "生成订单失败：" + errorMsg, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                // Code 3: no reply or an exception while booking, or a common-passenger message
                // other than the empty-result one.
                case  3:
                	
                	toast = Toast.makeText(FillPassengersInfo2.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                // Code 4: the delivery-fee lookup succeeded; the prepared booking parameters and
                // both fee descriptions go to DeliveryOrderActivity instead of the order being
                // placed here.
                case  4:
                	intent = new Intent();
                	intent.putExtra("ticketBookingParamsStr", ticketBookingParamsStr);
                	intent.putExtra("expressFeeDesc", expressFeeDesc);
                	intent.putExtra("letterFeeDesc", letterFeeDesc);
                	intent.setClass(FillPassengersInfo2.this, DeliveryOrderActivity.class);
                	startActivity(intent);
                    break;
                // Code 5: the fee lookup failed or returned a message; a blank errorMsg is
                // replaced by the generic network text.
                case 5:
                	toast = Toast.makeText(FillPassengersInfo2.this, "获取行程单信息失败：" + (StringUtils.isBlank(errorMsg) ? "抱歉！网络可能有问题，请重试。" : errorMsg) + ",请重试", Toast.LENGTH_SHORT);
                	toast.setGravity(Gravity.CENTER, 0, 0);
                	toast.show();
                	break;
                // Code 6: the common-passenger query reported its empty-result message, so only an
                // information dialog is shown.
                case 6:
                	new AlertDialog.Builder(FillPassengersInfo2.this).setMessage("没有常用乘机人").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					}).show();
                	break;
            }
        }
    };
    /**
     * Builds a reminder for the unpaid order, keyed by its order code with type "3" and shown flag
     * "N", and appends it to the global AppDataUtil.PUSH_NOTICE list; when that list is null the
     * reminder is dropped.
     */
    private void setPushNotice(FlightBookingModel booking){
    	String orderCode=booking.getCode();
		String noticeNotPay = "温馨提醒："+"您的订单" + orderCode +"还未支付，"+ 
					"请及时支付，谢谢！";
		LogUtil.d("FillPassengersInfo2", noticeNotPay.toString());	
		PushNotice payNotice = new PushNotice();
		payNotice.setNoticeId(orderCode);
		payNotice.setType("3");			
		payNotice.setNoticeText(noticeNotPay);
		// Formatting the current time to minutes and parsing it back drops seconds and
		// milliseconds, e.g. 10:42:37.500 becomes 10:42:00.000, before the delay is added.
		DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date();
		String curTimeStr=sdf2.format(curDate);
		Date curTime;
		try {
			curTime = sdf2.parse(curTimeStr);
			long curTi =curTime.getTime();
			// The due time is that minute-aligned instant plus Constants.ORDER_NOT_PAY_TIMER; on a
			// ParseException the push time stays unset but the notice is still queued.
			payNotice.setPushTime(Constants.ORDER_NOT_PAY_TIMER+curTi);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		payNotice.setShown("N");
		payNotice.setFlightNum("");
		if(AppDataUtil.PUSH_NOTICE != null){
			AppDataUtil.PUSH_NOTICE.add(payNotice);
		}
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
       // The application object is taken before super.onCreate; the later order matters because
       // findviews relies on values read by getDateFromIntent.
       myApp=(MyApp)getApplication();
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fill_passengers_info_2);
        // Must precede findviews, which uses ftype, the passenger counts, the insurance values and
        // goDate.
        getDateFromIntent();
        findviews();
        setListeners();
        // The static passenger lists outlive this activity, so they are emptied to drop passengers
        // collected by an earlier visit.
        Constants.adultList.clear();
        Constants.childList.clear();
    }

    /**
     * Reads the trip type from preferences and the flights, insurance and promotion values and
     * passenger counts from the launching intent; only types "1" and "2" load flights, any other
     * value leaves them and the dates null.
     */
    private void getDateFromIntent() {
    	  SharedPreferences shareFlightType = getSharedPreferences(SHARE_FLIGHT_TYPE_TAG, Context.MODE_PRIVATE);
		  // With no stored value the type defaults to "1".
		  ftype = shareFlightType.getString(SHARE_FLIGHT_TYPE, "1");
        if (ftype != null && ftype.equals("1")) {
            singleFlightInfo = (FlightInfo) getIntent().getSerializableExtra("singleFlightInfo");
            maxInsuranceNum=getIntent().getStringExtra("maxInsuranceNum");
            insurancePrice = getIntent().getStringExtra("insurancePrice");
            promotionMessage=getIntent().getStringExtra("promotionMessage");
            // goDate becomes the first ten characters of the single flight's departure date, so
            // that flight extra must be present.
            goDate = singleFlightInfo.getDepartureDate().substring(0, 10);

        } else if (ftype != null && ftype.equals("2")) {
            goFlightInfo = (FlightInfo) getIntent().getSerializableExtra("goFlightInfo");
            returnFlightInfo = (FlightInfo) getIntent().getSerializableExtra("returnFlightInfo");
            maxInsuranceNum=getIntent().getStringExtra("maxInsuranceNum");
            insurancePrice = getIntent().getStringExtra("insurancePrice");
            promotionMessage=getIntent().getStringExtra("promotionMessage");
            // For a round trip goDate is taken from the outbound flight's arrival date and
            // returnDate from the return flight's departure date.
            goDate = goFlightInfo.getArrivalDate().substring(0, 10);
            returnDate = returnFlightInfo.getDepartureDate().substring(0, 10);
        }
        // Both extras are required and must be decimal integer text; Integer.parseInt throws
        // otherwise, ending onCreate.
        adultNum = Integer.parseInt(getIntent().getStringExtra("adultNum"));
        childNum = Integer.parseInt(getIntent().getStringExtra("childNum"));
        LogUtil.i("num", "adultNum:" + adultNum + "childNum:" + childNum);
    }

    /**
     * Builds the screen: the insurance choices, contact fields filled from the last saved contact,
     * one inflated row per adult and child with its pickers and clear buttons, and the title bar.
     */
    private void findviews() {
    	
    	// A missing or empty maximum falls back to "1".
    	if(maxInsuranceNum==null||maxInsuranceNum.equals("")){
    		maxInsuranceNum="1";
    	}
 	   // Choices run from "0" up to the maximum inclusive, so a maximum of "3" gives four entries
 	   // "0","1","2","3"; each picker writes the chosen string into its row.
 	   String[] Insurance =new String[Integer.valueOf(maxInsuranceNum)+1];
 	   for(int i=0;i<=Integer.valueOf(maxInsuranceNum);i++){
 		   Insurance[i]=String.valueOf(i);
 	   }
        confirmBtn = (Button) findViewById(R.id.fpi2_confirm_order_button);
        fpi2_common_contacts_button_next = (Button) findViewById(R.id.fpi2_common_contacts_button_next);
        // The common-passenger button stays visible only when a logged-in member id exists; that
        // id is also the query key used by the button.
        if(!("".equals(SharePreferencesUtil.getLoginUserMemberId(this))) && SharePreferencesUtil.getLoginUserMemberId(this) != null){
        }else{
        	fpi2_common_contacts_button_next.setVisibility(View.GONE);
        }
        adultLayout = (LinearLayout) findViewById(R.id.adultLayout);
        childLayout = (LinearLayout) findViewById(R.id.childLayout);
        contact_name_edit_text = (EditText)findViewById(R.id.contact_name_edit_text);
        contact_phone_edit_text = (EditText)findViewById(R.id.contact_phone_edit_text);
        dell_name=(ImageView)findViewById(R.id.dell_name);
        dell_num=(ImageView)findViewById(R.id.dell_num);
        pgs_xcd_message_layout = (LinearLayout)findViewById(R.id.pgs_xcd_message_layout);
        xhlx_xcd_message_layout = (LinearLayout)findViewById(R.id.xhlx_xcd_message_layout);
        isSelected = (CheckBox)findViewById(R.id.isSelected);
        // Only one of the two itinerary message blocks is made visible, chosen by trip type.
        if("1".equals(ftype)){
        	pgs_xcd_message_layout.setVisibility(View.VISIBLE);
        }else if("2".equals(ftype)){
        	xhlx_xcd_message_layout.setVisibility(View.VISIBLE);
        }
        promotionMessag=(TextView)findViewById(R.id.promotionMessage);
        if(promotionMessage==null|| ("").equals(promotionMessage)){
        	promotionMessag.setVisibility(View.GONE);
        }else{
        	promotionMessag.setText(promotionMessage);
        }
        this.setContactFromPres();
        LayoutInflater inflater = getLayoutInflater();
        // Adult and child sections are shown only when at least one passenger of that kind exists.
        if (adultNum > 0) {
            adultLayout.setVisibility(LinearLayout.VISIBLE);
        }
        if (childNum > 0) {
            childLayout.setVisibility(LinearLayout.VISIBLE);
        }
        // Fields such as linearLayout7, adult_card and goInsuranceNum are overwritten with each
        // row's views, so after the loop they point at the last row; the listeners capture this
        // iteration's views through final locals, so each row's pickers edit only that row.
        for (int i = 0; i < adultNum; i++) {
            View adultView = inflater.inflate(R.layout.adultinfo, null);
            adultViews.add(adultView);
            linearLayout7=(LinearLayout)adultView.findViewById(R.id.linearLayout7);
            adult_card=(LinearLayout)adultView.findViewById(R.id.linearLa);
            goInsuranceNum=(LinearLayout)adultView.findViewById(R.id.linearLayout5);
            returnInsuranceNum=(LinearLayout)adultView.findViewById(R.id.linearLayout8);
            linearLayout4=(LinearLayout)adultView.findViewWithTag("linearLayout4");
            SinglelinearLayout4=(LinearLayout)adultView.findViewWithTag("SinglelinearLayout4");
            SinglelinearLayout5=(LinearLayout)adultView.findViewById(R.id.SinglelinearLayout5);
            // Singleadult_goInsuranceNum and Singleadult_goInsuranceNum_text are found by the same
            // tag, so both name the same view.
            final TextView Singleadult_goInsuranceNum=(TextView)adultView.findViewWithTag("Singleadult_goInsuranceNum");
            TextView adult_card_type=(TextView)adultView.findViewWithTag("adult_card_type");
            TextView adult_goInsuranceNum=(TextView)adultView.findViewWithTag("adult_goInsuranceNum");
            TextView adult_returnInsuranceNum =(TextView)adultView.findViewWithTag("adult_returnInsuranceNum");
            TextView Singleadult_goInsuranceNum_text=(TextView)adultView.findViewWithTag("Singleadult_goInsuranceNum");
            TextView adult_goInsuranceMoney=(TextView)adultView.findViewWithTag("adult_goInsuranceMoney");
            TextView adult_returnInsuranceMoney=(TextView)adultView.findViewWithTag("adult_returnInsuranceMoney");
            EditText adult_name_edit_text=(EditText)adultView.findViewWithTag("adult_name_edit_text");
            final EditText adult_nameEditText=(EditText) adultView.findViewById(R.id.adult_name_edit_text);
            final TextView adult_card_type_text=(TextView) adultView.findViewWithTag("adult_card_type");
            final TextView adult_goInsuranceNum_text=(TextView) adultView.findViewWithTag("adult_goInsuranceNum");
            TextView adult_returnInsuranceNum_text=(TextView) adultView.findViewWithTag("adult_returnInsuranceNum");
            EditText adult_card_no_edit_text=(EditText) adultView.findViewWithTag("adult_card_no_edit_text");
            
            final EditText adult_numEditText=(EditText) adultView.findViewById(R.id.adult_card_no);
            
            ImageView del_nameImageView=(ImageView) adultView.findViewById(R.id.del_name);
            ImageView del_numImageView=(ImageView) adultView.findViewById(R.id.del_num);
            TextView adult_id_text=(TextView) adultView.findViewById(R.id.adult_id);
            // Re-runs the 70-year age warning on each edit while the row's type reads ID card,
            // comparing against goDate for trip type "1" and returnDate for "2"; it only warns and
            // never blocks entry.
            adult_card_no_edit_text.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				
					if("身份证".equals(adult_card_type_text.getText())){
						if (ftype != null && ftype.equals("1")) {
							checkAdultAge(goDate, adult_numEditText.getText().toString());
						} else if (ftype != null && ftype.equals("2")) {
							checkAdultAge(returnDate, adult_numEditText.getText().toString());
						}
					}
					
				}
			});
            // On focus the current hint is saved in the view's tag and cleared; on blur it is
            // restored from the tag, so the tag holds the hint between the two events.
            adult_nameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					EditText _v = (EditText) v;
					if(!hasFocus){
						_v.setHint(_v.getTag().toString());
					}else{
						String hint = _v.getHint().toString();
						_v.setTag(hint);
						_v.setHint("");
					}
					
				}
			});
            adult_numEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					EditText _v = (EditText) v;
					if(!hasFocus){  
						_v.setHint(_v.getTag().toString());
					}else{
						String hint = _v.getHint().toString();
						_v.setTag(hint);
						_v.setHint("");
					}
				}
			});
            del_nameImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					adult_nameEditText.setText(null);
				}
			});
            del_numImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					adult_numEditText.setText(null);
				}
			});
            // For trip type "1" linearLayout7, linearLayout4 and SinglelinearLayout4 of this row
            // are hidden; other trip types keep them visible.
            if(ftype!=null&&ftype.equals("1")){
            	linearLayout7.setVisibility(View.GONE);
            	linearLayout4.setVisibility(View.GONE);
            	SinglelinearLayout4.setVisibility(View.GONE);
            }
            
            // The same price text is applied to both the outbound and the return insurance labels
            // of the row.
            if(insurancePrice.equals("")){
            	adult_goInsuranceMoney.setText("(￥:20元/份)");
            	adult_returnInsuranceMoney.setText("(￥:20元/份)");
            }else{
            	adult_goInsuranceMoney.setText("(￥:"+insurancePrice+"元/份)");
            	adult_returnInsuranceMoney.setText("(￥:"+insurancePrice+"元/份)");
            }
            
            adult_names.add(adult_name_edit_text);
            adult_card_types.add(adult_card_type_text);
            adult_card_nos.add(adult_card_no_edit_text);
            adult_ids.add(adult_id_text);
            adult_goInsurance.add(adult_goInsuranceNum_text);
            adult_goInsurance.add(Singleadult_goInsuranceNum_text);
            adult_returnInsurance.add(adult_returnInsuranceNum_text);
            // Tapping the outbound insurance block opens the shared choices and writes the picked
            // count into this row's adult_goInsuranceNum; confirm reads that view only when the
            // trip type is not "1".
            goInsuranceNum.setOnClickListener(new OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				new AlertDialog.Builder(FillPassengersInfo2.this)
    				.setTitle("去程保险")
    				.setItems(Insurance, new DialogInterface.OnClickListener() {

    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    						adult_goInsuranceNum.setText(Insurance[which]);
    					}
    				}).show();
    			}
    		});
            // These two contact listeners are set inside the adult loop, so each pass replaces the
            // previous identical listener, and with no adults they are not set at all.
            contact_name_edit_text.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					EditText _v = (EditText) v;
					if(!hasFocus){  
						_v.setHint(_v.getTag().toString());
					}else{
						String hint = _v.getHint().toString();
						_v.setTag(hint);
						_v.setHint("");
					}
				}
			});
            contact_phone_edit_text.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					EditText _v = (EditText) v;
					if(!hasFocus){
						_v.setHint(_v.getTag().toString());
					}else{
						String hint = _v.getHint().toString();
						_v.setTag(hint);
						_v.setHint("");
					}
				}
			});
            // The one-way picker writes into Singleadult_goInsuranceNum, the value confirm reads
            // for trip type "1".
            SinglelinearLayout5.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				new AlertDialog.Builder(FillPassengersInfo2.this)
    				.setTitle("去程保险")
    				.setItems(Insurance, new DialogInterface.OnClickListener() {

    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    						Singleadult_goInsuranceNum.setText(Insurance[which]);
    					}
    				}).show();
    			
    			}
    		});
            // Writes the return-leg insurance count, which reaches the request only for trip type
            // "2".
            returnInsuranceNum.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(FillPassengersInfo2.this)
					.setTitle("返程保险")
					.setItems(Insurance, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							adult_returnInsuranceNum.setText(Insurance[which]);
						}
					}).show();
				}
			});
            adultLayout.addView(adultView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A 5-pixel-high empty TextView follows each row as a spacer between passengers.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.FILL_PARENT, 5);
            TextView textView = new TextView(this);  
            textView.setLayoutParams(layoutParams);
            adultLayout.addView(textView);
            // Choosing ID card from the certificate dialog runs the age warning at once against
            // goDate, whatever the trip type.
            adult_card.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					new AlertDialog.Builder(FillPassengersInfo2.this)
					.setTitle("证件类型")
					.setItems(adultArr, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							adult_card_type.setText(adultArr[which]);
							if("身份证".equals(adultArr[which])){
								checkAdultAge(goDate, adult_numEditText.getText().toString());
							}
						}
					}).show();
				}
			});
            
        }
        // Child rows mirror the adult ones but have a single insurance picker and, unless the
        // outbound flight origin is PGS, a two-choice certificate dialog.
        for (int i = 0; i < childNum; i++) {
            View childView = inflater.inflate(R.layout.childinfo, null);
            childViews.add(childView);
            final TextView child_card_type = (TextView) childView.findViewWithTag("child_card_type");
            final EditText child_name_edit_text = (EditText) childView
                    .findViewById(R.id.child_name_edit_text);
            final TextView child_card_type_text = (TextView) childView.findViewById(R.id.child_card_type);
            final EditText child_card_no_edit_text = (EditText) childView.findViewById(R.id.child_card_no);
            SinglelinearLayout4=(LinearLayout)childView.findViewWithTag("SinglelinearLayout4");
            SinglelinearLayout5=(LinearLayout)childView.findViewById(R.id.SinglelinearLayout5);
            final TextView Singlechild_goInsuranceNum=(TextView)childView.findViewWithTag("Singlechild_goInsuranceNum");
            TextView Singlechild_goInsuranceMoney=(TextView)childView.findViewWithTag("Singlechild_goInsuranceMoney");
            TextView child_id_text = (TextView) childView.findViewById(R.id.child_id);
                // Same price fallback as the adult rows: a blank price shows 20 per copy.
                if(insurancePrice.equals("")){
                	Singlechild_goInsuranceMoney.setText("(￥:20元/份)");
                }else{
                	Singlechild_goInsuranceMoney.setText("(￥:"+insurancePrice+"元/份)");
                }
            child_names.add(child_name_edit_text);
            child_card_types.add(child_card_type_text);
            child_card_nos.add(child_card_no_edit_text);
            child_ids.add(child_id_text);
            // One entry per child here, so child_goInsurance does line up with the other child
            // lists.
            child_goInsurance.add(Singlechild_goInsuranceNum);
            childLayout.addView(childView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.FILL_PARENT, 5);
            TextView textView = new TextView(this);  
            textView.setLayoutParams(layoutParams);
            childLayout.addView(textView);
            ImageView del_name=(ImageView)childView.findViewById(R.id.delete_name);
            del_name.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					child_name_edit_text.setText(null);
				}
			});
            ImageView del_num=(ImageView)childView.findViewById(R.id.del_num);
            del_num.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					child_card_no_edit_text.setText(null);
				}
			});
            child_name_edit_text.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					EditText _v = (EditText) v;
					if(!hasFocus){  
						_v.setHint(_v.getTag().toString());
					}else{
						String hint = _v.getHint().toString();
						_v.setTag(hint);
						_v.setHint("");
					}
				}
			});
            SinglelinearLayout5.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				new AlertDialog.Builder(FillPassengersInfo2.this)
    				.setTitle("去程保险")
    				.setItems(Insurance, new DialogInterface.OnClickListener() {

    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    						Singlechild_goInsuranceNum.setText(Insurance[which]);
    					}
    				}).show();
                }
            });
            // PGS 航班的儿童证件类型不可选择
            if (!"PGS".equalsIgnoreCase(AppDataUtil.bookingGoFlightVo_flightOrgin)) {
                child_card_type.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(FillPassengersInfo2.this)
                                .setTitle("证件类型").setItems(childArr, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        child_card_type.setText(childArr[which]);
                                        
                                        // Choosing Other turns the number field into a birth-date
                                        // field: confirm then requires a valid date and checks the
                                        // 2-to-12 age range instead of an ID number.
                                        if("其他".equals(childArr[which])){
                                        	child_card_no_edit_text.setHint("出生日期，如2010-01-30");
                                        	child_card_no_edit_text.setTextSize(14);
    						 		  		child_card_no_edit_text.clearFocus();
                                        }
                                        if("身份证".equals(childArr[which])){
                                        	child_card_no_edit_text.setHint("请输入证件号"); 
                                        	child_card_no_edit_text.setTextSize(14);
    						 		  		child_card_no_edit_text.clearFocus();
                                        }
                                        dialog.dismiss();

                                    }
                                }).show();
                    }
                });
            }
            child_card_no_edit_text.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					EditText _v = (EditText) v;
					if(!hasFocus){  
						_v.setHint(_v.getTag().toString());
					}else{
						String hint = _v.getHint().toString();
						_v.setTag(hint);
						_v.setHint("");
					}
				}
			});
        }
        // Sets the title and a home link that asks for confirmation before leaving, like the back
        // key.
        TextView tv_navi = (TextView) findViewById(R.id.navi);
        tv_navi.setText("填写乘机人信息");
        
        TextView right = (TextView) findViewById(R.id.right);
        right.setText("首页");
        right.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showAlertDialog(HomeActivity.class);
            }
        });
        
    }

    private void setListeners() {
    	// The checkbox decides both the button label and the confirm path: checked fetches
    	// delivery fees first, unchecked places the order directly.
    	isSelected.setOnCheckedChangeListener(new OnCheckedChangeListener() {
    		
    		@Override
    		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    			if(isChecked){
    				confirmBtn.setText("下一步");
    			}else{
    				confirmBtn.setText("确认订单");
    			}
    			
    		}
    	});
    	
       dell_name.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			contact_name_edit_text.setText(null);
		}
	});
       dell_num.setOnClickListener(new OnClickListener() {
    	   
    	   @Override
    	   public void onClick(View arg0) {
    		   contact_phone_edit_text.setText(null);
    	   }
       });
        // Validates all rows in display order and stops at the first failure with a toast; since
        // the lists are cleared first and filled as rows pass, a failed attempt leaves only the
        // rows before the failing one in them.
        confirmBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.adultList.clear();
                Constants.childList.clear();

                // Values are read by view id from each row and trimmed, so surrounding spaces
                // never reach the request.
                for (final View adultView : adultViews) {
                    String adultName = ((EditText) adultView.findViewById(R.id.adult_name_edit_text))
                            .getText().toString().trim();
                    String cardType = ((TextView) adultView.findViewById(R.id.adult_card_type)).getText()
                            .toString().trim();
                    String cardNo = ((EditText) adultView.findViewById(R.id.adult_card_no)).getText().toString()
                            .trim();
                    String id = ((TextView) adultView.findViewById(R.id.adult_id)).getText().toString().trim();
                    String goInsuranceNum;
                    // Trip type "1" takes the outbound count from the one-way picker; any other
                    // type takes it from the round-trip picker. The return count is read for every
                    // trip type.
                    if (ftype != null && ftype.equals("1")) {
                    	goInsuranceNum=((TextView) adultView.findViewById(R.id.Singleadult_goInsuranceNum)).getText()
                                .toString().trim();
                    } else {
                    	goInsuranceNum=((TextView) adultView.findViewById(R.id.adult_goInsuranceNum)).getText()
                                .toString().trim();
                    }
                    String returnInsuranceNum = ((TextView) adultView
                            .findViewById(R.id.adult_returnInsuranceNum)).getText().toString().trim();
                    // Maps the displayed label to NI, PP or ID; an unknown label yields "", which
                    // then goes through the generic format check below.
                    String cardTypeCode = getCodeByCertName(cardType);
                    LogUtil.i("cardType", cardType);
                    if (adultName == null || adultName.trim().equals("")) {
                        toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，成人姓名不能为空，请重试",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }else if (!ValidateUtil.valiName(adultName)){
						 toast =Toast.makeText(FillPassengersInfo2.this,"成人姓名格式不正确，格式为汉字或拼音名以/隔开,如zhang/san",Toast.LENGTH_SHORT);
						 toast.setGravity(Gravity.CENTER, 0, 0);
					     toast.show();
					     return;
					}else{//判断生僻字
						// The rare-character check takes an array of names; a non-empty result
						// containing both '|' and '@' marks an unsupported part.
						String[] pName = new String[1];
						pName[0]=adultName;
						 String checkResult = ValidateGB2312Utils.checkPassengerNames(pName);
						 if(!("".equals(checkResult)) && checkResult.contains("|") &&checkResult.contains("@")){
							 // The unsupported part is the text between the first '|' and the
							 // first '@', e.g. a result "a|bc@d" yields "bc", which is quoted back
							 // to the user.
							 String invalidPart =checkResult.substring(checkResult.indexOf("|")+1, checkResult.indexOf("@"));
							 toast =Toast.makeText(FillPassengersInfo2.this,"温馨提示：对不起，乘机人姓名"+adultName+"中:【"+invalidPart+"】系统无法识别，请采用汉语拼音代替，重新预订！",Toast.LENGTH_LONG);
							 toast.setGravity(Gravity.CENTER, 0, 0);
							 toast.show();
							 return;
						 }else{
							 LogUtil.d("鉴定出来的结果是 ", " "+checkResult);
						 }

					}

                    if (cardNo == null || cardNo.trim().equals("")) {
                        toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，证件号不能为空，请重试",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // NI numbers go through ValidateUtil.Verify; every other type, passport and
                    // Other included, only through ValidateUtil.CheckString.
                    if ("NI".equals(cardTypeCode)) {
                        if (!ValidateUtil.Verify(cardNo)) {
                            toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，身份证格式不正确，请重试",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    } else {// 其他证件类型
                        if (!ValidateUtil.CheckString(cardNo)) {
                            toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，证件格式不正确，请重试",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    }
                    // Compared only with adults accepted earlier in this pass: a second adult with
                    // the same type code and number is rejected.
                    for (int i = 0; i < Constants.adultList.size(); i++) {
                        if (cardTypeCode.equals(Constants.adultList.get(i).getCertType())
                                && cardNo.equals(Constants.adultList.get(i).getCertNo())) {
                            toast = Toast.makeText(FillPassengersInfo2.this,
                                    "抱歉，不同乘机人不能使用同一证件号", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    }
                    // These globals are overwritten for every adult, so after the loop they hold
                    // the last adult's name and number.
                    AppDataUtil.flightPassengerVo_name = adultName;
                    AppDataUtil.flightPassengerVo_certNo = cardNo;
                    FlightPassengerVo flightPassengerVo = new FlightPassengerVo();
                    flightPassengerVo.setId(id);
                    flightPassengerVo.setType("01");
                    flightPassengerVo.setCertNo(cardNo);
                    flightPassengerVo.setName(adultName);
                    flightPassengerVo.setCertType(cardTypeCode);
                    flightPassengerVo.setGoInsuranceNum(goInsuranceNum);
                    flightPassengerVo.setReturnInsuranceNum(returnInsuranceNum);
                    // English name and nationality are fixed literals for every adult.
                    flightPassengerVo.setEnglishName("engLishName");
                    flightPassengerVo.setNationality("USA");
                    Constants.adultList.add(flightPassengerVo);
                }
                for (final View childView : childViews) {
                    String childName = ((EditText) childView.findViewById(R.id.child_name_edit_text))
                            .getText().toString().trim();
                    String cardType = ((TextView) childView.findViewById(R.id.child_card_type)).getText()
                            .toString().trim();
                    String cardNo = ((EditText) childView.findViewById(R.id.child_card_no)).getText().toString()
                            .trim();
                    String id = ((TextView) childView.findViewById(R.id.child_id)).getText().toString().trim();
                    // Children default to "0" outbound insurance; only trip type "1" reads a
                    // chosen count, and no return count is set for children.
                    String goInsuranceNum = "0";
                    if (ftype != null && ftype.equals("1")) {
                        goInsuranceNum = ((TextView) childView.findViewById(R.id.Singlechild_goInsuranceNum)).getText()
                                .toString().trim();

                    }

                    if (childName == null || childName.trim().equals("")) {
                        toast = Toast.makeText(FillPassengersInfo2.this, "儿童姓名不能为空", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }else if (!ValidateUtil.valiName(childName)){
						 toast =Toast.makeText(FillPassengersInfo2.this,"儿童姓名格式不正确,必须为汉字或者拼音名以/隔开如：zhang/san",Toast.LENGTH_SHORT);
						 toast.setGravity(Gravity.CENTER, 0, 0);
						 toast.show();
						 return;
					}else{//判断生僻字
						String[] pName = new String[1];
						pName[0]=childName;
						 String checkResult = ValidateGB2312Utils.checkPassengerNames(pName);
						 if(!("".equals(checkResult)) && checkResult.contains("|") &&checkResult.contains("@")){
							 String invalidPart =checkResult.substring(checkResult.indexOf("|")+1, checkResult.indexOf("@"));
							 toast =Toast.makeText(FillPassengersInfo2.this,"温馨提示：对不起，乘机人姓名"+childName+"中:【"+invalidPart+"】系统无法识别，请采用汉语拼音代替，重新预订！",Toast.LENGTH_LONG);
							 toast.setGravity(Gravity.CENTER, 0, 0);
							 toast.show();
							 return;
						 }

					}
					
					if("".equals(cardNo.trim())){
						toast = Toast.makeText(FillPassengersInfo2.this, "儿童证件号码不能为空", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					
                    // Type code ID means the number field holds a birth date; NI is checked as an
                    // ID number; any other code gets no format check for children.
                    String cardTypeCode = getCodeByCertName(cardType);
                    if("ID".equals(cardTypeCode)){
                    	if(DateUtils.isValidDate(cardNo)){
                    		// checkChildAge flags 12 and older and checkChildAge2 flags under 2,
                    		// both measured on goDate; either one blocks the order with the same
                    		// range message.
                    		if(checkChildAge(goDate,cardNo) ){
    	    					toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，乘客"+(StringUtils.isBlank(childName.trim())?"":("【"+childName.trim()+"】"))+"的年龄不符合要求，应该大于或等于2周岁，但小于12周岁。", Toast.LENGTH_LONG);
    	    					toast.setGravity(Gravity.CENTER, 0, 0);
    	    					toast.show();
    	    					return;
    	    				}
                    		if(checkChildAge2(goDate,cardNo) ){
    	    					toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，乘客"+(StringUtils.isBlank(childName.trim())?"":("【"+childName.trim()+"】"))+"的年龄不符合要求，应该大于或等于2周岁，但小于12周岁。", Toast.LENGTH_LONG);
    	    					toast.setGravity(Gravity.CENTER, 0, 0);
    	    					toast.show();
    	    					return;
    	    				}
                    	}else{
                    		// A birth date that DateUtils.isValidDate rejects stops here with a
                    		// format message.
                    		toast = Toast.makeText(FillPassengersInfo2.this, "出生日期格式错误，如2010-01-30", Toast.LENGTH_SHORT);
                        	toast.setGravity(Gravity.CENTER, 0, 0);
                        	toast.show();
                        	return;
                    	}
                    	
                    }else if("NI".equals(cardTypeCode)){
                    	if (!ValidateUtil.Verify(cardNo)) {
                            toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，身份证格式不正确，请重试",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    }
                    FlightPassengerVo flightPassengerVo = new FlightPassengerVo();
                    flightPassengerVo.setId(id);
                    flightPassengerVo.setType("02");
                    flightPassengerVo.setCertNo(cardNo);
                    flightPassengerVo.setName(childName);
                    flightPassengerVo.setCertType(cardTypeCode);
                    flightPassengerVo.setGoInsuranceNum(goInsuranceNum);
                    Constants.childList.add(flightPassengerVo);
                }

                // The contact name and phone are checked only after every passenger row passes.
                if (contact_name_edit_text == null
                        || contact_name_edit_text.getText().toString().trim().equals("")) {
                    toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，联系人姓名不能为空，请重试",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    String phone = contact_phone_edit_text.getText().toString();
                    if (phone == null || phone.trim().equals("")) {
                        toast = Toast.makeText(FillPassengersInfo2.this, "抱歉，联系电话不能为空，请重试",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    } else {
                        // The phone must satisfy RegularUtils.isMobile; the message asks for an
                        // 11-digit mobile number.
                        if (!RegularUtils.isMobile(phone.trim())) {
                            toast = Toast.makeText(FillPassengersInfo2.this,
                                    "抱歉，联系电话格式不正确，请输入11位手机号码", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;

                        }
                        // The contact is saved for the next visit before any network call, so it
                        // persists even if booking later fails; the saved name is trimmed while
                        // AppDataUtil.flightContactVo_name keeps the raw text.
                        FillPassengersInfo2.this.saveContactFromPres(contact_name_edit_text.getText().toString().trim(), contact_phone_edit_text.getText().toString().trim());
                        AppDataUtil.flightContactVo_mobile = contact_phone_edit_text.getText().toString()
                                .trim();
                        AppDataUtil.flightContactVo_name = contact_name_edit_text.getText().toString();
                        // Without a network connection, as judged by CheckNetWorkUtil, the click
                        // ends here with no message.
                        if (CheckNetWorkUtil.checkNetWork(FillPassengersInfo2.this)) {
                            if(isSelected.isChecked()){
                            	// The parameter map is built on the main thread here, including
                            	// the city lookups in the local database, and only the fee lookup
                            	// runs on the worker thread.
                            	ticketBookingParamsStr=prepareTicketBookingHashMap();
                                progressDialog=ProgressDialog.show(FillPassengersInfo2.this,"请稍候",Constants.BOOKING_LOADTIP,true,true);
                                new Thread(new Runnable() {
                                    public void run(){
                                    	getDeliveryFromServer();
                                    }
                                }).start();
                            }else{
                            	progressDialog=ProgressDialog.show(FillPassengersInfo2.this,"请稍候",Constants.BOOKING_LOADTIP,true,true);
                            	new Thread(new Runnable() {
                        			@Override
                        			public void run() {
                        				// sendToServer builds the map itself on the worker thread
                        				// and then places the order.
                        				sendToServer(singleFlightInfo);
                        			}
                        		}).start();
                            }
                        }
                    }
                }
            }
        
           	
           
        });
        fpi2_common_contacts_button_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Queries the member's saved passengers and lets the user pick one into the first
				// empty row of matching type.
				if(SharePreferencesUtil.getLoginUserMemberId(FillPassengersInfo2.this) != null && !"".equals(SharePreferencesUtil.getLoginUserMemberId(FillPassengersInfo2.this))){
					// doInBackground returns null on any exception; a non-empty server message is
					// routed to the handler, with the empty-result text mapped to code 6 and any
					// other text to code 3.
					new AsyncTask<String, Void, ArrayList<FlightPassagerInfo>>() {
						private ArrayList<FlightPassagerInfo> passagerList=null;
						private ProgressDialog proDialog = null; 
						@Override
						protected ArrayList<FlightPassagerInfo> doInBackground(final String... params) {
							CommonConstactsRequestMessage searchRequest = new CommonConstactsRequestMessage();
							searchRequest.setMemberId(params[0]);
							searchRequest.setSource(Constants.ISOURCE);
							try {
								String resultStr = searchRequest.excute();
								LogUtil.d("resultStr", resultStr);
								CommonConstactsResponseMessage searchResponse = new CommonConstactsResponseMessage();
								if(!(StringUtils.isBlank(resultStr))){
									searchResponse.parseResponse(resultStr);
									message =searchResponse.getMessage();
									if(message!=null&&!("".equals(message))){
										if("查询结果为空".equals(message)){
											handler.sendEmptyMessage(6);
										}else{
											handler.sendEmptyMessage(3);
										}
										
									}else{
										// With no message the response list becomes the task
										// result; it may still be null.
										passagerList=searchResponse.getCommonConstactsList();
										if(passagerList!=null)
											LogUtil.i("passagerList", "size:"+passagerList.size()
													+" mId:"+params[0]);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
							return passagerList;
							
						}
						
						@Override
						protected void onPreExecute() {
							proDialog = ProgressDialog.show(FillPassengersInfo2.this,
									"请稍候", Constants.LOADTIP, true, true);
						}
						
						@Override
						protected void onPostExecute(final ArrayList<FlightPassagerInfo> result) {
							proDialog.dismiss();
							
							//message 为null 或 "" 才是对的
							if(result != null && (message == null || "".equals(message))){
								int len = result.size();
								final String[] names = new String[len];
								final String[] cardtypes = new String[len];
								final String[] cardnos = new String[len];
								final String[] ids = new String[len];
								for(int i = 0 ; i < len ; i++){
									names[i] = result.get(i).getName();
									cardtypes[i]=result.get(i).getCertType();
									cardnos[i]=result.get(i).getCertNo();
									ids[i]=result.get(i).getId();
								}
								
								new AlertDialog.Builder(FillPassengersInfo2.this)
								.setTitle("请选择").
								setItems(names, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										String type=result.get(which).getType();
										// Type "1" or "01" fills the first adult row whose name is
										// blank, "2" or "02" the first such child row; the return
										// stops after one row, and when none is blank nothing
										// changes.
										if(type!=null&&(type.equals("1")||type.equals("01"))){
											for(int i=0;i<adult_names.size();i++){
									        	  EditText nameText=adult_names.get(i);
									        	  TextView cardTypeText=adult_card_types.get(i);
									        	  EditText cardNoText=adult_card_nos.get(i);
									        	  TextView idText=adult_ids.get(i);
									        	  if(nameText.getText().toString()==null||nameText.getText().toString().trim().equals("")){
									        		  nameText.setText(names[which]);
									        		  // Adult certificate codes are turned into labels
									        		  // with getCertNameByCode, covering NI, PP and ID.
									        		  cardTypeText.setText(getCertNameByCode(cardtypes[which]));
									        		  cardNoText.setText(cardnos[which]);
									        		  idText.setText(ids[which]);
									        		  return;
									        	  }
									          }
										}else if(type!=null&&(type.equals("2")||type.equals("02"))){
											for(int i=0;i<child_names.size();i++){
									        	  EditText nameText=child_names.get(i);
									        	  TextView cardTypeText=child_card_types.get(i);
									        	  EditText cardNoText=child_card_nos.get(i);
									        	  TextView idText=child_ids.get(i);
									        	  if(nameText.getText().toString()==null||nameText.getText().toString().trim().equals("")){
									        		  nameText.setText(names[which]);
									        		  // Child rows map certificate codes "0" and "9" to ID
									        		  // card and Other; any other code leaves the type
									        		  // label unchanged.
									        		  if(cardtypes[which].equals("0")){
									        			  cardTypeText.setText("身份证");
									        		  }else if(cardtypes[which].equals("9")){
									        			  cardTypeText.setText("其他");
									        		  }
									        		  
									        		  cardNoText.setText(cardnos[which]);
									        		  idText.setText(ids[which]);
									        		  return;
									        	  }
									          }
										}
										
									}
								}).show();
							}
							 
						}
					}.execute(new String[]{SharePreferencesUtil.getLoginUserMemberId(FillPassengersInfo2.this)});
				}
				
			}
		});
    }
    
    /**
     * Runs on a worker thread. A blank reply, a non-blank server message or any exception sends
     * code 5; otherwise both fee descriptions are stored before code 4 so the handler can forward
     * them.
     */
    private void getDeliveryFromServer(){
    	DeliveryFeeSearchRequest request = new DeliveryFeeSearchRequest();
		DeliveryFeeSearchResponseMessage response = new DeliveryFeeSearchResponseMessage();
		request.setSource(Constants.ISOURCE);
		try {
			String jsonStr = request.excute();
			if(!StringUtils.isBlank(jsonStr)){
				response.parseResponse(jsonStr);
				errorMsg = response.getMessage();
				if(StringUtils.isBlank(errorMsg)){
					expressFeeDesc = response.getExpressFeeDesc();
					letterFeeDesc = response.getLetterFeeDesc();
					
					handler.sendEmptyMessage(4);
				}else{
					handler.sendEmptyMessage(5);
				}
			}else{
				handler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
    }
    
    /**
     * Flattens the booking into form-style keys. Entries go into the same field map on every call,
     * so keys from an earlier call remain unless overwritten. Passenger data comes from
     * Constants.adultList and Constants.childList, which must hold at least adultNum and childNum
     * entries, as they do after a full confirm pass.
     */
    private HashMap<String, String> prepareTicketBookingHashMap(){
    	// Guests send isFirst "1" and an empty memberId; a logged-in member replaces both, with
    	// isFirst "0".
    	ticketBookingMap.put("isFirst", "1");
    	ticketBookingMap.put("memberId", "");
    	if(!("".equals(SharePreferencesUtil.getLoginUserMemberId(this))) && SharePreferencesUtil.getLoginUserMemberId(this) != null){
    		ticketBookingMap.put("memberId", SharePreferencesUtil.getLoginUserMemberId(this));
    		ticketBookingMap.put("isFirst", "0");
    	}
		
		ticketBookingMap.put("bookingGoFlightVo.totalBaf", AppDataUtil.bookingGoFlightVo_totalBaf);
		ticketBookingMap.put("bookingGoFlightVo.cabinSeatNum", AppDataUtil.bookingGoFlightVo_cabinSeatNum);
		ticketBookingMap.put("bookingGoFlightVo.policyCode", AppDataUtil.bookingGoFlightVo_policyCode);
		ticketBookingMap.put("bookingGoFlightVo.ticketType", AppDataUtil.bookingGoFlightVo_ticketType);
		ticketBookingMap.put("bookingGoFlightVo.arrivalDateStr", AppDataUtil.bookingGoFlightVo_arrivalDateStr);
		ticketBookingMap.put("bookingGoFlightVo.ticketPrice", AppDataUtil.bookingGoFlightVo_ticketPrice);
		ticketBookingMap.put("flightContactVo.mobile",
						AppDataUtil.flightContactVo_mobile);
		ticketBookingMap.put("bookingGoFlightVo.adultConstructionFee",
						AppDataUtil.adultConstructionFee);
		// passengerNum, paySts and orderSts are copied from AppDataUtil as they are.
		ticketBookingMap.put("passengerNum", AppDataUtil.passengerNum);
		ticketBookingMap.put("paySts", AppDataUtil.paySts);
		// City names are turned into codes through the local City table; a failed lookup stores
		// null.
		ticketBookingMap.put("bookingGoFlightVo.arrivalCity",
						getcodeByCity(AppDataUtil.bookingGoFlightVo_arrivalCity));
		ticketBookingMap.put("bookingGoFlightVo.orderType",
						AppDataUtil.bookingGoFlightVo_orderType);
		ticketBookingMap.put("bookingGoFlightVo.arrivalDate",
						AppDataUtil.bookingGoFlightVo_arrivalDate);
		ticketBookingMap.put("bookingGoFlightVo.prodType",
						AppDataUtil.bookingGoFlightVo_prodType);
		ticketBookingMap.put("bookingGoFlightVo.flightNo",
						AppDataUtil.bookingGoFlightVo_flightNo);
		ticketBookingMap.put("bookingGoFlightVo.arrivalTimeStr",
						AppDataUtil.bookingGoFlightVo_arrivalTimeStr);
		ticketBookingMap.put("bookingGoFlightVo.aircraftType",
						AppDataUtil.bookingGoFlightVo_aircraftType);
		ticketBookingMap.put("prodType", AppDataUtil.prodType);
		ticketBookingMap.put("bookingGoFlightVo.discount",
						AppDataUtil.bookingGoFlightVo_discount);
		ticketBookingMap.put("bookingGoFlightVo.adultBaf",
						AppDataUtil.bookingGoFlightVo_adultBaf);
		ticketBookingMap.put("bookingGoFlightVo.departureDateStr",
						AppDataUtil.bookingGoFlightVo_departureDateStr);
		ticketBookingMap.put("bookingGoFlightVo.source", Constants.ISOURCE);
		// cabinPriceOld repeats the outbound ticket price.
		ticketBookingMap.put("bookingGoFlightVo.cabinPriceOld",
						AppDataUtil.bookingGoFlightVo_ticketPrice);
		ticketBookingMap.put("bookingGoFlightVo.totalConstructionFee",
						AppDataUtil.bookingGoFlightVo_totalConstructionFee);
		ticketBookingMap.put("bookingGoFlightVo.adultNum",
						AppDataUtil.bookingGoFlightVo_adultNum);
		ticketBookingMap.put("bookingGoFlightVo.airlineCompanyCode",
						AppDataUtil.bookingGoFlightVo_airlineCompanyCode);
		ticketBookingMap.put("bookingGoFlightVo.totalTicketPrice",
						AppDataUtil.bookingGoFlightVo_totalTicketPrice);
		ticketBookingMap.put("bookingGoFlightVo.departureDate",
						AppDataUtil.bookingGoFlightVo_departureDate);
		ticketBookingMap.put("orderSts", AppDataUtil.orderSts);
		ticketBookingMap.put("flightContactVo.prodType",
						AppDataUtil.flightContactVo_prodType);
		ticketBookingMap
						.put("bookingGoFlightVo.departureCity",
										getcodeByCity(AppDataUtil.bookingGoFlightVo_departureCity));
		ticketBookingMap.put("bookingGoFlightVo.departureAirportCode",
						AppDataUtil.bookingGoFlightVo_departureAirportCode);
		ticketBookingMap.put("bookingGoFlightVo.totalMoney",
						AppDataUtil.bookingGoFlightVo_totalMoney);
		ticketBookingMap.put("bookingGoFlightVo.adultTicketPrice",
						AppDataUtil.bookingGoFlightVo_adultTicketPrice);
		ticketBookingMap.put("bookingGoFlightVo.departureAirport",
						AppDataUtil.bookingGoFlightVo_departureAirport);
		ticketBookingMap.put("bookingGoFlightVo.arrivalAirportCode",
						AppDataUtil.bookingGoFlightVo_arrivalAirportCode);
		ticketBookingMap.put("flightContactVo.name",
						AppDataUtil.flightContactVo_name);
		ticketBookingMap.put("bookingGoFlightVo.departureTimeStr",
						AppDataUtil.bookingGoFlightVo_departureTimeStr);
		ticketBookingMap.put("bookingGoFlightVo.personNum",
						AppDataUtil.bookingGoFlightVo_personNum);
		ticketBookingMap.put("bookingGoFlightVo.flightType",AppDataUtil.bookingGoFlightVo_flightType);
		ticketBookingMap.put("bookingGoFlightVo.cabinCode",AppDataUtil.bookingGoFlightVo_cabinCode);
		
		ticketBookingMap.put("bookingGoFlightVo.flightOrgin", AppDataUtil.bookingGoFlightVo_flightOrgin);
		LogUtil.i("bookingGoFlightVo.flightOrgin", AppDataUtil.bookingGoFlightVo_flightOrgin);
		LogUtil.i("test","adultNum : "+adultNum);
		int i;
		// Adults take indexes 0 to adultNum-1 in the flightPassengerVoList[i] keys.
		for(i = 0;i < adultNum;i++){
			LogUtil.i("test","Constants.adultList.size() : "+Constants.adultList.size());
			FlightPassengerVo flightPassengerVo = Constants.adultList.get(i);
			ticketBookingMap.put("flightPassengerVoList[" + i+ "].flightPassengerVo.name",
							flightPassengerVo.getName());
			ticketBookingMap.put("flightPassengerVoList[" + i
							+ "].flightPassengerVo.certNo", flightPassengerVo.getCertNo());
			ticketBookingMap.put("flightPassengerVoList[" + i+ "].flightPassengerVo.type", "01");
			ticketBookingMap.put("flightPassengerVoList[" + i+ "].flightPassengerVo.goInsuranceNum", flightPassengerVo.getGoInsuranceNum());
			LogUtil.i("下面的", flightPassengerVo.getGoInsuranceNum());
			// Return-leg insurance is sent only when the trip type from preferences is "2".
			if ("2".equals(ftype)) {
				ticketBookingMap.put("flightPassengerVoList[" + i+ "].flightPassengerVo.returnInsuranceNum", flightPassengerVo.getReturnInsuranceNum());
			}
			ticketBookingMap.put("flightPassengerVoList["
							+ i + "].flightPassengerVo.certType",
							flightPassengerVo.getCertType());
		}

		ticketBookingMap.put("bookingGoFlightVo.childNum",String.valueOf(childNum));
		LogUtil.i("test","childNum : "+childNum);
		if (childNum > 0) {
			ticketBookingMap.put("bookingGoFlightVo.childConstructionFee",								AppDataUtil.bookingGoFlightVo_childConstructionFee);
			ticketBookingMap.put("bookingGoFlightVo.childBaf",												AppDataUtil.bookingGoFlightVo_childBaf);
			ticketBookingMap.put("bookingGoFlightVo.childTicketPrice",												AppDataUtil.bookingGoFlightVo_childTicketPrice);
			// Children continue the numbering after the adults: with two adults and one child the
			// child's keys use index 2, e.g. flightPassengerVoList[2].flightPassengerVo.name, read
			// from childList position 0.
			for(i = adultNum;i < childNum+adultNum;i++){
				FlightPassengerVo flightPassengerVo = Constants.childList.get(i-adultNum);
				ticketBookingMap.put("flightPassengerVoList["
								+ i + "].flightPassengerVo.name",
								flightPassengerVo.getName());
				ticketBookingMap.put("flightPassengerVoList["
								+ i + "].flightPassengerVo.certNo",
								flightPassengerVo.getCertNo());
				ticketBookingMap.put("flightPassengerVoList[" + i
								+ "].flightPassengerVo.type", "02");
				ticketBookingMap.put("flightPassengerVoList[" + i + "].flightPassengerVo.certType", 																	flightPassengerVo.getCertType());
				// Children send only an outbound insurance count.
				ticketBookingMap.put("flightPassengerVoList[" + i+ "].flightPassengerVo.goInsuranceNum", flightPassengerVo.getGoInsuranceNum());
			}
		}
		
		
		
		
		// The return-leg block depends on the global Constants.FTYPE_STATE, not on ftype. It
		// rewrites adult entries 0..Constants.adultNum-1 under the same key names, replacing the
		// values written above for those indexes.
		if (Constants.FTYPE_STATE.equals("2")) {			
			
			// 返程
			int adultNum_re = Constants.adultNum;
			FlightPassengerVo flightPassengerVo = null;
			for (i = 0; i < adultNum_re; i++) {
				flightPassengerVo = Constants.adultList.get(i);
				ticketBookingMap.put("flightPassengerVoList["
								+ i + "].flightPassengerVo.name",
								flightPassengerVo.getName());
				ticketBookingMap.put("flightPassengerVoList["
								+ i + "].flightPassengerVo.certNo",
								flightPassengerVo.getCertNo());
				ticketBookingMap.put("flightPassengerVoList[" + i
								+ "].flightPassengerVo.type", "01");
				ticketBookingMap.put("flightPassengerVoList["
								+ i + "].flightPassengerVo.certType",
								flightPassengerVo.getCertType());
			}
			
			int childNum_re = childNum;
			ticketBookingMap.put(
							"bookingReturnFlightVo.childNum",
							String.valueOf(childNum_re));
			if (childNum_re > 0) {				
				ticketBookingMap.put("bookingReturnFlightVo.childBaf",								AppDataUtil.bookingReturnFlightVo_childBaf);
				ticketBookingMap.put("bookingReturnFlightVo.childTicketPrice",								AppDataUtil.bookingReturnFlightVo_childTicketPrice);
				ticketBookingMap.put("bookingReturnFlightVo.childConstructionFee",										AppDataUtil.bookingReturnFlightVo_childConstructionFee);
				for (i = adultNum_re; i < (childNum_re + adultNum_re); i++) {
					flightPassengerVo = Constants.childList.get(i -adultNum_re);
					ticketBookingMap.put("flightPassengerVoList["
									+ i + "].flightPassengerVo.name",
									flightPassengerVo.getName());
					ticketBookingMap.put("flightPassengerVoList["
									+ i + "].flightPassengerVo.certNo",
									flightPassengerVo.getCertNo());
					ticketBookingMap.put("flightPassengerVoList["
									+ i + "].flightPassengerVo.type", "02");
					ticketBookingMap.put("flightPassengerVoList["
									+ i + "].flightPassengerVo.certType",
									flightPassengerVo.getCertType());
				}
			}
			// prodType is forced to "1" here, overriding the AppDataUtil.prodType value put
			// earlier.
			ticketBookingMap.put("prodType", "1");
			ticketBookingMap.put("bookingReturnFlightVo.discount",
							AppDataUtil.bookingReturnFlightVo_discount);
			ticketBookingMap.put("bookingReturnFlightVo.personNum",
							AppDataUtil.bookingReturnFlightVo_personNum);
			ticketBookingMap.put("bookingReturnFlightVo.totalBaf",
							AppDataUtil.bookingReturnFlightVo_totalBaf);
			ticketBookingMap.put("bookingReturnFlightVo.flightType",
							AppDataUtil.bookingReturnFlightVo_flightType);
			ticketBookingMap.put("bookingReturnFlightVo.policyCode",
							AppDataUtil.bookingReturnFlightVo_policyCode);
			ticketBookingMap.put("bookingReturnFlightVo.arrivalTimeStr",
							AppDataUtil.bookingReturnFlightVo_arrivalTimeStr);
			// The return leg is the outbound one reversed: its arrival city is the outbound
			// departure city and its departure city is the outbound arrival city.
			ticketBookingMap
							.put("bookingReturnFlightVo.arrivalCity",
											getcodeByCity(AppDataUtil.bookingGoFlightVo_departureCity));
			ticketBookingMap
							.put("bookingReturnFlightVo.totalConstructionFee",
											AppDataUtil.bookingReturnFlightVo_totalConstructionFee);
			ticketBookingMap.put("bookingReturnFlightVo.source", Constants.ISOURCE);
			ticketBookingMap.put("bookingReturnFlightVo.cabinSeatNum",
							AppDataUtil.bookingReturnFlightVo_cabinSeatNum);
			ticketBookingMap.put("bookingReturnFlightVo.ticketPrice",
							AppDataUtil.bookingReturnFlightVo_ticketPrice);
			ticketBookingMap.put("bookingReturnFlightVo.adultBaf",
							AppDataUtil.bookingReturnFlightVo_adultBaf);
			ticketBookingMap.put("bookingReturnFlightVo.departureAirportCode",
							AppDataUtil.bookingReturnFlightVo_departureAirportCode);
			ticketBookingMap.put("bookingReturnFlightVo.orderType",
							AppDataUtil.bookingReturnFlightVo_orderType);
			ticketBookingMap.put("bookingReturnFlightVo.arrivalDate",
							AppDataUtil.bookingReturnFlightVo_arrivalDate);
			ticketBookingMap.put("bookingReturnFlightVo.departureAirport",
							AppDataUtil.bookingReturnFlightVo_departureAirport);
			ticketBookingMap.put("bookingReturnFlightVo.totalMoney",
							AppDataUtil.bookingReturnFlightVo_totalMoney);
			ticketBookingMap.put("bookingReturnFlightVo.departureDateStr",
							AppDataUtil.bookingReturnFlightVo_departureDateStr);
			ticketBookingMap.put("bookingReturnFlightVo.arrivalAirportCode",
							AppDataUtil.bookingReturnFlightVo_arrivalAirportCode);
			ticketBookingMap.put("bookingReturnFlightVo.arrivalDateStr",
							AppDataUtil.bookingReturnFlightVo_arrivalDateStr);
			ticketBookingMap.put("bookingReturnFlightVo.cabinPriceOld",
							AppDataUtil.bookingReturnFlightVo_ticketPrice);
			ticketBookingMap.put("bookingReturnFlightVo.adultTicketPrice",
							AppDataUtil.bookingReturnFlightVo_adultTicketPrice);
			ticketBookingMap
							.put("bookingReturnFlightVo.departureCity",
											getcodeByCity(AppDataUtil.bookingGoFlightVo_arrivalCity));
			ticketBookingMap.put("bookingReturnFlightVo.cabinCode",
							AppDataUtil.bookingReturnFlightVo_cabinCode);
			ticketBookingMap.put("bookingReturnFlightVo.departureTimeStr",
							AppDataUtil.bookingReturnFlightVo_departureTimeStr);
			ticketBookingMap.put("bookingReturnFlightVo.adultNum",
							AppDataUtil.bookingReturnFlightVo_adultNum);
			ticketBookingMap.put("bookingReturnFlightVo.adultConstructionFee",
							AppDataUtil.bookingReturnFlightVo_adultConstructionFee);
			ticketBookingMap.put("bookingReturnFlightVo.aircraftType",
							AppDataUtil.bookingReturnFlightVo_aircraftType);
			ticketBookingMap.put("bookingReturnFlightVo.airlineCompanyCode",
							AppDataUtil.bookingReturnFlightVo_airlineCompanyCode);
			ticketBookingMap.put("bookingReturnFlightVo.prodType",
							AppDataUtil.bookingReturnFlightVo_prodType);
			ticketBookingMap.put("bookingReturnFlightVo.ticketType",
							AppDataUtil.bookingReturnFlightVo_ticketType);
			ticketBookingMap.put("bookingReturnFlightVo.totalTicketPrice",
							AppDataUtil.bookingReturnFlightVo_totalTicketPrice);
			ticketBookingMap.put("bookingReturnFlightVo.flightNo",
							AppDataUtil.bookingReturnFlightVo_flightNo);
			ticketBookingMap.put("bookingReturnFlightVo.departureDate",
							AppDataUtil.bookingReturnFlightVo_departureDate);
			
			ticketBookingMap.put("bookingReturnFlightVo.flightOrgin", AppDataUtil.bookingReturnFlightVo_flightOrgin);
			LogUtil.i("bookingReturnFlightVo.flightOrgin", AppDataUtil.bookingReturnFlightVo_flightOrgin);
		}			
		
		// Common request fields are added last; index is always an empty string.
		ticketBookingMap.put("serviceCode", Constants.SERVICE_CODE);
		ticketBookingMap.put("hwId", Constants.HWID);
		ticketBookingMap.put("isLogined", Constants.IS_LOGIN);
		ticketBookingMap.put("source", Constants.ISOURCE);
		String loginid = SharePreferencesUtil.getLoginUserName(this);
		String index = "";
		ticketBookingMap.put("loginid", loginid);
		ticketBookingMap.put("index", index);
    	return ticketBookingMap;
    }
    
    /**
     * Joins the current map into key=value pairs separated by '&', in HashMap iteration order
     * rather than insertion order; values are appended as they are, without URL encoding, and
     * nulls appear as "null". E.g. entries a=1 and b=2 may yield "a=1&b=2".
     */
    private String prepareTicketBookingParams(){
    	Set<String> set = ticketBookingMap.keySet();
    	Iterator<String> iterator = set.iterator();
    	StringBuffer ticketBookingParamStr = new StringBuffer();
    	String key;
    	String value;
    	while(iterator.hasNext()){
    		key = iterator.next();
    		value = ticketBookingMap.get(key);
    		LogUtil.i("test",key+" = "+value);
    		ticketBookingParamStr.append(key + "=" + value + "&");
    	}
    	// Drops the trailing '&' left by the loop; an empty map yields "".
    	if(ticketBookingParamStr.length() > 0){
    		ticketBookingParamStr.deleteCharAt(ticketBookingParamStr.length() - 1);
    	}
    	
    	return ticketBookingParamStr.toString();
    }
    
    /**
     * Runs on a worker thread and places the order with no delivery; exactly one handler code is
     * sent per call.
     */
    private void sendToServer(FlightInfo flightInfo) {
    	HashMap<String, String> HasMapParams =  prepareTicketBookingHashMap();
		// deliveryType "0" is the only parameter added beyond the shared map.
		HasMapParams.put("flightItineraryVo.deliveryType", "0");
		FlightBookingRequest request = new FlightBookingRequest();
		
		try {
			String result = request.excute(HasMapParams);
			FlightBookingResponse bookingResponse = new FlightBookingResponse();
			if (result != null && !"".equals(result)) {
				bookingResponse.parseResponse(result);
				String resultCode = bookingResponse.getResultCode();
				errorMsg = bookingResponse.getMessage();
				LogUtil.d("test", "-----order end----result：" + result);
				// An empty or null result code means success, and bookingModel is stored before
				// code 1 so the handler can read it; any other code sends 2 with the server
				// message, and an empty reply or an exception sends 3.
				if ("".equals(resultCode) || resultCode == null) {
					bookingModel = bookingResponse.getBookingModel();
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("test", "error  :  "+e.toString());
			handler.sendEmptyMessage(3);
		}
	}
	/**
	 * Looks up a city code by name in the local ActiveRecord database; the first match wins. An
	 * ActiveRecordException is logged and null is returned.
	 */
	private String getcodeByCity(String cityName){
		Log.d("FillPassengersInfo2", "getcodeByCity -cityName="+cityName);
		ActiveRecordBase _db = null;
		String cityCode = null;
		try {
			_db = ActiveRecordBase.open(this,Constants.DATABASE_NAME,Constants.DATABASE_VERSION);
			List<City> citys = _db.find(City.class,"NAME = ?", new String[]{cityName});
			cityCode = citys.get(0).getCode();
			_db.close();
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}
		return cityCode;
	}
    /**
     * Preference file and key for the trip type read in getDateFromIntent; instance initializers
     * run at construction, before onCreate.
     */
    private final String SHARE_FLIGHT_TYPE_TAG = "MAP_FLIGHT_TYPE_TAG";
    private String SHARE_FLIGHT_TYPE = "MAP_FLIGHT_TYPE";
    
    /**
     * These labels must match the strings in getCodeByCertName and getCertNameByCode, since
     * certificate types are held and compared as display text.
     */
    final String[] adultArr = new String[]{"身份证","护照","其他"};
	final String[] childArr = new String[]{ "身份证","其他"};
	String promotionMessage;
	TextView promotionMessag;
	LinearLayout SinglelinearLayout4;
	LinearLayout SinglelinearLayout5;
	/**
	 * String form of the highest insurance count offered per passenger; findviews parses it with
	 * Integer.valueOf, so it must be numeric once non-empty.
	 */
	String maxInsuranceNum;
    /**
     * Maps NI, PP and ID to the ID card, passport and Other labels; any other code, including
     * null, returns "".
     */
    private String getCertNameByCode(String code){
    	String cert = "";
    	if("NI".equals(code)){
    		cert = "身份证";
    	}else if("PP".equals(code)){
    		cert = "护照";
    	}else if("ID".equals(code)){
    		cert = "其他";
    	}
    	return cert;
    }
    /**
     * Inverse of getCertNameByCode; certName must not be null because it is trimmed. The Other
     * label is compared untrimmed, but callers pass already-trimmed text.
     */
    private String getCodeByCertName(String certName){
    	String cert = "";
    	
    	if("身份证".equals(certName.trim())){
    		cert = "NI";
    	}else if("护照".equals(certName.trim())){
    		cert = "PP";
    	}else if("其他".equals(certName)){
    		cert = "ID";
    	}
    	return cert;
    }
    
    /**
     * Prefills the contact fields with the last saved contact, or empty text on first use.
     */
    private void setContactFromPres(){
    	SharedPreferences share = this.getSharedPreferences(Constants.LAST_CONTACT_TAG, Context.MODE_PRIVATE);
    	contact_name_edit_text.setText(share.getString(Constants.LAST_CONTACT_NAME_TAG, ""));
    	contact_phone_edit_text.setText(share.getString(Constants.LAST_CONTACT_PHONE_TAG, ""));
    }
    
    /**
     * Two separate edits are committed, each written synchronously by commit.
     */
    private void saveContactFromPres(String contactName, String contactPhone){
    	SharedPreferences share = this.getSharedPreferences(Constants.LAST_CONTACT_TAG, Context.MODE_PRIVATE);
    	share.edit().putString(Constants.LAST_CONTACT_NAME_TAG, contactName).commit();
    	share.edit().putString(Constants.LAST_CONTACT_PHONE_TAG, contactPhone).commit();
    }
    
    /***
     * 身份证号显示年满70岁时提示出示健康证明
     */
    private void checkAdultAge(String flightDate, String dateofBirth){
    	// Only 18-character numbers that pass Verify are checked; digits 6-9, 10-11 and 12-13 give
    	// birth year, month and day, rebuilt as "yyyy-MM-dd".
    	if(ValidateUtil.Verify(dateofBirth) && dateofBirth.length() == 18){
    		String yyyy = dateofBirth.substring(6, 10);
			String mm=dateofBirth.substring(10, 12);
			String dd=dateofBirth.substring(12, 14);
			String date1 = yyyy + "-" + mm + "-" + dd;
			long num1 = Long.valueOf(flightDate.substring(0, 4));
			long num2 = Long.valueOf(date1.substring(0, 4));
			String numtime1 = flightDate.substring(5, 10);
			String numtime2 = date1.substring(5, 10);
			long yearGap = num1 - num2;
			// Month-day strings are zero-padded, so compareTo orders them by calendar date. A year
			// gap above 70 warns; exactly 70 warns only when the flight month-day is on or after
			// the birthday. E.g. gap 70, flight "07-15", birthday "08-01": compareTo is negative,
			// so no warning.
			int dateOrder = numtime1.compareTo(numtime2);
			if(yearGap > 70){
				toast = Toast.makeText(FillPassengersInfo2.this, "根据航空公司客规：70岁以上客人乘机前,请提前向机场出示三级以上医院开具的健康证明,谢谢.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if(yearGap == 70 && dateOrder >= 0){
				toast = Toast.makeText(FillPassengersInfo2.this, "根据航空公司客规：70岁以上客人乘机前,请提前向机场出示三级以上医院开具的健康证明,谢谢.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
    	}
    }
    /**
     * 12周岁及以上的验证
     */
    private boolean checkChildAge(String flightDate, String dateofBirth){
    	// Returns true when the passenger is 12 or older on flightDate; both strings need a
    	// four-digit year at 0..4 and "MM-dd" at 5..10. Empty or null input returns false.
    	boolean flag = false;
    	if(flightDate != null && dateofBirth != null && !"".equals(flightDate) && !"".equals(dateofBirth)){
    		long num1 = Long.valueOf(flightDate.substring(0, 4));
			long num2 = Long.valueOf(dateofBirth.substring(0, 4));
			
			String numtime1 = flightDate.substring(5, 10);
			String numtime2 = dateofBirth.substring(5, 10);
			
			long yearGap = num1 - num2;
			int dateOrder = numtime1.compareTo(numtime2);
			if(yearGap > 12){
				flag = true;
			}
			// Exactly 12 years counts from the birthday itself: gap 12 with flight "06-01" and
			// birthday "05-20" gives a positive compareTo and returns true.
			if(yearGap == 12 && dateOrder >= 0){
				flag = true;
			}
    	}
		return flag;
    }
    /**
     * 2周岁以下的验证
     */
    private boolean checkChildAge2(String flightDate, String dateofBirth){
    	// Returns true when the passenger is under 2 on flightDate, with the same string layout
    	// and the same false result for empty or null input.
    	boolean flag = false;
    	if(flightDate != null && dateofBirth != null && !"".equals(flightDate) && !"".equals(dateofBirth)){
    		long num1 = Long.valueOf(flightDate.substring(0, 4));
    		long num2 = Long.valueOf(dateofBirth.substring(0, 4));
    		
    		String numtime1 = flightDate.substring(5, 10);
    		String numtime2 = dateofBirth.substring(5, 10);
    		
    		long yearGap = num1 - num2;
    		int dateOrder = numtime1.compareTo(numtime2);
    		if(yearGap < 2){
    			flag = true;
    		}
    		// Here equal month-days count as under 2: on the second birthday dateOrder is 0 and
    		// the result is true, whereas checkChildAge counts the twelfth birthday as already 12.
    		if(yearGap == 2 && dateOrder <= 0){
    			flag = true;
    		}
    	}
    	return flag;
    }
    
    
    /**
     * The back key opens the exit confirmation instead of leaving directly; super is not called,
     * and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showAlertDialog(null);
        }
        return false;
    }
    
    /**
     * Asks before leaving; confirming starts clazz when it is non-null and then always finishes
     * this activity, while cancel only closes the dialog.
     */
    void showAlertDialog(final Class clazz){
        noticeAlertDialog = new AlertDialog.Builder(FillPassengersInfo2.this).setTitle("提示")
        .setMessage("您的订单尚未提交，确定退出？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(clazz!=null){
	                Intent intent = new Intent();
	                intent.setClass(FillPassengersInfo2.this, clazz);
	                startActivity(intent);
                }
                FillPassengersInfo2.this.finish();
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .create();
        if(noticeAlertDialog != null && (!noticeAlertDialog.isShowing())){
            noticeAlertDialog.show();
        }
    }
    
}
