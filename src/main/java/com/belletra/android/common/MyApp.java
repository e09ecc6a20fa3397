/*
 * Application subclass whose fields act as shared state for the activities that reach it. It holds
 * the user, two weather lists, the notices, the chosen outbound flight and an order id. All fields
 * are set and read through plain accessors with no locking or persistence, so the values last only
 * as long as the process. homeWeatherInfoList and orderId have setters but no getters here.
 * getPhoneNo queries the telephony service on every call and caches nothing.
 */
package com.belletra.android.common;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.Notice;
import com.belletra.android.model.UserInfo;
import com.belletra.android.model.WeatherInfo;

import java.util.ArrayList;

/**
 * Process-wide in-memory cache: logged-in user, weather lists, home notices, chosen outbound
 * flight and last order id.
 */
public class MyApp extends Application {

    private UserInfo userInfo;
    private ArrayList<WeatherInfo> weatherInfoList;
    private ArrayList<WeatherInfo> homeWeatherInfoList;
    private ArrayList<Notice> noticeList;
    private FlightInfo goFlightInfo;
    private String orderId;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<WeatherInfo> getWeatherInfoList() {
        return weatherInfoList;
    }

    public void setWeatherInfoList(ArrayList<WeatherInfo> weatherInfoList) {
        this.weatherInfoList = weatherInfoList;
    }

    public void setHomeWeatherInfoList(ArrayList<WeatherInfo> homeWeatherInfoList) {
        this.homeWeatherInfoList = homeWeatherInfoList;
    }

    public ArrayList<Notice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<Notice> noticeList) {
        this.noticeList = noticeList;
    }

    public FlightInfo getGoFlightInfo() {
        return goFlightInfo;
    }

    public void setGoFlightInfo(FlightInfo goFlightInfo) {
        this.goFlightInfo = goFlightInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The SIM's line number without a leading "+86", or "" when the device does not give it
     * (no SIM, no permission).
     */
    public String getPhoneNo() {
        // phoneNo stays null when the service is absent or access is denied, and both cases end at
        // the "" return.
        String phoneNo = null;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                phoneNo = tm.getLine1Number();
            }
        } catch (SecurityException e) {
            LogUtil.e("MyApp", "no permission to read the phone number");
        }
        if (phoneNo == null) {
            return "";
        }
        // Exactly three characters are stripped, so "+86" followed by an 11-digit number returns
        // just those 11 digits; any other prefix is returned unchanged.
        if (phoneNo.startsWith("+86")) {
            phoneNo = phoneNo.substring(3);
        }
        return phoneNo;
    }
}
