/*
 * Converts between the Chinese cabin-class names and the code strings "0" to "3".
 */
package com.belletra.android.utils;

public class CabinUtils {

	public static String getCodeByName(String cabinName) {
		// Unrecognised or null names fall back to "0", which getNameByCode maps to the
		// unrestricted label.
		String _cabinCode = "0";
		if ("经济舱".equals(cabinName)) {
			_cabinCode = "1";
		} else if ("商务舱".equals(cabinName)) {
			_cabinCode = "2";
		} else if ("头等舱".equals(cabinName)) {
			_cabinCode = "3";
		}
		return _cabinCode;
	}

	public static String getNameByCode(String cabinCode) {
		String _cabinName = "不限制";
		if ("0".equals(cabinCode)) {
			_cabinName = "不限制";
		} else if ("1".equals(cabinCode)) {
			_cabinName = "经济舱";
		} else if ("2".equals(cabinCode)) {
			_cabinName = "商务舱";
		} else if ("3".equals(cabinCode)) {
			_cabinName = "头等舱";
		}
		return _cabinName;
	}
}
