/*
 * Binds a list of cabin fares, each held as a map of strings plus a drawable id, to rows of the
 * cabin list, recycling row views through a ListItemView kept in each view's tag. Only the row at
 * Constants.selectedCabinIndex exposes a rules link, which opens CabinRuleActivity with that
 * cabin's rule text, origin, cabin code and the airline set through setAirlineCompany. Each row's
 * background depends on whether it is first, last, both or neither.
 */
package com.belletra.android.booking;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.orders.CabinRuleActivity;

import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
    private Context context;
    /**
     * Read when a rules link is clicked, not when the row is bound, so setting it after the list
     * is shown still affects the next click.
     */
    private String airlineCompany = null;
	public String getAirlineCompany() {
		return airlineCompany;
	}

	public void setAirlineCompany(String airlineCompany) {
		this.airlineCompany = airlineCompany;
	}

	private List<Map<String, Object>> cabinInfoMapList;

	public ListViewAdapter(Context context,
			List<Map<String, Object>> cabinInfoMapList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.cabinInfoMapList = cabinInfoMapList;
	}

	/**
	 * Holds a row's child views so a recycled row skips the findViewById lookups.
	 */
	public final class ListItemView {
		public ImageView img; // 单选框
		public TextView price;
		public TextView cabinType;
		public TextView cabinNum;
		public TextView discount;
		public TextView changeInfo;
		public RelativeLayout relativeLayout;
		public LinearLayout ruleLayout;
	}

	public int getCount() {
		return cabinInfoMapList.size();

	}

	public Object getItem(int position) {
		return cabinInfoMapList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View Convertview, ViewGroup parent) {
		final ListItemView listItemView;

		// A new row is inflated and its views looked up once; a recycled row gets them back from
		// its tag.
		if (Convertview == null) {
			listItemView = new ListItemView();
			Convertview = listContainer.inflate(R.layout.canbin_list_item, null);
			listItemView.price = (TextView) Convertview
					.findViewById(R.id.flight_single_detail_cabin_price_text_view);
			listItemView.cabinType = (TextView) Convertview
					.findViewById(R.id.flight_single_detail_cabin_type_text_view);
			listItemView.cabinNum = (TextView) Convertview
					.findViewById(R.id.flight_single_detail_cabin_num_text_view);
			listItemView.discount = (TextView) Convertview
					.findViewById(R.id.flight_single_detail_cabin_discount_text_view);
			listItemView.img = (ImageView) Convertview
					.findViewById(R.id.list_radioImg);
			listItemView.changeInfo = (TextView) Convertview
					.findViewById(R.id.ruletext);
			listItemView.ruleLayout = (LinearLayout) Convertview
					.findViewById(R.id.rule);

			Convertview.setTag(listItemView);
		} else {
			listItemView = (ListItemView) Convertview.getTag();
		}

		LogUtil.d("Constants.selectedCabinIndex", String.valueOf(Constants.selectedCabinIndex));
		// The img value must be present, since it is cast to Integer and unboxed as a drawable
		// resource id; the other keys are read as strings.
		listItemView.img.setBackgroundResource((Integer) cabinInfoMapList.get(
				position).get("img"));
		listItemView.price.setText((String) cabinInfoMapList.get(position).get(
				"price"));
		listItemView.cabinType.setText((String) cabinInfoMapList
				.get(position).get("cabinType"));
		listItemView.cabinNum.setText((String) cabinInfoMapList.get(position)
				.get("cabinNum"));
		listItemView.discount.setText((String) cabinInfoMapList.get(position)
				.get("discount"));
		// Appending "null" tells three cases apart: a missing value becomes "nullnull" through
		// string concatenation of null, an empty one becomes "null", and text such as "abc"
		// becomes "abcnull"; only the last shows its text above the details prompt.
		String lsStr = (String)cabinInfoMapList.get(position).get("changeInfo");
		lsStr += "null";
		if (lsStr.equals("null")) {
                        listItemView.changeInfo.setText("查看退改签详情：请点击>>");
                        Log.i("ListViewAdapter", lsStr + "AAA");
		} else if (lsStr.equals("nullnull")) {
                        listItemView.changeInfo.setText("查看退改签详情：请点击>>");
                        Log.i("ListViewAdapter", "ssss" + lsStr + "AAAA");
		} else {
                        listItemView.changeInfo.setText(cabinInfoMapList.get(position).get("changeInfo") + " \n查看退改签详情：请点击>>");
		}

		// Only the row whose position equals Constants.selectedCabinIndex shows the rules link. All other rows
		// hide it with GONE.
		if (position == Constants.selectedCabinIndex) {
			listItemView.ruleLayout.setVisibility(View.VISIBLE);
			final String cabinRule = (String) cabinInfoMapList.get(position).get("changeInfo");
			final String flightOrgin= (String) cabinInfoMapList.get(position).get("flightOrgin");
			final String cabinCode= (String) cabinInfoMapList.get(position).get("cabinCode");
			if (cabinInfoMapList.get(position) != null) {
			listItemView.ruleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The rule text is passed only when an airline is set and its name does not
					// contain "西部"; origin, cabin code and airline are always passed.
					if(null !=airlineCompany && !airlineCompany.contains("西部")){
						intent.putExtra("cabinRule", cabinRule);
					}
					intent.putExtra("flightOrgin", flightOrgin);
					intent.putExtra("cabinCode", cabinCode);
					intent.putExtra("airCode", airlineCompany);
					intent.setClass(context, CabinRuleActivity.class);
					context.startActivity(intent);
				}
			});
			}
		} else {
			listItemView.ruleLayout.setVisibility(View.GONE);
		}

		LogUtil.d("最大",
				String.valueOf((Integer) cabinInfoMapList.get(position).get(
						"img")));
		// Exactly one of these four tests holds for each row, so a recycled row never keeps an old
		// background: with three rows, row 0 gets background_white_half, row 1 background and row
		// 2 background_white_half_up, while a lone row gets background_white.
		if (position == 0 && position == cabinInfoMapList.size() - 1) {
			Convertview.setBackgroundResource(R.drawable.background_white);
		}
		if (position == 0 && position != cabinInfoMapList.size() - 1) {
			Convertview.setBackgroundResource(R.drawable.background_white_half);
		}
		if (position != 0 && position == cabinInfoMapList.size() - 1) {
			Convertview
					.setBackgroundResource(R.drawable.background_white_half_up);
		}
		if (position != 0 && position != cabinInfoMapList.size() - 1) {
			Convertview.setBackgroundResource(R.drawable.background);
		}

		return Convertview;
	}

}
