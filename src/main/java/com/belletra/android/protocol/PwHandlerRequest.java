/*
 * Builds a parameter string for the /Checkin/PwHandler.json endpoint from one GetCussQueryParams
 * plus fixed Constants values, and sends it. excute calls getParams, which fills hashMap through
 * predData and joins it into key=value pairs. It then passes the URL and that string to
 * HttpUtils.getConnection instead of using the base class's GET path.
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

public class PwHandlerRequest extends RequestMessage {
	private GetCussQueryParams _getCussQueryParams;

	/**
	 * Public and kept across calls; each getParams run re-puts the same eleven keys, so repeated
	 * calls overwrite entries rather than duplicate them.
	 */
	public HashMap<String, String> hashMap = new HashMap<String, String>();

	public PwHandlerRequest(GetCussQueryParams getCussQueryParams) {
		_getCussQueryParams = getCussQueryParams;
	}

	private String getParams() {

		predData(_getCussQueryParams);
		Set<String> set = hashMap.keySet();
		Iterator<String> iterator = set.iterator();
		StringBuffer sb = new StringBuffer();

		String key, value;
		while (iterator.hasNext()) {
			key = iterator.next();
			value = hashMap.get(key);
			Log.i("test", "" + key + " = " + value);
			// Values are not URL-encoded, a null getter result is written as the text "null", and
			// pair order follows HashMap iteration, which is unspecified.
			sb.append(key + "=" + value + "&");
		}
		// Drops the trailing '&'; predData always adds eleven keys, so the buffer is never empty
		// here.
		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	private void predData(GetCussQueryParams getCussQueryParams) {
		hashMap.put("org", getCussQueryParams.getOrg());
		hashMap.put("passName", getCussQueryParams.getPassName());
		hashMap.put("pwId", getCussQueryParams.getPwId());
		hashMap.put("orgId", getCussQueryParams.getOrgId());
		hashMap.put("idNo", getCussQueryParams.getIdNo());
		hashMap.put("etNo", getCussQueryParams.getEtNo());
		hashMap.put("recNo", getCussQueryParams.getRecNo());

		hashMap.put("source", Constants.ISOURCE);
		hashMap.put("serviceCode", Constants.SERVICE_CODE);// 服务功能代码
		hashMap.put("hwId", Constants.HWID);
		
		
		hashMap.put("isLogined", Constants.IS_LOGIN); //是否登陆

	}

	@Override
	public String getRequsetString() {
		Log.i("test", BASE_REQUEST_URL + "/Checkin/PwHandler.json");

		return new StringBuilder(BASE_REQUEST_URL)
				.append("/Checkin/PwHandler.json?").toString();
	}

	@Override
	public String excute() throws Exception {
		String params = getParams();

		Log.i("passagerList", "params=" + params);
		// 为HttpURLConnection指定参数params
		HttpURLConnection connection = HttpUtils.getConnection(
				getRequsetString(), params);
		Log.i("passagerList", "url:" + getRequsetString());

		// Unlike the base excute, a missing connection is thrown as an Exception rather than
		// returned as fallback JSON, and an IOException while reading is rethrown as a plain
		// Exception.
		if (connection == null) {
			throw new Exception("网络异常");
		} else {
			try {
				return HttpUtils.getJsonFromServer(connection);
			} catch (IOException e) {
				throw new Exception("数据解析失败");
			}
		}
	}

}
