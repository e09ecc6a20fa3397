/*
 * Shows a screen of five travel-help options and opens the matching screen when one is tapped.
 * getDate fills mData with one map per row, holding a label and an icon resource, and MyAdapter
 * draws each map as a row. The click listener picks the target by row position, so the order of
 * rows in getDate and the cases in the switch must match. The meet-reminder entry needs a
 * logged-in member and otherwise offers the login screen. The back key sends the user to the home
 * screen instead of the previous one.
 */
package com.belletra.android.assistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.common.MyApp;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightTripHelpActivity2 extends BaseActivity{
	/**
	 * Row data in display order; each map has the keys "help_trip_txt" (label) and "img" (an
	 * Integer drawable id).
	 */
	private   List<Map<String, Object>> mData;
	private ListView helpList;
	//需要调用JAVA中的全局变量（不需要传值），需要实例化相应的类
	MyApp myApp;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题  
		setContentView(R.layout.flight_trip_help_main);
		// Must run before the adapter is built, because MyAdapter keeps this list and calls size()
		// on it.
		getDate();
		helpList = (ListView) findViewById(R.id.trip_help_list);
		helpList.setDivider(null);
		MyAdapter adapter = new MyAdapter(this, mData);
		helpList.setAdapter(adapter);
		helpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// index is the row position, so case 0 to 4 follow the order in which getDate adds
				// the maps; reordering the rows means changing these cases too.
				switch (index) {
				case 0://天气预报
					Intent intentWeatherInfo =new Intent();
					// The weather screen gets the current airport code as its departure city and
					// an empty arrival city.
					intentWeatherInfo.putExtra("flightDeCityName", Constants.currentApCode);
					intentWeatherInfo.putExtra("flightArCityName","");
					intentWeatherInfo.setClass(FlightTripHelpActivity2.this,
							WeatherInfoListActivity.class);
					startActivity(intentWeatherInfo);
					
					break;
				case 1://机场指南
					Intent intentAirportGuide =new Intent();
					intentAirportGuide.setClass(FlightTripHelpActivity2.this,
							AirportGuideActivity.class);
					startActivity(intentAirportGuide);
					break;
				case 2://接机提醒
					// A member id that is null or the empty string counts as not logged in; in
					// that case a dialog offers to open the login screen instead.
					if(!"".equals(SharePreferencesUtil.getLoginUserMemberId(FlightTripHelpActivity2.this) ) && SharePreferencesUtil.getLoginUserMemberId(FlightTripHelpActivity2.this) != null){
						Intent intentMeetRemind =new Intent();
						intentMeetRemind.setClass(FlightTripHelpActivity2.this,
								MeetRemindActivity.class);
						startActivity(intentMeetRemind);
					} else {
						new AlertDialog.Builder(FlightTripHelpActivity2.this).setTitle("提示").setMessage("请您登录后再查看接机信息")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									   Intent intent = new Intent();
									   intent.setClass(getApplicationContext(), Login1.class);
									   intent.putExtra(Constants.ACTIVITY_FLAG,Constants.MEETREMIND_ACTIVITY_FLAG);
									  startActivity(intent);
								   }
							   })
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									// Does nothing, so Cancel only closes the dialog.
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.create().show();
					}
					break;
				case 3://常用电话
					Intent intentEmergencyCall =new Intent();
					intentEmergencyCall.setClass(FlightTripHelpActivity2.this, EmergencyCallActivity.class);
					startActivity(intentEmergencyCall);
					break;
				case 4://外汇兑换
					Intent intentForeignExchange =new Intent();
					intentForeignExchange.setClass(FlightTripHelpActivity2.this, ForeignExchangeActivity.class);
					startActivity(intentForeignExchange);
					break;
				// Not reached with the current five rows, whose positions are 0 to 4.
				default:
					break;
				}
			}

		});
		myApp = (MyApp)getApplication();
	}

	// 模拟获取的本地数据
	private void getDate() {
		// Builds a new list on each call, replacing any earlier one.
		mData = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("help_trip_txt", "天气预报");
		map.put("img", R.drawable.help_weather_forcast_2);
		mData.add(map);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("help_trip_txt", "机场指南");
		map2.put("img", R.drawable.help_airport_guide_2);
		mData.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("help_trip_txt", "接机提醒");
		map3.put("img", R.drawable.help_meet_remind_2);
		mData.add(map3);
		
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("help_trip_txt", "常用电话");
		map5.put("img", R.drawable.help_usual_phone_2);
		mData.add(map5);
		
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("help_trip_txt", "外汇兑换");
		map6.put("img", R.drawable.help_forex_2);
		mData.add(map6);
	}

	public class MyAdapter extends BaseAdapter {
          
		private LayoutInflater mInflater;
		private List<Map<String, Object>> lData;
		/**
		 * Keeps the given list without copying it, so changes to that list show up after the next
		 * redraw.
		 */
		public MyAdapter(Context context, List<Map<String, Object>> list) {
			this.mInflater = LayoutInflater.from(context);
			this.lData = list;
		}

		public int getCount() {
			return lData.size();
		}

		/**
		 * Returns the position itself, not the row map; callers needing the data must read lData.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
  
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already has its views cached in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.flight_trip_help_item,
						null);
				holder.help_trip_txt = (TextView) convertView
						.findViewById(R.id.help_trip_txt);

				holder.img = (ImageView) convertView
						.findViewById(R.id.help_trip_img);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Throws NullPointerException if a row map lacks the "help_trip_txt" key.
			holder.help_trip_txt.setText(lData.get(position).get(
					"help_trip_txt").toString());
			// The unboxing cast needs "img" to hold an Integer; any other type throws
			// ClassCastException.
			holder.img.setBackgroundResource((Integer) lData.get(position).get(
					"img"));

			return convertView;
		}

		/**
		 * Caches a row's two child views so getView can reuse them on recycled rows.
		 */
		public final class ViewHolder {
			
			public TextView help_trip_txt;
			public ImageView img;

		}

	}
        
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeActivity and finishes this screen, then still passes the key on to the
		// superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 监听到返回按钮点击事件
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
