/*
 * Obtains an Alipay signature from the backend and asks the backend to verify one, both through
 * form-encoded POSTs to paths under RequestMessage.BASE_REQUEST_URL. The sign overloads post the
 * plain text and return the "sign" string from the JSON reply. The doCheck overloads post the
 * plain text plus a signature and reduce the reply to true or false. Each overload that takes a
 * partnerId differs from its sibling only by a leading partnerId field. All methods are static and
 * keep no state between calls, but each blocks on network I/O.
 */
package com.belletra.android.pay;

import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.protocol.RequestMessage;
import com.belletra.android.utils.HttpUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * alipay sign
 * 
 * 
 */
public class RemoteSign {
	/**
	 * Endpoint that returns a signature for the posted plain text; both sign overloads post here.
	 */
	private static final String signURL = RequestMessage.BASE_REQUEST_URL+ "/Pay/PaySign.json";
	/**
	 * Endpoint that verifies a plain text and signature pair; both doCheck overloads post here.
	 */
	private static final String doCheckURL = RequestMessage.BASE_REQUEST_URL+"/Pay/PaySignVerify.json";
	
	
	/**
	 * sign string
	 * 
	 * @param content
	 * @return
	 * @throws IOException
	 */
	public static String sign(String content) throws IOException {
		
		// Only the content is URL-encoded; the Constants values are appended as they are, so they
		// must hold no & or = characters or the form fields would run together.
		String postStr = "plain=" + URLEncoder.encode(content, "UTF-8")
				+ "&payType=alipay&source="+ Constants.ISOURCE+"&serviceCode=" + Constants.SERVICE_CODE
				+ "&hwId=" + Constants.HWID + "&isLogined=" + Constants.IS_LOGIN;
		
		String jsonStr = HttpUtils.getPostJosnFromServer(new URL(signURL),
				postStr);
		LogUtil.i("RemoteSign", jsonStr);
		JSONParser parser = new JSONParser();
		String requestStr = null;
		try {
			JSONObject jsonObj = (JSONObject) parser.parse(jsonStr);
			// Returns null when the reply has no "sign" key. A reply that is not valid JSON lands
			// in the catch and also yields null, while network failures propagate to the caller as
			// IOException.
			requestStr = (String) jsonObj.get("sign");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return requestStr;
	}
	
	/**
	 * sign string
	 * 
	 * @param content
	 * @return
	 * @throws IOException
	 */
	public static String sign(String partnerId, String content) throws IOException {
		
		// partnerId is placed first and is not encoded, so the caller must pass a value that is
		// already form-safe.
		String postStr = "partnerId="+partnerId+ "&plain=" + URLEncoder.encode(content, "UTF-8")
				+ "&payType=alipay&source="+ Constants.ISOURCE+"&serviceCode=" + Constants.SERVICE_CODE
				+ "&hwId=" + Constants.HWID + "&isLogined=" + Constants.IS_LOGIN;
		
		String jsonStr = HttpUtils.getPostJosnFromServer(new URL(signURL),
				postStr);
		LogUtil.d("---RemoteSign", jsonStr);
		JSONParser parser = new JSONParser();
		String requestStr = null;
		try {
			JSONObject jsonObj = (JSONObject) parser.parse(jsonStr);
			requestStr = (String) jsonObj.get("sign");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return requestStr;
	}

	/**
	 * check
	 * 
	 * @param content
	 * @param sign
	 * @param charset
	 * @return
	 */
	public static boolean doCheck(String content, String sign, String charset) {
		try {
			// Both content and sign are encoded here, so characters such as + or = in either value
			// arrive intact rather than being read as form syntax.
			String postStr = "plain=" + URLEncoder.encode(content, "UTF-8")
					+ "&sign=" + URLEncoder.encode(sign, "UTF-8") + "&payType=alipay&source="
					+ Constants.ISOURCE + "&serviceCode=" + Constants.SERVICE_CODE + "&hwId=" + Constants.HWID 
					+ "&isLogined="	+ Constants.IS_LOGIN;
			String jsonStr = HttpUtils.getPostJosnFromServer(new URL(doCheckURL),
					postStr);
			JSONParser parser = new JSONParser();
				JSONObject jsonObj = (JSONObject) parser.parse(jsonStr);
				// A response without a "result" object is treated as a failed check.
				if (jsonObj.get("result") == null) {
					return false;
				}
				// resultCode is read from the nested "result" object, while orderId sits at the
				// top level of the reply and is looked up only when resultCode is an empty string.
				String resultCode = (String)((JSONObject)jsonObj.get("result")).get("resultCode");
				String orderId = "";
				if("".equals(resultCode)){
					orderId = (String)jsonObj.get("orderId");
				}
				System.out.println("resultCode=" + resultCode + "orderId="+orderId);
				// Success needs both an empty resultCode and a non-empty orderId. For
				// {"result":{"resultCode":""},"orderId":"A1"} this returns true. For resultCode
				// "E01", orderId stays "" and the method returns false. A null resultCode also
				// fails, because "".equals(null) is false.
				if ("".equals(resultCode) && orderId!=null && !"".equals(orderId)) {
					System.out.println("-----check success !!!!");
					return true;
				} else {
					return false;
				}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when parsing or the network call threw, so any failure to get a readable
		// reply counts as a failed check instead of reaching the caller as an exception.
		return false;
	}
	
	/**
	 * check
	 * 
	 * @param content
	 * @param sign
	 * @param charset
	 * @return
	 */
	public static boolean doCheck(String content, String sign, String partnerId,String charset) {
		try {
			String postStr = "partnerId="+partnerId+ "&plain=" + URLEncoder.encode(content, "UTF-8")
					+ "&sign=" + URLEncoder.encode(sign, "UTF-8") + "&payType=alipay&source="
					+ Constants.ISOURCE + "&serviceCode=" + Constants.SERVICE_CODE + "&hwId=" + Constants.HWID 
					+ "&isLogined="	+ Constants.IS_LOGIN;
			String jsonStr = HttpUtils.getPostJosnFromServer(new URL(doCheckURL),
					postStr);
			JSONParser parser = new JSONParser();
				JSONObject jsonObj = (JSONObject) parser.parse(jsonStr);
				// Same rule as the three-argument doCheck: a reply without a "result" object is a
				// failed check.
				if (jsonObj.get("result") == null) {
					return false;
				}
				String resultCode = (String)((JSONObject)jsonObj.get("result")).get("resultCode");
				String orderId = "";
				if("".equals(resultCode)){
					orderId = (String)jsonObj.get("orderId");
				}
				if ("".equals(resultCode) && orderId!=null && !"".equals(orderId)) {
					return true;
				} else {
					return false;
				}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
