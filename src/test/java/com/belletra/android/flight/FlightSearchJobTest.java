/*
 * Drives the booking tab's flight search under Robolectric, from the home screen through the form
 * and the search screen to the result lists, the detail intents and the search history. Each
 * screen is built from the intent its predecessor started, and its result is handed back with
 * receiveResult, so a pick only counts once that call has run. AppTestSupport.waitFor polls until
 * background work has changed the screen. The tests share AppTestSupport's backend, whose garbled
 * set makes an endpoint fail, as well as the history database and Robolectric's toast record. The
 * LayoutTabHost shadow in @Config makes the round-trip screen's tabs readable through tab().
 */
package com.belletra.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.booking.FlightDoubleListActivity;
import com.belletra.android.booking.FlightGoListActivity;
import com.belletra.android.booking.FlightHistoryActivity;
import com.belletra.android.booking.FlightIndexActivity;
import com.belletra.android.booking.FlightReturnListActivity;
import com.belletra.android.booking.FlightSearchActivity;
import com.belletra.android.booking.FlightSingleDetailActivity;
import com.belletra.android.booking.FlightSingleListActivity;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.booking.SeniorOptionsActivity;
import com.belletra.android.calendar.DateWidget;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.main.SpecialFlightActivity;
import com.belletra.android.main.SpecialFlightTwoActivity;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.FlightQryInfo;
import com.belletra.android.utils.HistoryDataBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The booking tab's flight search: cities, dates and options, the search, the result lists, history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.DeviceGeocoder.class, FlightSearchJobTest.LayoutTabHost.class})
public class FlightSearchJobTest {

