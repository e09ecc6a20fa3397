/*
 * Shows the logged-in member's flights as a list for pickup reminders, and lets the user pick one
 * and send its details as a text message. onCreate shows a cancellable progress dialog and starts
 * a worker thread that runs GetDataFormNet. That method requests the member's flights, parses the
 * reply, stores either an error message or the flight list in fields, then posts 0 or 1 to
 * MeetRemindHandler. On the UI thread, result 0 makes SetMeetRemindData turn each flight into a
 * row map in mData, which MyAdapter displays, and result 1 shows the error. A row click marks that
 * row selected and copies its values into the Flight* fields, which the send button and the share
 * dialog pass to SendSms.
 */
package com.belletra.android.assistant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.MeetRemindInfo;
import com.belletra.android.protocol.MeetRemindRequestMessage;
import com.belletra.android.protocol.MeetRemindResponseMessage;
import com.belletra.android.utils.DateUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 畅联接机提醒_航班列表
 * 
 */
public class MeetRemindActivity extends BaseActivity {
	private MyAdapter adapter;
	private Button send_sms_button;
	private Button share_button;
	private ListView remindList;
	private List<Map<String, Object>> mData = null;
	/**
	 * Index of the row whose radio image is on. It starts at 0, so the first click switches row 0
	 * off (it is already off) before switching the clicked row on.
	 */
	private int balanceIndex = 0;
	private String FlightStat;
	private String FromTo;
	/**
	 * Stays "" until a row is clicked, and both send paths test it for "" to detect that nothing
	 * is selected. The other flight fields stay null until that first click.
	 */
	private String FlightDate = "";
	private String DeAirPort;
	private String ArAirPort;
	private String FlightNum;
	private String DeTime;
	private String ArTime;
	private TextView notice_message_textview;

	private Thread thread = null;

