/*
 * Renders one row per date entry and reads the same index from five parallel lists that callers
 * install through the setters. The lists are kept by reference, so each list must be at least as
 * long as the date list, and the caller should call notifyDataSetChanged after replacing them.
 * Inflated rows are reused through a tag-held view holder. Price and discount get a currency
 * prefix and a discount suffix when shown.
 */
package com.belletra.android.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belletra.android.R;

import java.util.ArrayList;

/**
 * Special-fare rows from five parallel columns: date, departure city, arrival city, price,
 * discount.
 */
public class SpecialFlightAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    /**
     * Each column defaults to an empty list, so getCount returns 0 before any setter runs.
     */
    private ArrayList<String> date = new ArrayList<String>();
    private ArrayList<String> dname = new ArrayList<String>();
    private ArrayList<String> aname = new ArrayList<String>();
    private ArrayList<String> price = new ArrayList<String>();
    private ArrayList<String> discount = new ArrayList<String>();

    public SpecialFlightAdapter(Context context) {
        this.listContainer = LayoutInflater.from(context);
    }

    public void setDate(ArrayList<String> date) {
        this.date = date;
    }

    public void setDname(ArrayList<String> dname) {
        this.dname = dname;
    }

    public void setAname(ArrayList<String> aname) {
        this.aname = aname;
    }

    public void setPrice(ArrayList<String> price) {
        this.price = price;
    }

    public void setDiscount(ArrayList<String> discount) {
        this.discount = discount;
    }

    @Override
    public int getCount() {
        // Only the date list sets the row count; any shorter column throws
        // IndexOutOfBoundsException in getView.
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its date text.
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView viewHolder;
        if (convertView == null) {
            viewHolder = new ListItemView();
            convertView = listContainer.inflate(R.layout.fight_two_list, null);
            viewHolder.date = (TextView) convertView.findViewById(R.id.godate);
            viewHolder.dname = (TextView) convertView.findViewById(R.id.departureCity_textView);
            viewHolder.aname = (TextView) convertView.findViewById(R.id.arrivalCity_textView);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.discount = (TextView) convertView.findViewById(R.id.discount);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemView) convertView.getTag();
        }
        viewHolder.date.setText(date.get(position));
        viewHolder.dname.setText(dname.get(position));
        viewHolder.aname.setText(aname.get(position));
        // The price text gets a yuan sign, so "1200" is shown as "￥1200".
        viewHolder.price.setText("￥" + price.get(position));
        // The discount gets the 折 suffix, so "7.5" is shown as "7.5折".
        viewHolder.discount.setText(discount.get(position) + "折");
        return convertView;
    }

    private final class ListItemView {
        TextView date;
        TextView dname;
        TextView aname;
        TextView price;
        TextView discount;
    }
}
