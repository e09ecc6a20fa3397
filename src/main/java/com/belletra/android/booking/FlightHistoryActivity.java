/*
 * Shows the city pairs saved in a HistoryDataBase as a list, lets the user wipe them, and hands a
 * tapped pair back to the caller as its result. onCreate opens the database, wires the clear
 * button and the row click, and installs the ArrayAdapter; onStart then refills that adapter, so
 * it relies on onCreate having set the adapter first. A tapped entry is split into departure and
 * arrival names, each name is turned into a code through the City table, and all four values go
 * back in the result intent before the activity finishes. The database opened in onCreate is
 * closed in onDestroy.
 */
package com.belletra.android.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.City;
import com.belletra.android.utils.HistoryDataBase;
import com.belletra.android.widget.BaseListActivity;
import com.belletra.android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;

public class FlightHistoryActivity extends BaseListActivity {
	/**
	 * Opened in onCreate and closed in onDestroy; both the clear button and loadHistroys read from
	 * or delete through it between those two calls.
	 */
	private HistoryDataBase dataBase;
	private Button clearBtn;
	/**
	 * Made visible by loadHistroys when the stored history is empty.
	 */
	private TextView textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_history_view);
		dataBase = new HistoryDataBase(this);
		dataBase.open();
		clearBtn = (Button) findViewById(R.id.clear_button);
		textView = (TextView) findViewById(R.id.noResult);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				ArrayAdapter<HistoryInfoHolder> adapter = (ArrayAdapter<HistoryInfoHolder>) getListView()
						.getAdapter();
				// Rows are deleted from storage as well as from the adapter, so the reload in the
				// next onStart also finds nothing.
				dataBase.delectAll();
				// Auto-notify is switched off so clear() does not redraw by itself; the single
				// notifyDataSetChanged below redraws once.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		});
		final ListView lstApps = getListView();
		lstApps.setFastScrollEnabled(true);
		registerForContextMenu(lstApps);
		lstApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				HistoryInfoHolder holder = (HistoryInfoHolder) parent
						.getItemAtPosition(pos);
				String startCityName = holder.startCity;
				// Each stored entry is expected to hold two names joined by a dash, e.g. "A-B"
				// gives citys[0] = "A" as departure and citys[1] = "B" as arrival.
				String citys[] = startCityName.split("-");
				Intent intent = new Intent();
				intent.putExtra("currentTab", 0);
				intent.setClass(FlightHistoryActivity.this, MainTabActivity.class); 
			      
				//通过城市名查询城市三字码：getCityCodeByCityName(String cityName);
				String deCityCode = getCityCodeByCityName(citys[0]);
				String arCityCode = getCityCodeByCityName(citys[1]);

				Bundle bundle = new Bundle();  
				bundle.putString("deCity", citys[0]);
				bundle.putString("arCity", citys[1]);
				bundle.putString("deCityCode", deCityCode);
				bundle.putString("arCityCode", arCityCode);
				intent.putExtras(bundle); 
				// setResult only stores the intent for whoever started this activity; the
				// MainTabActivity class set on it is not launched here, since finish() follows.
				setResult(Activity.RESULT_OK, intent);
				Log.i("FlightHistoryActivity", startCityName+ citys[0] + citys[1]);
				finish();
			}
		});

		ArrayAdapter<HistoryInfoHolder> adapter = new ArrayAdapter<HistoryInfoHolder>(
				this, R.layout.flight_history_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				// A recycled row is reused as is; a new one is inflated only when the list has
				// none to give.
				if (convertView == null) {
					view = getLayoutInflater().inflate(
							R.layout.flight_history_item, parent, false);
				} else {
					view = convertView;
				}

				HistoryInfoHolder itm = getItem(position);
				TextView history_text = (TextView) view
						.findViewById(R.id.history_item);
				// Each row shows the stored string after a fixed label.
				history_text.setText("[查询]  " + itm.startCity);
				return view;
			}
		};
		getListView().setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataBase.close();
	}
	
	/**
	 * 根据城市名称获取三字码
	 */
	private String getCityCodeByCityName(String cityName) {
		// Stays null when the lookup throws, so callers can receive null codes in the result
		// bundle.
		String cityCode = null;
		try {
			ActiveRecordBase _db = null;
			try {
				 _db = ActiveRecordBase.open(this,
						Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
				// Exact match on NAME; if several rows match, the code of the first one is used.
				List<City> codes = _db.find(City.class, "NAME = ?", new String[]{cityName});
				if (codes != null) {
					cityCode = codes.get(0).getCode();
				}
				_db.close();
			} catch (ActiveRecordException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return cityCode;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Reloading on every start keeps the list in step with the database whenever the screen
		// becomes visible again.
		loadHistroys();
	}

	private void loadHistroys() {
		@SuppressWarnings("unchecked")
		ArrayAdapter<HistoryInfoHolder> adapter = (ArrayAdapter<HistoryInfoHolder>) getListView()
				.getAdapter();
		adapter.setNotifyOnChange(false);
		adapter.clear();
		// An empty or null list hides the clear button and shows the no-result text; otherwise one
		// holder per stored string is added.
		ArrayList<String> cityList = dataBase.getCityList();
		if (cityList != null && cityList.size() > 0) {
			clearBtn.setVisibility(View.VISIBLE);
			for (String cityName : cityList) {
				adapter.add(new HistoryInfoHolder(cityName));
			}
		} else {
			clearBtn.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Wraps one stored string so the adapter holds objects that getView can read the text from.
	 */
	private static final class HistoryInfoHolder {
		String startCity;

		public HistoryInfoHolder(String startCity) {
			this.startCity = startCity;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts MainTabActivity on tab 0; every key, Back included, returns false so the
		// event is not reported as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("currentTab", 0);
			intent.setClass(FlightHistoryActivity.this, MainTabActivity.class); 
		    startActivity(intent);
        }
		return false;
	}
}
