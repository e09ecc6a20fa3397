/*
 * Shows a city picker: city rows come from the local City table through ActiveRecordBase, a search
 * box suggests names by Chinese characters or pinyin, and choosing a name returns it with its code
 * to the caller. onCreate must run initData before building the search arrays, the list adapter
 * and totalList2, because each of them reads the lists initData fills. A floating TextView added
 * to the window shows the section letter while the list scrolls, and it is detached before the
 * screen goes away.
 */
package com.belletra.android.booking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.City;
import com.belletra.android.widget.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;

public class HotCityActivity extends BaseListActivity {
	private List<City> hotCity;
	private List<City> cities;
	List<City> dataList;
	private ListView listView;
	/**
	 * 边栏弹出提示
	 */
	private TextView overlay;
	/**
	 * intent实现Activity间数据传递
	 */
	Intent intent;
	Bundle bundle;
	/*
	 * 城市类型标志：1为出发城市，2为到达城市
	 */
	int cityType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 消除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hot_city);
		overlay = (TextView) View.inflate(this, R.layout.overlay, null);
		// The overlay is a separate window that takes neither focus nor touches, so the list under
		// it keeps getting scroll gestures; it has to be removed through the window manager before
		// the activity ends.
		getWindowManager()
				.addView(
						overlay,
						new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.TYPE_APPLICATION,
								LayoutParams.FLAG_NOT_FOCUSABLE
										| LayoutParams.FLAG_NOT_TOUCHABLE,
								PixelFormat.TRANSLUCENT));
		/**
		 * 接收Bundle，获取城市类型
		 */
		intent = this.getIntent();
		bundle = intent.getExtras();
		// A missing cityType key yields 0, and jumpToprew then stores neither departure nor
		// arrival extras yet still returns RESULT_OK.
		cityType = bundle.getInt("cityType");
		listView = this.getListView();
		listView.setFastScrollEnabled(true);

		/** 加载城市数据 */
		initData();

		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv);
		// Both lists are filled in the same loop in initData, so index i of hanzi and pinyin
		// describes the same city.
		hanzi = hanzi_cities.toArray(new String[hanzi_cities.size()]);
		pinyin = pinyin_cities.toArray(new String[pinyin_cities.size()]);
		final CityAdapter2<String> autoComAdapter = new CityAdapter2<String>(this,
				android.R.layout.simple_dropdown_item_1line, hanzi, pinyin);
		autoCompleteTextView.setAdapter(autoComAdapter);
		autoCompleteTextView.setThreshold(1);

		// 選中匹配結果
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String cityName = autoComAdapter.getItem(position);
				jumpToprew(cityName);
			}
		});

		listView.setAdapter(new CityAdapter(dataList, hotCity, this));
		handleListData();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Stays false until the first scroll-state change, so onScroll calls made during the
			// initial layout leave the overlay hidden.
			boolean visible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				visible = true;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					overlay.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (visible && totalList2.size() > firstVisibleItem) {
					// Positions before hotCity.size() show the hot label; later ones show the
					// first letter of that totalList2 entry, so a header with pinyin "C" or a city
					// "chengdu" both show C.
					if (firstVisibleItem < hotCity.size()) {
						overlay.setText("热门");
						overlay.setTextSize(35);
					} else {
						overlay.setTextSize(70);
						overlay.setText(totalList2.get(firstVisibleItem)
								.getPinyin().toString().substring(0, 1)
								.toUpperCase());
					}
					overlay.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	private AutoCompleteTextView autoCompleteTextView;
	private String hanzi[], pinyin[];
	private List<String> hanzi_cities = new ArrayList<String>(), pinyin_cities = new ArrayList<String>();

	/**
	 * Loads hot cities and all cities from flight.db, fills the autocomplete name lists and puts
	 * both sets into totalList. A database failure before the hot cities load leaves hotCity
	 * empty.
	 */
	private void initData() {

		Log.i("test", "start : " + System.currentTimeMillis());
		try {
			dataList = new ArrayList<City>();
			// 连接数据库
			ActiveRecordBase _db = ActiveRecordBase.open(this,
					Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
			// 获取热门城市
			hotCity = _db.find(City.class, "HOTCITY = ?",
					new String[] { "1" });
			// 获取所有城市
			cities = _db.find(City.class, null, null);
			if (hotCity != null && hotCity.size() > 0) {
				totalList.addAll(hotCity);
			}
			if (cities != null && cities.size() > 0) {

				// 取得中文,拼音 城市名称列表
				for (City city : cities) {
					hanzi_cities.add(city.getName());
					pinyin_cities.add(city.getPinyin());
				}
				dataList = cities;
				totalList.addAll(cities);
			}
			Log.i("test", "totalList :" + totalList.size());
			_db.close();
		} catch (ActiveRecordException e) {
			e.printStackTrace();
			// Falls back to an empty list so handleListData and the scroll listener can still call
			// removeAll and size on hotCity.
			if (hotCity == null) {
				hotCity = new ArrayList<City>();
			}
		}
		Log.i("test", "end : " + System.currentTimeMillis());
	}

	private List<City> totalList = new ArrayList<City>();
	private List<City> totalList2 = new ArrayList<City>();
	/**
	 * Initial of the last header handleListData added; the starting '0' differs from any letter
	 * initial, so the first city gets a header.
	 */
	private char currPin = '0';

	private void handleListData() {
		// Removes every totalList element equal to some hot city, then puts the hot cities at the
		// head of totalList2.
		totalList.removeAll(hotCity);
		totalList2.addAll(hotCity);
		for (City city : totalList) {
			char pin = city.getPinyin().charAt(0);
			// A header is added each time the initial changes between neighbours, so cities must
			// already be grouped by initial: beijing, baotou, chengdu gives B, beijing, baotou, C,
			// chengdu, while an unsorted list repeats letters.
			if (pin != currPin) {
				City c = new City();
				c.setPinyin(new String(String.valueOf(pin)).toUpperCase());
				totalList2.add(c);
				currPin = pin;
			}
			totalList2.add(city);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Expects the adapter to return the row's name as a String; a null item makes jumpToprew
		// do nothing.
		String cityName = (String) l.getItemAtPosition(position);
		jumpToprew(cityName);
	}

	/*
	 * 选中城市，返回结果并关闭页面
	 */
	private void jumpToprew(String cityName) {
		String cityCode = null;
		// Null and the "热门城市" hot-section label are ignored, leaving the screen open.
		if (cityName != null && !cityName.equals("热门城市")) {
			// 连接数据库
			try {
				ActiveRecordBase _db = ActiveRecordBase.open(this,
						Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
				List<City> codes = _db.find(City.class, "NAME = ?",
						new String[] { cityName });
				// Takes the code of the first row with that name; if the lookup throws
				// ActiveRecordException, cityCode stays null and the name is returned without a
				// code.
				if (codes != null) {
					cityCode = (codes.get(0)).getCode();
				}
				_db.close();
			} catch (ActiveRecordException e) {
				e.printStackTrace();
			}

			if (cityType == 1) {
				// 出发城市
				bundle.putString("departureCityName", cityName);
				bundle.putString("departureCityCode", cityCode);
			} else if (cityType == 2) {
				// 到达城市
				bundle.putString("arrivalCityName", cityName);
				bundle.putString("arrivalCityCode", cityCode);
			}
			// The extras go back into the intent this activity was started with, which becomes the
			// result.
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			getWindowManager().removeView(overlay);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Detaches the overlay before finishing so it does not outlive the activity; super
			// still handles the event afterwards.
			getWindowManager().removeView(overlay);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// getParent is null once jumpToprew or the back key has removed the overlay, so this skips
		// a second removeView.
		if (overlay != null && overlay.getParent() != null) {
			getWindowManager().removeView(overlay);
		}
		super.onDestroy();
	}

}
