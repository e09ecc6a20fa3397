/*
 * Shows a list of emergency phone numbers for the code passed in the "airlineCode" extra. onCreate
 * starts a worker thread that runs GetEmergencyCallDate behind a cancelable progress dialog. That
 * method builds and sends the request, parses the reply into emergCallDate and posts message 1 for
 * failure or 2 for success to handler. On message 2 the handler turns the list into
 * department/phone maps with setEmergCallData and binds them to the ListView through MyAdapter,
 * whose rows dial the number when the phone icon is tapped. Cancelling the dialog interrupts the
 * worker and closes the screen.
 */
package com.belletra.android.assistant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.EmergencyCallInfo;
import com.belletra.android.protocol.EmergencyCallRequestMessage;
import com.belletra.android.protocol.EmergencyCallResponseMessage;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmergencyCallActivity extends BaseActivity{
	
	/**
	 * Rows for MyAdapter, one map per EmergencyCallInfo, keyed "department" and "phone"; getView
	 * reads the same keys back, so the two must stay in step.
	 */
	private List<Map<String,Object>> mData = null;
	
	private String airlineCode;
	private ListView emCallListV;
	private ImageView phoneCall;
	/**
	 * Written by the worker thread in GetEmergencyCallDate and read on the handler's thread once
	 * message 2 arrives.
	 */
	private ArrayList<EmergencyCallInfo> emergCallDate = null;
	private ProgressDialog progressDialog;
	private Thread thread = null;
	
	private void initView() {
		this.setContentView(R.layout.emergency_call_view);
	}
	
    protected void setEmergCallData() {
    	
    	// Replaces mData on each call; the index loop keeps the server's order, so row i shows
    	// entry i of emergCallDate.
    	mData = new ArrayList<Map<String,Object>>();
		for ( int i=0; i<emergCallDate.size(); i++ ) {
			EmergencyCallInfo emergCallItem =  new EmergencyCallInfo() ;
			
			emergCallItem = emergCallDate.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("department", emergCallItem.getDepartment());
			map.put("phone", emergCallItem.getPhone());
			mData.add(map);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		initView();
		airlineCode = getIntent().getStringExtra("airlineCode");
		emergCallDate = new ArrayList<EmergencyCallInfo>();
		
		// networkType is a fixed non-empty value, so the else branch always runs and the load
		// always starts.
		String networkType = "Net";
		if ("".equals(networkType)) {
		} else {
			progressDialog = ProgressDialog.show(EmergencyCallActivity.this,
					"请稍侯", Constants.LOADTIP, true, true);
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					GetEmergencyCallDate();
				}
			});
			thread.start();
			// Attached after start(); cancelling interrupts the worker, whose isInterrupted checks
			// then skip posting results, and finishes the activity.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (thread != null) {
						thread.interrupt();
					}
					EmergencyCallActivity.this.finish();
				}
			});
		}
	}

	/**
	 * Created as a field while the activity is constructed, so it is bound to that thread and
	 * handleMessage runs where views may be touched; the dialog is dismissed first for either
	 * outcome.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				Toast.makeText(EmergencyCallActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				
				// With an empty or missing list no adapter is set and the list view stays blank.
				if ( (emergCallDate != null) && !emergCallDate.isEmpty()) {
					setEmergCallData(); 
					emCallListV = (ListView) findViewById(R.id.emergency_call_listv);				    
			        MyAdapter adapter = new MyAdapter(EmergencyCallActivity.this, mData);
			        emCallListV.setAdapter(adapter);					
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	protected void GetEmergencyCallDate() {
		String requestTypeStr = "EmergencyPhone";
		EmergencyCallRequestMessage emCallRequest = new EmergencyCallRequestMessage();
		
		emCallRequest.setRequestType(requestTypeStr);
		emCallRequest.setAirLineCode(airlineCode);
		emCallRequest.getRequsetString();
		
		String resultStr = "";
		try {
			// Interrupt checks before and after the network call and after parsing let a cancel
			// from the dialog end the thread without posting a result.
			if (Thread.currentThread().isInterrupted()) {
				return;
			} else {
				resultStr = emCallRequest.excute();
				if (Thread.currentThread().isInterrupted()) {
					return;
				} else {
					Log.i("lingRequest", resultStr);
				}
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
		}
		EmergencyCallResponseMessage emCallResponse = new EmergencyCallResponseMessage();
		try {
			emCallResponse.parseResponse(resultStr);
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}

		String errorMessage = emCallResponse.getMessage();
		
		// The literal-first equals avoids a NullPointerException, so a null message and an empty
		// one both count as success: the list is stored and message 2 is posted unless the thread
		// was interrupted.
		if ("".equals(errorMessage) || errorMessage == null) {
			emergCallDate = emCallResponse.getEmergencyCallList();
			if (!Thread.currentThread().isInterrupted()) {
				handler.sendEmptyMessage(2);
			}
		} else {
			handler.sendEmptyMessage(1); 
		}
	}
	
	
	public class MyAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private List<Map<String,Object>> lData;
		public MyAdapter(Context context,List<Map<String,Object>> data) {
			mInflater=LayoutInflater.from(context);
			lData = data;
		}
		
		public int getCount() {
			return lData.size();
		}

		/**
		 * Returns the position index rather than the row map; row data is read from lData directly
		 * in getView.
		 */
		public Object getItem(int position) {
			
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder reuse: a row is inflated only when no recycled view is passed in;
			// otherwise the cached TextViews come from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.emergency_call_item, null);
				holder.emergDepartment = (TextView)convertView.findViewById(R.id.emergency_call_depart);
				holder.emergPhoneNumber = (TextView)convertView.findViewById(R.id.emergency_call_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			final String lsName = lData.get(position).get("department").toString();
			final String lsNumber = lData.get(position).get("phone").toString();
			
			// Empty values are replaced by fixed placeholder text for display.
			if ( lsName.equals("")) {
				holder.emergDepartment.setText("无");
			}
			else {
				holder.emergDepartment.setText(lsName);
			}
			if ( lsNumber.equals("")) {
				holder.emergPhoneNumber.setText("118114");
			}
			else {
				holder.emergPhoneNumber.setText(lsNumber);
			}			
			
			// Background alternates by position parity, e.g. position 3 gives 3 % 2 = 1 and the
			// second colour.
			int[] colors = { 0xFFFEFBF1, 0xFFEFEFE4 };
			int pos = position % colors.length;
			convertView.setBackgroundColor(colors[pos]);
			// phoneCall is reassigned for every row, but each listener captures its own final
			// lsNumber, so a tap dials the number of the row it was attached to.
			phoneCall = (ImageView)convertView.findViewById(R.id.emergency_call_img);
			phoneCall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+lsNumber));
					startActivity(intent);
					
				}
			});
			return convertView;
		}
		
		public final class ViewHolder {
			public TextView emergDepartment;
			public TextView emergPhoneNumber;
			
		}
		
		
	}	
	
}
