/*
 * Turns mail cities into a flat list of strings for a list view: an optional "热门城市" label and the
 * hot city names, then every city name, with a single-letter header inserted whenever the pinyin
 * initial changes. cityPrass builds the strings once in the constructor, and getItem and getView
 * tell header rows apart by their content alone.
 */
package com.belletra.android.booking;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.model.MailCityBean;

import java.util.ArrayList;
import java.util.List;

public class MailCityAdapter extends BaseAdapter {
	private List<MailCityBean> citys;
	private LayoutInflater lInFlater;
	public Context context;
	private char currPin;
	private List<MailCityBean> hotCity;
	private ArrayList<String> viewList;

	/*
	 * 不含热门城市的列表适配器 @param citys 城市列表 @param context Context
	 */
	public MailCityAdapter(List<MailCityBean> citys, Context context) {
		this.citys = citys;
		this.lInFlater = LayoutInflater.from(context);
		this.context = context;
		currPin = '0';
		viewList = cityPrass();
		// Set after cityPrass, which reads hotCity, so this constructor produces no hot section.
		hotCity = null;
	}

	public MailCityAdapter(List<MailCityBean> dataList,
			List<MailCityBean> hotCity, Context context) {
		this.citys = dataList;
		this.lInFlater = LayoutInflater.from(context);
		this.context = context;
		this.currPin = '0';
		// Must be assigned before cityPrass runs so the hot section is included.
		this.hotCity = hotCity;
		viewList = cityPrass();
	}

	public int getCount() {
		return viewList.size();
	}

	public Object getItem(int position) {
		// Any string of one character or less, or the hot label, counts as a header and yields
		// null, so a one-character city name is treated as a header too.
		return viewList.get(position).length() <= 1
				|| viewList.get(position).equals("热门城市") ? null : viewList
				.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View v, ViewGroup parent) {

		// A new row is inflated on every call; the recycled view v is not reused.
		LinearLayout lr = (LinearLayout) lInFlater.inflate(R.layout.city_row,
				null);
		TextView text = (TextView) lr.findViewById(R.id.city_row_text);
		if (viewList.get(position).length() <= 1
				|| viewList.get(position).equals("热门城市")) {

			text.setBackgroundResource(R.drawable.city_item_flag_bg);
			text.setTextColor(Color.WHITE);
			text.setPadding(10, 0, 0, 0);
			text.setTextSize(16);

		} else {
			// 0x666 has a zero alpha byte, so the text background is fully transparent.
			text.setBackgroundColor(0x666);
		}
		text.setText(viewList.get(position));
		return lr;
	}

	/*
	 * 对城市列表中的数据进行预处理，按拼音首字母插入分组标题
	 */
	private ArrayList<String> cityPrass() {
		ArrayList<String> al = new ArrayList<String>();
		if (hotCity != null) {
			al.add("热门城市");
			for (MailCityBean city : hotCity) {
				al.add(city.getName());
			}
		}
		if (citys == null)
			return al;
		for (MailCityBean city : citys) {
			char pin = city.getPinyin().charAt(0);
			if (pin != currPin) {
				al.add(new String(String.valueOf(pin)).toUpperCase());
				currPin = pin;
			}
			al.add(city.getName());
		}
		return al;
	}
}
