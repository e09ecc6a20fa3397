package com.belletra.android.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.android.model.RefundInfo;
import com.belletra.android.utils.ArrayAdapter;

import java.util.List;

public class RefundListAdapter extends ArrayAdapter<RefundInfo> {

	public RefundListAdapter(Context context, List<RefundInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paret) {
		RefundListView setView = null;
		if (convertView == null) {
			// Position is only used at creation to pre-check the first row; recycled rows keep
			// their earlier checked state.
			setView = new RefundListView(this.getContext(), getItem(position), position);
		} else {
			setView = (RefundListView) convertView;
			setView.setData(getItem(position));
		}
		return setView;
	}

}
