/*
 * Fetches airport bus, taxi or train information for the city passed in the intent and shows it in
 * one of three tab layouts, with two buttons that choose the direction of travel. onCreate reads
 * the intent, builds the views, selects the bus tab with direction "1" and starts the first fetch.
 * Each tab or direction click then sets transport_type and direction and starts another worker
 * running getDataFromServer, which reads both fields when it runs. The worker reports through
 * handler with message codes 1 to 4, and handler fills the matching list or text view. When a
 * progress dialog is showing, cancelling it interrupts the latest worker and closes the screen.
 */
package com.belletra.android.assistant;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.BusListInformation;
import com.belletra.android.model.TaxiInformation;
import com.belletra.android.model.TrainListInformation;
import com.belletra.android.protocol.TransportBusInfoRequest;
import com.belletra.android.protocol.TransportBusInfoResponse;
import com.belletra.android.protocol.TransportTaxiInfoRequest;
import com.belletra.android.protocol.TransportTaxiInfoResponse;
import com.belletra.android.protocol.TransportTrainInfoRequest;
import com.belletra.android.protocol.TransportTrainInfoResponse;
import com.belletra.android.utils.StringUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;

import org.json.simple.parser.ParseException;

/**
 * Screen listing bus, taxi and train links for one city. Each fetch runs getDataFromServer on a
 * new worker thread, which posts a code to handler with the bus or train list, or stores the taxi
 * result in a field first. Only handler touches the views.
 */
public class AirportTransportActivity extends BaseActivity {
	private static final String TAG = "AirportTransportActivity";
	// city name
	private String cityName;
	// /flag for come from which activity
	private String flagTitleText = "机场交通";
	// transport type :bus taxi train
	private String transport_type;
	// direction of transport
	private String direction;
	// layout
	private Button toDowntownBtn;
	private Button toAirportBtn;
	private ImageView busImgV;
	private ImageView taxiImgv;
	private ImageView trainImgv;
	private LinearLayout busListLayout;
	private LinearLayout taxiListLayout;
	private LinearLayout trainListLayout;
	private ListView busInfoListview;
	private ListView trainInfoListview;
	private TextView taxiInofText;
	/**
	 * Row position in the train list view indexes this list directly, so it is replaced only when
	 * a new adapter is built from it.
	 */
	private ArrayList<TrainListInformation> TrainListResultList;
	/**
	 * Same row-to-index rule as the train list; onCreate's first fetch fills it, and an empty
	 * reply keeps the previous list.
	 */
	private ArrayList<BusListInformation> BusListResultList;
	/**
	 * Written by the worker thread just before it sends code 3, then read by handler and setUi on
	 * the main thread.
	 */
	private TaxiInformation taxiInfomation;
	private TextView flagTitleView;
	/**
	 * Shown as a toast by handler on code 1, but only when it is not blank.
	 */
	private String errMsg;
	/**
	 * Shown only by onCreate and the to-airport button; handler dismisses it on any message if it
	 * is still showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Each fetch replaces this reference, so a cancel interrupts only the most recently started
	 * worker.
	 */
	private Thread thread;
	// true while the to-airport button is selected
	private boolean toAirportSelected;

	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it binds to
	 * the main thread's looper and every message below runs there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before the switch so that every code, errors included, ends the loading
			// state.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			switch (msg.what) {
			// Code 1 comes from a failed request, a parse exception or a non-empty server message.
			case 1:
				if (!StringUtils.isBlank(errMsg))

