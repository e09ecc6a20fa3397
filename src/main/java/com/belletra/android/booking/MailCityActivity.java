/*
 * Offers the same city picker as HotCityActivity, but for mail cities read from a bundled asset
 * text file instead of a database. initData reads the file, parses it with MailCityResponse and
 * marks as hot each city whose hotcity flag is "1"; onCreate then builds the search arrays, the
 * MailCityAdapter rows and the totalList2 index used by the scroll overlay. Choosing a name looks
 * its code up in memory and returns both to the caller under departure or arrival keys.
 */
package com.belletra.android.booking;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.belletra.android.R;
import com.belletra.android.common.LogUtil;
import com.belletra.android.model.MailCityBean;
import com.belletra.android.protocol.MailCityResponse;
import com.belletra.android.widget.BaseListActivity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class MailCityActivity extends BaseListActivity {
	private List<MailCityBean> hotCity;
	private List<MailCityBean> cities;
	List<MailCityBean> dataList;
	private ListView listView;
	String mailCityStr;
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
	/**
	 * Name of the asset read by readFiles and of the private file written by writeFiles.
	 */
	public final static String FILENAME = "mailCityList.txt";
	List<MailCityBean> codes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 消除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hot_city);
		System.out.println(count);
		overlay = (TextView) View.inflate(this, R.layout.overlay, null);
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
		// A missing cityType yields 0, and jumpToprew then returns RESULT_OK without any city
		// extras.
		cityType = bundle.getInt("cityType");
		listView = this.getListView();
		listView.setFastScrollEnabled(true);

		/** 加载城市数据 */
		initData();

		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv);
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
		// MailCityAdapter gets the hot list separately and builds its own rows; handleListData
		// only fills totalList2 for the overlay.
		listView.setAdapter(new MailCityAdapter(dataList, hotCity, this));
		handleListData();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Set on the first scroll-state change, so onScroll calls from the initial layout
			// leave the overlay hidden.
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
					// The first hotCity.size() positions show the hot label, later ones the
					// initial of that totalList2 entry.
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

	private void initData() {
		Log.i("test", "start : " + System.currentTimeMillis());
		dataList = new ArrayList<MailCityBean>();
		// Fills mailCityStr, which parseResponse reads next; a ParseException is only printed, and
		// the lists are built from whatever getCityList then returns.
		readFiles();
		MailCityResponse mcb = new MailCityResponse();
		try {
			mcb.parseResponse(mailCityStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		hotCity = new ArrayList<MailCityBean>();
		cities = mcb.getCityList();
		for(MailCityBean mc :cities){
			// A city is hot only when its flag is exactly the string "1"; it also stays in cities,
			// so totalList holds the same object twice.
			if(mc.getHotcity().equals("1") ){
				hotCity.add(mc);
			}
		}
		if (hotCity != null && hotCity.size() > 0) {
			totalList.addAll(hotCity);
		}
		if (cities != null && cities.size() > 0) {

			// 取得中文,拼音 城市名称列表
			for (MailCityBean city : cities) {
				hanzi_cities.add(city.getName());
				pinyin_cities.add(city.getPinyin());
			}
			dataList = cities;
			totalList.addAll(cities);
		}
	}

	private List<MailCityBean> totalList = new ArrayList<MailCityBean>();

	private List<MailCityBean> totalList2 = new ArrayList<MailCityBean>();
	private char currPin = '0';

	private void handleListData() {
		// Hot cities are the same objects found in cities, so removeAll drops both copies and they
		// appear in totalList2 only at the top, ahead of the lettered groups.
		totalList.removeAll(hotCity);
		totalList2.addAll(hotCity);
		for (MailCityBean city : totalList) {
			char pin = city.getPinyin().charAt(0);
			// Headers are added per run of equal initials: shanghai, shenzhen, tianjin gives S,
			// shanghai, shenzhen, T, tianjin.
			if (pin != currPin) {
				MailCityBean c = new MailCityBean();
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
		// MailCityAdapter returns null for header rows, so tapping one makes jumpToprew do
		// nothing.
		String cityName = (String) l.getItemAtPosition(position);
		jumpToprew(cityName);
	}

	/*
	 * 选中城市，返回结果并关闭页面
	 */
	private void jumpToprew(String cityName) {
		String cityCode = null;
		if (cityName != null && !cityName.equals("热门城市")) {
			// The loop does not stop at a match, so when names repeat the last city's code is
			// used; no match leaves cityCode null.
			for (MailCityBean city : cities) {
				if (city.getName().equals(cityName)) {
					cityCode = city.getCode();
				}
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
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			// Removed here before finish, so onDestroy finds no parent and skips removing it
			// again.
			getWindowManager().removeView(overlay);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getWindowManager().removeView(overlay);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public static int count = 0;

	Toast toast;

	private String readFiles() {
		try {
			// The asset is read only while mailCityStr is null or empty, so a string already
			// loaded is reused.
			if (mailCityStr == null || "".equals(mailCityStr)
					|| mailCityStr.equals(null)) {
				InputStream stream = null;
				try {
					// If the asset cannot be opened, stream stays null and readCity1 returns null.
					stream = getAssets().open(FILENAME);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				mailCityStr = readCity1(stream);
				LogUtil.i("test", ">>>>read location file end!");
				if ("".equals(mailCityStr) || mailCityStr.equals(null)) {
					toast = Toast.makeText(this, "城市获取失败",
							Toast.LENGTH_SHORT);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mailCityStr;

	}

	/**
	 * Decodes the stream as GBK and joins its lines with no separator, so lines "ab" and "cd" give
	 * "abcd"; an empty stream gives null from the first readLine, and any exception also yields
	 * null.
	 */
	private static String readCity1(InputStream is) {
		String temp = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"GBK"));
			temp = br.readLine();
			String line = null;
			while ((line = br.readLine()) != null) {
				temp += line;
			}
		} catch (Exception e) {
			temp = null;
		}
		return temp;
	}

	private void writeFiles(String mailCityStr) {
		try {
			// MODE_PRIVATE replaces any existing file; getBytes uses the platform default charset
			// rather than the GBK that readCity1 decodes.
			FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
			fos.write(mailCityStr.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Skips removal when jumpToprew or the back key already detached the overlay.
		if (overlay != null && overlay.getParent() != null) {
			getWindowManager().removeView(overlay);
		}
		super.onDestroy();
	}

}
