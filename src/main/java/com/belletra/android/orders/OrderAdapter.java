/*
 * Binds a list of passenger maps to rows of passenger_list_item, one row per map. Each map
 * supplies the string values under keys such as "name", "certType", "etNo" and "insuranceCode"
 * that fill the row's text fields. getView reuses inflated rows through an OrderView holder kept
 * in each row's tag. Row backgrounds depend on position, so the first and last rows of the group
 * get their own drawables.
 */
package com.belletra.android.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belletra.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private List<Map<String, Object>> passengerMapList; // 信息集合
	private LayoutInflater listContainer; // 视图容器

	/**
	 * 设置passengerMaplist
	 * 
	 * @param contacts
	 */

	public void setPassengerMapList(List<Map<String, Object>> contacts) {
		this.passengerMapList = contacts;
	}



	/**
	 * 实例化Adapter
	 * 
	 * @param context
	 * @param passengerMapList
	 */
	public OrderAdapter(Context context, ArrayList<Map<String, Object>> passengerMapList) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.passengerMapList = passengerMapList;

	}

	/**
	 * 获取数据集的长度
	 */
	public int getCount() {
		return passengerMapList.size();
	}

	public Object getItem(int arg0) {
		return passengerMapList.get(arg0);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// 自定义视图
		OrderView orderView = null;
		// A fresh row is inflated, its ten TextViews are looked up once, and the holder is stored
		// as the row's tag. A recycled row gets its holder back from the tag, which avoids
		// repeating the findViewById calls.
		if (convertView == null) {
			orderView = new OrderView();
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.passenger_list_item, null);
			// 获取控件对象
			orderView.name = (TextView) convertView.findViewById(R.id.customNameT);
			orderView.certType = (TextView) convertView.findViewById(R.id.idcardTypeT);
			orderView.certNo = (TextView) convertView.findViewById(R.id.idcardT);
			orderView.etNo = (TextView) convertView.findViewById(R.id.ticketT);
			orderView.ticketSts = (TextView) convertView.findViewById(R.id.ticketStsT);
			orderView.ticketPrice = (TextView) convertView.findViewById(R.id.ticketPriceT);
			orderView.taxfee = (TextView) convertView.findViewById(R.id.taxfeeT);
			orderView.insurance = (TextView) convertView.findViewById(R.id.Insurance);
			orderView.insuranceSts = (TextView) convertView.findViewById(R.id.InsuranceStatus);
			orderView.insuranceCode = (TextView) convertView.findViewById(R.id.Insurancenew);
			convertView.setTag(orderView);

		} else {
			orderView = (OrderView) convertView.getTag();
		}

		// 设置数据值
		orderView.name.setText((String) passengerMapList.get(position).get("name"));
		orderView.certType.setText((String) passengerMapList.get(position).get("certType"));
		orderView.certNo.setText((String) passengerMapList.get(position).get("certNo"));
		orderView.etNo.setText((String) passengerMapList.get(position).get("etNo"));
		orderView.ticketSts.setText((String) passengerMapList.get(position).get("ticketSts"));
		orderView.ticketPrice.setText((String) passengerMapList.get(position).get("ticketPrice"));
		orderView.taxfee.setText((String) passengerMapList.get(position).get("taxfee"));
		orderView.insurance.setText((String)passengerMapList.get(position).get("insurance"));
		orderView.insuranceSts.setText((String)passengerMapList.get(position).get("insuranceSts"));
		orderView.insuranceCode.setText((String)passengerMapList.get(position).get("insuranceCode"));

		// 设置条目背影色
		if (position == 0 && position == passengerMapList.size() - 1) {
			convertView.setBackgroundResource(R.drawable.background_white);
		}
		if (position == 0 && position != passengerMapList.size() - 1) {
			convertView.setBackgroundResource(R.drawable.background_white_half);
		}
		if (position != 0 && position == passengerMapList.size() - 1) {
			convertView.setBackgroundResource(R.drawable.background_white_half_up);
		}
		if (position != 0 && position != passengerMapList.size() - 1) {
			convertView.setBackgroundResource(R.drawable.background);
		}
		return convertView;
	}

	/**
	 * Holds one row's view references; getView stores it as the row's tag.
	 */
	public final class OrderView {// 乘机人
		public TextView name; // 姓名
		public TextView certType; // 证件类型
		public TextView certNo; // 证件号码
		public TextView etNo; // 客票号码
		public TextView ticketSts; // 客票状态
		public TextView ticketPrice; // 客票价格
		public TextView taxfee; // 机建燃油
		public TextView insurance;
		public TextView insuranceSts;
		public TextView insuranceCode;

	}
}
