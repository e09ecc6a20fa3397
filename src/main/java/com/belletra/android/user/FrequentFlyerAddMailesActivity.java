/*
 * Collects a flight's passenger name, ticket and flight numbers, date, route and cabin, then
 * submits a mileage claim for the flyer id received at launch. The date and cities come back from
 * DateWidget and HotCityActivity through onActivityResult, which stores the city codes and a
 * compacted date for the request. The cabin comes from a list dialog. On submit, checkUserInput
 * returns the first error message or an empty string. When it is empty and the network check
 * passes, a worker thread sends the request, stores the server message in the shared field
 * message, and posts what 1 (toast) or 2 (success dialog) to submitHandler on the main thread.
 */
package com.belletra.android.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.calendar.DateWidget;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.protocol.AddMailesRequestMessage;
import com.belletra.android.protocol.AddMailesResponseMessage;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.utils.CheckNetWorkUtil;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.HashMap;

public class FrequentFlyerAddMailesActivity extends BaseActivity{
	private static final String TAG = "FrequentFlyerAddMailesActivity";
	private String startCityCode;
	private String targetCityCode;
	private EditText nameET;
	private String flyerName;//飞友姓名
	private EditText ticketNumET;
	private String ticketNum;//票号
	private String flightNum;//航班号
	private EditText flightNumET;
	private TextView flightDateTv;
	private String flightDate;//航班日期
	private TextView canbinTv;
	private String canbin;//舱位
	private String flightSeg;//航段
	private ImageView selectCanbinImg;//选择舱位箭头
	private ImageView selectStartCityImg;//选择出发地城市箭头
	private ImageView selectTargetCityImg;//选择目的地城市箭头
	private TextView startCityTv;
	private TextView targetCityTv;
	private Button submitBtn;
	private View cabinTypeLayout;
	private View flightDateLayout;
	private View startCityLayout;
	private View targetCityLayout;

	private String frequentFlyerId;
	private String totalMailes;
	/**
	 * Written by the submit thread before it posts to submitHandler, and read there. Null means
	 * there was no usable reply, so the toast falls back to a generic network error text.
	 */
	String message;
	 private ProgressDialog proDialog;
    /**
     * The cabin dialog lists these codes in this order. The tapped index selects the code written
     * to canbinTv, which is later sent as cabin.
     */
    private String[] cabinArr = new String[]{"R", "F", "C", "Y", "B", "H", "K", "L", "M", "M1", "Q", "Q1", "X", "U", "E"};
	private Toast toast;
	/**
	 * The id becomes cardNo in the request built by the submit thread.
	 */
	private void getDataFromIntent(){
		Intent intent = getIntent();
		frequentFlyerId = intent.getStringExtra("flyerId");
		totalMailes = intent.getStringExtra("totalMailes");
		
	}
	

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and may touch views the worker thread must not. It dismisses the progress dialog for
	 * every what. Then 1 shows a centered toast with the server message or the fallback text, and
	 * 2 shows the success dialog.
	 */
	Handler submitHandler = new Handler(){
		public void handleMessage(Message msg){
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
            }
		switch(msg.what){
			case 1:
				toast = Toast.makeText(FrequentFlyerAddMailesActivity.this, 
						!StringUtils.isBlank(message) ? message:"抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
				break;
			case 2:
				DrawOKDialog();
				break;
			}
		
		}
	};
	
