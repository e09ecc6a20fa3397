/*
 * Shows bus lines as rows, one row per index across three parallel string lists of line names,
 * times and fares. Callers fill the lists through the setters or the returned list references. The
 * list view then calls getView for each row, which inflates a fresh row layout and copies the
 * three strings at that index into its text views.
 */
package com.belletra.android.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.android.R;

import java.util.ArrayList;

public class BusInfoListAdapter extends BaseAdapter {
	/**
	 * The three lists are read by the same index, so they must hold equal counts; getCount follows
	 * lineName alone, so a shorter lineTime or fare list throws when that row is drawn.
	 */
	ArrayList<String> lineName = new ArrayList<String>();
	ArrayList<String> lineTime = new ArrayList<String>();
	ArrayList<String> fare = new ArrayList<String>();
	private Context context;
	private LayoutInflater layoutInflater;
	String inflater = Context.LAYOUT_INFLATER_SERVICE;

	public BusInfoListAdapter(Context context) {
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(inflater);

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}

	public void setLayoutInflater(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}

	public String getInflater() {
		return inflater;
	}

	public void setInflater(String inflater) {
		this.inflater = inflater;
	}

	public ArrayList<String> getLineName() {
		return lineName;
	}

	public void setLineName(ArrayList<String> lineName) {
		this.lineName = lineName;
	}

	public ArrayList<String> getLineTime() {
		return lineTime;
	}

	public void setLineTime(ArrayList<String> lineTime) {
		this.lineTime = lineTime;
	}

	public ArrayList<String> getFare() {
		return fare;
	}

	public void setFare(ArrayList<String> fare) {
		this.fare = fare;
	}

	@Override
	public int getCount() {
		return lineName.size();
	}

	@Override
	public Object getItem(int position) {
		// No row object or stable id is offered; rows come only from getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated on every call and convertView is not reused, so each row gets
		// its own views.
		RelativeLayout busListLayout
		= (RelativeLayout) layoutInflater.inflate(R.layout.airport_transport_bus_list, null);
		TextView lineNameTv = (TextView) busListLayout.findViewById(R.id.transport_line_name);
		TextView lineTimeTv = (TextView) busListLayout.findViewById(R.id.transport_line_time);
		TextView fareTv = (TextView) busListLayout.findViewById(R.id.transport_line_fare);
		lineNameTv.setText(lineName.get(position));
		lineTimeTv.setText(lineTime.get(position));
		fareTv.setText(fare.get(position));
		return busListLayout;
	}

}
