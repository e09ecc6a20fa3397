/*
 * Shows the flights for one departure city, received from SpecialFlightActivity as the "name" and
 * "list" extras, and turns a tapped row into a flight query. onCreate reads the extras and sets
 * the title, and GetData copies five fields of each model into parallel lists that
 * SpecialFlightAdapter displays. The same index in each list refers to the model at that index in
 * detailFlightList. After the adapter is set, onClick replaces the activity's own listener with
 * one that fills flightQryInfo from the tapped model and starts FlightSearchActivity.
 */
package com.belletra.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.booking.FlightSearchActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.model.FlightQryInfo;
import com.belletra.android.model.SpecialChannelModel;
import com.belletra.android.utils.AirlineCompanyUtils;
import com.belletra.android.utils.CabinUtils;
import com.belletra.android.utils.TimeZoneUtils;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;

public class SpecialFlightTwoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView = null;
	private ArrayList<SpecialChannelModel> detailFlightList = null;
	private SpecialChannelModel list = null;
	String name;
	/**
	 * Parallel lists filled by GetData in detailFlightList order; they are never cleared, and
	 * GetData runs only from onCreate.
	 */
	ArrayList<String> date = new ArrayList<String>();
	ArrayList<String> dname = new ArrayList<String>();
	ArrayList<String> aname = new ArrayList<String>();
	ArrayList<String> price = new ArrayList<String>();
	ArrayList<String> discount = new ArrayList<String>();
	private TextView titleView = null;
	private TextView empty;
	FlightQryInfo flightQryInfo = new FlightQryInfo();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_flight_list_two);
		listView = (ListView) findViewById(R.id.fighttwo);
		empty = (TextView) findViewById(R.id.empty);
		// This listener does nothing; it stays in effect only when the list is empty, because
		// initListView replaces it.
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);
		titleView = (TextView) findViewById(R.id.navi);
		findViewById(R.id.right).setVisibility(View.GONE);
		getDataFromIntent();
		titleView.setText(name + "出发");
		GetData();
	}

	// 初始化数据
	private void GetData() {
		// A missing extra or an empty list leaves the empty view visible with the failure text,
		// sets no adapter and keeps the do-nothing listener.
		if (detailFlightList == null || detailFlightList.size() == 0) {
			empty.setText("抱歉，显示失败");
			return;
		}
		empty.setVisibility(View.GONE);
		SpecialChannelModel bean = null;
		for (int i = 0; i < detailFlightList.size(); i++) {
			bean = detailFlightList.get(i);
			date.add(bean.getDptDate());
			dname.add(bean.getDepartureCityName());
			aname.add(bean.getArrivalCityName());
			price.add(bean.getTodayPrice());
			discount.add(bean.getDiscount());
		}
		initListView();
	} 

	// 设置listView
	private void initListView() {
		SpecialFlightAdapter adapter = new SpecialFlightAdapter(this);
		adapter.setDate(date);
		adapter.setAname(aname);
		adapter.setDname(dname);
		adapter.setPrice(price);
		adapter.setDiscount(discount);
		listView.setAdapter(adapter);
		onClick();
	}

	private void onClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes detailFlightList directly because the adapter's lists were
				// built in the same order; the one flightQryInfo field is overwritten on each tap
				// before it goes into the intent.
				list = detailFlightList.get(position);
				flightQryInfo.setDepartureCity(list.getDepartureCityName());
				flightQryInfo.setDepartureAirportCode(list.getDepartureAirport());
				flightQryInfo.setArrivalCity(list.getArrivalCityName());
				flightQryInfo.setArrivalAirportCode(list.getArrivalAirport());
				flightQryInfo.setDepartureDate(list.getDptDate());
				// Only the cities, airports, date and airline come from the tapped flight; the
				// return date, type, cabin and time-zone values are the same for every tap.
				flightQryInfo.setReturnDate( null);
				flightQryInfo.setFtype( "1");
				flightQryInfo.setCabinName( "0");
				flightQryInfo.setCabinCode( CabinUtils.getCodeByName("0"));
				flightQryInfo.setAirlineCompany( list.getAirCompany());
				flightQryInfo.setAirlineCompanyCode( AirlineCompanyUtils.getCodeByName(list.getAirCompany()));
				flightQryInfo.setTimeZone(TimeZoneUtils.getCodeByName("不限制"));

				Intent intent = new Intent();
				intent.putExtra(Constants.FLIGHTQRYINFO, flightQryInfo);
				Log.d("flightQryInfo", "" + flightQryInfo);
				intent.setClass(SpecialFlightTwoActivity.this,
						FlightSearchActivity.class);
				startActivity(intent);

			}
		});
	}

	@SuppressWarnings("unchecked")
	private void getDataFromIntent() {
		name = getIntent().getStringExtra("name");
		// Unchecked cast of the ArrayList that SpecialFlightActivity put under "list"; it is null
		// when that screen found no entry for the city.
		detailFlightList = (ArrayList<SpecialChannelModel>) getIntent()
				.getSerializableExtra("list");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}
