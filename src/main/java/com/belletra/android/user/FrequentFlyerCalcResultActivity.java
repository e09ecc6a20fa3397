/*
 * Asks a server how many frequent-flyer points a flight needs, either for an award ticket or for a
 * cabin upgrade, and shows the answer as a list. onCreate reads the flight details from the
 * Intent, builds the screen and starts a worker thread that runs getDataFromServer while a
 * cancelable progress dialog is shown. The worker stores the error text or the result lists in
 * shared fields, then posts message 1 or 2 to the handler, which shows a toast or fills the list
 * on the main thread. The two tab buttons switch queryType and repeat the same request.
 */
package com.belletra.android.user;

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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.protocol.ExchangePointsRequestMessage;
import com.belletra.android.protocol.ExchangePointsResponseMessage;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;

public class FrequentFlyerCalcResultActivity extends BaseActivity {
private static final String TAG="FrequentFlyerCalcResultActivity";
private ListView resultList;
private Button ticketTableBtn,upCanbinTableBtn;
private Button needMailesBtn;
private ImageView callImage;
private String frequentFlyerId;
private String flightDate;
private String flightSeg;
private String flightNumber;
private String passengerType;
private String cabin;
private String newCabin;
//"1" = award ticket, "2" = cabin upgrade
private String queryType;
private String flightType;
/**
 * Backing arrays for the adapter; setResultList clears and refills them from the server lists each
 * time a result arrives.
 */
private ArrayList<String> canbinArray=new ArrayList<String>();
private ArrayList<String> newCanbinArray=new ArrayList<String>();
private ArrayList<String> needMailesArray=new ArrayList<String>();
private RelativeLayout ticketLayout,upCanbinLayout;
private ProgressDialog progressDialog;
/**
 * The worker started most recently; cancelling the progress dialog interrupts it.
 */
private Thread thread=null;
/**
 * Written by the worker and read by the handler; a null or blank value makes the handler show the
 * generic error text.
 */
private String errMsg;
/**
 * These three lists are replaced on the worker thread just before message 2 is posted, and only
 * the handler reads them afterwards.
 */
private ArrayList<String> cabinList=new ArrayList<String>();
private ArrayList<String> newcabinList=new ArrayList<String>();
private ArrayList<String> needPointsList=new ArrayList<String>();

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// The extras are read first because findView picks the highlighted tab from queryType.
	getDataFromIntent();
	
	// initView must run before findView: requestWindowFeature only works before setContentView,
	// and findViewById needs the content view in place.
	initView();
	
	findView();
	
	// Cancelling the dialog interrupts the worker, so it posts nothing, and closes the screen.
	progressDialog = ProgressDialog.show(this, "", Constants.LOADTIP, true, true);
	thread=new Thread(new Runnable() {
		
		@Override
		public void run() {
			getDataFromServer();
			
		}
	});
	thread.start();

	progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

		public void onCancel(DialogInterface dialog) {
			if(thread!=null){
				thread.interrupt();
			}
			finish();
		}
	});	
	
	// setListener comes last because it attaches to the buttons that findView looks up.
	setListener();
}

private void findView(){
	ticketTableBtn=(Button) findViewById(R.id.ticket_button1);
	upCanbinTableBtn=(Button) findViewById(R.id.up_cabin_button2);
	// Any other queryType leaves both buttons with the backgrounds set by the layout.
	if("1".equals(queryType)){
		ticketTableBtn.setBackgroundResource(R.drawable.btn_left_select);
		upCanbinTableBtn.setBackgroundResource(R.drawable.btn_right_default);
	}else if("2".equals(queryType)){
		ticketTableBtn.setBackgroundResource(R.drawable.btn_left_default);
		upCanbinTableBtn.setBackgroundResource(R.drawable.btn_right_select);
	}
	resultList=(ListView) findViewById(R.id.calc_list);
	needMailesBtn=(Button) findViewById(R.id.licheng_btn);
}

private void initView(){
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.frequent_flyer_calc_ticket_result);
	callImage=(ImageView) findViewById(R.id.vip_service_tel_img);
}

/**
 * Builds one label per row for the current mode and pairs it with the points value at the same
 * index. For example, in mode "1" with cabinList ["F","C"] and needPointsList ["40000","30000"],
 * the rows are "F" and "C", each followed by the fixed suffix, with 40000 and 30000 beside them.
 */
private void setResultList(){
	needMailesArray.clear();
	canbinArray.clear();
	newCanbinArray.clear();
	CalcResultAdapter resultAdapter=new CalcResultAdapter(this);
	for(int i=0;i<needPointsList.size();i++){
		needMailesArray.add(needPointsList.get(i));
	}
	if("1".equals(queryType)){
		for(int j=0;j<cabinList.size();j++){
			canbinArray.add(cabinList.get(j)+"\u8231\u4f4d\u514d\u7968");
		}
		resultAdapter.setCanbinArray(canbinArray);
	}else if("2".equals(queryType)){
		// This loop runs over needPointsList, so cabinList and newcabinList need at least as many
		// entries as needPointsList.
		for(int k=0;k<needPointsList.size();k++){
			newCanbinArray.add(cabinList.get(k)+"\u8231\u4f4d\u5347"+newcabinList.get(k)+"\u8231\u4f4d");
		}
		resultAdapter.setCanbinArray(newCanbinArray);
	}
	
	resultAdapter.setNeedMailesArray(needMailesArray);
	resultList.setAdapter(resultAdapter);
}

