/*
 * Shows how many points each cabin needs for one flight, fetched on a worker thread, and offers a
 * confirmed call from the call icon. onCreate reads the flight details from the launching Intent,
 * shows a cancellable progress dialog and starts a thread that runs getDataFromServer. That method
 * posts 1 (error) or 2 (success) to the handler, which runs on the main thread. Case 2 pairs the
 * response's cabin and points lists by index into a CalcResultAdapter on the ListView. Cancelling
 * the dialog interrupts the worker and finishes the screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.protocol.GetPointstoTicketRequestMessage;
import com.belletra.android.protocol.GetPointstoTicketResponseMessage;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;

public class CalcPointsResultActivity extends BaseActivity{	
	
	private final static String TAG="CalcPointsResultActivity";
	
	/**
	 * Row lists handed to the adapter; setResultList appends to them, so calling it twice would
	 * repeat every row.
	 */
	private ArrayList<String> canbinArray = new ArrayList<String>();
	private ArrayList<String> newCanbinArray = new ArrayList<String>();
	private ArrayList<String> needMailesArray = new ArrayList<String>();
	
	/**
	 * Replaced wholesale by the worker thread with the response's lists, then read on the main
	 * thread only after message 2.
	 */
	private ArrayList<String> cabinList = new ArrayList<String>();
	private ArrayList<String> newcabinList = new ArrayList<String>();
	private ArrayList<String> needPointsList = new ArrayList<String>();
	
	private String newCabin;
	private String cabin;
	//卡号
	private String frequentFlyerId;
	//起飞时间
	private String flightDate;
	//行程
	private String flightSeg;
	//航班号
	private String flightNumber;
	private String passengerType;
	//查询类型
	private String queryType;
	//错误消息
	private String errMsg;
	
	private ListView resultList;
	
	private ImageView callImage;
	//等待动画
	private ProgressDialog progressDialog;
	/**
	 * Kept so the progress dialog's cancel listener can interrupt the request thread.
	 */
	private Thread thread = null;
	
	/**
	 * requestWindowFeature must run before setContentView, or Android throws when the feature is
	 * requested after content is set.
	 */
	private void initView(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frequent_flyer_calc_points_result);
	}
	
	private void findView(){
		resultList = (ListView) findViewById(R.id.calc_list);
		callImage = (ImageView) findViewById(R.id.vip_service_tel_img);
		// Tapping the icon only opens a confirmation; the call starts from the positive button,
		// and the negative button just lets the dialog close.
		callImage.setOnClickListener(new View.OnClickListener() {
			//点击“vip专线电话”
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CalcPointsResultActivity.this)
				.setTitle("提示").setMessage("是否确定拨打此电话？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly without the dialer's own
						// confirmation, and it needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:555000"));
						startActivity(intent);
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
			}
		});
	}
	
	/**
	 * The loop is driven by needPointsList, so cabinList must hold at least as many entries, or
	 * get(i) throws; with 3 point values and 3 cabins the list shows 3 rows.
	 */
	private void setResultList(){
		CalcResultAdapter resultAdapter = new CalcResultAdapter(this);
		for(int i=0; i<needPointsList.size(); i++){
			needMailesArray.add(needPointsList.get(i));
			canbinArray.add(cabinList.get(i));
		}
		resultAdapter.setNeedMailesArray(needMailesArray);
		resultAdapter.setCanbinArray(canbinArray);
		resultList.setAdapter(resultAdapter);
	}
	
	//从服务器获取数据
	protected void getDataFromServer()
	{
		// Runs on the worker thread, so it only posts to the handler and never touches views. The
		// request is built from the Intent fields, and a null extra is passed as null.
		GetPointstoTicketRequestMessage request = new GetPointstoTicketRequestMessage();
		GetPointstoTicketResponseMessage response = new GetPointstoTicketResponseMessage();
		request.setCabin(cabin);
		request.setCardNo(frequentFlyerId);
		request.setFlightDate(flightDate);
		request.setFlightNo(flightNumber);
		request.setFlightSeg(flightSeg);
		
		String responseStr;
		try
		{
			if (!Thread.currentThread().isInterrupted())
			{
				// Interruption is only checked between steps and does not abort a call already in
				// progress; the later checks stop a cancelled screen from receiving results.
				responseStr = request.excute();
				
				//重复判断作用
				if (!Thread.currentThread().isInterrupted())
				{
					
					Log.d(TAG, responseStr);
					// A blank response posts no message, so the progress dialog stays up until the
					// user cancels it.
					if (!StringUtils.isBlank(responseStr) && !Thread.currentThread().isInterrupted())
					{
						response.parseResponse(responseStr);
						//重复判断作用
						if (!Thread.currentThread().isInterrupted())
						{
							// Any non-blank message from the server counts as an error; the
							// handler reads errMsg in case 1.
							errMsg = response.getMessage();
							if (!StringUtils.isBlank(errMsg))
							{
								handler.sendEmptyMessage(1);
							}
							else
							{
								cabinList = response.getCabinList();
								needPointsList = response.getNeedPointsList();
								handler.sendEmptyMessage(2);
							}
						}
					}
				}
			}
			
		}
		catch (Exception e)
		{
			// Any failure, parsing included, ends in case 1; if errMsg was never set, the handler
			// shows the generic network toast.
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		
	}
	/**
	 * Created in a field initializer on the main thread, so it is bound to the main looper and may
	 * update the UI. Every message first dismisses the progress dialog.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			
			switch (msg.what)
			{			
				case 1:
					if (StringUtils.isBlank(errMsg))
					{
						Toast.makeText(CalcPointsResultActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(CalcPointsResultActivity.this, errMsg, Toast.LENGTH_SHORT).show();	
					}
					break;
				case 2:
					setResultList();
					break;
			}
		};
	};
	
	//从传递过来的Intent中获取相关数据
	private void getDataFromIntent(){
		// Missing extras come back as null; they are not checked before use in the request.
		Intent intent = getIntent();
		frequentFlyerId =intent.getStringExtra("frequentFlyerId");
		flightDate = intent.getStringExtra("flightDate");
		flightSeg = intent.getStringExtra("flightSeg");
		flightNumber = intent.getStringExtra("flightNumber");
		cabin = intent.getStringExtra("cabin");
	}
	
	
	/**
	 * findView and getDataFromIntent must run before the thread starts: the worker needs the
	 * flight fields, and the handler needs resultList.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initView();
		findView();
		getDataFromIntent();
		//显示等待动画
		progressDialog = ProgressDialog.show(this, "", Constants.LOADTIP, true, true);
		thread = new Thread(new Runnable()
		{
			public void run()
			{
				getDataFromServer();
			}
		});
		thread.start();
		// Cancelling interrupts the worker and finishes the activity, so no result list is shown
		// after a cancel.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				if (thread != null)
				{
					thread.interrupt();
				}
				CalcPointsResultActivity.this.finish();
			}
		});
	}
}
