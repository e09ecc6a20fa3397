package com.belletra.android.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.belletra.android.R;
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
		// A row whose button is checked keeps its passenger, so it is not reused for another.
		if (convertView == null || ((RadioButton) convertView.findViewById(R.id.radioButton)).isChecked()) {
			setView = new RefundListView(this.getContext(), getItem(position), position);
		} else {
			setView = (RefundListView) convertView;
			setView.setData(getItem(position));
		}
		// The row is checked when its passenger is the one checked on this screen, or when none
		// is yet and it is the first row.
		RadioButton button = (RadioButton) setView.findViewById(R.id.radioButton);
		boolean none = true, mine = false;
		for (RadioButton other : RefundTicketActivity.checkItemMap) {
			if (other != button && other.getContext() == button.getContext() && other.isChecked()) {
				none = false;
				mine |= getItem(position).equals(other.getTag());
			}
		}
		button.setChecked(mine || none && position == 0);
		return setView;
	}

}
