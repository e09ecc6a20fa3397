/*
 * Binds an array of flight segments to check-in rows, each with a button that sends a check
 * request for its segment and, on success, opens CheckInPerfrom. The constructors choose the data
 * set: segments plus passenger for the check-in list, or a query result for cancelCussListenter.
 * Each listener runs an AsyncTask: onPreExecute shows a progress dialog, doInBackground sends the
 * request and parses the reply, and onPostExecute dismisses the dialog and either shows a toast or
 * starts the next screen. The passager field is shared state: both listeners read it, and a
 * successful check through LocalListenter replaces it.
 */
package com.belletra.android.checkin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.CussFlightPassagerInfo;
import com.belletra.android.model.CussInfo;
import com.belletra.android.model.CussQueryResult;
import com.belletra.android.model.CussSeg;
import com.belletra.android.protocol.CussCheckRequestMessage;
import com.belletra.android.protocol.CussCheckResponseMessage;

public class CheckInAdapter extends BaseAdapter{
	private LayoutInflater lInFlater;
	private Context context;	
	private CussSeg[] cussSegs;	
	/**
	 * Passenger sent with every check request; a successful check replaces it with the parsed
	 * response's passenger, so later clicks and the started screen use that object.
	 */
	private CussFlightPassagerInfo passager;	
	private CussQueryResult cussQueryResult;
	private boolean isQueryCuss=false;
	private String loginInfo=null;
	public CheckInAdapter(Context context){		
		this.context=context;
		lInFlater=LayoutInflater.from(context);
	}	
	/**
	 * Constructor for the check-in list, where rows come from cussSegs and requests use passager.
	 */
	public CheckInAdapter(Context context, CussSeg[] cussSegs,CussFlightPassagerInfo passager){
		this.context=context;
		lInFlater=LayoutInflater.from(context);
		this.cussSegs=cussSegs;	
		this.passager=passager;
	}
	/**
	 * Stores the query result that cancelCussListenter reads its ticket, name, ID and segment data
	 * from.
	 */
	public CheckInAdapter(Context context, CussQueryResult cussQueryResult,boolean isQueryCuss) {
		this.context=context;
		this.cussQueryResult=cussQueryResult;
		this.isQueryCuss=isQueryCuss;
	}
	@Override
	public int getCount() {
		// The row count equals the segment array length, so the array passed in fixes the size of
		// the list.
		return cussSegs.length;		
	}

