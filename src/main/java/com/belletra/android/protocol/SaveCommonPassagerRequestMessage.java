/*
 * Posts the params string to the add-passenger endpoint through its own excute instead of the
 * inherited request flow, and returns the server's JSON text.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.utils.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

public class SaveCommonPassagerRequestMessage extends RequestMessage {
	
	/**
	 * Handed to HttpUtils.getConnection together with the endpoint URL.
	 */
	private String	params;

	@Override
	public String getRequsetString() {
		return BASE_REQUEST_URL+"/prod/flight/memberPassengerAdd.jsp"; 
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
	
	@Override
	public String excute() throws Exception{
		Log.i("savecommonpassager", "params="+params);
		HttpURLConnection conn = HttpUtils.getConnection(getRequsetString(),
				params);
		Log.i("savecommonpassager", "url:"+getRequsetString());
		// A null connection and an IOException during the read both surface as a plain Exception
		// that carries a short message.
		if (null == conn) {
			throw new Exception("网络异常");
		}
		String result;
		try {
			result = HttpUtils.getJsonFromServer(conn);
		} catch (IOException e) {
			throw new Exception("数据解析失败");
		}
		return result;
	}

}
