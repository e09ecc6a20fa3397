/*
 * Builds and sends a check-in passenger query. predData fills hashMap from the GetCussQueryParams
 * given to the constructor plus app constants, and getParams joins the map into a query string.
 * excute hands the endpoint and that string to HttpUtils and returns the reply text. Call setLogin
 * before either request method, since its value is copied into every build.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;
import com.belletra.android.model.GetCussQueryParams;
import com.belletra.android.utils.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class GetCussQueryRequest extends RequestMessage {
	private static final String TAG = "GetCussQueryRequest";
	/**
	 * Each build overwrites the same nine keys, so repeated calls don't add entries.
	 */
	public HashMap<String, String> hashMap = new HashMap<String, String>();
	private GetCussQueryParams _getCussQueryParams;
	private String isLogined;


	public GetCussQueryRequest(GetCussQueryParams getCussQueryParams) {
		_getCussQueryParams = getCussQueryParams;
	}
	public void setLogin(String isLogined){
		this.isLogined=isLogined;
	}
	private String getParams() {
		predData(_getCussQueryParams);
		Set<String> set = hashMap.keySet();
		Iterator<String> iterator = set.iterator();
		StringBuffer sb = new StringBuffer();
		// HashMap gives no fixed key order, so the parameter order in the string can vary. Values
		// are appended as they are, and a null becomes the text null.
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = hashMap.get(key);
			Log.i("test", key + " = " + value);
			sb.append(key + "=" + value + "&");
		}
		// Drops the trailing '&'. predData always adds nine keys, so the buffer is never empty
		// here.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Fills the request parameters from the query and the common app values.
	 * 
	 * @param getCussQueryParams
	 */
	private void predData(GetCussQueryParams getCussQueryParams) {
		hashMap.put("org", getCussQueryParams.getOrg());
		hashMap.put("passName", getCussQueryParams.getPassName());
		hashMap.put("currentPageNo",getCussQueryParams.getCurrentPageNo());
		hashMap.put("orgId",getCussQueryParams.getOrgId());
		hashMap.put("idNo",getCussQueryParams.getIdNo());
		hashMap.put("source", Constants.ISOURCE);
		hashMap.put("isLogined", isLogined);
		hashMap.put("hwId", Constants.HWID);
		hashMap.put("serviceCode", Constants.SERVICE_CODE);
	}

	@Override
	public String getRequsetString() {
		return getURL() + "?" + getParams();
	}

	 

	@Override
	public String excute() throws Exception {
		Log.i("getCussQueryUrl", "" + getRequsetString());
		// getParams runs again here and rebuilds the map from the current params and login value.
		HttpURLConnection conn = HttpUtils.getConnection(getURL(),getParams());

		// A null connection is reported with the message 网络异常 (network error). An IOException
		// while reading becomes 数据解析失败 (data parse failure).
		if (conn == null) {
			throw new Exception("网络异常");
		}

		String parseResult;
		try {
			parseResult = HttpUtils.getJsonFromServer(conn);
		} catch (IOException e) {
			Log.e("urlerror", e.toString());
			throw new Exception("数据解析失败");
		}
        Log.i("parseResult", parseResult);
		return parseResult;
	}

	private String getURL() {
		String param;
		param = BASE_REQUEST_URL+"/Checkin/CussCheckHandler.json";
		return param;
	}
}
