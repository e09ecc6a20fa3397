/*
 * Base for the protocol requests: subclasses supply a full URL through getRequsetString, and the
 * excute variants fetch it and return the reply as a JSON string. The GET variants get a
 * connection from HttpUtils. Instead of failing, they substitute a fixed body whose
 * result.resultCode is NET.ERROR.001 when no connection is available or NET.ERROR.002 when reading
 * fails, so callers can parse every outcome the same way. The POST variant builds a form body from
 * a map and opens the connection itself. getRequsetString is called several times per request, so
 * it must return the same value each time.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.utils.HttpUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 请求消息基类
 */
public abstract class RequestMessage implements MessageIF {

	/**
	 * Each subclass endpoint is appended to this prefix, e.g. Constants.URL plus /3GPlusPlatform
	 * plus /User/UserRegister.json.
	 */
	public static final String BASE_REQUEST_URL = new StringBuilder(Constants.URL).append("/3GPlusPlatform").toString();

	public abstract String getRequsetString();

	public String excute() throws Exception {

		String json;
		String urlPath = getRequsetString();
		// A null URL throws here, whereas excute(HashMap) returns null in the same case.
		if (urlPath == null) {
			throw new Exception("URL null");
		}
		HttpURLConnection conn = HttpUtils.getConnection(getRequsetString());
		LogUtil.i("url", getRequsetString());
		if (conn == null) {
			json = "{\"result\":{\"resultCode\":\"NET.ERROR.001\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
		} else {
			try {
				json = HttpUtils.getJsonFromServer(conn);
			} catch(Exception e) {
				LogUtil.e("请求服务器超时", e.getMessage());
				json = "{\"result\":{\"resultCode\":\"NET.ERROR.002\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
				// Returns at once; only a successful read reaches the result logging below.
				return json;
			}

			LogUtil.i("result", json);
			Log.i("result", json);


		}
		return json;
	}

	/**
	 * 调用服务自定义超时时间
	 */
	public String shortExcute() throws Exception {
		String json;
		// Uses the same fallback codes as excute, but the connection comes from
		// HttpUtils.getShortConnection.
		HttpURLConnection conn = HttpUtils.getShortConnection(getRequsetString());
		LogUtil.i("url", getRequsetString());
		if (conn == null) {
			json = "{\"result\":{\"resultCode\":\"NET.ERROR.001\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
		} else {
			try {
				json = HttpUtils.getJsonFromServer(conn);
			} catch(Exception e) {
				LogUtil.e("请求服务器超时", e.getMessage());
				json = "{\"result\":{\"resultCode\":\"NET.ERROR.002\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
				return json;
			}

			LogUtil.i("result", json);
		}
		return json;
	}

	/**
	 * 调用服务自定义超时时间
	 */
	public String longExcute() throws Exception {
		String json;
		// Uses the same fallback handling, with a connection from HttpUtils.getLongConnection.
		HttpURLConnection conn = HttpUtils.getLongConnection(getRequsetString());
		Log.i("url", getRequsetString());
		LogUtil.i("url", getRequsetString());
		if (conn == null) {
			json = "{\"result\":{\"resultCode\":\"NET.ERROR.001\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
		} else {
			try {
				json = HttpUtils.getJsonFromServer(conn);
			} catch (Exception e) {
				LogUtil.e("请求服务器超时", e.getMessage());
				json = "{\"result\":{\"resultCode\":\"NET.ERROR.002\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
				return json;
			}

			LogUtil.i("result", json);
			Log.i("result", json);
		}
		return json;
	}

	/**
	 * 根据name-value参数Map，执行POST提交
	 * @param params POST提交参数
	 * @return 服务器返回的JSON字符串，请求地址为null时返回null
	 * @throws Exception
	 */
	public String excute(HashMap<String, String> params) throws Exception {
		// 拼接参数
		String json = null;
		HttpURLConnection conn = null;
		ByteArrayOutputStream buffer = null;
		BufferedInputStream bufIn = null;
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = params.keySet().iterator(); // 迭代器迭代name-value对
		String name;
		// The do-while calls next() before hasNext(), so params must hold at least one entry or
		// NoSuchElementException is thrown.
		do {
			name = it.next();
			// Only values are URL-encoded as UTF-8, and a null value is sent as the text "null";
			// e.g. {name: "a b"} gives name=a+b&.
			sb.append(name).append("=")
					.append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8")).append("&");
		} while (it.hasNext());
		sb.deleteCharAt(sb.toString().length() - 1);
		String param = sb.toString();
		LogUtil.i("post_params:", param);
		LogUtil.i("post_url", getRequsetString());
		if (getRequsetString() != null) {
			try {
				URL url = new URL(getRequsetString());
				// Both branches yield an HttpURLConnection; the https cast only narrows the type.
				if (url.getProtocol().toLowerCase().equals("https")) {
					HttpsURLConnection https = (HttpsURLConnection) url
							.openConnection();
					conn = https;
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				if (conn == null) {
					return "{\"result\":{\"resultCode\":\"NET.ERROR.001\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
				} else {

					// When SUPPORT_GZIP is set, the reply is read through GZIPInputStream below,
					// so the server must answer gzip-encoded.
					if (Constants.SUPPORT_GZIP) {
						conn.setRequestProperty("Accept-Encoding", "gzip");
					} else {
						conn.setRequestProperty("Accept-Encoding", "default");
					}
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(HttpUtils.TIMEOUT);
					conn.setReadTimeout(HttpUtils.TIMEOUT);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Length",
							String.valueOf(param.getBytes().length));
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(param.getBytes());
					if (Constants.SUPPORT_GZIP) {
						bufIn = new BufferedInputStream(new GZIPInputStream(
								conn.getInputStream()));
					} else {
						bufIn = new BufferedInputStream(conn.getInputStream());
					}
					buffer = new ByteArrayOutputStream();
					byte[] temp = new byte[1024];
					// Copies the body in 1024-byte chunks until read returns -1.
					int len = bufIn.read(temp);
					// 只要没有读到末尾，就不断的向buffer中写入从HttpURLConnection的输入流中读取到的数据
					while (len != -1) {
						buffer.write(temp, 0, len);
						len = bufIn.read(temp);
					}
					// 将buffer中的数据转换成字符串，以字符串的形式返回给调用者
					json = new String(buffer.toByteArray(), "UTF-8");
				}
			} catch (MalformedURLException e) {
				// A bad URL maps to NET.ERROR.001 and any I/O failure, timeouts included, maps to
				// NET.ERROR.002, matching the GET variants.
				json = "{\"result\":{\"resultCode\":\"NET.ERROR.001\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
				e.printStackTrace();
			} catch (IOException e) {
				json = "{\"result\":{\"resultCode\":\"NET.ERROR.002\",\"message\":\"抱歉！网络可能有问题，请重试。\"}}";
				e.printStackTrace();
			} finally {
				// Runs on success and failure alike, closing the streams and dropping the
				// connection.
				if (buffer != null) {
					buffer.close();
				}
				if (bufIn != null) {
					bufIn.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		return json;
	}

	private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Delegates to the platform's default verifier, captured at class load, so hostnames are
	 * checked as that verifier decides.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
		}
	};
}