    /** The home screen's booking tile, then the intent MainTabActivity builds for its booking tab. */
    static Intent bookingIntent() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("重庆");
        home.findViewById(R.id.toBookFlightButton).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be read only once.
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
        // The -1 default makes the check fail when the extra is missing; 0 is the booking tab.
        assertEquals(0, tab.getIntExtra("currentTab", -1));
        // MainTabActivity hosts tab 0 as an embedded activity, which Robolectric does not run; the
        // test opens it with the intent MainTabActivity.getTabItemIntent(0) builds.
        Intent booking = new Intent(home, FlightIndexActivity.class);
        // Only the four city extras are carried over, and a key missing from the tab intent is
        // copied as null.
        for (String key : new String[] {"deCity", "arCity", "deCityCode", "arCityCode"}) {
            booking.putExtra(key, tab.getStringExtra(key));
        }
        return booking;
    }

    static FlightIndexActivity bookingTab() throws Exception {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // right away.
        return Robolectric.buildActivity(FlightIndexActivity.class, bookingIntent()).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String day(int fromToday) {
        // Calendar.add carries into the next month or year, so on the last day of a month day(1)
        // is the first of the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Taps the row and picks the city in HotCityActivity: a hot-city row, or what the search box offers. */
    static HotCityActivity pickCity(FlightIndexActivity index, int row, int hotPosition, String typed) throws Exception {
        // The row starts HotCityActivity; the intent is kept because receiveResult must be given
        // the same intent.
        index.findViewById(row).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        HotCityActivity hot = Robolectric.buildActivity(HotCityActivity.class, started).setup().get();
        // With no typed text, the hot-city list row at hotPosition is tapped, with the same value
        // passed as both position and id.
        if (typed == null) {
            ListView list = hot.getListView();
            list.performItemClick(null, hotPosition, hotPosition);
        } else {
            // Suggestions arrive after the text is set, so the adapter is polled until it has at
            // least one, and the listener is then called for the first suggestion with no views.
            final AutoCompleteTextView box = (AutoCompleteTextView) hot.findViewById(R.id.actv);
            box.setText(typed);
            AppTestSupport.waitFor(() -> box.getAdapter().getCount() > 0);
            box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
        // A pick must finish the city screen; its result code and intent then reach the form as an
        // activity result.
        assertTrue(hot.isFinishing());
        shadowOf(index).receiveResult(started, shadowOf(hot).getResultCode(), shadowOf(hot).getResultIntent());
        return hot;
    }

    /** Taps the date and picks the day in DateWidget's calendar. */
    static void pickDate(FlightIndexActivity index, int view, int type, String date) {
        index.findViewById(view).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        // The type extra tells the calendar which date it sets: these tests pass 0 for the
        // departure and 1 for the return.
        assertEquals(type, started.getIntExtra("type", -1));
        DateWidget calendar = Robolectric.buildActivity(DateWidget.class, started).setup().get();
        // The CalendarView is the first child of the content frame, which means DateWidget sets it
        // as its whole content view.
        CalendarView days = (CalendarView) ((ViewGroup) calendar.findViewById(android.R.id.content)).getChildAt(0);
        // A tap on a day reaches the listener that DateWidget set on the calendar.
        CalendarView.OnDateChangeListener tap = ReflectionHelpers.getField(ReflectionHelpers.getField(days, "mDelegate"), "mOnDateChangeListener");
        String[] ymd = date.split("-");
        // Calendar months are zero-based, so a month of 3 in the text is passed as 2; the day is
        // passed unchanged.
        tap.onSelectedDayChange(days, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        assertTrue(calendar.isFinishing());
        shadowOf(index).receiveResult(started, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
    }

    static void pickOption(FlightIndexActivity index, int view, int item) {
        // The click must open a list dialog; getLatestAlertDialog then returns that dialog, and
        // the item at that index is chosen.
        index.findViewById(view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Runs the search screen the query button started and returns the list screen it opens. */
    static Intent search(Activity form) throws Exception {
        // The query button must already have been clicked, because this reads the intent the click
        // queued.
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(FlightSearchActivity.class.getName(), started.getComponent().getClassName());
        final FlightSearchActivity searching = Robolectric.buildActivity(FlightSearchActivity.class, started).setup().get();
        // A one-element array lets the lambda hand back the intent, since a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(searching).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A row's flight as it reads: the airline code, then the number. */
    static String flightNo(ListView list, int position) {
        // FlightInfo keeps the number without the airline code, so "PN" and "6201" read together
        // as "PN6201".
        return row(list, position, R.id.airline_company_code) + row(list, position, R.id.flight_no);
    }

    static String row(ListView list, int position, int id) {
        // Passing a null convertView makes the adapter build a fresh row, so rows off screen can
        // be read as well.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // Hot-city row 8 gives 重庆 and the typed "bei" gives 北京. The search lists two flights; the
    // price sort puts the cheaper PN6203 first, and a tap then opens the sorted row. Moving on a
    // day lists PN6201 first again, and the route is recorded in the history as "重庆-北京".
    @Test
    public void oneWaySearchListsTheFlightsSortsThemAndOpensTheOnePicked() throws Exception {
        FlightIndexActivity index = bookingTab();
        pickCity(index, R.id.departureCity_layout, 8, null);
        pickCity(index, R.id.arrivalCity_layout, 0, "bei");
        assertEquals("重庆", text(index, R.id.flight_index_departure_city_text_view));
        assertEquals("北京", text(index, R.id.flight_index_arrival_city_text_view));
        pickDate(index, R.id.flight_index_departure_date_text_view, 0, day(3));
        pickOption(index, R.id.flight_index_canbin_text_view, 1);
        pickOption(index, R.id.flight_index_airline_company_text_view, 1);
        index.findViewById(R.id.queryFlightButton).performClick();

        Intent results = search(index);
        assertEquals(FlightSingleListActivity.class.getName(), results.getComponent().getClassName());
        FlightSingleListActivity list = Robolectric.buildActivity(FlightSingleListActivity.class, results).setup().get();
        assertEquals(day(3).replace('-', '.') + " 重庆 - 北京", text(list, R.id.flight_single_list_header));
        ListView flights = (ListView) list.findViewById(R.id.flight_list);
        assertEquals(2, flights.getAdapter().getCount());
        assertEquals("PN6201", flightNo(flights, 0));
        assertEquals("￥890", row(flights, 0, R.id.ticket_price));
        assertEquals("江北国际机场", row(flights, 0, R.id.departure_airport));

        list.findViewById(R.id.price_sort_button).performClick();
        // The sort completes after the click returns, so the first row is polled until it changes.
        AppTestSupport.waitFor(() -> "PN6203".equals(flightNo(flights, 0)));
        assertEquals("￥740", row(flights, 0, R.id.ticket_price));
        assertEquals("(5折)", row(flights, 0, R.id.discount));

        // Row 0 is read after the sort, so the detail intent carries flight 6203 and not the first
        // flight of the original order.
        flights.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FlightSingleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("single", detail.getStringExtra("flightType"));
        assertEquals("6203", ((FlightInfo) detail.getSerializableExtra("singleFlightInfo")).getFlightNo());

        list.findViewById(R.id.tomorrow_button).performClick();
        // The header shows the new date once the next day's search has returned; until then the
        // list still holds the earlier results.
        AppTestSupport.waitFor(() -> text(list, R.id.flight_single_list_header).startsWith(day(4).replace('-', '.')));
        assertEquals("PN6201", flightNo(flights, 0));

        HistoryDataBase history = new HistoryDataBase(index).open();
        assertTrue(history.getCityList().contains("重庆-北京"));
        history.close();
    }

    // When one day's search fails, the header still moves to that day, a toast reports the failure
    // and the list has no adapter. The day before is then searched again and lists flights.
    @Test
    public void aDayWhoseSearchFailsSaysSoAndListsNothingUntilADayWithFlights() throws Exception {
        FlightIndexActivity index = bookingTab();
        pickCity(index, R.id.departureCity_layout, 8, null);
        pickCity(index, R.id.arrivalCity_layout, 0, "bei");
        pickDate(index, R.id.flight_index_departure_date_text_view, 0, day(3));
        index.findViewById(R.id.queryFlightButton).performClick();
        FlightSingleListActivity list = Robolectric.buildActivity(FlightSingleListActivity.class, search(index)).setup().get();
        ListView flights = (ListView) list.findViewById(R.id.flight_list);

        // Every request to this path gets a reply that cannot be parsed; the set is cleared in
        // finally so a failed wait does not break later searches.
        AppTestSupport.backend().garbled.add("/Flight/SearchFlight.json");
        try {
            list.findViewById(R.id.tomorrow_button).performClick();
            AppTestSupport.waitFor(() -> text(list, R.id.flight_single_list_header).startsWith(day(4).replace('-', '.')));
        } finally {
            AppTestSupport.backend().garbled.clear();
        }
        assertEquals("查询失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(flights.getAdapter());

        list.findViewById(R.id.yesterday_button).performClick();
        AppTestSupport.waitFor(() -> text(list, R.id.flight_single_list_header).startsWith(day(3).replace('-', '.')));
        assertEquals("PN6201", flightNo(flights, 0));
        // After the failed day the guide row is enabled again once a search succeeds.
        assertTrue(list.findViewById(R.id.guide_layout).isEnabled());
    }

    /**
     * Robolectric's TabActivity shadow hands out a TabHost of its own, outside the layout; this one
     * gives the screen the TabHost of its layout, as Android does.
     */
    @Implements(TabActivity.class)
    public static class LayoutTabHost extends ShadowActivityGroup {
        /**
         * Robolectric injects the activity this shadow stands for, so its own layout can be
         * searched.
         */
        @RealObject TabActivity real;

        @Implementation
        protected TabHost getTabHost() {
            // Returns null when the layout has no view with the framework tabhost id.
            return (TabHost) real.findViewById(android.R.id.tabhost);
        }
    }

    /** The intent a tab runs (Robolectric does not start the embedded activities). */
    static Intent tab(TabActivity tabs, String tag) {
        // getSpecByTag finds the spec added under that tag, and its shadow holds the intent the
        // tab would run.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs.getTabHost()).getSpecByTag(tag));
        return spec.getContentAsIntent();
    }

    // Row 1 of the hot list gives 北京. The round-trip switch shows the return date row, and its
    // departure date uses a different view id from the one-way form. The 去程 tab lists the outbound
    // day, and the 返程 tab lists PN6202 and PN6204; tapping the second of these sends flight 6204
    // and the return date to the detail.
    @Test
    public void roundTripShowsTheOutboundAndTheReturnFlightsInTwoTabs() throws Exception {
        FlightIndexActivity index = bookingTab();
        pickCity(index, R.id.departureCity_layout, 8, null);
        pickCity(index, R.id.arrivalCity_layout, 1, null);
        index.findViewById(R.id.flight_index_double_button).performClick();
        assertEquals(View.VISIBLE, index.findViewById(R.id.return_date_layout).getVisibility());
        pickDate(index, R.id.flight_index_departure_date_text, 0, day(5));
        pickDate(index, R.id.flight_index_return_date_text_view, 1, day(7));
        index.findViewById(R.id.queryFlightButton).performClick();

        Intent results = search(index);
        assertEquals(FlightDoubleListActivity.class.getName(), results.getComponent().getClassName());
        FlightDoubleListActivity tabs = Robolectric.buildActivity(FlightDoubleListActivity.class, results).setup().get();
        Intent go = tab(tabs, "去程");
        assertEquals(FlightGoListActivity.class.getName(), go.getComponent().getClassName());
        FlightGoListActivity goList = Robolectric.buildActivity(FlightGoListActivity.class, go).setup().get();
        assertEquals(day(5).replace('-', '.') + " 重庆 - 北京", text(goList, R.id.flight_go_list_header));
        ListView outbound = (ListView) goList.findViewById(R.id.flight_go_list);
        assertEquals(2, outbound.getAdapter().getCount());
        assertEquals("PN6201", flightNo(outbound, 0));

        FlightReturnListActivity returnList = Robolectric.buildActivity(FlightReturnListActivity.class, tab(tabs, "返程")).setup().get();
        ListView inbound = (ListView) returnList.findViewById(R.id.flight_return_list);
        assertEquals("PN6202", flightNo(inbound, 0));
        assertEquals("PN6204", flightNo(inbound, 1));
        inbound.performItemClick(null, 1, 1);
        Intent detail = shadowOf(returnList).getNextStartedActivity();
        assertEquals("return", detail.getStringExtra("flightType"));
        FlightInfo picked = (FlightInfo) detail.getSerializableExtra("returnFlightInfo");
        assertEquals("6204", picked.getFlightNo());
        assertEquals(day(7), picked.getDepartureDateStr());
    }

    // A return flight is picked first, then the return list moves back a day, from day 7 to day 6,
    // and still finds PN6202.
    @Test
    public void theReturnListSearchesAnotherDayWithTheOutboundDateAfterAFlightWasPicked() throws Exception {
        FlightIndexActivity index = bookingTab();
        pickCity(index, R.id.departureCity_layout, 8, null);
        pickCity(index, R.id.arrivalCity_layout, 1, null);
        index.findViewById(R.id.flight_index_double_button).performClick();
        pickDate(index, R.id.flight_index_departure_date_text, 0, day(5));
        pickDate(index, R.id.flight_index_return_date_text_view, 1, day(7));
        index.findViewById(R.id.queryFlightButton).performClick();
        FlightDoubleListActivity tabs = Robolectric.buildActivity(FlightDoubleListActivity.class, search(index)).setup().get();
        FlightReturnListActivity returnList = Robolectric.buildActivity(FlightReturnListActivity.class, tab(tabs, "返程")).setup().get();
        ListView inbound = (ListView) returnList.findViewById(R.id.flight_return_list);
        inbound.performItemClick(null, 0, 0);
        returnList.findViewById(R.id.return_yesterday_button).performClick();
        AppTestSupport.waitFor(() -> text(returnList, R.id.flight_return_list_header).startsWith(day(6).replace('-', '.')));
        assertEquals("PN6202", flightNo(inbound, 0));
    }

    // The same booking intent builds two forms. The first one's query only has to record the
    // route, so its search screen is never run. The second form reads that row from the history,
    // gets the cities back from its result and sends their airport codes with the next query.
    // Clearing the history leaves both the list and the database empty.
    @Test
    public void aPastSearchFromTheHistoryFillsTheFormAgain() throws Exception {
        Intent booking = bookingIntent();
        FlightIndexActivity index = Robolectric.buildActivity(FlightIndexActivity.class, booking).setup().get();
        pickCity(index, R.id.departureCity_layout, 8, null);
        pickCity(index, R.id.arrivalCity_layout, 3, null);
        index.findViewById(R.id.queryFlightButton).performClick();

        // A new form is built so the history is read by a screen that has not searched yet.
        FlightIndexActivity form = Robolectric.buildActivity(FlightIndexActivity.class, booking).setup().get();
        form.findViewById(R.id.flight_history_button).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        FlightHistoryActivity history = Robolectric.buildActivity(FlightHistoryActivity.class, started).setup().get();
        ListView rows = history.getListView();
        assertEquals("[查询]  重庆-广州", row(rows, 0, R.id.history_item));
        rows.performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(started, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());

        assertEquals("重庆", text(form, R.id.flight_index_departure_city_text_view));
        assertEquals("广州", text(form, R.id.flight_index_arrival_city_text_view));
        form.findViewById(R.id.queryFlightButton).performClick();
        FlightQryInfo query = (FlightQryInfo) shadowOf(form).getNextStartedActivity().getSerializableExtra("flightQryInfo");
        assertEquals("CKG", query.getDepartureAirportCode());
        assertEquals("CAN", query.getArrivalAirportCode());

        form.findViewById(R.id.flight_history_button).performClick();
        FlightHistoryActivity again = Robolectric.buildActivity(FlightHistoryActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.clear_button).performClick();
        assertEquals(0, again.getListView().getAdapter().getCount());
        HistoryDataBase stored = new HistoryDataBase(form).open();
        // getCityList returns null, not an empty list, once the stored history is cleared.
        assertNull(stored.getCityList());
        stored.close();
    }

    // The options screen starts with its cabin unrestricted. Items 3, 2 and 1 of its cabin, time
    // and airline dialogs come back to the form as 头等舱, a morning window and 西部. The narrowed
    // search then lists one flight at the first-class fare.
    @Test
    public void seniorOptionsNarrowTheSearchToCabinTimeAndAirline() throws Exception {
        FlightIndexActivity index = bookingTab();
        pickCity(index, R.id.departureCity_layout, 8, null);
        pickCity(index, R.id.arrivalCity_layout, 1, null);
        index.findViewById(R.id.flight_index_second_layout).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(SeniorOptionsActivity.class.getName(), started.getComponent().getClassName());
        SeniorOptionsActivity options = Robolectric.buildActivity(SeniorOptionsActivity.class, started).setup().get();
        assertEquals("不限制", text(options, R.id.senior_options_canbin_text_view));
        options.findViewById(R.id.senior_options_canbin_text_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        options.findViewById(R.id.senior_options_time_zone_text_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        options.findViewById(R.id.senior_options_airline_company_text_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        options.findViewById(R.id.senior_options_button).performClick();
        shadowOf(index).receiveResult(started, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        assertEquals("头等舱", text(index, R.id.flight_index_canbin_text_view));
        assertEquals("上午6点到中午12点", text(index, R.id.flight_index_time_zone_text_view));
        assertEquals("西部", text(index, R.id.flight_index_airline_company_text_view));
        index.findViewById(R.id.queryFlightButton).performClick();
        FlightSingleListActivity list = Robolectric.buildActivity(FlightSingleListActivity.class, search(index)).setup().get();
        ListView flights = (ListView) list.findViewById(R.id.flight_list);
        assertEquals(1, flights.getAdapter().getCount());
        assertEquals("PN6201", flightNo(flights, 0));
        assertEquals("￥2960", row(flights, 0, R.id.ticket_price));
    }

    // The special-fare city list loads in the background. The scan keeps the last row whose code
    // is CKG and stays at -1 when none matches. The fares list has five rows, the first of them
    // departing tomorrow. Tapping the second row starts a one-way search for 广州 on that day.
    @Test
    public void aSpecialFareStartsTheSearchForItsFlight() throws Exception {
        FlightIndexActivity index = bookingTab();
        index.findViewById(R.id.specialFlightButton).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(SpecialFlightActivity.class.getName(), started.getComponent().getClassName());
        SpecialFlightActivity cities = Robolectric.buildActivity(SpecialFlightActivity.class, started).setup().get();
        final ListView cityList = (ListView) cities.findViewById(R.id.listView1);
        AppTestSupport.waitFor(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 0);
        int chongqing = -1;
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            if ("CKG".equals(row(cityList, i, R.id.special_flight_city_code_view))) {
                chongqing = i;
            }
        }
        assertEquals("重庆", row(cityList, chongqing, R.id.special_flight_city_view));
        // The built row view is passed to the click as well, so a listener that reads the clicked
        // view has one to read.
        cityList.performItemClick(cityList.getAdapter().getView(chongqing, null, cityList), chongqing, chongqing);

        SpecialFlightTwoActivity fares = Robolectric.buildActivity(SpecialFlightTwoActivity.class,
                shadowOf(cities).getNextStartedActivity()).setup().get();
        assertEquals("重庆出发", text(fares, R.id.navi));
        ListView fareList = (ListView) fares.findViewById(R.id.fighttwo);
        assertEquals(5, fareList.getAdapter().getCount());
        assertEquals(day(1), row(fareList, 0, R.id.godate));
        assertEquals("昆明", row(fareList, 0, R.id.arrivalCity_textView));
        assertEquals("￥430", row(fareList, 0, R.id.price));
        assertEquals("5折", row(fareList, 0, R.id.discount));
        fareList.performItemClick(null, 1, 1);

        // search() takes any activity, so here it follows the fares screen rather than the form.
        FlightSingleListActivity list = Robolectric.buildActivity(FlightSingleListActivity.class, search(fares)).setup().get();
        assertEquals(day(1).replace('-', '.') + " 重庆 - 广州", text(list, R.id.flight_single_list_header));
        ListView flights = (ListView) list.findViewById(R.id.flight_list);
        assertEquals("PN6301", flightNo(flights, 0));
        assertEquals("￥550", row(flights, 0, R.id.ticket_price));
    }

    // Checks that the form refuses the query, showing this toast and starting nothing.
    static void query(FlightIndexActivity index, String refusal) {
        index.findViewById(R.id.queryFlightButton).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    // The form checks the departure city first, then the arrival city, then that the two differ.
    // In round-trip mode the return date defaults to two days ahead. Moving the departure to day 9
    // is refused with a toast, and the return date is moved to day 9.
    @Test
    public void theFormAsksForBothCitiesTwoDifferentOnesAndAReturnNotBeforeTheDeparture() throws Exception {
        FlightIndexActivity index = bookingTab();
        query(index, "请选择出发城市");
        pickCity(index, R.id.departureCity_layout, 8, null);
        query(index, "请选择到达城市");
        pickCity(index, R.id.arrivalCity_layout, 8, null);
        query(index, "到达城市不能与出发城市相同");

        index.findViewById(R.id.flight_index_double_button).performClick();
        // startsWith lets the view show more text after the date.
        assertTrue(text(index, R.id.flight_index_return_date_text_view).startsWith(day(2)));
        pickDate(index, R.id.flight_index_departure_date_text, 0, day(9));
        assertEquals("抱歉，返程日期不能早于出发日期", ShadowToast.getTextOfLatestToast());
        assertTrue(text(index, R.id.flight_index_return_date_text_view).startsWith(day(9)));
    }

    // Row 5 of the hot list gives 海口. From row 19 on, the rows whose item is null are letter
    // headers, and their trimmed texts read "BCDGHKNSTWX". The search for this route shows the
    // error view with both city names and gives the list no adapter.
    @Test
    public void aRouteTheAirlineDoesNotFlyShowsNoFlights() throws Exception {
        FlightIndexActivity index = bookingTab();
        pickCity(index, R.id.departureCity_layout, 8, null);
        ListView cities = pickCity(index, R.id.arrivalCity_layout, 5, null).getListView();
        String headers = "";
        for (int i = 19; i < cities.getCount(); i++) {
            headers += cities.getItemAtPosition(i) == null ? row(cities, i, R.id.city_row_text).trim() : "";
        }
        assertEquals("BCDGHKNSTWX", headers);
        assertEquals("海口", text(index, R.id.flight_index_arrival_city_text_view));
        index.findViewById(R.id.queryFlightButton).performClick();

        FlightSingleListActivity list = Robolectric.buildActivity(FlightSingleListActivity.class, search(index)).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.error).getVisibility());
        assertEquals("重庆", text(list, R.id.go));
        assertEquals("海口", text(list, R.id.goreturn));
        assertNull(((ListView) list.findViewById(R.id.flight_list)).getAdapter());
    }

    // Setting the active network to null makes the device offline. The special-fare button then
    // refuses with a toast and starts nothing. The search screen is still started, but it shows
    // the same toast and finishes without opening a list.
    @Test
    public void withoutANetworkTheSpecialFaresAndTheSearchSaySo() throws Exception {
        FlightIndexActivity index = bookingTab();
        pickCity(index, R.id.departureCity_layout, 8, null);
        pickCity(index, R.id.arrivalCity_layout, 1, null);
        shadowOf((ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        index.findViewById(R.id.specialFlightButton).performClick();
        assertEquals("抱歉！网络可能有问题，请重试。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());
        // Without a reset, the wait below would find the toast already shown and pass before the
        // search screen had acted.
        ShadowToast.reset();

        index.findViewById(R.id.queryFlightButton).performClick();
        final FlightSearchActivity searching = Robolectric.buildActivity(FlightSearchActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> "抱歉！网络可能有问题，请重试。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(searching.isFinishing());
        assertNull(shadowOf(searching).getNextStartedActivity());
    }
}
