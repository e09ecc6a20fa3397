package com.belletra.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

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

    /** Waits until the list shows rows, then returns the texts of the given view in each row. */
    private static String column(Activity a, int listId, int viewId) throws Exception {
        final ListView list = (ListView) a.findViewById(listId);
        AppTestSupport.waitFor(() -> rows(list) > 0);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(viewId)).getText());
        }
        return texts.toString();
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

    @Test
    public void airportGuideShowsTheIntroductionAndEachEntryOfTheChosenAirport() throws Exception {
        FlightTripHelpActivity2 help = assistantIn("北京");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 1);
        AirportGuideActivity guide = next(help, AirportGuideActivity.class);
        assertEquals("北京首都国际机场", text(guide, R.id.airport_guide_titlename));
        ListView entries = (ListView) guide.findViewById(R.id.airport_guide_lv);

        clickRow(entries, 0);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView intro = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.intro);
        assertEquals(true, intro.getText().toString().startsWith("北京首都国际机场位于北京市东北部"));

        guide.findViewById(R.id.airport_guide_change).performClick();
        Intent choose = shadowOf(guide).getNextStartedActivity();
        assertEquals(ChooseAirportActivity.class.getName(), choose.getComponent().getClassName());
        shadowOf(guide).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("AirportCode", "PVG").putExtra("nameAirport", "上海浦东国际机场"));
        assertEquals("上海浦东国际机场", text(guide, R.id.airport_guide_titlename));

        clickRow(entries, 1);
        CheckInCounterActivity counters = next(guide, CheckInCounterActivity.class);
        assertEquals("上海浦东国际机场", text(counters, R.id.airport_name));
        assertEquals("A01-C20|D01-08", column(counters, R.id.checkin_counter_lv, R.id.check_in_counter1));

        clickRow(entries, 2);
        AirlineCompanyListActivity airlines = next(guide, AirlineCompanyListActivity.class);
        assertEquals("95530|95583", column(airlines, R.id.airlin_company_lv, R.id.customer_service_phone));

        clickRow(entries, 5);
        AirportOftenPhoneActivity phones = next(guide, AirportOftenPhoneActivity.class);
        assertEquals("机场问询|失物招领", column(phones, R.id.airoften_phone_lv, R.id.often_phone_name));
    }

    @Test
    public void airportTransportListsTheLinesEachWayAndOpensALine() throws Exception {
        FlightTripHelpActivity2 help = assistantIn("上海");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 1);
        AirportGuideActivity guide = next(help, AirportGuideActivity.class);
        clickRow((ListView) guide.findViewById(R.id.airport_guide_lv), 4);
        final AirportTransportActivity transport = next(guide, AirportTransportActivity.class);
        assertEquals(" 机场大巴线路", text(transport, R.id.textView1));
        assertEquals("机场一线 虹桥枢纽", column(transport, R.id.transport_bus_list, R.id.transport_line_name));

        transport.findViewById(R.id.train_imgv).performClick();
        assertEquals("磁浮 龙阳路", column(transport, R.id.transport_train_list, R.id.transport_train_name));
        clickRow((ListView) transport.findViewById(R.id.transport_train_list), 0);
        TrainDetailInfoActivity train = next(transport, TrainDetailInfoActivity.class);
        assertEquals("浦东国际机场", text(train, R.id.train_detail_airport_name));
        assertEquals("票价:50元", text(train, R.id.train_line_fare));
        assertEquals("021-28907777", text(train, R.id.train_info_service_tel_tv));

        transport.findViewById(R.id.to_airport_btn).performClick();
        AppTestSupport.waitFor(() -> column(transport, R.id.transport_train_list, R.id.transport_train_name)
                .equals("磁浮 龙阳路-浦东机场"));
        transport.findViewById(R.id.bus_imgv).performClick();
        AppTestSupport.waitFor(() -> column(transport, R.id.transport_bus_list, R.id.transport_line_name)
                .equals("机场一线 虹桥枢纽-浦东机场"));
        clickRow((ListView) transport.findViewById(R.id.transport_bus_list), 0);
        BusDetailInfoActivity bus = next(transport, BusDetailInfoActivity.class);
        assertEquals("停靠车站:虹桥枢纽、浦东机场", text(bus, R.id.bus_line_stops));
    }
}
