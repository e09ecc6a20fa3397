/*
 * Builds the GET URL that asks /Service/GetAirPortCityInfo.json for city and airport data. It
 * sends the hardware id, the caller's source, the Constants login flag and service code, the
 * hotCity value and a version. The URL is rebuilt from the current fields on each call and logged
 * at debug level.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * 城市信息和机场信息
 *
 *
 */
public class CityAirPortRequest extends RequestMessage {

    private static final String TAG = "CityAirPortRequest";
    private String hotCity;
    private String source;
    private String isLogined;
    private String version;

    public CityAirPortRequest() {
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLogin(String login) {
        isLogined = login;
    }

    public void setHotCity(String hotCity) {
        this.hotCity = hotCity;
    }

    @Override
    public String getRequsetString() {
        StringBuilder parm = new StringBuilder();
        // /Service/GetAirPortCityInfo.json?
        parm.append(BASE_REQUEST_URL).append("/Service/GetAirPortCityInfo.json?");
        // hwId comes directly after "?", so this query has no leading "&".
        parm.append("hwId=").append(Constants.HWID);
        parm.append("&source=").append(source);
        parm.append("&isLogined=").append(Constants.IS_LOGIN);
        parm.append("&serviceCode=").append(Constants.SERVICE_CODE);
        parm.append("&hotCity=").append(hotCity);
        // version is appended last; if it was never set, the query ends with the literal text
        // "null".
        parm.append("&version=").append(version);

        Log.d(TAG, parm.toString());
        return parm.toString();
    }
}
