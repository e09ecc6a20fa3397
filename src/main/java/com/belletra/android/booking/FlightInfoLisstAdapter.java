/*
 * Renders one row per entry of the first column and reads the same index from each of the five
 * lists that callers install through the setters. The lists are kept by reference. Every other
 * column must therefore be at least as long as the first, and the third must hold decimal integer
 * text. Inflated rows are reused, and a holder kept in the view tag stores their five child views.
 */
package com.belletra.android.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletra.android.R;

import java.util.ArrayList;

/**
 * Flight-status result rows from five parallel columns: flight no., departure, airline logo
 * drawable id (as text), airline name, arrival.
 */
public class FlightInfoLisstAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    /**
     * Each column defaults to an empty list, so getCount returns 0 until a setter runs.
     */
    private ArrayList<String> one = new ArrayList<String>();
    private ArrayList<String> two = new ArrayList<String>();
    private ArrayList<String> three = new ArrayList<String>();
    private ArrayList<String> four = new ArrayList<String>();
    private ArrayList<String> five = new ArrayList<String>();

    public FlightInfoLisstAdapter(Context context) {
        this.listContainer = LayoutInflater.from(context);
    }

    public void setOne(ArrayList<String> one) {
        this.one = one;
    }

    public void setTwo(ArrayList<String> two) {
        this.two = two;
    }

    public void setThree(ArrayList<String> three) {
        this.three = three;
    }

    public void setFour(ArrayList<String> four) {
        this.four = four;
    }

    public void setFive(ArrayList<String> five) {
        this.five = five;
    }

    @Override
    public int getCount() {
        // Only the first column sets the row count; a shorter column throws
        // IndexOutOfBoundsException from getView.
        return one.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its flight number text.
        return one.get(position);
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
            convertView = listContainer.inflate(R.layout.flight_info_list_item, null);
            viewHolder.flightNo = (TextView) convertView.findViewById(R.id.txt11);
            viewHolder.departure = (TextView) convertView.findViewById(R.id.txt21);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.company = (TextView) convertView.findViewById(R.id.txt41);
            viewHolder.arrival = (TextView) convertView.findViewById(R.id.txt51);
            // Storing the holder as the tag lets a recycled row skip the five findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemView) convertView.getTag();
        }
        viewHolder.flightNo.setText(one.get(position));
        viewHolder.departure.setText(two.get(position));
        // getIdentifier gave 0 for an airline without a logo drawable; 0 clears the image.
        viewHolder.logo.setImageResource(Integer.parseInt(three.get(position)));
        viewHolder.company.setText(four.get(position));
        viewHolder.arrival.setText(five.get(position));
        return convertView;
    }

    /**
     * Caches the five child views of one inflated row, which getView fills by position.
     */
    private final class ListItemView {
        TextView flightNo;
        TextView departure;
        ImageView logo;
        TextView company;
        TextView arrival;
    }
}
