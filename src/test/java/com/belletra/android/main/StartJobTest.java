/*
 * Compares the app's first start with a later one. A fresh launch imports city and airport data
 * into flight.db and records data version "1" in the datasyn preferences. It also asks the
 * launcher once for a shortcut. A later launch leaves the database as it is. The tables are read
 * directly through ActiveRecordBase to see what the import wrote.
 */
package com.belletra.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.model.Airport;
import com.belletra.android.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kroz.activerecord.ActiveRecordBase;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start job: launcher, splash, city data import, home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class StartJobTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartImportsTheCityDataAndOpensHome() throws Exception {
        // launchFreshIn starts without imported data, so the import runs on this launch.
        HomeActivity home = AppTestSupport.launchFreshIn("北京");

        ActiveRecordBase db = ActiveRecordBase.open(app, "flight.db", 1000);
        assertEquals(18, db.find(City.class, null, null).size());
        assertEquals("SHA", db.find(City.class, "NAME = ?", new String[] {"上海"}).get(0).getCode());
        // The city code read back for the city is then used to count its airports.
        assertEquals(2, db.find(Airport.class, "CITY_CODE=?", new String[] {"SHA"}).size());
        db.close();
        // The import stores version "1"; "0" is only the fallback for when nothing is stored.
        assertEquals("1", app.getSharedPreferences("datasyn", 0).getString("version", "0"));
        assertEquals("登录注册", ((TextView) home.findViewById(R.id.login_logout_textv)).getText().toString());
        // the launcher is asked once for a shortcut to the app
        AppTestSupport.waitFor(() -> app.getSharedPreferences("share_shortcut", 0).getBoolean("shortcut_exist", false));
        // The shortcut request is sent as an INSTALL_SHORTCUT broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
    }

    @Test
    public void secondStartSkipsTheImport() throws Exception {
        AppTestSupport.launchIn("北京");
        ActiveRecordBase db = ActiveRecordBase.open(app, "flight.db", 1000);
        // One city is deleted after the first launch. A second launch that imported again would
        // bring the count back to 18.
        db.delete(City.class, "NAME = ?", new String[] {"昆明"});
        db.close();

        HomeActivity home = AppTestSupport.launchIn("北京");

        db = ActiveRecordBase.open(app, "flight.db", 1000);
        // 17 cities means the second launch did not import again.
        assertEquals(17, db.find(City.class, null, null).size());
        db.close();
        assertTrue(home.findViewById(R.id.toBookFlightButton).isShown());
    }
}
