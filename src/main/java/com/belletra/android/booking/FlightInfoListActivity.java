/*
 * Fetches a list of flights on a worker thread, shows it in a five-column list, and fetches one
 * flight's detail when a row is tapped. onCreate reads the intent extras, then judgment picks the
 * request: a six-character number made of two letters and digits, or a type "2" city-pair search,
 * goes to sendToServerTwo ("apt"); other type "1" numbers go to sendToServerOne ("num"). Workers
 * leave their results in fields such as newResultList, queryType, errorMessage and
 * detailInfoResponseMessage, then post a code to handler, which dismisses the progress dialog and
 * builds the list (1), shows a toast and finishes (2, 3), or opens FlightInfoDetailActivity (4).
 */
package com.belletra.android.booking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.Airport;
import com.belletra.android.model.FlightInfo1;
import com.belletra.android.protocol.FlightDetailInfoResponseMessage;
import com.belletra.android.protocol.FlightInfoRequestMessage;
import com.belletra.android.protocol.FlightInfoResponseMessage;
import com.belletra.android.protocol.FlightaptResponeMessage;
import com.belletra.android.utils.AirlineCompanyUtils;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;

import org.json.simple.parser.ParseException;

public class FlightInfoListActivity extends BaseActivity {
	ListView listview;
	/**
	 * Set by the worker just before it posts code 1, so setUi can tell which response shape
	 * newResultList came from.
	 */
	String queryType;// 1,num接口查询结果;2,apt接口查询结果
	private ArrayList<FlightInfo1> newResultList;
	private ProgressDialog progressDialog;
	/**
	 * These five lists run in parallel: setUi appends one entry to each per flight, so index i in
	 * every list describes newResultList element i, and the row click relies on that match.
	 */
	ArrayList<String> one = new ArrayList<String>();
	ArrayList<String> two = new ArrayList<String>();
	ArrayList<String> three = new ArrayList<String>();
	ArrayList<String> four = new ArrayList<String>();
	ArrayList<String> five = new ArrayList<String>();
	private FlightInfoResponseMessage flightInfoResponseMessage;
	Toast toast;
	private ProgressDialog dialog;
	private String flightType;
	private String flightNumber;
	private String flightTime;
	private String flightDeCityName;
	private String flightArCityName;
	/**
	 * Written by the worker threads and read by handler case 2 for the toast text.
	 */
	private String errorMessage = "";
	private FlightInfo1 flightInfo1;
	FlightDetailInfoResponseMessage detailInfoResponseMessage;
	FlightInfoRequestMessage detailInfoRequestMessage;
	FlightaptResponeMessage flightaptResponeMessage;
	/**
	 * Chooses which fields sendToServerTwo puts into the "apt" request: the flight number when
	 * true, the two city names when false.
	 */
	boolean go;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_info_list_view);
		listview = (ListView) this.findViewById(R.id.alist);
		getDateFromIntent();
		judgment();
	}

	private void judgment() {
		if ("1".equals(flightType)) {
			// Worked example: "CA1234" splits into "CA" (letters only) and "1234" (digits only),
			// so it goes to the "apt" request by number; "1234AB" fails both checks and goes to
			// the "num" request.
			if (flightNumber.trim().length() == 6) {
				String airlinePart = flightNumber.substring(0, 2);
				String numberPart = flightNumber.substring(2);
				String reg = "[a-zA-Z]+";
				boolean oneTwoCract = numberPart.matches("[0-9]+");
				boolean oneIsCract = airlinePart.matches(reg);
				if (oneTwoCract && oneIsCract) {
					go = true;
					sendToServerTwo();
				} else {
					sendToServerOne();
				}
			} else {
				sendToServerOne();
			}

		}
		// A type "2" search is always by departure and arrival city, so go is cleared before the
		// worker reads it.
		if ("2".equals(flightType)) {
			go = false;
			sendToServerTwo();
		}
	}

	private void sendToServerTwo() {
		// Shown on the main thread before the worker starts; handler dismisses it whatever code
		// arrives.
		progressDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP);
		new Thread(new Runnable() {
			@Override
			public void run() {
				FlightInfoRequestMessage flightInfoRequestMessage = new FlightInfoRequestMessage();
				if (go) {
					flightInfoRequestMessage.setType("apt");
					flightInfoRequestMessage.setTypeForOld("yes");
					flightInfoRequestMessage.setFno(flightNumber);
				}
				if (!go) {
					flightInfoRequestMessage.setType("apt");
					flightInfoRequestMessage.setTypeForOld("no");
					flightInfoRequestMessage.setDpt(flightDeCityName);
					flightInfoRequestMessage.setArr(flightArCityName);
				}
				String resultStr = "";
				try {
					// When the request throws, resultStr stays "" and that empty text is still
					// handed to the parser below.
					resultStr = flightInfoRequestMessage.excute();
				} catch (Exception e) {
					e.printStackTrace();
				}
				flightaptResponeMessage = new FlightaptResponeMessage();
				try {
					Log.i("LingFlightInfoList", resultStr + "dddd");
					flightaptResponeMessage.parseResponse(resultStr);
				} catch (ParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
				errorMessage = flightaptResponeMessage.getMessage();
				// A non-empty server message ends the screen through code 2; otherwise the list
				// and queryType are stored before code 1 is posted, so the handler sees both.
				if (!"".equals(errorMessage) && errorMessage != null) {
					handler.sendEmptyMessage(2);
				} else {
					newResultList = flightaptResponeMessage.getFlightInfoList();
					queryType = "2";
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private void sendToServerOne() {
		progressDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP);
		new Thread(new Runnable() {
			@Override
			public void run() {
				FlightInfoRequestMessage flightInfoRequestMessage = new FlightInfoRequestMessage();
				// The "num" request carries only the trimmed flight number.
				flightInfoRequestMessage.setType("num");
				flightInfoRequestMessage.setCompanyNum(flightNumber.trim());
				String resultStr = "";
				try {
					resultStr = flightInfoRequestMessage.excute();
					Log.i("航班列表", resultStr + "dddd");
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
				flightInfoResponseMessage = new FlightInfoResponseMessage();
				try {
					flightInfoResponseMessage.parseResponse(resultStr);
				} catch (ParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
				errorMessage = flightInfoResponseMessage.getMessage();
				if (!"".equals(errorMessage) && errorMessage != null) {
					handler.sendEmptyMessage(2);
				} else {
					newResultList = flightInfoResponseMessage.getFlightInfoList();
					queryType = "1";
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Any missing extra comes back as null; judgment matches flightType with "1".equals and
	 * "2".equals, so a null type starts no request.
	 */
	private void getDateFromIntent() {
		Intent intent = getIntent();
		flightType = intent.getStringExtra("flightType");
		flightNumber = intent.getStringExtra("flightNumber");
		flightTime = intent.getStringExtra("flightTime");
		flightDeCityName = intent.getStringExtra("flightDeCityName");
		flightArCityName = intent.getStringExtra("flightArCityName");
	}

	private void setUi() {
		if ("1".equals(queryType)) {
			for (FlightInfo1 info : newResultList) {
				// Column one joins airline code and number, e.g. "CA" and "1234" give "CA1234";
				// the row click later sends this text as the flight number.
				one.add(info.getFlightCompany() + "" + info.getFlightNum());
				Airport deAirport = AirportUtils.getAPPortByAPCode(this, info.getFlightDepcode());
				LogUtil.i("什么内容4", info.getFlightDepcode());
				String deAirportName = "";
				if (deAirport != null) {
					deAirportName = deAirport.getApName();
				}
				two.add(deAirportName + info.getDeptAirport() + "["
						+ info.getDeptTime() + "]");
				// Column three holds a drawable id as text, found by the name "l_" plus the
				// lower-cased airline code; getIdentifier gives 0 when no such drawable exists.
				three.add(String.valueOf(getResources().getIdentifier(
						"l_" + info.getFlightCompany().toLowerCase(), "drawable",
						getPackageName())));
				// Concatenating with "" turns a null airline name into the text "null" rather than
				// a null entry.
				four.add(AirlineCompanyUtils.getNameByCode(info.getFlightCompany()) + "");
				Airport arrAirport = AirportUtils.getAPPortByAPCode(this, info.getFlightArrcode());
				String arrAirportName;
				if (arrAirport != null) {
					arrAirportName = arrAirport.getApName();
				} else {
					// For "num" results an unknown arrival airport falls back to its code; the
					// "apt" branch below uses an empty name instead.
					arrAirportName = info.getFlightArrcode();
				}
				five.add(arrAirportName + info.getArrAirport() + "["
						+ info.getArrTime() + "]");
			}
			FlightInfoLisstAdapter adapter = new FlightInfoLisstAdapter(this);
			adapter.setOne(one);
			adapter.setTwo(two);
			adapter.setThree(three);
			adapter.setFour(four);
			adapter.setFive(five);
			listview.setAdapter(adapter);
			onclick();
		}
		if ("2".equals(queryType)) {
			for (FlightInfo1 info : newResultList) {
				// For "apt" results the company number is shown when present, else the plain
				// flight number.
				if (info.getCompanyNum() == null) {
					one.add(info.getFlightNum() + "");
				} else {
					one.add(info.getCompanyNum() + "");
				}
				Airport deAirport = AirportUtils.getAPPortByAPCode(this, info.getFlightDepcode());
				String deAirportName = "";
				if (deAirport != null) {
					deAirportName = deAirport.getApName();
				}
				two.add(deAirportName + info.getDeptAirport() + "["+ info.getDeptTime() + "]");
				// Here the airline code is taken from the first two characters of the flight
				// number, since this response shape is read without the company field used above.
				String aString = info.getFlightNum().substring(0, 2);
				three.add(String.valueOf(getResources().getIdentifier("l_" + aString.toLowerCase(), "drawable",
						getPackageName())));
				four.add(AirlineCompanyUtils.getNameByCode(aString) + "");
				Airport arrAirport = AirportUtils.getAPPortByAPCode(this, info.getFlightArrcode());
				String arrAirportName = "";
				if (arrAirport != null) {
					arrAirportName = arrAirport.getApName();
				}
				five.add(arrAirportName + info.getArrAirport() + "["
						+ info.getArrTime() + "]");
			}
			FlightInfoLisstAdapter adapter = new FlightInfoLisstAdapter(this);
			adapter.setOne(one);
			adapter.setTwo(two);
			adapter.setThree(three);
			adapter.setFour(four);
			adapter.setFive(five);
			listview.setAdapter(adapter);
			onclick();
		}
	}

	// 点击listviewitem事件
	private void onclick() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This dialog is cancelable, unlike the one shown for the list request.
				progressDialog = ProgressDialog.show(FlightInfoListActivity.this, "",
						Constants.LOADTIP, true, true);
				detailInfoRequestMessage = new FlightInfoRequestMessage();
				// The detail request pairs the row's column-one text with the departure and
				// arrival codes at the same index of newResultList.
				detailInfoRequestMessage.setFno(one.get(position));
				detailInfoRequestMessage.setDpt(newResultList.get(position)
						.getFlightDepcode());
				detailInfoRequestMessage.setArr(newResultList.get(position)
						.getFlightArrcode());
				detailInfoRequestMessage.setType("1");
				detailInfoRequestMessage.setSource(Constants.ISOURCE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String json = detailInfoRequestMessage.excute();
							detailInfoResponseMessage = new FlightDetailInfoResponseMessage();
							Log.i("detailInfo-json", json);
							// An empty reply is handled like a failed request: code 3 finishes the
							// screen with an error toast.
							if ("".equals(json)) {
								handler.sendEmptyMessage(3);
							} else {
								detailInfoResponseMessage.parseResponse(json);
								handler.sendEmptyMessage(4);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}
					}
				}).start();
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first for every code, so no code path leaves the dialog on screen.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			switch (msg.what) {
				case 1:
					// With an empty or null list, code 1 only dismisses the dialog and the list
					// stays blank.
					if (newResultList != null && !newResultList.isEmpty()) {
						
						setUi();
	
					}
					break;
				case 2:
					// The activity is finished before the toast is made; the toast still shows
					// since it is not tied to this activity's views.
					FlightInfoListActivity.this.finish();
					toast = Toast.makeText(FlightInfoListActivity.this,
							"".equals(errorMessage) ? "抱歉！网络可能有问题，请重试。"
									: errorMessage, 20);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				case 3:
					FlightInfoListActivity.this.finish();
					toast = Toast.makeText(FlightInfoListActivity.this,
							"抱歉！网络可能有问题，请重试。", 20);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				case 4:
					if (detailInfoResponseMessage != null
							&& detailInfoResponseMessage
									.getFlightInfoList() != null) {
						String errMsg = detailInfoResponseMessage
								.getMessage();
						LogUtil.i("what's this ", detailInfoResponseMessage.getFlightInfoList().toString());
						// A non-empty message from the detail reply is shown and no detail screen
						// opens; otherwise the first flight in the reply is used.
						if (!"".equals(errMsg)) {
							toast = Toast
									.makeText(FlightInfoListActivity.this,
											errMsg, 50);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							if (detailInfoResponseMessage
									.getFlightInfoList().size() == 0) {
								toast = Toast
										.makeText(
												FlightInfoListActivity.this,
												"抱歉，没有找到合适的查询结果。",
												20);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} else {
								flightInfo1 = detailInfoResponseMessage
										.getFlightInfoList().get(0);
								String deptTerminal = "";
								// A terminal value of "false" means none is given; any other value
								// gets the terminal suffix appended, e.g. "T2" becomes "T2" plus
								// the suffix.
								if (!"false".equals(flightInfo1.getFlightHTerminal())) {
									deptTerminal = flightInfo1.getFlightHTerminal() + "航站楼";
								}
								String arrTerminal = "";
								if (!"false".equals(flightInfo1.getFlightTerminal())) {
									arrTerminal = flightInfo1.getFlightTerminal() + "航站楼";
								}
								Airport airPort = AirportUtils.getAPPortByAPCode(
										FlightInfoListActivity.this, flightInfo1.getFlightDepcode());
								String deptAirport = "";
								String arrAirport = "";
								if (airPort != null) {
									deptAirport = airPort.getApName() + deptTerminal;
								}
								airPort = AirportUtils.getAPPortByAPCode(
										FlightInfoListActivity.this, flightInfo1.getFlightArrcode());
								if (airPort != null) {
									arrAirport = airPort.getApName() + arrTerminal;
								}
								// The airport fields are overwritten with readable names plus
								// terminal text before the flight is passed to
								// FlightInfoDetailActivity.
								flightInfo1.setDeptAirport(deptAirport);
								flightInfo1.setArrAirport(arrAirport);
								Intent intent = new Intent();
								intent.putExtra("flightInfo", flightInfo1);
								intent.setClass(FlightInfoListActivity.this, FlightInfoDetailActivity.class);
								startActivity(intent);
							}
						}
					} else {
						// A null reply or flight list only shows a short toast; this screen stays
						// open so another row can be tried.
						Toast.makeText(FlightInfoListActivity.this, "抱歉！网络可能有问题，请重试。",
								Toast.LENGTH_SHORT).show();
						return;
					}
					break;
				case 5:
					toast = Toast.makeText(FlightInfoListActivity.this, "查询航班列表失败",
							20);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
			}
		}
	};

}