/**
 * A missing extra leaves its field null, and that null is passed to the request unchanged.
 */
private void getDataFromIntent(){
	Intent intent=getIntent();
	frequentFlyerId=intent.getStringExtra("frequentFlyerId");
	flightDate=intent.getStringExtra("flightDate");
	flightSeg=intent.getStringExtra("flightSeg");
	flightNumber=intent.getStringExtra("flightNumber");
	flightType=intent.getStringExtra("flightType");
	passengerType=intent.getStringExtra("passengerType");
	queryType=intent.getStringExtra("queryType");
	cabin=intent.getStringExtra("cabin");
}

private void setListener(){
	ticketTableBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ticketTableBtn.setBackgroundResource(R.drawable.btn_left_select);
			upCanbinTableBtn.setBackgroundResource(R.drawable.btn_right_default);
			// queryType is set before the worker starts because getDataFromServer copies it into
			// the request.
			queryType="1";
			progressDialog = ProgressDialog.show(FrequentFlyerCalcResultActivity.this, "", Constants.LOADTIP, true, true);
			thread=new Thread(new Runnable() {
				
				@Override
				public void run() {
					getDataFromServer();
					
				}
			});
			thread.start();

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					if(thread!=null){
						thread.interrupt();
					}
					finish();
				}
			});
		}
	});
	
	upCanbinTableBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ticketTableBtn.setBackgroundResource(R.drawable.btn_left_default);
			upCanbinTableBtn.setBackgroundResource(R.drawable.btn_right_select);
			queryType="2";
			progressDialog = ProgressDialog.show(FrequentFlyerCalcResultActivity.this, "", Constants.LOADTIP, true, true);
			thread=new Thread(new Runnable() {
				
				@Override
				public void run() {
					getDataFromServer();
					
				}
			});
			thread.start();

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					if(thread!=null){
						thread.interrupt();
					}
					finish();
				}
			});
		}
	});
	
	callImage.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Asks for confirmation first, because ACTION_CALL places the call at once rather than
			// opening the dialer.
			new AlertDialog.Builder(FrequentFlyerCalcResultActivity.this).
			setTitle("\u63d0\u793a").
			setMessage("\u662f\u5426\u786e\u5b9a\u62e8\u6253\u6b64\u7535\u8bdd\uff1f").
			setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:5550100"));  
					startActivity(intent);
				}
			}).
			setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Declining only closes the dialog.
					return;
				}
			}).create().show();
		}
	});
}

/**
 * Runs on a worker thread. It copies the screen's fields into the request, then checks for an
 * interrupt before and after each slow step: the network call, parsing and reading the message. A
 * run that was cancelled therefore posts no message to the handler.
 */
protected void getDataFromServer() {
	ExchangePointsRequestMessage request=new ExchangePointsRequestMessage();
	ExchangePointsResponseMessage response=new ExchangePointsResponseMessage();
	request.setCabin(cabin);
	request.setCardNo(frequentFlyerId);
	request.setFlightDate(flightDate);
	request.setFlightNo(flightNumber);
	request.setFlightSeg(flightSeg);
	request.setNewCabin(newCabin);
	request.setPassengerType(passengerType);
	request.setQueryType(queryType);
	request.setSegType(flightType);
	try{
		if(!Thread.currentThread().isInterrupted()){
			String resultStr=request.excute();
			
			if(!Thread.currentThread().isInterrupted()){
				Log.d(TAG, resultStr);
				// A blank response sends message 1 with no errMsg, so the generic text is shown.
				if(StringUtils.isBlank(resultStr)){
					errMsg=null;
					handler.sendEmptyMessage(1);
				}else{
					if(!Thread.currentThread().isInterrupted()){
						response.parseResponse(resultStr);

						if(!Thread.currentThread().isInterrupted()){
							errMsg=response.getMessage();
							// A non-blank message from the server is an error, and it is shown as
							// the toast text.
							if(!StringUtils.isBlank(errMsg)){
								handler.sendEmptyMessage(1);
							}else{
								// The lists are stored before message 2 is sent, so the handler
								// reads the new values.
								cabinList=response.getCabinList();
								newcabinList=response.getNewcabinList();
								needPointsList=response.getNeedPointsList();
								handler.sendEmptyMessage(2);
							}
	
						}
					}
				}
			}
		}
	}catch(Exception e){
		// Failures are logged and, unless the request was cancelled, reported with the generic text.
		e.printStackTrace();
		// An exception after a cancel is only printed, so no toast appears for a screen that is
		// closing.
		if(!Thread.currentThread().isInterrupted()){
			errMsg=null;
			handler.sendEmptyMessage(1);
		}
	}
	
}

/**
 * 1: show the error message (or a generic network error), 2: show the results.
 */
Handler handler=new Handler(){

	@Override
	public void handleMessage(Message msg) {
		// Dismisses whichever progress dialog is current, because each tab click replaces the
		// field with a new one.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Any message code other than 1 or 2 only dismisses the dialog.
		switch(msg.what){
		case 1:
			if(StringUtils.isBlank(errMsg)){
				Toast.makeText(FrequentFlyerCalcResultActivity.this, "\u62b1\u6b49\uff01\u7f51\u7edc\u53ef\u80fd\u6709\u95ee\u9898\uff0c\u8bf7\u91cd\u8bd5\u3002", Toast.LENGTH_SHORT).show();	
			}else{
				Toast.makeText(FrequentFlyerCalcResultActivity.this, errMsg, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			setResultList();
			break;
		}
	}
	
};
}
