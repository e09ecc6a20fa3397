/*
 * Finds the phone's city once per run and stores it through SharePreferencesUtil, doing all the
 * work on a private HandlerThread because the geocoder lookup blocks. It first tries the newest
 * last known location of any enabled provider. Failing that, it asks the best enabled provider for
 * one update and gives up after LOCATE_TIMEOUT. Every ending path calls stopSelf, and onDestroy
 * then removes the listener and quits the thread.
 */
package com.belletra.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.belletra.android.utils.SharePreferencesUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the phone once, saves its city name (without a trailing "市") as the local city, then
 * stops.
 */
public class LocationService extends Service {

    private static final String TAG = "LocationService";
    // 一分钟内定位不到就放弃
    private static final int LOCATE_TIMEOUT = 60 * 1000;

    private HandlerThread thread;
    private Handler handler;
    private LocationManager locationManager;

    /**
     * Delivered on the worker looper, because requestSingleUpdate is given that looper.
     */
    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Cancels the pending timeout so it cannot fire after a fix has arrived.
            handler.removeCallbacks(timeout);
            saveCity(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        public void run() {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start of a running instance begins a lookup; later starts return at once.
        if (thread == null) {
            thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(new Runnable() {
                public void run() {
                    locate();
                }
            });
        }
        return START_NOT_STICKY;
    }

    private void locate() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // 先用各定位方式最近一次的位置
            Location last = null;
            // getProviders(true) lists only enabled providers, and the newest fix wins with no age
            // limit; for example, a gps fix at time 1000 loses to a network fix at 2000.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                saveCity(last);
                return;
            }
            // An empty Criteria accepts any enabled provider, and null means none is enabled.
            String provider = locationManager.getBestProvider(new Criteria(), true);
            if (provider == null) {
                stopSelf();
                return;
            }
            locationManager.requestSingleUpdate(provider, listener, thread.getLooper());
            handler.postDelayed(timeout, LOCATE_TIMEOUT);
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission");
            stopSelf();
        }
    }

    private void saveCity(Location location) {
        try {
            // The Chinese locale gives Chinese place names, and one result is enough.
            List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                String city = addresses.get(0).getLocality();
                // 城市表里的名字不带“市”，如“北京”
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                SharePreferencesUtil.saveLocalCityName(this, city);
            }
        } catch (IOException e) {
            Log.e(TAG, "geocoder failed: " + e.getMessage());
        }
        // Reached after success, after an empty result and after a geocoder failure, so the
        // service never lingers.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Null when locate never ran; removing updates drops a single request that is still
        // pending.
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        if (thread != null) {
            // Quitting the looper also discards a queued timeout.
            thread.quit();
        }
        super.onDestroy();
    }
}
