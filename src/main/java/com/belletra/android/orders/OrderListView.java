/*
 * A list row for one order that inflates order_item_list into itself. It fills the row with the
 * order code, total, creation time, airport names and status text. The constructor adds the layout
 * before calling setData, so the lookups in setData find their views, and setData can be called
 * again to reuse the row for another order.
 */
package com.belletra.android.orders;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belletra.android.R;
import com.belletra.android.model.OrderInfo;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.widget.TextView;

public class OrderListView extends LinearLayout {

	private OrderInfoHolder holder;
	private Context _context;

	public OrderListView(Context context, OrderInfo orderIngo) {
		super(context);
		addView(inflate(context, R.layout.order_item_list, null));
		_context = context;
		setData(orderIngo);
	}

	public void setData(OrderInfo orderIngo) {

		// Views are looked up only on the first call and kept in the holder for later calls.
		if (holder == null) {
			holder = new OrderInfoHolder();
			holder.orderCode = (TextView) findViewById(R.id.orderCode);
			holder.totalMoney = (TextView) findViewById(R.id.totalMoney);
			holder.createTime = (TextView) findViewById(R.id.createTime);
			holder.dptAirport = (TextView) findViewById(R.id.dptAirport);
			holder.arrAirport = (TextView) findViewById(R.id.arrAirport);
			holder.orderStatusText = (TextView)findViewById(R.id.orderStatusText);

		}
		holder.orderCode.setText(orderIngo.getCode());
		holder.totalMoney.setText(orderIngo.getTotalMoney() + "元");
		String timeStr = orderIngo.getCreateTime();
		// Keeps the first 16 characters of the creation time; a shorter string makes substring
		// throw StringIndexOutOfBoundsException.
		holder.createTime.setText(timeStr.substring(0, 16));
		// AirportUtils turns each airport code into a name and has to return a non-null airport
		// here.
		String dptApName = AirportUtils.getAPPortByAPCode(_context, orderIngo.getDepAirportCode()).getApName();
		String arrApName = AirportUtils.getAPPortByAPCode(_context, orderIngo.getArrAirportCode()).getApName();
		holder.dptAirport.setText(dptApName);
		holder.arrAirport.setText(arrApName);
		// Each status has a numeric code and a two-letter code; for example, "02" and "PF" both
		// show 出票成功. A code outside these five pairs leaves the previous status text in place.
		if("00".equals(orderIngo.getSts()) || "WP".equals(orderIngo.getSts())){
			holder.orderStatusText.setText("等待支付");

		}
		if("01".equals(orderIngo.getSts()) || "PI".equals(orderIngo.getSts())){
			holder.orderStatusText.setText("等待出票");

		}
		if("02".equals(orderIngo.getSts()) || "PF".equals(orderIngo.getSts())){
			holder.orderStatusText.setText("出票成功");

		}
		if("03".equals(orderIngo.getSts()) || "WW".equals(orderIngo.getSts())){
			holder.orderStatusText.setText("出票失败");

		}
		if("04".equals(orderIngo.getSts()) || "XX".equals(orderIngo.getSts())){
			holder.orderStatusText.setText("已取消");

		}

	}

	private static final class OrderInfoHolder {
		TextView orderCode;
		TextView createTime;
		TextView dptAirport;
		TextView arrAirport;
		TextView totalMoney;
		TextView orderStatusText;
		ImageView orderStatus;
	}
}