	@Override
	public Object getItem(int position) {

		// Returns the boxed position, not the segment.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder= new ViewHolder();
		// A new row is inflated and its views are cached in a holder kept in the row's tag; a
		// recycled row reuses that holder, so each row's views are looked up only once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lInFlater.inflate(R.layout.check_in_row, null);
			holder.fightNoText = (TextView) convertView.findViewById(R.id.flightNo);
			holder.blzjBtn=(Button) convertView.findViewById(R.id.cussButton);
			holder.depToArrText = (TextView) convertView.findViewById(R.id.depToArr);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			holder.tktNoText=(TextView)convertView.findViewById(R.id.tktNo);
			holder.cabinText=(TextView)convertView.findViewById(R.id.cabin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		CussSeg cussSeg=cussSegs[position];
		holder.fightNoText.setText(cussSeg.getFlightNo());	
		holder.depToArrText.setText(cussSeg.getDeCity()+"-"+cussSeg.getArCity());
		holder.dateText.setText(cussSeg.getTakeoffDate()+"  "+cussSeg.getTakeoffTime());
		Log.i("tktno", cussSeg.getTktNo());
		holder.tktNoText.setText(cussSeg.getTktNo());
		holder.cabinText.setText(cussSeg.getCabin());
		holder.blzjBtn.setBackgroundResource(R.drawable.blzj_button_selector);
		// A new listener bound to this position is set on every bind and replaces the one a
		// recycled row carried, so a click always checks the segment now shown.
		holder.blzjBtn.setOnClickListener(new LocalListenter(position));	 	
	 	// Exactly one of the four branches matches. With one row, position 0 is both first and
	 	// last and gets background_white; with three rows, 0 gets background_white_half, 1 gets
	 	// background and 2 gets background_white_half_up. Because each branch sets a background, a
	 	// recycled row never keeps its old one.
	 	if(position==0&&position==(cussSegs.length-1)){
			convertView.setBackgroundResource(R.drawable.background_white);
	 	}
		if(position==0&&position!=(cussSegs.length-1)){
			convertView.setBackgroundResource(R.drawable.background_white_half);
	 	}
		if(position!=0&&position==(cussSegs.length-1)){
			convertView.setBackgroundResource(R.drawable.background_white_half_up);
	 	}
		if(position!=0&&position!=(cussSegs.length-1)){
			convertView.setBackgroundResource(R.drawable.background);
	 	}		
		return convertView;
	}
	/**
	 * 吐司
	 * @param msg
	 */
	private void showToast(String msg) {
		Toast toast = Toast.makeText(context, msg,Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 *列表的数据
	 */
     class ViewHolder {
		Button blzjBtn;
	    TextView fightNoText;
		TextView depToArrText;		
		TextView dateText;
		TextView tktNoText;
		TextView cabinText;
	}
      /**
      * 列表的点击事件的监听
      */
    class LocalListenter implements View.OnClickListener{     	
     	/**
     	 * Position captured at bind time; checkCussInfo uses it to pick the segment.
     	 */
     	private int positon;
     	public LocalListenter(int positon){
     		this.positon=positon;
     	}
		@Override
		public void onClick(View v) {
			checkCussInfo(positon);
		}	
		/**
		 * 验票检查
		 * @param position
		 */
		private void checkCussInfo(int position) {
			final CussSeg cussSeg=cussSegs[position];	
			// Query string handed to the request as its params, in the form
			// tktno=...&passName=...&id=...&segIndex=...&source=...&hwId=...&serviceCode=...&isLogined=...,
			// built from the segment, the passenger and Constants.
			String params="tktno="+cussSeg.getTktNo()+"&passName="+passager.getPassName()
			+"&id="+passager.getId()+"&segIndex="+cussSeg.getSegIndex()+"&source="+
			Constants.ISOURCE
			+"&hwId="+Constants.HWID+"&serviceCode="+Constants.SERVICE_CODE+"&isLogined="+Constants.IS_LOGIN;
			
			// onPreExecute and onPostExecute run on the UI thread around doInBackground, which
			// does the network call off it.
			AsyncTask<String, Void, CussCheckResponseMessage> task=new AsyncTask< String, Void, CussCheckResponseMessage>(){
				private ProgressDialog processDialog;			
				@Override
				protected CussCheckResponseMessage doInBackground(String... params) {
					CussCheckResponseMessage cussCheckResponse=null;
					// Any exception while sending or parsing makes the task return null, which
					// onPostExecute reports as bad response data.
					try{
						CussCheckRequestMessage cussCheckRequest=new CussCheckRequestMessage();
						cussCheckRequest.setParams(params[0]);
						LogUtil.i("cussCheck-url", cussCheckRequest.getRequsetString()+"?"+params[0]);
						String resultStr=cussCheckRequest.excute();
						LogUtil.i("cussCheck-json", resultStr);	
						cussCheckResponse=new CussCheckResponseMessage();
						// The passenger is set on the response before parsing, and onPostExecute
						// reads it back with getPassager.
						cussCheckResponse.setPassager(passager);
						cussCheckResponse.parseResponse(resultStr);
					}catch(Exception e){
						e.printStackTrace();
						cussCheckResponse=null;
					}
					return cussCheckResponse;
				}
				@Override
				protected void onPostExecute(CussCheckResponseMessage cussCheckResponse) {
					if(processDialog!=null&&processDialog.isShowing()){
						processDialog.dismiss();
					}
					if(cussCheckResponse!=null){
						String message=cussCheckResponse.getMessage();
						// A message other than the empty string is a rejection: it is shown and
						// the flow stops.
						if(!"".equals(message)){
							showToast(message);
							return;//校验出错
						}
					}
					
					if(cussCheckResponse!=null){
						// Writes the returned passenger back to the adapter field before it is
						// checked and passed on.
						CheckInAdapter.this.passager=cussCheckResponse.getPassager();
						// An empty or null ET number means mobile check-in isn't available for
						// this flight yet, so a toast replaces navigation. Otherwise the passenger
						// and segment go to CheckInPerfrom as extras.
						if("".equals(passager.getEtNo())||passager.getEtNo()==null){
							showToast("此航班暂不支持手机值机或值机时间未到");
						}else{
							Intent intent=new Intent(context,CheckInPerfrom.class);
							intent.putExtra("cussFlightPassagerInfo",passager);
							intent.putExtra("cussSeg",cussSeg);
							context.startActivity(intent);
						}
					}else{
						// A null response, from any exception in doInBackground, ends with an
						// error toast.
						showToast("错误：接口返回数据有误");
					}	
				}
				@Override
				protected void onPreExecute() {
					processDialog=ProgressDialog.show(context, "", "数据加载中，请稍候...");
				}				
			};			
			task.execute(params);
		}
    }
    /**
     * 
     *取消值机列表监听
     */
    class cancelCussListenter implements View.OnClickListener{     		
     	private int positon;
     	public cancelCussListenter(int positon){
     		this.positon=positon;
     	}		
		@Override
		public void onClick(View v) {
			// The button's background changes before the request is sent, as feedback for the
			// click.
			v.setBackgroundResource(R.drawable.blzj22);
			sendToServer(positon);
		}
		
		/**
		 * 发数据到服务器上进行校验
		 * @param position
		 */
		 private void sendToServer(int position) {	
			 // The position indexes the query result's CussInfo list. Ticket number, name and ID
			 // come from the query result itself, and only segIndex comes from that entry.
			 CussInfo cussInfo=cussQueryResult.getCussInfoList().get(position);
			 String params="tktno="+cussQueryResult.getTktNo()+
			 "&passName="+cussQueryResult.getPassName()
				+"&id="+cussQueryResult.getIdNo()+
				"&segIndex="+cussInfo.getSegIndex()+
				"&source="+Constants.ISOURCE+
				"&serviceCode="+Constants.SERVICE_CODE+
				"&isLogined="+Constants.IS_LOGIN+
				"&hwId="+Constants.HWID;
			Log.d("CheckinAdapter", params);
			AsyncTask<String, Void, CussCheckResponseMessage> task=new AsyncTask< String, Void, CussCheckResponseMessage>(){
				private ProgressDialog processDialog;			
				@Override
				protected CussCheckResponseMessage doInBackground(String... params) {
					String resultStr=null;
					CussCheckResponseMessage cussCheckResponse = null;
					try{
						CussCheckRequestMessage cussCheckRequest=new CussCheckRequestMessage();
						cussCheckRequest.setParams(params[0]);
						Log.i("cussresult", cussCheckRequest.getRequsetString()+"?"+params[0]);
						resultStr=cussCheckRequest.excute();
						Log.i("result", "cussCheck:"+resultStr);
						cussCheckResponse=new CussCheckResponseMessage();
						cussCheckResponse.setPassager(passager);
						cussCheckResponse.parseResponse(resultStr);
					}catch(Exception e){
						e.printStackTrace();
					}
					Log.i("result", "cussCheck:"+resultStr);
					return cussCheckResponse;
				}
				@Override
				protected void onPostExecute(CussCheckResponseMessage cussCheckResponse) {
					// Dismisses the dialog without checking isShowing, unlike the check flow.
					if(processDialog!=null){
						processDialog.dismiss();
					}
					if(cussCheckResponse!=null){
						// A non-empty message means the server rejected the request, and the flow
						// stops after showing it.
						String message=cussCheckResponse.getMessage();
						if(message!=null&&!"".equals(message)){
							showToast(message);
							return;
						}
						// This local shadows the adapter field, and the field is left unchanged.
						CussFlightPassagerInfo  passager=cussCheckResponse.getPassager();
						Log.i("cussresult", passager.toString());
						// Only the passenger is passed as an extra here, with no segment.
						Intent intent=new Intent(context,CheckInPerfrom.class);
						intent.putExtra("cussFlightPassagerInfo",passager);
						context.startActivity(intent);
					}else{
						showToast("错误：接口返回数据有误");
					}
				}
				@Override
				protected void onPreExecute() {
					processDialog=ProgressDialog.show(context, "", "数据加载中，请稍候...");
				}				
			};			
			task.execute(params);		
		}    	 
    }

}