	/**
	 * Runs on a worker thread and reads fields set earlier by checkUserInput and onActivityResult.
	 * It reports back only by posting to submitHandler, never by touching views.
	 */
	class AddMailesFailureHandler implements Runnable {
		@Override
		public void run() {
			AddMailesRequestMessage request = new AddMailesRequestMessage();
			AddMailesResponseMessage response = new AddMailesResponseMessage();
			// The segment is the departure airport code followed by the arrival one, each looked
			// up from the chosen city code. For example, lookups returning PEK and SHA give
			// PEKSHA.
			flightSeg = AirportUtils.getAPCodeByCityCode(FrequentFlyerAddMailesActivity.this,startCityCode)+AirportUtils.getAPCodeByCityCode(FrequentFlyerAddMailesActivity.this,targetCityCode);
			// pn carries the passenger name and tn the ticket number. The last four entries are
			// fixed values from Constants, the same for every request.
			HashMap<String, String> lsHashMap = new HashMap<String, String>();
			lsHashMap.put("cardNo", frequentFlyerId);
			lsHashMap.put("flightDate", flightDate);
			lsHashMap.put("flightNo", flightNum);
			lsHashMap.put("cabin", canbin);
			lsHashMap.put("flightSeg", flightSeg);
			lsHashMap.put("pn", flyerName);
			lsHashMap.put("tn", ticketNum);
			lsHashMap.put("source", Constants.ISOURCE);
			lsHashMap.put("serviceCode", Constants.SERVICE_CODE);
			lsHashMap.put("hwId", Constants.HWID);
			lsHashMap.put("isLogined",Constants.IS_LOGIN);
			try {
				String result = request.excute(lsHashMap);
				// A null or empty response is reported to the handler as a failure.
				if (!"".equals(result) && result != null) {
					response.parseResponse(result);
					message = response.getMessage();
					Log.i("LINGKDKDK", message);
					// A non-empty message is treated as an error to display, and an empty one as
					// success. A null message also goes to what 1, where the toast uses the
					// fallback text.
					if(!"".equals(message)){
					submitHandler.sendEmptyMessage(1);
					}else{
						 // 弹出操作提示信息
                         submitHandler.sendEmptyMessage(2);
						
					}
				} else {
					message = null;
					submitHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = null;
				submitHandler.sendEmptyMessage(1);
			}
		}
	}
	
	
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_mailes_view1);
	}
	private void findView() {
		nameET = (EditText)findViewById(R.id.name_editText1);
		ticketNumET = (EditText)findViewById(R.id.ticket_num_editText1);
		flightNumET = (EditText)findViewById(R.id.flight_num_editText1);
		flightDateTv = (TextView)findViewById(R.id.flight_time_editText1);
		startCityTv = (TextView)findViewById(R.id.add_mailes_start_city);
		targetCityTv = (TextView)findViewById(R.id.add_mailes_target_city);
		canbinTv = (TextView)findViewById(R.id.add_mailes_canbin_tv);
		submitBtn = (Button)findViewById(R.id.add_mailes_submit);
		selectCanbinImg = (ImageView)findViewById(R.id.select_canbin_imgv);
		selectStartCityImg = (ImageView)findViewById(R.id.select_startcity_imgv);
		selectTargetCityImg = (ImageView)findViewById(R.id.select_target_city_imgv);
		cabinTypeLayout = findViewById(R.id.add_mailes_canbin_layout);
		flightDateLayout = findViewById(R.id.add_mailes_flightdate_layout);
		startCityLayout = findViewById(R.id.add_mailes_startcity_layout);
		targetCityLayout = findViewById(R.id.add_mailes_targetcity_layout);
	}
	
	/**
	 * Checks the fields in a fixed order and returns the message for the first one that is unset,
	 * so the user sees one problem at a time. A label still showing "您的选择" counts as unset, the
	 * same as an empty one. As a side effect it copies name, ticket, flight number and cabin into
	 * fields that the submit thread reads, so it must run before that thread starts. flightDate is
	 * not read from a view; only onActivityResult sets it.
	 */
	private String checkUserInput(){
		 flyerName =nameET.getText().toString();
		 ticketNum = ticketNumET.getText().toString();
		 flightNum = flightNumET.getText().toString();
		 canbin = canbinTv.getText().toString();		
		if(flyerName == null || flyerName.equals("")){
			return "姓名为空";
		}else{
			if(flightDate == null || flightDate.equals("您的选择") || flightDate.equals("")){
				return "航班日期为空";
			}else{
				if(ticketNum==null || ticketNum.equals("")){
					return "票号为空";
				}else{
					if(flightNum == null || flightNum.equals("")){
						return "航班号为空";
					}else{
						if(startCityTv.getText().toString()== null || startCityTv.getText().toString().equals("您的选择") || startCityTv.getText().toString().equals("")){
							return "始发城市为空";
						}else{
							if(targetCityTv.getText().toString()== null || targetCityTv.getText().toString().equals("您的选择") || targetCityTv.getText().toString().equals("")){
								return "目的城市为空";
							}else{
								if(canbin == null || canbin.equals("您的选择") || canbin.equals("")){
									return "舱位为空";
								}
							}
						}
					}
				}
			}
		
		}
		// Empty string signals that every check passed.
		return "";
	}

	private void setListener() {
		submitBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				String result = checkUserInput();
				Log.d(TAG, "result=" + result);
				// An empty result starts the submit only when the network check passes; otherwise
				// this listener does nothing further. A non-empty result is shown as a long toast.
				if("".equals(result)){
					if (CheckNetWorkUtil.checkNetWork(FrequentFlyerAddMailesActivity.this)) {
						// The dialog is cancelable, so the user can close it while the thread
						// keeps running. That is why the handler dismisses it only if it is still
						// showing.
						proDialog = ProgressDialog.show(FrequentFlyerAddMailesActivity.this, "", Constants.LOADTIP, true, true);
						Thread submitThread = new Thread(new AddMailesFailureHandler());
						submitThread.start();
                }
					
					}else{
						Toast.makeText(FrequentFlyerAddMailesActivity.this, result, Toast.LENGTH_LONG).show();
					}
				}
		});
		// Tapping an item writes its code to canbinTv and closes the dialog. Backing out leaves
		// the label as it was.
		cabinTypeLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(FrequentFlyerAddMailesActivity.this)  
				.setTitle("请选择")  
				.setIcon(android.R.drawable.ic_dialog_info)  
				.setItems(cabinArr,  
						new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {  
						canbinTv.setText(cabinArr[which]);
						dialog.dismiss();  
					}  
				}  
						) .show();  
			}
		});
		// Both city pickers open HotCityActivity with request code 0 and differ only in cityType,
		// 1 for departure and 2 for arrival.
		startCityLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(FrequentFlyerAddMailesActivity.this, HotCityActivity.class);
				// 设置城市参数 1：始发城市 2：目的城市
				Bundle bd = new Bundle();
				bd.putInt("cityType", 1);
				it.putExtras(bd);
				startActivityForResult(it, 0);
			}
		});
		targetCityLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putInt("cityType", 2);
				it.putExtras(bd);
				it.setClass(FrequentFlyerAddMailesActivity.this, HotCityActivity.class);
				startActivityForResult(it, 0);
			}
		});
		// The type and isFromAddMailes extras go to DateWidget, and the chosen date comes back
		// under dpt_date, still request code 0.
		flightDateLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(FrequentFlyerAddMailesActivity.this, DateWidget.class);
				Bundle bd = new Bundle();
				// 携带单日还是往返类别的标识
				bd.putInt("type", 0);
				it.putExtras(bd);
				it.putExtra("isFromAddMailes", true);
				LogUtil.d("传送过去的值是------------------", "0");
				startActivityForResult(it, 0);
			}
		});
	}
	
	/**
	 * All three pickers share request code 0, so results are routed by which extras are present:
	 * departure name and code, arrival name and code, or dpt_date. A name that is empty or absent
	 * leaves both the label and the stored code untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		 
		switch (resultCode)  
	        {  
			case RESULT_OK:  
				if(data != null){
					Bundle bundle = data.getExtras();
					if("".equals(bundle.getString("departureCityName")) || bundle.getString("departureCityName") == null ){
						
						
					}else{
					startCityTv.setText(bundle.getString("departureCityName"));
					startCityCode = bundle.getString("departureCityCode");
					}
					if("".equals(bundle.getString("arrivalCityName")) || bundle.getString("arrivalCityName") == null ){
						
					}else{
					targetCityTv.setText(bundle.getString("arrivalCityName"));
					targetCityCode = bundle.getString("arrivalCityCode");
					}
					if("".equals(bundle.getString("dpt_date")) || bundle.getString("dpt_date") == null ){
						
					}else{
					// The label shows the picked date followed by DateUtils.getWeek's result for
					// it. flightDate keeps the same value with every hyphen removed, so
					// hyphen-separated parts are sent joined together.
					String dptDateweekStr = bundle.getString("dpt_date")+" "
					+ DateUtils.getWeek(bundle.getString("dpt_date"));
					flightDateTv.setText(dptDateweekStr);
					flightDate = bundle.getString("dpt_date");
					flightDate = flightDate.replace("-", "");
					}
					}
	            break;  
	        default:  
	            Log.e(TAG, "resultCode = " + resultCode);  
	            break;  
	        }  
	}
	
	 /**
	  * getDataFromIntent runs first. initView must precede findView because the views exist only
	  * after setContentView, and setListener needs the views findView located.
	  */
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromIntent();
        initView();
        findView();
        setListener();
        
	}
	 
	 /**
	  * Shown only after a successful submit. Confirming dismisses the dialog and finishes this
	  * activity.
	  */
	 private void DrawOKDialog() {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage("里程补登成功，请按确认返回。");
         builder.setTitle("提交成功！");
         builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
                  finish();
             }
         });
         builder.create().show();
     }

}
