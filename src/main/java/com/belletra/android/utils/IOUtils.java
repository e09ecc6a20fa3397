/*
 * Reads text from a stream or an app asset into one string, joining lines without separators.
 */
package com.belletra.android.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Description: IO读取工具类
 */
public class IOUtils {

	public static String readTextFile(InputStream inputStream) {
    	String xmlString = "";
		StringBuffer xmlBuffer = new StringBuffer();
		String line;
		try {
			// Uses the default charset; lines are concatenated without separators, so "a\nb"
			// becomes "ab".
			BufferedReader reader = new BufferedReader(new InputStreamReader (inputStream));
			while ((line = reader.readLine()) != null) {
				xmlBuffer.append(line);
			}
			xmlString = xmlBuffer.toString();
        } catch (Exception e) {
        	// On a read error, partial data is discarded and "" is returned.
        	Log.e("dataError", "get data from server error");
    	}
		return xmlString;
	}
	/*
	 * 取配置文件
	 */
	public static String readAssets(Context context,String fileName){
		String result = null;
		try{
			InputStream is = context.getAssets().open(fileName);
			// Assets are decoded as GBK.
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"GBK"));
			// An empty asset leaves result null, and any exception also yields null.
			result = br.readLine();
            while (true) {
                String readLine = br.readLine();
                if (readLine == null) {
                    break;
                }
                result+=readLine;
            }
		}catch (Exception e) {
			result = null;
		}
		return result;
	}
}
