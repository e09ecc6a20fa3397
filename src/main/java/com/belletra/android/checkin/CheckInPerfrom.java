/*
 * Shows a seat map for one passenger's flight segment and submits the chosen seat for check-in.
 * onCreate shows a spinner and starts a thread that reads the passenger and segment from the
 * launching Intent, requests the seat-map JSON and turns it into rows of SeatButton objects.
 * mHandler then runs on the UI thread: it builds the request data and calls initView, which lays
 * out the flight header, the seat table and the confirm button. Seat taps keep at most one button
 * in the yourSeat state and copy its label into seatPosition and the seat field. Confirming copies
 * the request fields into CheckInBean's static map, runs GetPaHandler on another thread and
 * reports its result through handler.
 */
package com.belletra.android.checkin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.checkin.SeatButton.seatState;
import com.belletra.android.common.Constants;
import com.belletra.android.model.CheckInBean;
import com.belletra.android.model.CussFlightPassagerInfo;
import com.belletra.android.model.CussSeg;
import com.belletra.android.model.SeatMapInfo;
import com.belletra.android.widget.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.simple.parser.ParseException;

/**
 * Activity whose fields are shared by the loading thread, the UI-thread handlers and the click
 * listeners; the seat-map fields written by getData are only read after mHandler runs.
 */
public class CheckInPerfrom extends BaseActivity {

	private HorizontalScrollView hScrollView;
	private String[] lineTitle,seatsTitle;
	private String site,siteNo;
	/**
	 * Number of columns per grid line, used as the inner index into the seat matrix; getData
	 * replaces the default with the seat map's row count.
	 */
	private int row = 6;
	/**
	 * Number of grid lines in the server matrix, counting the title line at index 0 and the last
	 * line, neither of which becomes seats.
	 */
	private int line = 7;
	/**
	 * Raw seat-map response, null until getData receives one; mHandler uses null to detect a
	 * failed request.
	 */
	private String json;
	private ArrayList<ArrayList<SeatButton>> seatMatrix;
	private LayoutInflater myInflater;
	private LinearLayout rootLayout;
	private LinearLayout seatLayout;
	private TextView flightDate,flightID,flightpassName,flightSite,flightSiteNo,flighttoDo;
	private PaHandlerRequest data ;
	private String date ,passName, id ;
	private Scroller mScroller;
	/**
	 * Button currently in the yourSeat state, or null when no seat is chosen.
	 */
	private SeatButton uSeat = null;
	/**
	 * Holds the previously chosen button only long enough to reset it to unselectSeat.
	 */
	private SeatButton pSeat = null;
	
	private CussSeg cussSeg ;

	/**
	 * Label of the chosen seat, line title followed by column title (line title 12 and column
	 * title A give 12A); null when nothing is chosen, and putData sends it as the seat number.
	 */
	private String seatPosition = null;
	private ProgressDialog pd; // 进度条
	/**
	 * 当前类的标签
	 */
	private final String tag = "root_test_seraph_td";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be requested before any content view is set; setContentView only runs later, in
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载值机座位图数据,请稍候...");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner stays until mHandler dismisses it, whether loading succeeded or not.
		pd.show();
		
