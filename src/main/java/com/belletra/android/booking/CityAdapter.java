/*
 * Builds the rows of a city picker as one flat list of strings: an optional block headed by the
 * hot-city title, then each city name, with an upper-case letter header inserted whenever the
 * first pinyin character changes. getView styles names as plain rows and every other entry as a
 * section header, and getItem returns null for headers. The list is built once in the constructor,
 * so later changes to the city list are not shown.
 */
package com.belletra.android.booking;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
	private List<City> citys;
	private LayoutInflater lInFlater;
	public Context context;
	/**
	 * Last pinyin initial seen while building the list; it starts at '0' so the first city gets a
	 * header unless its pinyin also starts with '0'.
	 */
	private char currPin;
	private ArrayList<String> viewList;
	private List<City> hotCity;
	
	public CityAdapter(List<City> citys, Context context) {
		this.citys = citys;
		this.lInFlater = LayoutInflater.from(context);
		this.context = context;
		currPin = '0';
		viewList = cityPrass();
		hotCity = null;
	}
	
	public CityAdapter(List<City> citys, List<City> hotCity, Context context) {
		this.citys = citys;
		this.lInFlater = LayoutInflater.from(context);
		this.context = context;
		currPin = '0';
		// hotCity must be assigned before cityPrass runs, because cityPrass reads it; only whether
		// it is null matters, and its entries are not read.
		this.hotCity = hotCity;
		this.viewList = cityPrass();
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object getItem(int position) {
		// Entries longer than one character, other than the hot-city title, count as city names; a
		// one-character entry is treated as a header and yields null.
		return (viewList.get(position).length()>1) 
			 && !(viewList.get(position).equals("热门城市")) 
				? viewList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout lr = (LinearLayout)lInFlater.inflate(R.layout.city_row, null);
		TextView text = (TextView)lr.findViewById(R.id.city_row_text);
		if((viewList.get(position).length()>1) && !(viewList.get(position).equals("热门城市"))) {
			text.setBackgroundColor(0x666);
		}
		else {
			text.setBackgroundResource(R.drawable.city_item_flag_bg);
			text.setTextColor(Color.BLACK);
			text.setPadding(10, 0, 0, 0);
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextSize(16);
		}
		text.setText(" " + viewList.get(position));
		
		return lr;
	}
	
	private ArrayList<String> cityPrass() {
		ArrayList<String> list = new ArrayList<String>();
		if(hotCity!=null) {
			list.add("热门城市");
			list.add("北京");
			list.add("上海");
			list.add("广州");
			list.add("深圳");
			list.add("海口");
			list.add("三亚");
			list.add("成都");
			list.add("重庆");
			list.add("厦门");
			list.add("昆明");
			list.add("杭州");
			list.add("西安");
			list.add("哈尔滨");
			list.add("武汉");
			list.add("长沙");
			list.add("南京");
			list.add("大连");
			list.add("天津");
		}
		if (citys != null) {
			for(City city:citys) {
				// Headers depend on the list being grouped by initial: pinyin "beijing",
				// "baoding", "chengdu" gives B, 北京, 保定, C, 成都, but an ungrouped list repeats
				// letters. An empty pinyin string throws here.
				char pin = city.getPinyin().charAt(0);
				if(pin != currPin) {
					list.add(new String(pin+"").toUpperCase());
					currPin = pin;
				}
				list.add(city.getName());
			}
		} else
			return list;
		return list;
	}
	
}
