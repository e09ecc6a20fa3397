/*
 * Looks up airport records in the local ActiveRecord database by city code or airport code,
 * returning an empty string when no row matches or the query throws. Each string lookup opens its
 * own database handle and closes it after the query. getAPPortByAPCode instead loads every airport
 * once into a static map keyed by airport code and answers later calls from that map. getXmlString
 * reads the bundled airport.xml asset as text.
 */
package com.belletra.android.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.belletra.android.common.Constants;
import com.belletra.android.model.Airport;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;

public class AirportUtils {
	/**
	 * Filled on the first getAPPortByAPCode call and never rebuilt; a failed load leaves it as an
	 * empty map, so later lookups return null.
	 */
	private static Map<String, Airport> AIR_PORT_MAP = null;

	/**
	 * 根据城市三字码得到城市所属AirPort的三字码
	 * 
	 * @param context
	 * @param cityCode
	 * @return
	 */
	public static String getAPCodeByCityCode(Context context, String cityCode) {
		String APCode = "";
		// A null city code skips the query and yields the empty string.
		if (cityCode != null) {
			try {
				ActiveRecordBase _db = ActiveRecordBase.open(context,
						Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
				List<Airport> airPorts = _db.find(Airport.class,
						"CITY_CODE=?", new String[] { cityCode });
				// When several airports share a city code, only the first returned row is used.
				if (airPorts != null && airPorts.size() > 0)
					APCode = airPorts.get(0).getApCode();
				_db.close();
			} catch (ActiveRecordException e) {
				e.printStackTrace();
			}
		}
		return APCode;
	}

	/**
	 * 根据城市三字码得到城市名称
	 * 
	 * @param context
	 * @param cityCode
	 * @return
	 */
	public static String getCityNameByCityCode(Context context, String cityCode) {
		String cityName = "";
		try {
			ActiveRecordBase _db = ActiveRecordBase.open(context,
					Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
			List<Airport> airPorts = _db.find(Airport.class,
					"CITY_CODE=?", new String[] { cityCode });
			if (airPorts != null && airPorts.size() > 0) {
				cityName = airPorts.get(0).getCityName();
				Log.e("AirPortUtils", "cityCode=" + cityCode + "cityName"
						+ cityName);
			}

			_db.close();
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}
		return cityName;
	}

	/**
	 * 根据ap码得到城市名称
	 * 
	 * @param context
	 * @param APCode
	 * @return
	 */
	public static String getCityNameByAPCode(Context context, String APCode) {
		String cityName = "";
		try {
			ActiveRecordBase _db = ActiveRecordBase.open(context,
					Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
			List<Airport> airPorts = _db.find(Airport.class, "AP_CODE=?",
					new String[] { APCode });
			// An unknown airport code leaves the empty string as the result.
			if (airPorts != null && airPorts.size() > 0)
				cityName = airPorts.get(0).getCityName();

			_db.close();
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}
		return cityName;
	}
	
	/**
	 * 根据ap码获得机场对象（首次调用时加载全部机场并缓存）
	 * 
	 * @param context
	 * @param APCode
	 * @return
	 */
	public static Airport getAPPortByAPCode(Context context, String APCode) {
		if (AIR_PORT_MAP == null) {
			AIR_PORT_MAP = new HashMap<String, Airport>();
			try {
				ActiveRecordBase _db = ActiveRecordBase.open(context,
						Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
				List<Airport> airPorts = _db.find(Airport.class, null, null);
				for (Airport airport : airPorts) {
					// Duplicate airport codes collapse to one entry, with the later row replacing
					// the earlier.
					AIR_PORT_MAP.put(airport.getApCode(), airport);
				}
				_db.close();
			} catch (ActiveRecordException e) {
				e.printStackTrace();
			}
		}
		// Codes absent from the map return null.
		return AIR_PORT_MAP.get(APCode);
	}

	public static String getXmlString(AssetManager am) {
		String xml = null;
		try {
			xml = IOUtils.readTextFile(am.open("airport.xml"));
		} catch (IOException e) {
			// A read failure is logged and null is returned.
			Log.e("tag", e.getMessage());
		}
		return xml;
	}
}
