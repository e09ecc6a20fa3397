/*
 * Looks up a city's code by exact name in the ActiveRecord database and returns the first match's
 * code, or null when nothing matches or an ActiveRecordException occurs.
 */
package com.belletra.android.utils;

import android.content.Context;
import android.util.Log;

import com.belletra.android.common.Constants;
import com.belletra.android.model.City;

import java.util.List;

import org.kroz.activerecord.ActiveRecordBase;
import org.kroz.activerecord.ActiveRecordException;

public class CityUtils {

	public static String getCodeByName(Context context, String name) {
		String code = null;
		ActiveRecordBase _db;
		try {
			_db = ActiveRecordBase.open(context, Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
			
			// The name is bound as a parameter; with duplicate names, only the first returned row
			// is used.
			List<City> citys = _db.find(City.class,"NAME = ?", new String[] { name });
			
			Log.i("cityCode", citys.toString());
			Log.i("cityCode", citys.size()+"");
			if (citys != null && citys.size() > 0) {
				code = citys.get(0).getCode();
			}

			// Reached only without an exception, so a failed query skips this close.
			if (_db.isOpen()) {
				_db.close();
			}
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}
		Log.e("CityUtils", "name=" + name + "code=" + code);
		return code;
	}

}
