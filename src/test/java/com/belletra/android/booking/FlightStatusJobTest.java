package com.belletra.android.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Flight status: query by number or route, the list, the detail with weather, follow, SMS and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class FlightStatusJobTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The home screen's flight status tile opens the main tabs on tab 1, whose content is the query form. */
    private FlightInformationActivity openQueryForm() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("重庆");
        home.findViewById(R.id.toFlightActiveButton).performClick();
        Intent tabs = shadowOf(home).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(1, tabs.getIntExtra("currentTab", -1));
        return Robolectric.buildActivity(FlightInformationActivity.class,
                new Intent(app, Constants.ConValue.mTabClassArray[1])).setup().get();
    }

    /** Taps query and opens the list screen the form starts. */
    private static FlightInfoListActivity query(FlightInformationActivity form) throws Exception {
        form.findViewById(R.id.flight_info_button).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(FlightInfoListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FlightInfoListActivity.class, next).setup().get();
    }

    /** Waits for the list's answer and lays the rows out. */
    private static ListView waitForRows(FlightInfoListActivity list) throws Exception {
        final ListView rows = (ListView) list.findViewById(R.id.alist);
        AppTestSupport.waitFor(() -> rows.getAdapter() != null);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void byFlightNumberListsTheMatchingFlights() throws Exception {
        FlightInformationActivity form = openQueryForm();
        ((EditText) form.findViewById(R.id.flight_numer)).setText("PN62");

        ListView rows = waitForRows(query(form));

        assertEquals(6, rows.getAdapter().getCount());
        View first = rows.getChildAt(0);
        assertEquals("PN6201", text(first, R.id.txt11));
        assertEquals("西部航空", text(first, R.id.txt41));
        assertEquals("江北国际机场T2航站楼[08:00]", text(first, R.id.txt21));
        assertEquals("首都国际机场T3航站楼[10:35]", text(first, R.id.txt51));
    }
    /** Taps a city field and hands back the city that HotCityActivity returns for that cityType. */
    private static void pickCity(FlightInformationActivity form, int field, int cityType, String name, String code) {
        form.findViewById(field).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(HotCityActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(cityType, picker.getIntExtra("cityType", 0));
        String prefix = cityType == 1 ? "departure" : "arrival";
        Intent city = new Intent(picker).putExtra(prefix + "CityName", name).putExtra(prefix + "CityCode", code);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, city);
    }

    @Test
    public void byRouteListsTheFlightsBetweenTheTwoCities() throws Exception {
        FlightInformationActivity form = openQueryForm();
        form.findViewById(R.id.right_button).performClick();
        pickCity(form, R.id.flight_de_city, 1, "重庆", "CKG");
        pickCity(form, R.id.flight_ar_city, 2, "北京", "BJS");
        assertEquals("北京", ((TextView) form.findViewById(R.id.flight_ar_city)).getText().toString());

        ListView rows = waitForRows(query(form));

        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("PN6201", text(rows.getChildAt(0), R.id.txt11));
        assertEquals("PN6203", text(rows.getChildAt(1), R.id.txt11));
        assertEquals("首都国际机场T3航站楼[20:35]", text(rows.getChildAt(1), R.id.txt51));
    }
}
