/*
 * Maps the two labels in setKey to code strings in a static table, and getValue returns null for
 * any other label.
 */
package com.belletra.android.booking;

import java.util.HashMap;

public final class Subkey {
	
	public static final String[] setKey={"保险","其他"};
	public static final HashMap<String,String> typeKey=new HashMap<String,String>();
	static{
		typeKey.put("保险", "0");
		typeKey.put("其他", "1");
	};
	
	public static String getValue(String key){
		return typeKey.get(key);
	}
	public static String[] getSetKey(){
		return setKey;
		
	}

}
