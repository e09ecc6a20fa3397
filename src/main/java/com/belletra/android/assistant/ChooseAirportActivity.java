/*
 * Lets the user pick an airport from a list loaded out of a bundled asset, with an autocomplete
 * box that matches names or pinyin. initData parses the asset into airports, separating the hot
 * ones and collecting index-aligned name and pinyin arrays for the autocomplete. handleListData
 * then builds a sectioned copy, and that copy drives a floating letter overlay while the list
 * scrolls. Choosing a name puts its airport code and name into the launching intent as the result
 * and finishes. The overlay is attached straight to the window manager and is removed on each exit
 * path.
 */
package com.belletra.android.assistant;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.booking.CityAdapter2;
import com.belletra.android.model.Airport;
import com.belletra.android.protocol.CityAirPortResponse;
import com.belletra.android.widget.BaseListActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class ChooseAirportActivity extends BaseListActivity {

	private ListView listView;
	private AutoCompleteTextView autoCompleteTextView;
	private TextView overlay;
	private List<Airport> hotAirport = new ArrayList<Airport>();
	List<Airport> dataList;
	private List<Airport> airports;
	private List<Airport> valid_airports = new ArrayList<Airport>();
	private List<String> hanzi_airports = new ArrayList<String>();
	private List<String> pinyin_airports = new ArrayList<String>();
	private List<Airport> totalList = new ArrayList<Airport>();
	private List<Airport> totalList2 = new ArrayList<Airport>();
	/**
	 * Pinyin initial of the last section header added by handleListData; the start value '0' makes
	 * the first airport open a new section.
	 */
	private char currPin = '0';
	Intent intent;
	private String hanzi[];
	private String pinyin[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hot_city);
		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("选择机场");
		// The overlay goes into the window manager, not the layout, so it floats over the list
		// without taking touches or focus and has to be removed by hand before the activity goes.
		overlay = (TextView) View.inflate(this, R.layout.overlay, null);
		getWindowManager().addView(
				overlay,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT));
		intent = getIntent();
		listView = getListView();
		listView.setFastScrollEnabled(true);
		initData();
		this.autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv);
		this.hanzi = hanzi_airports.toArray(new String[hanzi_airports.size()]);
		this.pinyin = pinyin_airports.toArray(new String[pinyin_airports.size()]);
		final CityAdapter2<String> autoComAdapter = new CityAdapter2<String>(this,
				android.R.layout.simple_dropdown_item_1line, hanzi, pinyin);
		autoCompleteTextView.setAdapter(autoComAdapter);
		autoCompleteTextView.setThreshold(1);
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String cityName = autoComAdapter.getItem(position);
				jumpToprew(cityName);
			}
		});
		listView.setAdapter(new AirportAdapter(dataList, hotAirport, this));
		handleListData();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Set on the first scroll-state change, so the overlay stays hidden during the
			// onScroll calls made at initial layout, before the user scrolls.
			boolean visible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				visible = true;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					overlay.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (visible && totalList2.size() > firstVisibleItem) {
					// Positions below the hot count show the hot label; later ones show the
					// uppercase first pinyin letter of that entry in totalList2.
					if (firstVisibleItem < hotAirport.size()) {
						overlay.setText("常用");
						overlay.setTextSize(35);
					} else {
						overlay.setTextSize(70);
						overlay.setText(totalList2.get(firstVisibleItem).getCityPinyin().toString()
								.substring(0, 1).toUpperCase());
					}
					overlay.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Reads the whole stream as GBK and joins its lines with no separator; any read error makes it
	 * return null.
	 */
	private static String readCity(InputStream is) {
		String temp = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "GBK"));
			String content = br.readLine();
			String line = br.readLine();
			while (line != null) {
				content += line;
				line = br.readLine();
			}
			temp = content;
		} catch (Exception e) {
			// unreadable asset: no content
		}
		return temp;
	}

	private void initData() {
		Log.i("test", "start : " + System.currentTimeMillis());
		dataList = new ArrayList<Airport>();
		InputStream is = null;
		try {
			is = getAssets().open("cityList.txt");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (is != null) {
			String cityStr = readCity(is);
			String jsonStr = new String(cityStr);
			CityAirPortResponse capre = new CityAirPortResponse();
			try {
				capre.parseResponse(jsonStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Log.i("test", "response : " + jsonStr);

			airports = capre.getAirPortList();
			// 机场数据
			if (airports != null && airports.size() > 0) {
				// Airports without a long name are skipped; name and pinyin are added together, so
				// the two arrays keep matching indexes for the autocomplete adapter.
				for (Airport airport : airports) {
					if (airport.getApLName() != null) {
						hanzi_airports.add(airport.getApLName());
						pinyin_airports.add(airport.getCityPinyin());
						if (airport.getHotcity().equals("1")) {
							hotAirport.add(airport);
						}
						valid_airports.add(airport);
					}
				}
				totalList.addAll(hotAirport);
				dataList = valid_airports;
				// Hot airports end up in totalList twice, once from hotAirport and once from
				// valid_airports; handleListData removes both copies.
				totalList.addAll(valid_airports);
			}
			Log.i("test", "totalList :" + totalList.size());
			Log.i("test", "end : " + System.currentTimeMillis());
		}
	}

	private void handleListData() {
		// removeAll drops every element equal to a hot airport, leaving only the non-hot ones in
		// file order.
		totalList.removeAll(hotAirport);
		totalList2.addAll(hotAirport);
		// A header entry holding only the uppercase initial is inserted whenever the first pinyin
		// letter changes, e.g. beijing, baotou, chengdu gives B, beijing, baotou, C, chengdu. The
		// grouping holds only if the input is ordered by pinyin.
		for (Airport city : totalList) {
			char pin = city.getCityPinyin().charAt(0);
			if (pin != currPin) {
				Airport c = new Airport();
				c.setCityPinyin(new String(new StringBuilder(pin + "").toString()).toUpperCase());
				totalList2.add(c);
				currPin = pin;
			}
			totalList2.add(city);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String cityName = (String) l.getItemAtPosition(position);
		jumpToprew(cityName);
	}

	private void jumpToprew(String cityName) {
		Bundle bundle = new Bundle();
		// A null name and the hot-list label are ignored, since neither is an airport.
		if (cityName != null && !cityName.equals("常用")) {
			if (valid_airports != null && valid_airports.size() > 0) {
				for (Airport airport : valid_airports) {
					// The first airport whose long name matches supplies the code; with no match
					// the result carries only the name.
					if (airport.getApLName().equals(cityName)) {
						bundle.putString("AirportCode", airport.getApCode());
						break;
					}
				}
			}
			bundle.putString("nameAirport", cityName);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			getWindowManager().removeView(overlay);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back removes the overlay and finishes, then still passes the key on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getWindowManager().removeView(overlay);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay only while it is still attached, since the other exit paths may
		// already have removed it.
		if (overlay != null && overlay.getParent() != null) {
			getWindowManager().removeView(overlay);
		}
		super.onDestroy();
	}

}
