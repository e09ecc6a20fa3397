/*
 * Holds departure city, arrival city and type for a GetWeather GET URL, built by concatenation
 * with source, serviceCode, hwId and isLogined from Constants. The city getters and setters log
 * each value at error level on every call, while type is not logged.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * 提交天气请求信息
 */
public class WeatherRequestMessage extends RequestMessage{
    String decity;
    String arCity;
    String type;

    public String getDecity() {
        Log.e("WeatherRequestMessage", "decity = "+decity);
        return decity;
    }

    public void setDecity(String decity) {
        Log.e("WeatherRequestMessage", "decity = "+decity);
        this.decity = decity;
    }

    public String getArCity() {
        Log.e("WeatherRequestMessage", "arCity = "+arCity);
        return arCity;
    }

    public void setArCity(String arCity) {
        Log.e("WeatherRequestMessage", "arCity = "+arCity);
        this.arCity = arCity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getRequsetString() {
        // The field decity is sent as decity and arCity as arcity; values go in unencoded, and
        // unset ones as the text null.
        String queryStr = BASE_REQUEST_URL + "/Service/GetWeather.json?"
                + "decity=" + decity + "&"
                + "arcity=" + arCity + "&"
                + "type="+ type+ "&"
                + "source=" + Constants.ISOURCE + "&"
                + "serviceCode=" + Constants.SERVICE_CODE + "&"
                + "hwId=" + Constants.HWID + "&"
                + "isLogined=" + Constants.IS_LOGIN;
        return queryStr;
    }

}
