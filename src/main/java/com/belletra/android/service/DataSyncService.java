/*
 * Imports city and airport data from the bundled asset cityList.txt into the local ActiveRecord
 * database. onCreate opens the database into _db and starts DataUpdateTask, which reads the asset
 * with readCity, parses it with CityAirPortResponse, replaces the City and Airport rows, stores
 * the sync time in preferences and closes _db. The task depends on onCreate having opened _db
 * first.
 */
package com.belletra.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.belletra.android.common.Constants;
import com.belletra.android.model.Airport;
import com.belletra.android.model.City;
import com.belletra.android.protocol.CityAirPortResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.simple.parser.ParseException;
import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;
import org.kroz.activerecord.EntitiesHelper;

public class DataSyncService extends Service {

	/**
	 * Stays null if opening fails; the task then throws NullPointerException at its first database
	 * call.
	 */
	ActiveRecordBase _db = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			_db = ActiveRecordBase.open(getBaseContext(), Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}
		new DataUpdateTask().execute();
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class DataUpdateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... p) {
			InputStream cityStream = null;
			try {
				cityStream = getAssets().open("cityList.txt");
				if(cityStream == null){
					return null;
				}
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
			long start = System.currentTimeMillis();
			Log.i("test", "start : " + start);
			// readCity joins all lines of the asset into one string for the parser.
			String jsonStr = readCity(cityStream);
			jsonStr = new String(jsonStr);
			CityAirPortResponse capre = new CityAirPortResponse();
			try {
				// A parse failure is only logged; the import still goes on to the list checks
				// below.
				capre.parseResponse(jsonStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Log.i("test", "response : " + jsonStr);
			List<City> cityList = capre.getCityList();
			// The table is cleared only when the parse yielded rows, so an empty or null list
			// keeps the previous data.
			if(cityList != null && cityList.size() > 0){
				try {					
					_db.delete(City.class, null, null);
				} catch (ActiveRecordException e) {
					e.printStackTrace();
				}
				for(City city : cityList){
					// Each save has its own try, so one failing row is logged and the rest are
					// still saved.
					try {
						City u = _db.newEntity(City.class);
						EntitiesHelper.copyFieldsWithoutID(u, city);
						u.save();
					} catch (ActiveRecordException e) {
						e.printStackTrace();
					}
				}
				// The preferences are private to this app. The sync time is recorded only after a
				// city import, even if some saves failed.
				SharedPreferences sp = getSharedPreferences("datasyn",MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				long timeMil = System.currentTimeMillis();
				editor.putLong("timeMil", timeMil);
				editor.commit();
			}
			
			List<Airport> airPortList = capre.getAirPortList();
			if(airPortList != null && airPortList.size() > 0){
				try {
					_db.delete(Airport.class, null, null);
				} catch (ActiveRecordException e) {
					e.printStackTrace();
				}
				for(Airport airport : airPortList){
					try {
						Airport u = _db.newEntity(Airport.class);
						EntitiesHelper.copyFieldsWithoutID(u, airport);
						u.save();
					} catch (ActiveRecordException e) {
						e.printStackTrace();
					}
				}
			}
			// _db is closed once both tables are written; onDestroy does not touch it.
			_db.close();
			long end = System.currentTimeMillis();
			Log.i("test", "end : " + end);
			Log.i("test", "total : " + (end - start));
			return null;
		}

	}

	/**
	 * Decodes the stream as GBK and concatenates lines without separators, so "[{" and "}]" on two
	 * lines become "[{}]". An empty stream or any exception returns null.
	 */
	private static String readCity(InputStream cityStream) {
		String tempStr = null;
		try {
	        BufferedReader b = new BufferedReader(new InputStreamReader(cityStream, "GBK"));
	        tempStr = b.readLine();
	        String str = null;
	        while ((str = b.readLine()) != null) {
	        	tempStr += str;
	        }
		}catch(Exception e){
			return null;
		}
		
		return tempStr;
	}

}
