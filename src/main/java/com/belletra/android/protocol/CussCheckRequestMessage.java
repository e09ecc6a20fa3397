/*
 * Sends a CUSS check to /Checkin/CussCheckHandler.json by overriding excute. The stored params
 * string is passed with the URL to HttpUtils.getConnection, and the server's JSON text is
 * returned. A null connection and an IOException while reading both surface as a plain Exception
 * with a fixed message.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.LogUtil;
import com.belletra.android.utils.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * CUSS 校验请求
 *
 * 
 */
public class CussCheckRequestMessage extends RequestMessage {

	private String params;

	public CussCheckRequestMessage() {

	}

	@Override
	public String getRequsetString() {
		StringBuilder param = new StringBuilder();
		param.append(BASE_REQUEST_URL).append("/Checkin/CussCheckHandler.json");
		

		return param.toString();
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	@Override
	public String excute() throws java.lang.Exception {
		HttpURLConnection conn = null;
		LogUtil.i("passagerList", "params="+params);
		// The connection is opened before the URL is logged, so the second log line appears only
		// if getConnection returns without throwing.
		conn = HttpUtils.getConnection(getRequsetString(), params);
		LogUtil.i("passagerList", "url:"+getRequsetString());
		if (conn == null) {

			throw new java.lang.Exception("网络异常");
		}
		try {
			return HttpUtils.getJsonFromServer(conn);
		} catch (IOException ioe) {
			throw new java.lang.Exception("数据请求失败");
		}
	}
}
