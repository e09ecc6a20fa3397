/*
 * Shows OrderInfo items as OrderListView rows. An empty slot gets a newly built row. A recycled
 * row is cast back to OrderListView and refilled through setData, which assumes every convertView
 * handed back came from this adapter.
 */
package com.belletra.android.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.android.model.OrderInfo;
import com.belletra.android.utils.ArrayAdapter;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderInfo> {

	public OrderListAdapter(Context context, List<OrderInfo> data) {
		super(context, data);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListView setView = null;
		if (convertView == null) {
			setView = new OrderListView(getContext(), getItem(position));
		} else {
            setView =  (OrderListView) convertView;
			setView.setData(getItem(position));
		}
		return setView;

	}
}