				{
					Toast.makeText(AirportTransportActivity.this, errMsg, Toast.LENGTH_SHORT).show();
				}
				break;
			// Code 2 carries the bus list in msg.obj; a null or empty list leaves the previous
			// list and adapter in place and only shows the no-data toast.
			case 2:
				ArrayList<BusListInformation> busList = (ArrayList<BusListInformation>) msg.obj;
				if (busList != null && !busList.isEmpty()) {
					BusListResultList = busList;
					transport_type = "bus";
					setUi();
				} else
					Toast.makeText(AirportTransportActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
				break;
			// Code 3 carries no object; the taxi result travels in the taxiInfomation field.
			case 3:
				if (taxiInfomation != null) {
					transport_type = "taxi";
					setUi();
				} else
					Toast.makeText(AirportTransportActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
				break;
			// Code 4 carries the train list in msg.obj and follows the same empty-list rule as
			// code 2.
			case 4:
				ArrayList<TrainListInformation> trainList = (ArrayList<TrainListInformation>) msg.obj;
				if (trainList != null && !trainList.isEmpty()) {
					TrainListResultList = trainList;
					transport_type = "train";
					setUi();
				} else
					Toast.makeText(AirportTransportActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;

			}
		};

		// Builds three parallel lists of name, time and fare from the stored list, so that row i
		// of each belongs to item i, then installs a fresh adapter. For bus and train the name is
		// the traffic line, a space, then the line name: traffic line "A1" with line name "North"
		// gives "A1 North".
		private void setUi() {
			ArrayList<String> lineBusName = new ArrayList<String>();
			ArrayList<String> lineBusTime = new ArrayList<String>();
			ArrayList<String> busFare = new ArrayList<String>();
			ArrayList<String> lineTrainName = new ArrayList<String>();
			ArrayList<String> lineTrainTime = new ArrayList<String>();
			ArrayList<String> trainFare = new ArrayList<String>();
			Log.d(TAG, "setUi type=" + transport_type);
			if (transport_type.equals("bus")) {
				for (BusListInformation it : BusListResultList) {
					lineBusName.add(it.getTrafficLine() + " " + it.getLineName());
					lineBusTime.add(it.getLineOpertionTime());
					busFare.add(it.getLineFares());

				}
				BusInfoListAdapter busAdapter = new BusInfoListAdapter(AirportTransportActivity.this);
				busAdapter.setLineName(lineBusName);
				busAdapter.setLineTime(lineBusTime);
				busAdapter.setFare(busFare);
				busInfoListview.setAdapter(busAdapter);
				// Re-registered after each new adapter so that taps index the list this adapter
				// was built from.
				BusInfoOnclick();
			} else if (transport_type.equals("taxi")) {
				// Taxi has no list, only one text view filled with the stops text.
				taxiInofText.setText(taxiInfomation.getLineStops());
			} else if (transport_type.equals("train")){
				for (TrainListInformation it : TrainListResultList) {
					lineTrainName.add(it.getTrafficLine() + " " + it.getLineName());
					lineTrainTime.add(it.getLineOpertionTime());
					trainFare.add(it.getLineFares());
					
				}
				TrainInfoListAdapter trainAdapter = new TrainInfoListAdapter(AirportTransportActivity.this);
				trainAdapter.setLineName(lineTrainName);
				trainAdapter.setLineTime(lineTrainTime);
				trainAdapter.setFare(trainFare);
				trainInfoListview.setAdapter(trainAdapter);
				TrainInfoOnclick();
				
			} else {
				for (BusListInformation it : BusListResultList) {
					lineBusName.add(it.getLineName());
					lineBusTime.add(it.getLineOpertionTime());
					busFare.add(it.getLineFares());

				}
				BusInfoListAdapter busAdapter = new BusInfoListAdapter(AirportTransportActivity.this);
				busAdapter.setLineName(lineBusName);
				busAdapter.setLineTime(lineBusTime);
				busAdapter.setFare(busFare);
				busInfoListview.setAdapter(busAdapter);
				BusInfoOnclick();
			}

		}

	};

