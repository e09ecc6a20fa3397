/*
 * Lets the user pick a new date for an existing flight order and searches for flights on that
 * date. onCreate reads the order from the intent, binds the views, fills them from the order, then
 * sets the date field to today and makes it open a date picker. The button shows a progress dialog
 * and runs sendToServer on a background thread. That method builds a key=value query string from
 * the order and the chosen date, executes the search request and stores the outbound flights in
 * flightInfos. It then posts a message to handler, which on the main thread closes the dialog and
 * either opens RescheduleFlightActivity with the list or shows a toast.
 */
package com.belletra.android.orders;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.OrderDetailInfo;
import com.belletra.android.protocol.RescheduleSearchRequest;
import com.belletra.android.protocol.RescheduleSearchResponse;
import com.belletra.android.widget.BaseActivity;
import com.belletra.android.widget.Button;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RescheduleDateActivity extends BaseActivity {
	Button order_reschedule_button;
	private TextView flight_company_name, flight_date, de_time_airport_name,ar_time_airport_name,flight_man_name,flight_prieckt,select_date;
	/**
	 * Year, zero-based month and day of the selected date; set from today in initDate and replaced
	 * in the date picker callback.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Written by the worker thread in sendToServer and read by handler after the message arrives;
	 * null when no response object was created.
	 */
	private ArrayList<FlightInfo> flightInfos;
	private OrderDetailInfo detailInfo;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_reschedule_date);
		// The order must be read before setDataToView and the views bound before they are filled;
		// initDate runs last because it writes into select_date.
		getDataFromIntent();
		initView();
		setDataToView();
		initDate();
	}

	private void getDataFromIntent() {
		// Null if the starting intent carried no "detailInfo" extra, in which case setDataToView
		// and sendToServer do nothing.
		detailInfo = (OrderDetailInfo) getIntent().getSerializableExtra(
				"detailInfo");
	}

	private void setDataToView() {
		if (detailInfo != null) {
			String flightType = detailInfo.getFightType();
			// Flight type "1" shows the outbound leg from departure to arrival airport; any other
			// value, or null, shows the inbound leg with the two airports swapped.
			if (flightType != null && flightType.equals("1")) {
				flight_company_name.setText(detailInfo.getArrAirportName());
				flight_date.setText(detailInfo.getOutDeparturDate());
				de_time_airport_name.setText(detailInfo.getOutDepartureTime() + " "
						+ detailInfo.getDptAirportName());
				ar_time_airport_name.setText(detailInfo.getOutArrivalTime() + " "
						+ detailInfo.getArrAirportName());
				// Only the first passenger's name is shown, so the order must hold at least one
				// passenger.
				flight_man_name.setText(detailInfo.getPassagers().get(0).getName());
				flight_prieckt.setText(detailInfo.getTotalMoney());
			} else {
				flight_company_name.setText(detailInfo.getArrAirportName());
				flight_date.setText(detailInfo.getInDeparturDate());
				de_time_airport_name.setText(detailInfo.getInDepartureTime() + " "
						+ detailInfo.getArrAirportName());
				ar_time_airport_name.setText(detailInfo.getInArrivalTime() + " "
						+ detailInfo.getDptAirportName());
				flight_man_name.setText(detailInfo.getPassagers().get(0).getName());
				flight_prieckt.setText(detailInfo.getTotalMoney());
			}
		}
	}

	private void initView() {
		flight_company_name = (TextView) findViewById(R.id.flight_company_name);
		flight_date = (TextView) findViewById(R.id.flight_date);
		de_time_airport_name = (TextView) findViewById(R.id.de_time_airport_name);
		ar_time_airport_name = (TextView) findViewById(R.id.ar_time_airport_name);
		flight_man_name = (TextView) findViewById(R.id.flight_man_name);
		flight_prieckt = (TextView) findViewById(R.id.flight_prieckt);
		select_date = (TextView) findViewById(R.id.select_date);
		
		order_reschedule_button = (Button) findViewById(R.id.order_reschedule_button);
		order_reschedule_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                progressDialog = ProgressDialog
                        .show(RescheduleDateActivity.this, "请稍候", "正在加载数据...");
                // The request runs off the main thread; its outcome comes back only through
                // handler, which is what dismisses progressDialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 发送请求
                        sendToServer();
                    }
                }).start();
			}
		});
	}

    protected void sendToServer() {
        if (detailInfo != null)
        {
            // dpt为出发机场，arr为到达机场，date日期，isource来源标识，qryFlag改签询价
            String dpt = detailInfo.getDepAirportCode();
            String arr = detailInfo.getArrAirportCode();
            // This is the year-month-day text written by updateDisplay, with the month and day
            // padded to two digits.
            String date = select_date.getText().toString(); // 日期
            String carrier = detailInfo.getOutAirCompanyCode();
            // The search is fixed to one-way, and the response is told the same type through
            // setFType before parsing.
            String ftype = "1"; // 1:单程 2:往返
            String dptTime = "0";
            String isource = "android";
            String qryFlag = "modify";// 改签询价
            String mCabinCode = detailInfo.getOutCabinCode();
            // 准备要发送的参数，添加到hashmap对象中
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("dpt", dpt);
            hashMap.put("arr", arr);
            hashMap.put("date", date);
            hashMap.put("carrier", carrier);
            hashMap.put("ftype", ftype);
            hashMap.put("dptTime", dptTime);
            hashMap.put("isource", isource);
            hashMap.put("qryFlag", qryFlag);
            hashMap.put("mCabinCode", mCabinCode);
            
            hashMap.put("source", Constants.ISOURCE);
            hashMap.put("serviceCode", Constants.SERVICE_CODE);
            hashMap.put("hwId", Constants.HWID);
            hashMap.put("isLogined", Constants.IS_LOGIN);

            // 循环hashmap的key
            Set<String> set = hashMap.keySet();
            Iterator<String> iterator = set.iterator();
            StringBuffer sb = new StringBuffer();
            // HashMap iteration order is unspecified, so the order of parameters in the query
            // string can vary between runs.
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = hashMap.get(key);
                Log.i("test", key + " = " + value);
                sb.append(key + "=" + value + "&");
            }
            // Removes the trailing '&'; the buffer is never empty here because the map always
            // holds thirteen keys.
            sb.deleteCharAt(sb.length() - 1);// 去掉最后一个&
            String params = sb.toString();
            
            RescheduleSearchRequest rescheduleSearchRequest = new RescheduleSearchRequest(
                    params);
            
            // Stays null if excute throws; if parseResponse throws instead, the partly filled
            // response is still checked below.
            RescheduleSearchResponse searchResponse = null;
            try
            {
                // 发送给服务器
                String resultStr = rescheduleSearchRequest.excute();
                Log.i("test", "resultStr : " + resultStr);
                searchResponse = new RescheduleSearchResponse();
                searchResponse.setFType("1"); // 设置ftype=1
                searchResponse.parseResponse(resultStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            flightInfos = searchResponse != null ? searchResponse.getOutBoundsList() : null;
            // Message 1 is sent only when a response exists and its result code is an empty
            // string; a null code, any other code or a failed request sends message 2.
            if (searchResponse != null && searchResponse.getResultCode() != null
                    && searchResponse.getResultCode().equals("")) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs on the UI
     * thread, where dialogs and activities may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 1: {
                    // A message 1 with no outbound list starts nothing, though the dialog has
                    // already been closed above.
                    if (flightInfos!=null) {
                        Intent intent = new Intent(RescheduleDateActivity.this, RescheduleFlightActivity.class);
                        intent.putExtra("flightInfoList", flightInfos);
                        startActivity(intent);
                    }


                }
                    break;
                case 2:
                {
                    Toast.makeText(RescheduleDateActivity.this, "抱歉！网络可能有问题，请重试。", Toast.LENGTH_LONG).show();
                }
                    break;

            }
        }
    };

    /**
     * Adds one to the zero-based month before formatting; for example mMonth 2 and mDay 5 end in
     * "-03-05".
     */
    private void updateDisplay(TextView tv) {
		tv.setText(
			new StringBuilder()
			.append(mYear).append("-")
			.append(format(mMonth + 1)).append("-")
			.append(format(mDay)));
	}

	/**
	 * Left-pads a single-digit number with one zero: 7 becomes "07", while 12 stays "12".
	 */
	private String format(int x) {
		String s = "" + x;

		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

	private void initDate() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay(select_date);
		alertDateDialog(select_date);
	}

	/**
	 * Each click opens the picker on the stored date, and choosing a date updates both the fields
	 * and the text that sendToServer later reads.
	 */
	private void alertDateDialog(final TextView tv) {
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(RescheduleDateActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						updateDisplay(tv);
					}
				}, mYear, mMonth, mDay).show();
			}
		});
	}
}
