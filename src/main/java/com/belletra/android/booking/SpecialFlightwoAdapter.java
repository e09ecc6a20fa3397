/*
 * Feeds a ListView with rows whose text comes from maps holding the keys cityName and cityCode.
 * The adapter keeps the list by reference, and setResultList swaps it for another. getView reuses
 * row views through a holder stored as the view's tag, and it gives the first and last rows their
 * own backgrounds.
 */
package com.belletra.android.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belletra.android.R;

import java.util.List;
import java.util.Map;

public class SpecialFlightwoAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater listContainer;
	private List<Map<String, Object>> resultList;
	
	public List<Map<String, Object>> getResultList() {
		return resultList;
	}

	/**
	 * This swaps the list without notifying the view, so rows change only after
	 * notifyDataSetChanged is called.
	 */
	public void setResultList(List<Map<String, Object>> resultList) {
		this.resultList = resultList;
	}

	public SpecialFlightwoAdapter(Context context,
			List<Map<String, Object>> resultList) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.resultList = resultList;
	}
	

	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return resultList != null ? resultList.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position)	 
	{
		// Every row reports id 0, so the ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemView viewHolder = null;
		// A recycled row already carries its holder in the tag, so the child views are looked up
		// only when a row is first inflated.
		if (convertView == null) {
			// 获取listView对应的item的布局
			viewHolder = new ListItemView();  
			convertView = listContainer.inflate(R.layout.special_flight_list_view,null);
            viewHolder.special_flight_city_view = (TextView) convertView.findViewById(R.id.special_flight_city_view);
            viewHolder.special_flight_city_code_view = (TextView) convertView.findViewById(R.id.special_flight_city_code_view);
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListItemView) convertView.getTag(); 
		}
		// Both values must be Strings, or the cast throws ClassCastException.
		viewHolder.special_flight_city_view.setText((String) resultList.get(position).get("cityName"));
		viewHolder.special_flight_city_code_view.setText((String) resultList.get(position).get("cityCode"));
		// The background is set on every call because a recycled row keeps the background of its
		// previous row. With 3 rows, row 0 gets background_white_half, row 1 gets background and
		// row 2 gets background_white_half_up. A single row takes the first branch.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.background_white_half);
		} else if (position == resultList.size() - 1) {
			convertView.setBackgroundResource(R.drawable.background_white_half_up);
		} else {
			convertView.setBackgroundResource(R.drawable.background);
		}
		return convertView;
	}
	
	public final class ListItemView
    {
		public TextView special_flight_city_view;
		public TextView special_flight_city_code_view;
    }

}
