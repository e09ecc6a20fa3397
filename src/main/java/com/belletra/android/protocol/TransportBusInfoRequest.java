/*
 * Builds the airport guide URL that asks for traffic tool information for one city and driving
 * direction, and logs it at debug level before returning it.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class TransportBusInfoRequest extends RequestMessage{

	private static final String TAG = "TransportBusInfoRequest";

	private String cityCode;
	private String direction;

	public void setCityCode(String citycode){
		this.cityCode=citycode;
	}

	public void setDirection(String direction){
		this.direction=direction;
	}
	@Override
	public String getRequsetString(){
		String paramerts = null;
		// The city code is sent as ArilineCode and TrafficType is fixed at 0; direction and
		// cityCode are not URL encoded, and an unset one is written as "null".
		paramerts = new StringBuilder(String.valueOf(BASE_REQUEST_URL)).append(
				"/Web/AirportGuide.json?")
				.append("RequestType=TrafficTools").append("&TrafficType=0")
				.append("&DrivingDirection=").append(direction)
				.append("&ArilineCode=")
				.append(cityCode)
				.append("&hwId=").append(Constants.HWID)
				.append("&source=").append(Constants.ISOURCE)
				.append("&isLogined=").append(Constants.IS_LOGIN)
				.append("&serviceCode=").append(Constants.SERVICE_CODE)
				.toString();
		Log.d(TAG, paramerts);
		return paramerts;
	}

}