	/**
	 * Click position indexes BusListResultList directly, so the adapter rows must stay in the
	 * list's order. Handler replaces the list only together with the adapter, on the main thread.
	 */
	private void BusInfoOnclick() {
		busInfoListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				BusListInformation busInfo = BusListResultList.get(position);
				Intent busDetailItent = new Intent();
				// The key "BusInof" must match the key BusDetailInfoActivity passes to
				// getSerializableExtra.
				busDetailItent.putExtra("BusInof", busInfo);
				busDetailItent.setClass(AirportTransportActivity.this, BusDetailInfoActivity.class);
				startActivity(busDetailItent);
			}
		});
	}
	/**
	 * Mirrors BusInfoOnclick for trains: the position indexes TrainListResultList, and the item
	 * goes to TrainDetailInfoActivity under the "TrainInof" key.
	 */
	private void TrainInfoOnclick() {
		trainInfoListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				TrainListInformation train = TrainListResultList.get(position);
				Intent trainDetailItent = new Intent();
				trainDetailItent.putExtra("TrainInof", train);
				trainDetailItent.setClass(AirportTransportActivity.this, TrainDetailInfoActivity.class);
				startActivity(trainDetailItent);
			}
		});
	}

	/**
	 * The "flag" extra must be present because equals is called on it directly; any value other
	 * than "Bus" or "Trans" keeps the default title.
	 */
	private void getDateFromIntent() {
		Intent intent = getIntent();
		cityName = intent.getStringExtra("currentCity");
		String flagTitleCode = intent.getStringExtra("flag");
		if (flagTitleCode.equals("Bus"))
			flagTitleText = " 机场大巴线路";
		else if (flagTitleCode.equals("Trans"))
			flagTitleText = " 机场交通";
		Log.d(TAG, "cityName=" + cityName);
	}

	/**
	 * Sets up the bus tab as selected, to match the transport_type onCreate assigns next;
	 * flagTitleText must already be final here.
	 */
	private void initView() {

		setContentView(R.layout.airport_transport_view);
		// 准备交通view
		toDowntownBtn = (Button) findViewById(R.id.to_downtonwn_btn);
		toAirportBtn = (Button) findViewById(R.id.to_airport_btn);
		busImgV = (ImageView) findViewById(R.id.bus_imgv);
		taxiImgv = (ImageView) findViewById(R.id.taxi_imgv);
		trainImgv = (ImageView) findViewById(R.id.train_imgv);
		busListLayout = (LinearLayout) findViewById(R.id.bus_list_layout);
		taxiListLayout = (LinearLayout) findViewById(R.id.taxi_list_layout);
		trainListLayout = (LinearLayout) findViewById(R.id.train_list_layout);
		flagTitleView = (TextView) findViewById(R.id.textView1);

		busImgV.setImageResource(R.drawable.bus_select);
		taxiImgv.setImageResource(R.drawable.taxi_defalt);
		trainImgv.setImageResource(R.drawable.train_default);
		busListLayout.setVisibility(View.VISIBLE);
		taxiListLayout.setVisibility(View.GONE);
		trainListLayout.setVisibility(View.GONE);
		busInfoListview = (ListView) findViewById(R.id.transport_bus_list);
		trainInfoListview = (ListView) findViewById(R.id.transport_train_list);
		taxiInofText = (TextView) findViewById(R.id.taxi_info_tv);
		flagTitleView.setText(flagTitleText);
	}

	private void setListener() {
		// Chooses the to-downtown direction and refetches the current type, without showing a
		// progress dialog.
		toDowntownBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				busImgV.setEnabled(true);
				trainImgv.setEnabled(true);
				toAirportSelected = false;
				toDowntownBtn.setBackgroundResource(R.drawable.btn_left_select);
				toAirportBtn.setBackgroundResource(R.drawable.btn_right_default);
				/* taxi 只有一个 不用查找返程 */
				if (transport_type.equals("taxi")) {
					direction = "0";
				} else
					direction = "1";
				// The worker reads transport_type and direction when it runs, not when it is
				// created, so a later click before it starts changes what it fetches.
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						getDataFromServer();

					}
				});
				thread.start();
			}
		});
		toAirportBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toDowntownBtn.setBackgroundResource(R.drawable.btn_left_default);
				toAirportBtn.setBackgroundResource(R.drawable.btn_right_select);
				// The last argument makes the dialog cancelable, which the listener set below
				// relies on for a back-press cancel.
				progressDialog = ProgressDialog.show(AirportTransportActivity.this, "", Constants.LOADTIP, true, true);
				direction = "0";
				// Remembered so that later bus or train tab clicks reuse this direction.
				toAirportSelected = true;
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						getDataFromServer();
					}
				});
				thread.start();
				progressDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (thread != null)
							thread.interrupt();
						finish();
					}
				});
			}
		});
		// Switches the visible layout to bus before the reply arrives; handler fills the list
		// later.
		busImgV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				busImgV.setImageResource(R.drawable.bus_select);
				taxiImgv.setImageResource(R.drawable.taxi_defalt);
				trainImgv.setImageResource(R.drawable.train_default);
				busListLayout.setVisibility(View.VISIBLE);
				taxiListLayout.setVisibility(View.GONE);
				trainListLayout.setVisibility(View.GONE);
				// The bus and train tabs use the selected button's direction. The taxi tab forces "0".
				transport_type = "bus";
				direction = toAirportSelected ? "0" : "1";
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						getDataFromServer();
					}
				});
				thread.start();
			}
		});

		// Taxi always sends direction "0" and leaves toAirportSelected unchanged, so switching
		// back to bus or train restores the chosen direction.
		taxiImgv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				busImgV.setImageResource(R.drawable.bus_defalt);
				taxiImgv.setImageResource(R.drawable.taxi_select);
				trainImgv.setImageResource(R.drawable.train_default);
				busListLayout.setVisibility(View.GONE);
				taxiListLayout.setVisibility(View.VISIBLE);
				trainListLayout.setVisibility(View.GONE);
				transport_type = "taxi";
				direction = "0";
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						getDataFromServer();
					}
				});
				thread.start();
			}
		});

		trainImgv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				busImgV.setImageResource(R.drawable.bus_defalt);
				taxiImgv.setImageResource(R.drawable.taxi_defalt);
				trainImgv.setImageResource(R.drawable.train_select);
				busListLayout.setVisibility(View.GONE);
				taxiListLayout.setVisibility(View.GONE);
				trainListLayout.setVisibility(View.VISIBLE);
				transport_type = "train";
				direction = toAirportSelected ? "0" : "1";
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						getDataFromServer();
					}
				});
				thread.start();
			}
		});

	}

	/**
	 * Runs on a worker thread. It builds the request for transport_type from cityName and
	 * direction, calls excute, parses the reply text into the matching response, and reports by
	 * message code. An interrupt check before and after each blocking step returns without sending
	 * any message, so a cancelled fetch never reaches handler.
	 */
	@SuppressWarnings("static-access")
	private void getDataFromServer() {
		Log.d(TAG, "transport_type= " + transport_type);
		if (transport_type.equals("bus")) {
			// 从服务器中获得车次列表
			TransportBusInfoRequest toDowntownBusReq = new TransportBusInfoRequest();
			toDowntownBusReq.setCityCode(cityName);
			toDowntownBusReq.setDirection(direction);
			String resultStr = "";

			try {
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				resultStr = toDowntownBusReq.excute();
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				Log.d(TAG, "resultStr=" + resultStr);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
			Log.d(TAG, "resultStr=" + resultStr);
			TransportBusInfoResponse toDowntownBusRes = new TransportBusInfoResponse();
			try {
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				toDowntownBusRes.parseResponse(resultStr);
				if(Thread.currentThread().isInterrupted()){
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}

			String errorMessage = toDowntownBusRes.getMessage();
			// A null or empty server message counts as success; the list can still be empty, which
			// handler reports with the no-data toast.
			if ("".equals(errorMessage) || errorMessage == null) {
				// The list is handed to handler, which stores it on the main thread.
				Log.d(TAG, "getBusListInfo");
				handler.obtainMessage(2, toDowntownBusRes.getBusListInfo()).sendToTarget();
			} else {
				handler.sendEmptyMessage(1);
			}
		} else if (transport_type.equals("train")) {
			TransportTrainInfoRequest toDowntownTrainReq = new TransportTrainInfoRequest();
			toDowntownTrainReq.setCityCode(cityName);
			toDowntownTrainReq.setDirection(direction);
			String resultStr = "";
			try {
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				resultStr = toDowntownTrainReq.excute();
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				Log.d(TAG, "resultStr=" + resultStr);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
			Log.d(TAG, "resultStr=" + resultStr);
			TransportTrainInfoResponse toDowntownTrainRes = new TransportTrainInfoResponse();
			try {
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				toDowntownTrainRes.parseResponse(resultStr);
				if(Thread.currentThread().isInterrupted()){
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}

			String errorMessage = toDowntownTrainRes.getMessage();
			if ("".equals(errorMessage) || errorMessage == null) {
				Log.d(TAG, "TrainListResultList");
				handler.obtainMessage(4, toDowntownTrainRes.getTrainListInfo()).sendToTarget();
			} else {
				handler.sendEmptyMessage(1);
			}

		} else if (transport_type.equals("taxi")) {
			TransportTaxiInfoRequest toDowntownTaxReq = new TransportTaxiInfoRequest();
			toDowntownTaxReq.setCityCode(cityName);
			toDowntownTaxReq.setDirection(direction);
			String resultStr = "";
			try {
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				resultStr = toDowntownTaxReq.excute();
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				Log.d(TAG, "resultStr=" + resultStr);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
			Log.d(TAG, "resultStr=" + resultStr);
			TransportTaxiInfoResponse toDowntownTaxiRes = new TransportTaxiInfoResponse();
			try {
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				toDowntownTaxiRes.parseResponse(resultStr);
				if(Thread.currentThread().isInterrupted()){
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
			String errorMessage = toDowntownTaxiRes.getMessage();

			if ("".equals(errorMessage) || errorMessage == null) {
				// Stored on this thread before code 3 is queued, so handler sees the value when
				// the message runs.
				this.taxiInfomation = toDowntownTaxiRes.getTaxiInfo();
				Log.d(TAG, "taxiInfomation");
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(1);
			}
		} else
			Log.e(TAG, "param error!");
	}

	/**
	 * requestWindowFeature must precede the setContentView in initView, getDateFromIntent must
	 * precede initView so the title is set, and both fields must be assigned before the thread
	 * starts because the worker reads them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDateFromIntent();
		initView();
		transport_type = "bus";
		direction = "1";
		// The first fetch is bus with direction "1", the same value the to-downtown button sends
		// for bus.
		progressDialog = ProgressDialog.show(AirportTransportActivity.this, "", Constants.LOADTIP, true, true);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getDataFromServer();
			}
		});
		thread.start();
		// Cancelling interrupts the worker, whose checks then drop the reply, and closes the
		// screen.
		progressDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (thread != null)
					thread.interrupt();
				finish();

			}
		});
		// Attached last, once transport_type is set, because the to-downtown listener calls equals
		// on it.
		setListener();
	}

}
