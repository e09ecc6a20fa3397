/*
 * One refund row per passenger, showing flight number, times, route with name, fare and fee,
 * refundable amount, a rules button and a radio button. The constructor inflates the row layout
 * and calls setData, which can be called again to rebind a reused row to another RefundInfo. The
 * first setData looks up the child views into a holder and registers the radio button in
 * RefundTicketActivity.checkItemMap. Every call refreshes texts, tag and listeners. Clicking the
 * radio button checks it and unchecks the registered buttons whose tag differs.
 */
package com.belletra.android.ticket;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.model.RefundInfo;

public class RefundListView extends LinearLayout {

	/**
	 * Row position from construction; only read when the holder is first built, to pre-check row
	 * 0.
	 */
	private int _postion=-1; 
	public RefundListView(Context context,final RefundInfo refundInfo,int postion) {
		super(context);
		this.addView(inflate(context, R.layout.refund_ticket_row, null));
		// Must be set before setData, which reads it.
		_postion=postion;
		setData(refundInfo);
	}
	
	private RefundInfoHolder holder;
	public void setData(final RefundInfo refundInfo) {

		// The holder is built once per view, so rebinding reuses the lookups and the radio button
		// is added to the shared list only once per view.
		if (holder == null) {
			holder = new RefundInfoHolder();
			holder.flightNo = (TextView) findViewById(R.id.flightNo);
			holder.datetime = (TextView) findViewById(R.id.datetime);
			holder.flight_goto = (TextView) findViewById(R.id.flight_goto);
			holder.ticket_money = (TextView) findViewById(R.id.ticket_money);
			holder.return_money = (TextView) findViewById(R.id.return_money);
			holder.refund_rule = (Button) findViewById(R.id.refund_rule);
			holder.radioButton = (RadioButton) findViewById(R.id.radioButton);
			if(_postion==0){
				holder.radioButton.setChecked(true);
			}
			RefundTicketActivity.checkItemMap.add(holder.radioButton);
		}

		holder.flightNo.setText(refundInfo.getAirlineCompanyCode()
				+ refundInfo.getFlightNo());
		// Keeps the departure text up to its last ':' and the arrival text between its last space
		// and last ':'. For example, "... 08:30:00" and "... 10:45:00" give "... 08:30-10:45". A
		// departure string with no ':' makes substring throw.
		holder.datetime.setText((refundInfo.getDepartureDate().substring(0, refundInfo.getDepartureDate().lastIndexOf(":")))
				+ "-"
				+ (refundInfo.getArrivalDate().substring(
						refundInfo.getArrivalDate().lastIndexOf(" ") + 1,
						refundInfo.getArrivalDate().lastIndexOf(":"))));
		holder.flight_goto.setText(refundInfo.getDepartureAirport() + "-"
				+ refundInfo.getArrivalAirport() + "  "
				+ refundInfo.getName());
		holder.ticket_money.setText("票款:"+refundInfo.getApplyMoney()+"元 退票手续费:"
				+ refundInfo.getProcedureFee() + "元");
		holder.return_money.setText("可退票款:" + refundInfo.getReturnMoney()+"元");
		// The listener is replaced on each bind so it captures the current refundInfo.
		holder.refund_rule.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog appears only when the rule text is the literal string "null"; any
				// other value makes the click do nothing.
				if("null".equals(refundInfo.getRuleExlain())){
					new AlertDialog.Builder(RefundListView.this.getContext()).setTitle("退改签规则")
					.setMessage("此航班无退改签规则!")
					.create().show();
				}
			}
		});

		// The tag carries the passenger's RefundInfo, which the click handler compares and the
		// activity's refund button reads back.
		holder.radioButton.setTag(refundInfo);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
					RadioButton rb = (RadioButton) v;
					rb.setChecked(true);
					// 单选：取消其他乘客的选中状态
					if(RefundTicketActivity.checkItemMap.size()>1){
						for (RadioButton radioButton : RefundTicketActivity.checkItemMap) {
							if(!radioButton.getTag().equals(rb.getTag()))
								radioButton.setChecked(false);
						}
					}
				
		}
		});
	}

	/**
	 * Caches child views so rebinding skips findViewById.
	 */
	private static final class RefundInfoHolder {

		boolean checked;
		TextView flightNo;
		TextView datetime;
		TextView flight_goto;
		TextView ticket_money;
		TextView return_money;
		Button refund_rule;
		RadioButton radioButton;
	}
}