		//获取服务器数据
		new Thread(new postSubThread()).start();
	}

	/**
	 * Runs the network load off the main thread and posts message 0 once getData returns, even
	 * after an early return, so mHandler can hide the spinner and decide what to show.
	 */
	private class postSubThread implements Runnable {
		public void run() {
			getData();
			mHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Fills json from a text file at the root of external storage instead of from the network; a
	 * single read of at most 4096 characters means longer files are cut off, and on an exception
	 * json keeps its old value.
	 */
	private void testGetData()
	{
		//取得sd卡的文件夹路径  
        String fileName= Environment.getExternalStorageDirectory().getPath() 
        		+ "/" + "json" + ".text";
        Log.d("root_test_file", fileName);
        File file = new File(fileName);
        FileReader fr;
		try {
            //首先，先创建一个文件读取器对象
			fr = new FileReader(file);
            //创建一个4096字符的数组，先读入数组，后面转成string
	        char[] readArray = new char[4096];
	        //正式读文件
	        int readNum = fr.read(readArray);
	        json=String.copyValueOf(readArray, 0, readNum);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// * 获取页面传入的值，以及网络请求
	private void getData() {

		// Reads the passenger and segment objects from the Intent extras, sends the seat-map
		// request and, on success, fills line, row, lineTitle, seatsTitle and seatMatrix; on
		// failure these stay unset so the UI thread can detect it.
		Intent intent = this.getIntent();
		if (intent != null) {
			CussFlightPassagerInfo cussFlightPassagerInfo = (CussFlightPassagerInfo)intent.getExtras().get("cussFlightPassagerInfo");
			cussSeg = (CussSeg)intent.getExtras().get("cussSeg");

			// Request parameters: passenger fields from the Intent plus fixed values from
			// Constants.
			HashMap<String, String> map = new HashMap<String, String>();
			Log.i("infos content:", cussFlightPassagerInfo.toString());//传进来的旅客信息

			map.put("tktno", cussFlightPassagerInfo.getTktNo());//旅客客票号
			map.put("segIndex", cussFlightPassagerInfo.getSegIndex());//旅客所在航段
			map.put("passName", cussFlightPassagerInfo.getPassName());//旅客姓名
			map.put("airline", cussFlightPassagerInfo.getAirline());//航空公司
			map.put("orgId", cussFlightPassagerInfo.getOrgId());//办票地id
			map.put("org", cussFlightPassagerInfo.getOrg());//办票地

			map.put("symbols", cussFlightPassagerInfo.getSymbols());//旅客的标记
			map.put("source", Constants.ISOURCE);//来源
			map.put("isLogined", Constants.IS_LOGIN);//是否已登录
			map.put("hwId", Constants.HWID);

			map.put("serviceCode", Constants.SERVICE_CODE);//服务代码

			SeatMapInfoRequest seatMapInfoRequest = new SeatMapInfoRequest();//网络请求
			// If the request throws, json keeps its old value (null on a fresh start) and the
			// method returns, so mHandler shows the server-read failure toast.
			try {
				json = seatMapInfoRequest.excute(map);//返回的json
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			Log.i("seatMap-json:", json);
			SeatMapInfoResponseMessage seatMapInfoResponseMessage = new SeatMapInfoResponseMessage();
			// A parse failure is only logged; if getSeatMapInfo then gives null, the grid is not
			// built and seatsTitle stays null.
			try {
				seatMapInfoResponseMessage.parseResponse(json);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			SeatMapInfo seatMapInfo = seatMapInfoResponseMessage.getSeatMapInfo();
			
			if(cussFlightPassagerInfo!=null && seatMapInfo!=null){
			line=seatMapInfo.getLinCount();
			row=seatMapInfo.getRowCount();
	
			String[][] sa;
	
			sa = seatMapInfo.getSeatMatrix();

			lineTitle = seatMapInfo.getLineTitle();// 行标题

			seatMatrix = new ArrayList<ArrayList<SeatButton>>();
			seatsTitle = seatMapInfo.getSeatMatrix()[0];

			for (int li = 1; li < line - 1; li++) {
				ArrayList<SeatButton> al = new ArrayList<SeatButton>();
	
				for (int ro = 0; ro < row; ro++) {
					String seat = sa[li][ro];
					if (seat.equals(".")) {
						// A "." cell becomes selectSeat and a "*" cell becomes unselectSeat; in
						// initView only these two states and yourSeat get a click listener.
						al.add(new SeatButton(this, ro, li, seatState.selectSeat));
					} else if (seat.equals("*")) {
						al.add(new SeatButton(this, ro, li,
								seatState.unselectSeat));
					} else if (seat.equals("=")) {// 连接件
						// Both "=" and " " cells become nullseat; unknown codes fall through to
						// invalidseat.
						al.add(new SeatButton(this, ro, li, seatState.nullseat));
					} else if (seat.equals("C")) {// 无效座位
						al.add(new SeatButton(this, ro, li,
								seatState.invalidseat));
					} else if (seat.equals("E")) {// 紧急出口
						al.add(new SeatButton(this, ro, li, seatState.exit));
					} else if (seat.equals(" ")) {// 空方块
						al.add(new SeatButton(this, ro, li, seatState.nullseat));
					} else {
						al.add(new SeatButton(this, ro, li,
								seatState.invalidseat));
					}
				}
				seatMatrix.add(al);
			}
			}
		}
		return;
	}

	/**
	 * Builds the whole screen in code: the inflated flight header, then a table with a title row,
	 * one row per seatMatrix list and a footer title row. The table sits in a horizontal scroll
	 * view with the bottom legend, followed by the confirm button, all inside a vertical
	 * ScrollView. It needs data already set by mHandler and cussSeg set by getData.
	 */
	private void initView() {
		mScroller = new Scroller(this);
        myInflater = LayoutInflater.from(this);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundResource(R.color.background);
         LinearLayout layout =
            (LinearLayout) myInflater.inflate(R.layout.check_in_perform, null);
         LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
         lp.bottomMargin=5;
         layout.setLayoutParams(lp);
         seatLayout = (LinearLayout)myInflater.inflate(R.layout.check_in_perform_seat,
                 null);
		rootLayout.addView(layout, lp);//航班信息部分
		ScrollView sv = new ScrollView(this);//滚动控件
		// Every cell, title or seat, shares these 30x30-pixel params with 4-pixel margins, so the
		// titles line up with the seat columns.
		TableRow.LayoutParams cellParams = new TableRow.LayoutParams(30, 30);
		cellParams.leftMargin = 4;
        cellParams.rightMargin = 4;
        cellParams.topMargin = 4;
        cellParams.bottomMargin = 4;
        cellParams.gravity=Gravity.CENTER_VERTICAL;
        TableLayout tl = new TableLayout(this);// 座位表格

		seatOnClickListener seatClickListener = new seatOnClickListener();//设置座位按键的监听事件
		TableRow headerRow = new TableRow(this);
		TextView headerCornerCell = new TextView(this);
		headerCornerCell.setText("");
		headerRow.addView(headerCornerCell, cellParams);
		// Without column titles the seat map counts as missing, and control falls through to the
		// toast and finish at the end.
		if (seatsTitle != null) {					// 第一行
			for (int k = 0; k < seatsTitle.length; k++) {
				TextView headerTitleCell = new TextView(this);
				// A column title of "0" is shown blank in the header.
				if(!seatsTitle[k].equals("0")){
				headerTitleCell.setText(seatsTitle[k] );
				}
				else{
					headerTitleCell.setText("");
				}
				headerTitleCell.setGravity(Gravity.CENTER_HORIZONTAL);
				headerTitleCell.setBackgroundColor(Color.WHITE);
				headerRow.addView(headerTitleCell, cellParams);
			}
			tl.addView(headerRow);
		Iterator<ArrayList<SeatButton>> iter = seatMatrix.iterator(); // 遍历每一行
		int i = 1;
		while (iter.hasNext()) {//不断创建行
		Iterator<SeatButton> iter2 = iter.next().iterator();// 遍历该行的座位
		TableRow seatRow = new TableRow(this);
		TextView unusedRowCell = new TextView(this);
		TextView rowTitleCell = new TextView(this);
		String chr = lineTitle[i];
		if(!"0".equals(chr)){
			rowTitleCell.setText(chr);
			}
			else{
				rowTitleCell.setText(" ");
			}
		rowTitleCell.setGravity(Gravity.CENTER_HORIZONTAL);
		rowTitleCell.setBackgroundColor(Color.WHITE);
		rowTitleCell.setPadding(0, 0, 0, 5);
		rowTitleCell.setMinHeight(20);
		rowTitleCell.setMaxHeight(20);	
		
		unusedRowCell.setGravity(Gravity.CENTER_HORIZONTAL);
		unusedRowCell.setBackgroundColor(Color.WHITE);	
		unusedRowCell.setPadding(0, 0, 0, 5);
		unusedRowCell.setMinHeight(20);
		unusedRowCell.setMaxHeight(20);
		
		i++;
		seatRow.addView(rowTitleCell, cellParams);
		while (iter2.hasNext()) {
			SeatButton seatButton = iter2.next();
			seatState st = seatButton.getState();
			
			// Only selectable states get the listener, so nullseat, invalidseat and exit cells do
			// nothing when tapped.
			if (st == seatState.selectSeat || st == seatState.unselectSeat || st == seatState.yourSeat) {
				seatButton.setOnClickListener(seatClickListener);
			}
			seatRow.addView(seatButton, cellParams);
		}
		tl.addView(seatRow);
		}

		TableRow footerRow = new TableRow(this);
		TextView footerCornerCell = new TextView(this);
		String s = lineTitle[lineTitle.length - 1];
		Log.d("root_test", s);
		footerCornerCell.setText("");
		footerCornerCell.setGravity(Gravity.CENTER_HORIZONTAL);
		footerCornerCell.setBackgroundColor(Color.WHITE);			
		footerCornerCell.setMinHeight(20);
		footerCornerCell.setMaxHeight(20);
		TextView unusedFooterCell = new TextView(this);
		unusedFooterCell.setBackgroundColor(Color.WHITE);
		
		footerRow.addView(footerCornerCell, cellParams);
		if (seatsTitle == null) {
			Toast.makeText(CheckInPerfrom.this, "没有取到信息", Toast.LENGTH_LONG)
					.show();
			finish();
			return;
		}
		for (int k = 0; k < seatsTitle.length; k++) {
			TextView footerTitleCell = new TextView(this);
			footerTitleCell.setText(seatsTitle[k]);
			footerTitleCell.setGravity(Gravity.CENTER_HORIZONTAL);
			footerTitleCell.setBackgroundColor(Color.WHITE);
			footerRow.addView(footerTitleCell, cellParams);
		}

		tl.addView(footerRow);
		HorizontalScrollView seatTableScroll = new HorizontalScrollView(this);
		seatTableScroll.addView(tl);
		
		LayoutParams checkInButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
        checkInButtonParams.bottomMargin = 5;
		checkInButtonParams.leftMargin = 6;
        Button checkInButton = new Button(this);
		checkInButton.setText("确认值机");
		checkInButton.setTextColor(Color.WHITE);
		checkInButton.setTextSize(18);

		checkInButton.setBackgroundResource(R.drawable.bar_button_selector);
		checkInButton.setGravity(Gravity.CENTER_HORIZONTAL);
		checkInButton.setOnClickListener(new View.OnClickListener() {		//确认值机的点击按键监听事件

			@Override
			public void onClick(View v) {
				// An empty seat field means no seat is chosen, because seat taps set and clear it
				// together with seatPosition.
				if(!"".equals(flightSiteNo.getText().toString())) {
					// putData runs on the UI thread before the worker starts, so the shared map is
					// fully written when the thread begins.
					putData();
					// submitDialog is a field so that handler can dismiss it when the result arrives.
					submitDialog = ProgressDialog.show(CheckInPerfrom.this, "", "正在提交座位信息,请稍候...");
					submitDialog.setCanceledOnTouchOutside(true);
					new Thread(new Runnable() {
							
						@Override
						public void run() {
							GetPaHandler getPaHandler=  new GetPaHandler();
							// result is written here and read by handler after message 1 arrives.
							result=getPaHandler.paHandler();									//获取值机结果
							
							handler.sendEmptyMessage(1);
						}
					}).start();		
				} else {
					Toast.makeText(CheckInPerfrom.this, "请选择座位后再值机", Toast.LENGTH_SHORT).show();
				}
			}
		});//确认值机按键的监听事件
        LinearLayout bLayout = (LinearLayout)myInflater.inflate(R.layout.check_in_perform_seat_bottom_log,
                null);
		LayoutParams bottomLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
        bottomLayoutParams.leftMargin = 30;
        bottomLayoutParams.rightMargin = 30;
        LinearLayout seatPanel = new LinearLayout(this);
		
		LayoutParams seatPanelParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		seatPanel.setLayoutParams(seatPanelParams);
		
		seatPanel.setBackgroundResource(R.drawable.bottom_yjbj);
        
        seatPanel.setOrientation(LinearLayout.VERTICAL);
		seatPanel.addView(seatTableScroll);
        seatPanel.addView(bLayout,bottomLayoutParams);
        
        LayoutParams seatPanelMargins = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
        seatPanelMargins.leftMargin = 6;
        seatPanelMargins.rightMargin = 6;
        seatLayout.addView(seatPanel,seatPanelMargins);
        rootLayout.addView(seatLayout, lp);//底部的座位图部分
        rootLayout.addView(checkInButton, checkInButtonParams);//底部的确定按键
        sv.addView(rootLayout);
        sv.setBackgroundColor(R.color.background);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
        sv.setLayoutParams(scrollParams);
		setContentView(sv);// 显示
		
		// These lookups run after setContentView; flightSiteNo must be set here because the seat
		// taps and the confirm button read it.
		flightDate = (TextView)layout.findViewById(R.id.check_in_perfrom_date);
		flightDate.setText( cussSeg.getTakeoffDate()+" "+cussSeg.getTakeoffTime() );//飞机航班的起飞日期
		flightID = (TextView)layout.findViewById(R.id.check_in_perform_flight_id);
		// The flight number and the Chinese name come from data; the date, cabin and cities come
		// from cussSeg.
		flightID.setText(  data.getSegment_flightNo()  );//航班的编号
		flightpassName = (TextView)layout.findViewById(R.id.check_in_perform_passe_name);//乘客的名字
		flightpassName.setText(data.getPass_nameCh());
		flightSite = (TextView)layout.findViewById(R.id.check_in_perform_site);//座位的等级
		flightSite.setText(cussSeg.getCabin());
		flightSiteNo = (TextView)layout.findViewById(R.id.check_in_perform_site_no);//选择 的座位
		flighttoDo = (TextView)layout.findViewById(R.id.check_in_perform_to_do);//乘客出发地和到达地
		flighttoDo.setText(cussSeg.getDeCity()+"-"+cussSeg.getArCity());
		// Returning here skips the failure path below, which runs only when seatsTitle is null.
		return;
		}
		Toast.makeText(CheckInPerfrom.this, "没有取到信息", Toast.LENGTH_LONG)
				.show();
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	// * 定义SeatButton 的监听事件，涉及到座位按钮的显示
	private class seatOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The cast holds because this listener is only attached to seat buttons.
			SeatButton sb = (SeatButton) v;
			seatState state = sb.getState();
			int line = sb.getLine();
			int row = sb.getRow();
            String seatInfo = lineTitle[line]+seatsTitle[row];
			if (state == seatState.selectSeat) {
				// line - 1 turns the grid line into the seatMatrix index; the button becomes
				// nullseat, so a second tap falls into the next branch and only shows the label.
				seatMatrix.get(line - 1).get(row).setState(seatState.nullseat);
                Toast.makeText(CheckInPerfrom.this, seatInfo,
                        Toast.LENGTH_SHORT).show();
			} else if ((state == seatState.nullseat)) {//连接件
                Toast.makeText(CheckInPerfrom.this, seatInfo,
                        Toast.LENGTH_SHORT).show();
			} else if ((state == seatState.invalidseat)) {//无效座位
                Toast.makeText(CheckInPerfrom.this, seatInfo,
                        Toast.LENGTH_SHORT).show();
			} else if ((state == seatState.unselectSeat)) {//选中该座位，并取消之前选中的座位
                Toast.makeText(CheckInPerfrom.this, seatInfo,
                        Toast.LENGTH_SHORT).show();
				// Resets the previous choice before taking the new one, which keeps at most one
				// button in yourSeat.
				pSeat = uSeat;
				if (pSeat != null) {
					pSeat.setState(seatState.unselectSeat);
					pSeat.postInvalidate();
				}
				seatPosition = seatInfo;

				flightSiteNo.setText(seatPosition);
				flightSiteNo.invalidate();
				uSeat = sb;
				uSeat.setState(seatState.yourSeat);
				uSeat.postInvalidate();
			} else if ((state == seatState.yourSeat)) {//选中的座位
				//弹出提示信息
				Toast.makeText(CheckInPerfrom.this, seatInfo,
                        Toast.LENGTH_SHORT).show();
				// Tapping the chosen seat again releases it; uSeat is this same button, so the
				// reset below sets the same state again before the choice is cleared.
				sb.setState(seatState.unselectSeat);
				sb.postInvalidate();
				pSeat = uSeat;
				if (pSeat != null) {
					pSeat.setState(seatState.unselectSeat);
					pSeat.postInvalidate();
				}
				seatPosition = null;

				flightSiteNo.setText("");
				flightSiteNo.invalidate();
				uSeat = null;
			}
		}
	}

	ProgressDialog submitDialog ;
	/**
	 * Runs on the UI thread after the load thread finishes: it hides the spinner, then either
	 * builds data from the JSON and calls initView, or reports the failure with a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (json != null) {
				// seatPosition is still null here because no seat can be tapped before initView;
				// putData writes the real seat later.
				data = PaHandlerRequest.getPPaHandlerRequest(json, seatPosition);//针对手机值机的请求
				if(data==null)
				{
					Toast.makeText(CheckInPerfrom.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					finish();
				}else{
				initView();
				}
			} else {
				// Without JSON the activity stays open, showing only this toast.
				Toast.makeText(CheckInPerfrom.this, "读取服务器数据失败", Toast.LENGTH_SHORT).show();
			}

		}
	};
	
	
	
	/**
	 * Check-in outcome code from GetPaHandler, written on the submit thread.
	 */
	String result;
	
	/**
	 * 把值机数据放入CheckInBean的静态hashMap
	 */
	void putData() {
		// Copies the request fields from data into the static CheckInBean map under dotted keys
		// and logs each one; the seat is stored on data first, so pass.seatNo reads back the
		// chosen seat.
		data.setPass_seatNo(seatPosition);
		
		CheckInBean.hashMap.put("cussRequest.segIndex",
				data.getCussRequest_segIndex());
		Log.i("test", "cussRequest.segIndex :"
				+ data.getCussRequest_segIndex());
		CheckInBean.hashMap.put("cussRequest.org", data.getCussRequest_org());
		Log.i("test", "cussRequest.org :" + data.getCussRequest_org());
		CheckInBean.hashMap.put("cussRequest.userId",
				data.getIdInfo());
		Log.i("test",
				"cussRequest.userId :" + data.getCussRequest_userId());
		CheckInBean.hashMap.put("cussRequest.airline",
				data.getCussRequest_airline());
		Log.i("test", "cussRequest.airline :"
				+ data.getCussRequest_airline());

		CheckInBean.hashMap.put("cussRequest.passName",
				data.getCussRequest_passName());
		Log.i("test", "cussRequest.passName :"
				+ data.getCussRequest_passName());

		CheckInBean.hashMap.put("cussRequest.symbols",
				data.getCussRequest_symbols());
		Log.i("test", "cussRequest.symbols :"
				+ data.getCussRequest_symbols());

		CheckInBean.hashMap.put("cussRequest.tktno",
				data.getCussRequest_tktno());
		Log.i("test", "cussRequest.tktno :"
				+ data.getCussRequest_tktno());

		CheckInBean.hashMap.put("cussRequest.orgId",
				data.getCussRequest_orgId());
		Log.i("test",
				"cussRequest.orgId :" + data.getCussRequest_orgId());

		CheckInBean.hashMap.put("pass.um", data.getPass_um());
		Log.i("test", "pass.um :" + data.getPass_um());
		CheckInBean.hashMap.put("pass.nameCh", data.getPass_nameCh());
		Log.i("test", "pass.nameCh :" + data.getPass_nameCh());

		CheckInBean.hashMap.put("pass.name", data.getPass_name());
		Log.i("test", "pass.name :" + data.getPass_name());
		CheckInBean.hashMap.put("pass.ffpNumber",
				data.getPass_ffpNumber());
		Log.i("test", "pass.ffpNumber :" + data.getPass_ffpNumber());

		CheckInBean.hashMap.put("pass.seatNo", data.getPass_seatNo());//座位
		Log.i("test", "pass.seatNo :" + data.getPass_seatNo());
		CheckInBean.hashMap.put("segment.depAirportCode",
				data.getSegment_depAirportCode());
		Log.i("test", "segment.depAirportCode :"
				+ data.getSegment_depAirportCode());
		CheckInBean.hashMap.put("segment.flightNo",
				data.getSegment_flightNo());
		Log.i("test", "segment.flightNo :" + data.getSegment_flightNo());

		CheckInBean.hashMap.put("segment.cabin", data.getSegment_cabin());
		Log.i("test", "segment.cabin :" + data.getSegment_cabin());

		CheckInBean.hashMap.put("segment.arrAirportCode",
				data.getSegment_arrAirportCode());
		Log.i("test", "segment.arrAirportCode :"
				+ data.getSegment_arrAirportCode());
		CheckInBean.hashMap.put("segment.depTime",
                data.getSegment_depTime());
		Log.i("test", "segment.depTime :" +data.getSegment_depTime());

		CheckInBean.hashMap.put("baseCabin", data.getBaseCabin());
		Log.i("test", "baseCabin :" + data.getBaseCabin());

		CheckInBean.hashMap.put("ffpNum", data.getFfpNum());
		Log.i("test", "ffpNum :" + data.getFfpNum());

		CheckInBean.hashMap.put("ffpAirline", data.getCussRequest_airline());
		Log.i("test", "ffpAirline :" + data.getFfpAirline());

		// seatNos takes seatPosition directly rather than a value from data.
		CheckInBean.hashMap.put("seatNos", seatPosition);//选择的座位
		Log.i("test", "seatNos :" + data.getSeatNos());

		CheckInBean.hashMap.put("idInfo", data.getIdInfo());
		Log.i("test", "idInfo :" + data.getIdInfo());

		CheckInBean.hashMap.put("idInfoType", data.getIdInfoType());
		Log.i("test", "idInfoType :" + data.getIdInfoType());

	}
	
	
	/**
	 * Receives message 1 from the submit thread on the UI thread, closes the submit dialog and
	 * reports result.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// submitDialog is null if the dialog was never shown.
			if(submitDialog!=null){
				submitDialog.dismiss();
			}
			
			if (result != null) {//获取返回信息不为空
				// "1" opens the success dialog, "0" and null show the failure toast, and "2" shows
				// the cancelled toast; any other value shows nothing.
				if (result.equals("1")) {
					openDialog();
				} else if (result.equals("0")) {
					Toast.makeText(CheckInPerfrom.this, "值机失败", Toast.LENGTH_LONG)
							.show();
					
				} else if (result.equals("2")) {
					Toast.makeText(CheckInPerfrom.this, "值机已经取消", Toast.LENGTH_LONG)
							.show();
					
				}
			} else {
				Toast.makeText(CheckInPerfrom.this, "值机失败", Toast.LENGTH_LONG)
						.show();
				
			}
		}		

		// Success dialog whose confirm button closes this activity.
		private void openDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(CheckInPerfrom.this);
			builder.setTitle("提示");
			builder.setMessage("值机成功!");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder.create().cancel();
					finish();
				}
			});
			builder.show();
		}
	};

	

}
