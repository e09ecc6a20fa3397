/*
 * Binds three parallel string lists (line names, times and fares) to rows, where row i shows
 * element i of each list. The row count comes from trainName only, so the time and fare lists must
 * be at least as long. Callers replace whole lists through the setters, and setLineName,
 * setLineTime and setFare assign the same fields as the matching setTrain... methods.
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

public class TrainInfoListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	ArrayList<String> trainName = new ArrayList<String>();
	ArrayList<String> trainTime = new ArrayList<String>();
	ArrayList<String> trainFare = new ArrayList<String>();

	public TrainInfoListAdapter(Context context) {
		this.context = context;
		// Field initializers run before the constructor body, so inflater already holds the
		// layout-inflater service name here.
		layoutInflater = (LayoutInflater) this.context.getSystemService(inflater);
	}

	public ArrayList<String> getTrainName() {
		return trainName;
	}

	public void setTrainName(ArrayList<String> trainName) {
		this.trainName = trainName;
	}

	public ArrayList<String> getTrainTime() {
		return trainTime;
	}

	public void setTrainTime(ArrayList<String> trainTime) {
		this.trainTime = trainTime;
	}

	public ArrayList<String> getTrainFare() {
		return trainFare;
	}

	public void setTrainFare(ArrayList<String> trainFare) {
		this.trainFare = trainFare;
	}

	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}

	public void setLayoutInflater(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getInflater() {
		return inflater;
	}

	/**
	 * Only changes the stored name; layoutInflater was obtained once in the constructor and is not
	 * fetched again.
	 */
	public void setInflater(String inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// With three names, two times and three fares, getView for position 2 would go past the
		// end of the times list.
		return trainName.size();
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
		// Inflates a fresh row on every call and does not use convertView.
		RelativeLayout trainListLayout = (RelativeLayout) layoutInflater.inflate(R.layout.airport_transport_train_list, null);
		TextView lineNameTv = (TextView) trainListLayout.findViewById(R.id.transport_train_name);
		TextView lineTimeTv = (TextView) trainListLayout.findViewById(R.id.transport_train_time);
		TextView fareTv = (TextView) trainListLayout.findViewById(R.id.transport_train_fare);
		lineNameTv.setText(trainName.get(position));
		lineTimeTv.setText(trainTime.get(position));
		fareTv.setText(trainFare.get(position));
		return trainListLayout;
	}

	/**
	 * Assigns the same field as setTrainName.
	 */
	public void setLineName(ArrayList<String> lineTrainName) {
		this.trainName = lineTrainName;
	}

	public void setLineTime(ArrayList<String> lineTrainTime) {
		this.trainTime = lineTrainTime;
	}

	public void setFare(ArrayList<String> trainFare2) {
		this.trainFare = trainFare2;
	}

}
