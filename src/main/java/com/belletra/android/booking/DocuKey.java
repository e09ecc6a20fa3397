/*
 * Maps the three document-type labels shown to users to their codes; getSetKey returns the labels
 * in display order and getValue returns the code, or null for an unknown label.
 */
package com.belletra.android.booking;

import java.util.HashMap;

/**
 * 证件的种类集合以及value
 *
 */

public final class DocuKey {
	//证件的种类
	public static final String[] setKey = new String[]{"身份证","护照","其他"};
	//证件的种类对应的value
	public static final HashMap<String,String> typeKey = new HashMap<String, String>();

	static{
		typeKey.put("身份证", "NI");
		typeKey.put("护照", "PP");		
		typeKey.put("其他", "ID");
	}
	/**
	 * 通过证件种类,获得value
	 * @param key
	 * @return
	 */
	public static String getValue(String key){
		return typeKey.get(key);
	}
	
	/**
	 * 返回key集合
	 * @return
	 */
	public static String[] getSetKey(){
		return setKey;
	}
}
