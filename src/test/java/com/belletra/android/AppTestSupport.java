package com.belletra.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.belletra.android.backend.BackendServer;
import com.belletra.android.common.Constants;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.StartActivity;
import com.belletra.android.service.LocationService;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Starts the backend stand-in once and drives the app from its launcher, as Android would. */
public class AppTestSupport {

    /**
     * Static, so one backend serves every test in the JVM. Orders, members and garbled paths added
     * by a test stay until that test removes them.
     */
    protected static BackendServer backend;

    public static BackendServer backend() throws Exception {
        if (backend == null) {
            // The backend starts on first use and is never stopped here.
            backend = new BackendServer().start();
            // RequestMessage copies the URL when it loads, so this comes before any request.
            Constants.URL = backend.url();
        }
        return backend;
    }

    /** Runs the main looper until the condition holds; the app's work runs on its own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms sleep plus idling: about 10 s before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs whatever worker threads posted to the main looper; the sleep gives those
            // threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The device's geocoder (Robolectric's keeps its answers per instance); tests name it in @Config. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so every Geocoder instance the app creates gets the same answer.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    /** The device has a location, which its geocoder names as the given city. */
    private static void placeDeviceIn(String city) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
        Address address = new Address(Locale.CHINA);
        // The locality carries the "市" suffix: "上海" becomes "上海市".
        address.setLocality(city + "市");
        DeviceGeocoder.addresses = Collections.singletonList(address);
    }

    /**
     * As {@link #launchFreshIn}, with the home screen's shortcut already made: its prompt comes
     * 2 s after a first start from a thread of its own, and would land in a later test.
     */
    public static HomeActivity launchIn(String city) throws Exception {
        // commit writes synchronously, so the flag is on disk before StartActivity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_shortcut", 0).edit().putBoolean("shortcut_exist", true).commit();
        return launchFreshIn(city);
    }

    /**
     * Launches StartActivity on a device in the given city, runs the services it starts and
     * follows the splash to the home screen, which is returned created and resumed.
     */
    public static HomeActivity launchFreshIn(String city) throws Exception {
        backend();
        placeDeviceIn(city);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // Keeps the splash's next intent, so the home screen starts with the same extras.
        waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        Intent service;
        // Drains every service StartActivity started. Only LocationService is run; the others are
        // dropped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(LocationService.class.getName())) {
                final LocationService location = Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1).get();
                // The home screen is built only after the service has stopped itself, so the
                // location it found is already stored.
                waitFor(() -> shadowOf(location).isStoppedBySelf());
            }
        }
        return Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
    }
}
