package com.belletra.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The travel assistant: its tile's entries, the promotions tile, and what each screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class AssistantJobTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given screen started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The home screen in the given city, and its assistant tile opened. */
    private static FlightTripHelpActivity2 assistantIn(String city) throws Exception {
        HomeActivity home = AppTestSupport.launchIn(city);
        home.findViewById(R.id.toFlightAsssitantButton).performClick();
        return next(home, FlightTripHelpActivity2.class);
    }

    @Test
    public void weatherShowsTheLocalForecastThenACityPickedFromTheCityList() throws Exception {
        FlightTripHelpActivity2 help = assistantIn("上海");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 0);
        final WeatherInfoListActivity weather = next(help, WeatherInfoListActivity.class);
        AppTestSupport.waitFor(() -> rows((ListView) weather.findViewById(R.id.wlist)) > 0);
        assertEquals("上海", text(weather, R.id.flight_city_txt));
        assertEquals(7, rows((ListView) weather.findViewById(R.id.wlist)));

        weather.findViewById(R.id.flight_city_edit).performClick();
        Intent pick = shadowOf(weather).getNextStartedActivity();
        assertEquals(HotCityActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("cityType", 0));
        shadowOf(weather).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("departureCityName", "广州"));
        weather.findViewById(R.id.flight_city_search_button).performClick();

        AppTestSupport.waitFor(() -> text(weather, R.id.flight_city_txt).equals("广州"));
        ListView list = (ListView) weather.findViewById(R.id.wlist);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("14/22", ((TextView) first.findViewById(R.id.weather_temp)).getText().toString());
    }
}
