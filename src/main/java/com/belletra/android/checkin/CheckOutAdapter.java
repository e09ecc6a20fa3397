/*
 * List adapter that renders one row per check-in record from a CussQueryResult and opens
 * CheckInPwActivity for the record whose button is pressed. The row count is the result's record
 * count string, parsed once in the constructor, while row contents come from the result's CussInfo
 * list, read again on every getView. The two are not reconciled, so a count above the list size
 * makes get(position) throw. Each bound row gets a listener holding its position, which looks the
 * record up in the list field when clicked and passes it as the "cussInfo" extra. The one-argument
 * constructor leaves the result null and the count at zero.
 */
package com.belletra.android.checkin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.model.CussInfo;
import com.belletra.android.model.CussQueryResult;
import com.belletra.android.protocol.SendValidaMsgRequestMessage;
import com.belletra.android.protocol.SendValidaMsgResponseMessage;

import java.util.ArrayList;

public class CheckOutAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Number of rows reported to the list view; it stays 0 when the record count cannot be parsed
	 * or the one-argument constructor is used, and the list then shows nothing.
	 */
	int count = 0;

	private LayoutInflater lInFlater;

	private CussQueryResult cussQueryResult;

	private ArrayList<CussInfo> cussInfoList;

	public CheckOutAdapter(Context context) {
		this.context = context;

		lInFlater = LayoutInflater.from(context);

	}

	public CheckOutAdapter(Context context, CussQueryResult cussQueryResult) {
		this.context = context;
		this.cussQueryResult = cussQueryResult;
		try {
			// For example "3" gives three rows; a null or non-numeric count throws, is caught
			// here, and leaves count at 0.
			count = Integer.parseInt(cussQueryResult.getRecordCount());
		} catch (Exception e) {
			e.printStackTrace();
		}

		lInFlater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return count;
	}

	@Override
	public Object getItem(int position) {

		// Returns the row count, not the record at this position; records are fetched from
		// cussInfoList in getView and in the click listener.
		return count;
	}

	@Override
	public long getItemId(int position) {

		return count;
	}

	/**
	 * Holds a row's child views and is kept in the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView fightNoText;

		Button qxzjBtn;

		TextView depToArrText;

		TextView dateText;

		TextView tktNoText;

		TextView cabinText;

		TextView seatNoText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// A null convertView means a new row is inflated and its holder is built; otherwise the
		// holder stored in the recycled row's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = lInFlater.inflate(R.layout.check_in_row, null);
			holder.fightNoText = (TextView) convertView
					.findViewById(R.id.flightNo);
			holder.qxzjBtn = (Button) convertView.findViewById(R.id.cussButton);
			holder.depToArrText = (TextView) convertView
					.findViewById(R.id.depToArr);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);

			holder.tktNoText = (TextView) convertView.findViewById(R.id.tktNo);

			holder.cabinText = (TextView) convertView.findViewById(R.id.cabin);

			holder.seatNoText = (TextView) convertView
					.findViewById(R.id.seatNo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Read again on every call, so rows always reflect the list the result holds now.
		cussInfoList = cussQueryResult.getCussInfoList();
		// With a null or empty list the row keeps whatever text a recycled view had. The
		// background code below is skipped for a null list.
		if (cussInfoList != null && cussInfoList.size() > 0) {

			// position must be below the list size; positions run from 0 to count - 1, with count
			// taken from the parsed record count.
			CussInfo cussInfo = cussInfoList.get(position);

			holder.fightNoText.setText(cussInfo.getAirlinecode()
					+ cussInfo.getAirlineNo());
			holder.depToArrText.setText(cussInfo.getDeparture_cn() + "-"
					+ cussInfo.getArrival_cn());
			holder.dateText.setText(cussInfo.getTakeoffDateTime());
			holder.cabinText.setText(cussInfo.getCabin());
			holder.tktNoText.setText(cussInfo.getEtNo());
			holder.seatNoText.setText(cussInfo.getSeatNo());

			holder.qxzjBtn.setBackgroundResource(R.drawable.qxzj_button_selector);

			// A new listener is set on every bind, replacing the one a recycled row carried, so a
			// click always maps to this row's position.
			holder.qxzjBtn.setOnClickListener(new cancelCussListenter(position));
		}

		if (cussInfoList == null) {
			return convertView;
		}

		// Rounded backgrounds depend on whether the row is first and/or last
		if(position==0&&position==cussInfoList.size()-1){
			convertView.setBackgroundResource(R.drawable.background_white);
		}
		if(position==0&&position!=cussInfoList.size()-1){
			convertView.setBackgroundResource(R.drawable.background_white_half);
		}
		if(position!=0&&position==cussInfoList.size()-1){
			convertView.setBackgroundResource(R.drawable.background_white_half_up);
		}
		if(position!=0&&position!=cussInfoList.size()-1){
			convertView.setBackgroundResource(R.drawable.background);
		}
		
		return convertView;
	}

	/**
	 * Captures only the position; the record is resolved from cussInfoList at click time, so it
	 * follows whatever list the last getView loaded.
	 */
	class cancelCussListenter implements OnClickListener {

		private int position;

		public cancelCussListenter(int positon) {
			this.position = positon;
		}

		@Override
		public void onClick(View v) {
			CussInfo cussInfo = cussInfoList.get(position);

			Intent intent = new Intent(context, CheckInPwActivity.class);
			intent.putExtra("cussInfo", cussInfo);
			context.startActivity(intent);

		}

		/**
		 * Reads the device's line number, requests a validation code for it off the main thread,
		 * then opens CheckInPwActivity with both the record and the code as extras. If the request
		 * or its parsing throws, validateCode stays null and the activity is still started with a
		 * null code.
		 */
		private void sendServer(final int position) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String phoneId = tm.getLine1Number();
			Log.i("phoneId", "phoneId:" + phoneId);

			new AsyncTask<String, Void, String>() {

				private ProgressDialog progressDialog;

				@Override
				protected String doInBackground(String... params) {
					String validateCode = null;
					SendValidaMsgRequestMessage sendValidaMsgRequestMessage = new SendValidaMsgRequestMessage();

					String mobile = params[0];
					sendValidaMsgRequestMessage.setMobile(mobile);
					try {

						String resultStr = sendValidaMsgRequestMessage
								.excute();

						SendValidaMsgResponseMessage sendValidaMsgResponseMessage = new SendValidaMsgResponseMessage();
						sendValidaMsgResponseMessage.parseResponse(resultStr);
						validateCode = sendValidaMsgResponseMessage
								.getValiMsg();
					} catch (Exception e) {
						e.printStackTrace();
					}

					return validateCode;
				}

				@Override
				protected void onPostExecute(String result) {
					Log.i("validateCode", ":::" + result);

					// The dialog is dismissed before the next activity starts, so it does not
					// remain over the new screen.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					CussInfo cussInfo = cussInfoList.get(position);

					Intent intent = new Intent(context, CheckInPwActivity.class);
					intent.putExtra("cussInfo", cussInfo);
					intent.putExtra("validateCode", result);
					context.startActivity(intent);
				}

				@Override
				protected void onPreExecute() {
					progressDialog = ProgressDialog.show(context, "",
							"正在获取验证码...");
				}
			}.execute(phoneId);
		}
	}
}
