/*
 * Builds ListView rows from two parallel string lists matched by position. The row count comes
 * from canbinArray, and getView inflates a new row showing that position's cabin text and needed
 * points. The setters keep the caller's list objects rather than copies.
 */
package com.belletra.android.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.android.R;

import java.util.ArrayList;

public class CalcResultAdapter extends BaseAdapter {
	
	private ArrayList<String> canbinArray = new ArrayList<String>();	
	private ArrayList<String> needMailesArray = new ArrayList<String>();
	
	private LayoutInflater mInflater;
	
	public CalcResultAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
	}
	
	public ArrayList<String> getCanbinArray() {
		return canbinArray;
	}

	/**
	 * Stores the caller's list reference itself, so the adapter and the caller share one list.
	 */
	public void setCanbinArray(ArrayList<String> canbinArray) {
		this.canbinArray = canbinArray;
	}

	public ArrayList<String> getNeedMailesArray() {
		return needMailesArray;
	}

	public void setNeedMailesArray(ArrayList<String> needMailesArray) {
		this.needMailesArray = needMailesArray;
	}

	@Override
	public int getCount() {
		return canbinArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused.
		LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.calc_result_item, null);
		TextView canbinInfoTv = (TextView) layout.findViewById(R.id.item_canbin_info);
		TextView needMailes = (TextView) layout.findViewById(R.id.item_need_mailes);
		canbinInfoTv.setText(canbinArray.get(position));
		needMailes.setText(needMailesArray.get(position));
		return layout;
	}

}
