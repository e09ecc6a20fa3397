/*
 * Flattens airport lists into one list of strings for a picker, mixing section headers with
 * airport names. Each constructor runs cityPrass once. It puts an optional header and the hot
 * airports first, then walks the main list and adds an uppercase letter header whenever the first
 * pinyin character changes. getItem and getView treat a string as a name only if it is longer than
 * one character and is not the hot-section header.
 */
package com.belletra.android.assistant;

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
import com.belletra.android.model.Airport;

import java.util.ArrayList;
import java.util.List;

public class AirportAdapter extends BaseAdapter {

	private List<Airport> airports;

	private List<Airport> hotAirport;

	private LayoutInflater lInFlater;
	
	public  Context context;

	/**
	 * Last pinyin initial seen by cityPrass; it starts at '0', so the first airport opens a header
	 * unless its pinyin begins with '0'.
	 */
	private char currPin;

	private ArrayList<String> viewList;

	public AirportAdapter(List<Airport> data, Context ctx) {
		airports = data;
		lInFlater = LayoutInflater.from(ctx);
		context = ctx;
		currPin = '0';
		viewList = cityPrass();
		hotAirport = null;
	}

	public AirportAdapter(List<Airport> data, List<Airport> hotAirport, Context ctx) {
		airports = data;
		lInFlater = LayoutInflater.from(ctx);
		context = ctx;
		currPin = '0';
		// Must be assigned before cityPrass runs, because cityPrass reads it.
		this.hotAirport = hotAirport;
		viewList = cityPrass();
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	/**
	 * Returns the name for airport rows and null for header rows.
	 */
	@Override
	public Object getItem(int position) {
		// 如果position对应的是城市名称，则getItem返回城市名称
		if (viewList.get(position).length() > 1 && !viewList.get(position).equals("\u5e38\u7528")) {// 获取item的数据;

			return viewList.get(position);
		} else// 否则为索引字母，返回的返回null
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout lr = (LinearLayout) lInFlater.inflate(R.layout.city_row, null);
		TextView text = (TextView) lr.findViewById(R.id.city_row_text);
		// 城市名称与索引行使用不同样式
		if (viewList.get(position).length() > 1 && !viewList.get(position).equals("\u5e38\u7528"))
			text.setBackgroundColor(0x666);
		else {
			text.setBackgroundResource(R.drawable.city_item_flag_bg);
			text.setTextColor(Color.BLACK);
			text.setPadding(10, 0, 0, 0);
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextSize(16);
		}
		text.setText(" "+viewList.get(position));
		return lr;
	}

	/*
	 * elment be like A,B,C (string) or name (airport)
	 */
	private ArrayList<String> cityPrass() {
		ArrayList<String> preList = new ArrayList<String>();
		if (hotAirport != null) {
			preList.add("\u5e38\u7528");
			for (Airport town : hotAirport) {
				preList.add(town.getApLName());
			}
		}
		if (airports != null) {
			for (Airport town : airports) {
				// Headers group names only when the list is sorted by pinyin: beijing, baotou,
				// chengdu gives B, name, name, C, name. An empty pinyin string makes charAt throw.
				char temp = town.getCityPinyin().charAt(0);
				if (temp != currPin) {
					preList.add(new StringBuilder(String.valueOf(temp)).toString().toUpperCase());
					currPin = temp;
				}
				preList.add(town.getApLName());
			}
		}
		return preList;
	}

}