	/**
	 * Written by the worker thread just before it posts message 0, then read on the UI thread by
	 * SetMeetRemindData.
	 */
	private ArrayList<MeetRemindInfo> meetRemindListData = null;
	private ProgressDialog proDialog;
	Toast toast;
	/**
	 * Set by the worker thread from the response before it posts message 1, and shown by the
	 * handler's toast.
	 */
	String errorMsg;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views, while the worker thread only sends the 0/1 codes.
	 */
	Handler MeetRemindHandler = new Handler() {
		public void handleMessage(final Message msg) {

			// The loading dialog is closed for both outcomes before the result is applied.
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
			}

			switch (msg.what) {

			case 0: {
				SetMeetRemindData();// 将数据写到view中
				break;
			}
			case 1: {
				notice_message_textview
						.setText(getResources().getString(
								R.string.not_flight_notice_message));
				toast = Toast.makeText(MeetRemindActivity.this, errorMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				break;
			}
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meet_remind_main);

		send_sms_button = (Button) findViewById(R.id.send_sms_button);
		share_button = (Button) findViewById(R.id.share_button);
		remindList = (ListView) findViewById(R.id.remind_list);
		notice_message_textview = (TextView) findViewById(R.id.notice_message_textview);

		// The last argument makes the dialog cancelable, which is what lets the cancel listener
		// below stop the load.
		proDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP, true,
				true);
		thread = new Thread(new Runnable() {
			public void run() {
				GetDataFormNet();
			}
		});
		thread.start();

		proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling interrupts the worker, which checks the interrupt flag between steps,
				// and closes the activity.
				if (thread != null)
					thread.interrupt();
				finish();
			}
		});

		remindList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> arg0,
					View arg1, final int arg2, long arg3) {
				// The old row is switched off before the new one is switched on, so clicking the
				// already selected row leaves it on.
				ChangeRadioImg(balanceIndex, false);
				ChangeRadioImg(arg2, true);
				balanceIndex = arg2;

				FlightStat = mData.get(arg2).get("flight_state").toString();
				FlightDate = mData.get(arg2).get("flight_date").toString();
				FlightNum = mData.get(arg2).get("flight_num").toString();
				DeTime = mData.get(arg2).get("flight_up_time").toString();
				ArTime = mData.get(arg2).get("flight_down_time").toString();
				FromTo = mData.get(arg2).get("from_to").toString();
				// Splits on every hyphen and uses the first two pieces, so "A-B" gives departure
				// "A" and arrival "B".
				String[] sArray = FromTo.split("-");

				DeAirPort = sArray[0];
				ArAirPort = sArray[1];
			}

		});

		send_sms_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (FlightDate.equals("")) {
					Toast.makeText(MeetRemindActivity.this, "请选择一个航程",
							100).show();
				} else {
					SendSms(FlightDate, FlightNum, DeAirPort, ArAirPort,
							DeTime, ArTime);
				}
			}

		});

		share_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				DrawShareDialog();
			}
		});
	}

	private void GetDataFormNet() {

		String MemberId = SharePreferencesUtil
				.getLoginUserMemberId(MeetRemindActivity.this);
		Log.i("ActivitylingMeetRemind", "SSSSSSSSSSSSSSSSS" + MemberId);
		MeetRemindRequestMessage meetRemindRqM = new MeetRemindRequestMessage();
		meetRemindRqM.setMemberId(MemberId);
		Log.i("MeetRemindActivity", meetRemindRqM.getRequsetString());
		String resultStr = "";
		try {
			// The interrupt checks before and after the network call, and before any result is
			// posted, mean a cancelled load posts nothing from these points.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			resultStr = meetRemindRqM.excute();
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			Log.i("MeetRemindActivity", resultStr);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("MeetRemindActivity",
					"Sorry ,Request has error!!!!!!!!!!!!!!!!!!!!!!!");
			// A request failure posts code 1 and leaves errorMsg at whatever value it already
			// held.
			MeetRemindHandler.sendEmptyMessage(1);
			return;
		}

		MeetRemindResponseMessage meetRemindRpM = new MeetRemindResponseMessage();
		try {
			meetRemindRpM.parseResponse(resultStr);
			if (!Thread.currentThread().isInterrupted()) {
				Log.i("MeetRemindActivity", resultStr);
				errorMsg = meetRemindRpM.getMessage();
				// A non-blank message in the response is treated as the no-data case. A blank one
				// means the flight list is used.
				if (!StringUtils.isBlank(errorMsg)) {
					// 没数据，消息处理
					MeetRemindHandler.sendEmptyMessage(1);
				} else {

					meetRemindListData = new ArrayList<MeetRemindInfo>();
					meetRemindListData = meetRemindRpM.getMeetRemindData();

					MeetRemindHandler.sendEmptyMessage(0);
				}
			}

		} catch (Exception e) {
			// A parse failure is only logged and posts no message, so the progress dialog stays
			// until the user cancels it.
			e.printStackTrace();
			Log.i("MeetRemindActivity",
					"Sorry ,Response has error!!!!!!!!!!!!!!!!!!!!!!!!");
		}
	}

	private void SetMeetRemindData() {

		// Rebuilds mData from scratch, so the adapter created below and the click handler both
		// index the same fresh list.
		mData = new ArrayList<Map<String, Object>>();
		String FromTo;
		// Dates are yyyy-MM-dd and times HH:mm, so the texts compare in time order.
		String now = DateUtils.getStringByDate(new Date(), "yyyy-MM-dd HH:mm");

		for (int i = 0; i < meetRemindListData.size(); i++) {

			MeetRemindInfo meetReminItem = new MeetRemindInfo();
			meetReminItem = meetRemindListData.get(i);

			Map<String, Object> map = new HashMap<String, Object>();

			String arrAirport = meetReminItem.getDestination();
			String deptAirport = meetReminItem.getDeparture();
			FromTo = deptAirport + "-" + arrAirport;

			map.put("from_to", FromTo);
			// The status compares "date time" strings against now. For the same date, departure
			// "09:30" against now "08:15" compares greater, so the row gets "未起飞". Equal or
			// earlier gives "已起飞".
			map.put("flight_state", (meetReminItem.getFlightData() + " " + meetReminItem.getFlightUpTime())
					.compareTo(now) > 0 ? "未起飞" : "已起飞");
			map.put("flight_date", meetReminItem.getFlightData());
			map.put("flight_up_time", meetReminItem.getFlightUpTime());
			map.put("flight_down_time", meetReminItem.getFlightDownTime());
			map.put("flight_num", meetReminItem.getFlightNumber());
			// Every row starts with the off radio image. ChangeRadioImg later switches it in
			// place.
			map.put("radiobutton", R.drawable.setlist_radio_off);
			mData.add(map);

			Log.i("MeetRemindActivity",
					FromTo + meetReminItem.getFlightData() + "");
		}

		// The adapter keeps this same list object, so changes made to its maps by ChangeRadioImg
		// appear after notifyDataSetChanged.
		adapter = new MyAdapter(this, mData);
		remindList.setAdapter(adapter);
		// The send button is made visible only when at least one row was built.
		if (mData != null && mData.size() > 0) {
			send_sms_button.setVisibility(View.VISIBLE);
		}
	}

	private void ChangeRadioImg(int position, boolean isOn) {

		// The cast holds because every row was created as a HashMap in SetMeetRemindData.
		HashMap<String, Object> map = (HashMap<String, Object>) adapter
				.getItem(position);

		if (isOn) {
			map.put("radiobutton", R.drawable.setlist_radio_on);
		} else {
			map.put("radiobutton", R.drawable.setlist_radio_off);
		}

		// The map was changed in place, so the list must be told to redraw so the new image shows.
		adapter.notifyDataSetChanged();

	}

	/**
	 * 发送短信
	 */
	private void SendSms(String FlightDate, String flightNum, String DeAirPort,
			String ArAirPort, String DeTime, String ArTime) {

		// Joins the date and flight number with "#", then the departure time and airport, the
		// arrival time and airport, and a fixed closing request.
		String SMSmessage = FlightDate + "#" + flightNum + "#" + "航班 "
				+ DeTime + DeAirPort + "机场" + ArTime + ArAirPort + "机场降落。"
				+ "请接机。谢谢。";

		// An ACTION_VIEW intent with the SMS MIME type and an "sms_body" extra opens a message
		// composer with the text filled in. No recipient is set, so the user chooses one there.
		Intent sendSms = new Intent(Intent.ACTION_VIEW);
		sendSms.putExtra("sms_body", SMSmessage);

		sendSms.setType("vnd.android-dir/mms-sms");

		startActivity(sendSms);
	}

	/**
	 * 自定义adapter
	 * 
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, Object>> lData;

		/**
		 * Holds the caller's list itself rather than a copy, which is what lets in-place row edits
		 * reach the view.
		 */
		public MyAdapter(Context context, List<Map<String, Object>> data) {
			this.mInflater = LayoutInflater.from(context);
			lData = data;
		}

		public int getCount() {
			return lData.size();
		}

		public Object getItem(int position) {
			return lData.get(position);
		}

		/**
		 * The row position doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view, and caches its child views in a
			// ViewHolder stored as the tag. Recycled rows skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.meet_remind_item, null);
				holder.from_to = (TextView) convertView
						.findViewById(R.id.from_to);
				holder.flight_state = (TextView) convertView
						.findViewById(R.id.flight_state);
				holder.flight_num = (TextView) convertView
						.findViewById(R.id.flight_num);
				holder.flight_date = (TextView) convertView
						.findViewById(R.id.flight_date);
				holder.flight_up_time = (TextView) convertView
						.findViewById(R.id.flight_up_time);
				holder.flight_down_time = (TextView) convertView
						.findViewById(R.id.flight_down_time);
				holder.radiobutton = (ImageView) convertView
						.findViewById(R.id.radiobutton);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each row map must hold all seven keys used here, since every value is dereferenced
			// with toString or an Integer cast.
			holder.from_to.setText(lData.get(position).get("from_to")
					.toString());
			holder.flight_state.setText(lData.get(position).get("flight_state")
					.toString());
			holder.flight_num.setText(lData.get(position).get("flight_num")
					.toString());
			holder.flight_date.setText(lData.get(position).get("flight_date")
					.toString());
			holder.flight_up_time.setText(lData.get(position)
					.get("flight_up_time").toString());
			holder.flight_down_time.setText(lData.get(position)
					.get("flight_down_time").toString());
			// The "radiobutton" value is a drawable resource id, stored as an Integer.
			holder.radiobutton.setBackgroundResource((Integer) lData.get(
					position).get("radiobutton"));
			return convertView;
		}

		/**
		 * Caches the row's child views so they are looked up once per inflated row.
		 */
		public final class ViewHolder {
			public TextView from_to;
			public TextView flight_state;
			public TextView flight_num;
			public TextView flight_date;
			public TextView flight_up_time;
			public TextView flight_down_time;
			public ImageView radiobutton;
		}

	}

	/**
	 * 分享功能
	 */
	private void DrawShareDialog() {
		final Dialog shareDialog = new Dialog(this, R.style.creategroupdialog1);
		// A touch outside the dialog closes it.
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.flight_share_dialog);

		final Button toSinaWeibo = (Button) shareDialog.findViewById(R.id.to_sina_button);
		Button toSendSms = (Button) shareDialog.findViewById(R.id.to_sms);
		Button toEmail = (Button) shareDialog.findViewById(R.id.to_email);
		Button cancle = (Button) shareDialog.findViewById(R.id.flight_share_cancle);

		if (toSinaWeibo == null)
			Log.e("FlightInfoDetailActivity", "toSinaWeibo == null");
		toSinaWeibo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
			}
		});

		toSendSms.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Uses the same no-selection check as the main send button. The dialog is
				// dismissed in both branches.
				if (FlightDate.equals("")) {
					Toast.makeText(MeetRemindActivity.this, "请选择一个航程",
							Toast.LENGTH_SHORT).show();
				} else {
					SendSms(FlightDate, FlightNum, DeAirPort, ArAirPort,
							DeTime, ArTime);
				}
				shareDialog.dismiss();
			}

		});

		toEmail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				shareDialog.dismiss();
			}

		});

		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				shareDialog.dismiss();
			}
		});
		shareDialog.show();

	}

	/**
	 * 测试时使用的
	 */
	private void getDate() {

		// Replaces mData with two fixed rows that use the same seven keys the adapter reads. It
		// does not create or refresh the adapter.
		mData = new ArrayList<Map<String, Object>>();

		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("from_to", "青海玉树三江源(巴塘)机场-青海玉树三江源(巴塘)机场");
		map0.put("flight_state", "未起飞");
		map0.put("flight_num", "HU7158");
		map0.put("flight_date", "5月19日");
		map0.put("flight_up_time", "09:30起");
		map0.put("flight_down_time", "13:30到");
		map0.put("radiobutton", R.drawable.setlist_radio_off);
		mData.add(map0);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("from_to", "大连-西藏");
		map1.put("flight_state", "已起飞");
		map1.put("flight_num", "HU6158");
		map1.put("flight_date", "5月19日");
		map1.put("flight_up_time", "08:30起");
		map1.put("flight_down_time", "14:30到");
		map1.put("radiobutton", R.drawable.setlist_radio_off);
		mData.add(map1);
	}
}
