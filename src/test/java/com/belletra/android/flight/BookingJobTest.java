/*
 * Robolectric tests that drive the flight booking screens one after another, from a search list or
 * flight detail through cabin choice, passenger count, passenger form and optional mailing of the
 * receipt, to the created order and its payment and order-detail links. Each screen is built from
 * the Intent that the previous screen started. The `next` helper takes that Intent off the
 * shadow's queue of started activities, so each started screen is read once and in order. Results
 * are checked on the screens and in the in-memory backend's orders and members, which `searched`
 * and `takeSeats` also read and fill. The static booking fields in Constants and AppDataUtil are
 * shared by all tests, so `fromTheSearch` resets them before each one.
 */
package com.belletra.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.booking.DeliveryOrderActivity;
import com.belletra.android.booking.FillPassengersInfo1;
import com.belletra.android.booking.FillPassengersInfo2;
import com.belletra.android.booking.FlightDoubleListActivity;
import com.belletra.android.booking.FlightOrderInfoActivity;
import com.belletra.android.booking.FlightSearchActivity;
import com.belletra.android.booking.FlightSingleDetailActivity;
import com.belletra.android.booking.FlightSingleListActivity;
import com.belletra.android.booking.MailCityActivity;
import com.belletra.android.common.Constants;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.model.FlightQryInfo;
import com.belletra.android.orders.CabinRuleActivity;
import com.belletra.android.orders.OrderDetailActivity;
import com.belletra.android.model.FlightInfo;
import com.belletra.android.model.PayChannelModel;
import com.belletra.android.pay.PayListActivity;
import com.belletra.android.protocol.SearchRequestMessage;
import com.belletra.android.protocol.SearchResponseMessage;
import com.belletra.android.user.Login2;
import com.belletra.android.utils.AirlineCompanyUtils;
import com.belletra.android.utils.CabinUtils;
import com.belletra.android.utils.SharePreferencesUtil;
import com.belletra.android.utils.TimeZoneUtils;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking: flight detail, passengers, delivery, order created. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class BookingJobTest {

    /**
     * Weekday labels indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday because
     * Calendar.SUNDAY is 1.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Application context used for shared preferences, saved login data and string resources in
     * the tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test because the departure, arrival and ftype values are static and a
     * round-trip test changes FTYPE_STATE to "2"; without this reset, later one-way tests would
     * inherit that value.
     */
    @Before
    public void fromTheSearch() throws Exception {
        // The city data the splash imports; the search screens then leave their choices behind.
        AppTestSupport.launchIn("重庆");
        // commit() writes synchronously, so the cities are stored before any screen built later in
        // the test reads them.
        app.getSharedPreferences("MAP_DEPARTURE_CITY_ARRIVAL_CITY_TAG", 0).edit()
                .putString("MAP_DEPARTURE_CITY", "重庆").putString("MAP_ARRIVAL_CITY", "北京").commit();
        AppDataUtil.bookingGoFlightVo_departureCity = "重庆";
        AppDataUtil.bookingGoFlightVo_arrivalCity = "北京";
        // "1" is the one-way ftype, the same value the search request and FlightQryInfo use below.
        Constants.FTYPE_STATE = "1";
    }

    /**
     * Adds the offset to the current date in the default time zone and formats it as yyyy-MM-dd;
     * for example, day(10) gives the date ten days after today, so test flights always lie in the
     * future.
     */
    private static String day(int fromToday) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
    }

    /**
     * Parses a yyyy-MM-dd date and maps its weekday into WEEK; a Monday has DAY_OF_WEEK 2, which
     * gives index 1 and 星期一.
     */
    private static String week(String date) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        return WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The flight as the search lists hand it to the detail screen: the stand-in's search answer for
     * its route and date, parsed by the lists' own parser, with the search's ftype.
     */
    static FlightInfo searched(String flightNo, String date, String ftype) throws Exception {
        // The path is relative to the working directory the tests run in; the file's "flights"
        // array supplies each flight number's departure and arrival codes.
        JSONObject flights = (JSONObject) new JSONParser().parse(new InputStreamReader(new FileInputStream("stubs/server/data/flights.json"), "UTF-8"));
        for (Object o : (JSONArray) flights.get("flights")) {
            JSONObject f = (JSONObject) o;
            // Skips entries for other flights; if no entry matches, or no parsed result matches,
            // the method ends in the IllegalArgumentException below.
            if (!f.get("flightNo").equals(flightNo)) {
                continue;
            }
            // Builds the same one-way request a search would send, with cabin "0" and empty
            // carrier and time filters, so every cabin and airline is returned.
            SearchRequestMessage request = new SearchRequestMessage();
            request.setDpt((String) f.get("dep"));
            request.setArr((String) f.get("arr"));
            request.setDate(date);
            request.setFtype("1");
            request.setCabin("0");
            request.setCarrier("");
            request.setDptTime("");
            SearchResponseMessage answer = new SearchResponseMessage();
            answer.setFType("1");
            // longExcute runs the request in the calling thread, and its reply is parsed into the
            // outbound flight list.
            answer.parseResponse(request.longExcute());
            for (FlightInfo info : answer.getOutBoundsList()) {
                // Parsed flights keep the airline code and the number apart, so "PN" plus "6201"
                // is compared with "PN6201".
                if (flightNo.equals(info.getAirlineCompanyCode() + info.getFlightNo())) {
                    // The ftype is overwritten after parsing so that a round-trip test can mark
                    // each leg with "2" even though the search itself was one-way.
                    info.setFtype(ftype);
                    return info;
                }
            }
        }
        throw new IllegalArgumentException(flightNo);
    }

    /** A one-way search from the search screen, as the booking tile's form starts it; the list it opens. */
    private static FlightSingleListActivity searchList(String depCity, String dep, String arrCity, String arr, String date) throws Exception {
        // Every filter is set to the 不限制 entry of each lookup utility, so the list shows all
        // cabins, airlines and departure times for the route.
        FlightQryInfo query = new FlightQryInfo();
        query.setDepartureCity(depCity);
        query.setDepartureAirportCode(dep);
        query.setArrivalCity(arrCity);
        query.setArrivalAirportCode(arr);
        query.setDepartureDate(date);
        query.setFtype("1");
        query.setCabinName("不限制");
        query.setCabinCode(CabinUtils.getCodeByName("不限制"));
        query.setAirlineCompany("不限制");
        query.setAirlineCompanyCode(AirlineCompanyUtils.getSCodeByName("不限制"));
        query.setTimeZone(TimeZoneUtils.getCodeByName("不限制"));
        Intent search = new Intent(RuntimeEnvironment.getApplication(), FlightSearchActivity.class).putExtra("flightQryInfo", query);
        FlightSearchActivity searching = Robolectric.buildActivity(FlightSearchActivity.class, search).setup().get();
        // The search screen starts the result list by itself; the assertion checks that the Intent
        // it started targets the one-way list and not another screen.
        Intent list = next(searching);
        assertEquals(FlightSingleListActivity.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(FlightSingleListActivity.class, list).setup().get();
    }

    /** The detail screen as a search list starts it for the flight picked there. */
    private static FlightSingleDetailActivity detail(String flightType, FlightInfo flight) throws Exception {
        // The extra key for the flight is the flight type plus "FlightInfo", so "single", "go" and
        // "return" give singleFlightInfo, goFlightInfo and returnFlightInfo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightSingleDetailActivity.class);
        intent.putExtra("flightType", flightType);
        // date_week joins the departure date and the weekday name with no separator, built from
        // the flight's own date string.
        intent.putExtra("date_week", flight.getDepartureDate() + week(flight.getDepartureDateStr()));
        intent.putExtra(flightType + "FlightInfo", flight);
        return Robolectric.buildActivity(FlightSingleDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns a view from the cabin list's footer; for its last position HeaderViewListAdapter
     * hands back the footer view itself, so the button found is the one the screen holds.
     */
    private static View footer(Activity detail, int id) {
        ListView list = (ListView) detail.findViewById(R.id.flight_cabin_list);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list).findViewById(id);
    }

    /** Picks the cabin of the given code on the detail screen. */
    private static void pickCabin(Activity detail, FlightInfo flight, String code) {
        // Adapter positions are shifted by one because position 0 holds the header with the
        // weather button, so the cabin at index i sits at position i+1.
        ListView list = (ListView) detail.findViewById(R.id.flight_cabin_list);
        for (int i = 0; i < flight.getFlightCabinInfoList().size(); i++) {
            if (flight.getFlightCabinInfoList().get(i).getCabinCode().equals(code)) {
                // Clicks every cabin whose code matches; an unknown code clicks nothing and leaves
                // the detail screen with no cabin picked.
                list.performItemClick(null, i + 1, list.getAdapter().getItemId(i + 1));
            }
        }
    }

    /** Stores another customer's order holding the given number of PN6331's H seats on the date. */
    private static void takeSeats(String date, int seats) throws Exception {
        // The single segment names PN6331's H cabin on the given date, the cabin whose free seats
        // the two seat tests check.
        JSONObject segment = new JSONObject();
        segment.put("flightNo", "PN6331");
        segment.put("date", date);
        segment.put("cabin", "H");
        JSONArray segments = new JSONArray();
        segments.add(segment);
        JSONArray passengers = new JSONArray();
        // Only the number of passenger objects matters to the seat count, so each one is left
        // empty.
        for (int i = 0; i < seats; i++) {
            passengers.add(new JSONObject());
        }
        JSONObject taken = new JSONObject();
        taken.put("orderId", "X1");
        taken.put("segments", segments);
        taken.put("passengers", passengers);
        // Appended straight to the backend's order list, so it counts against the cabin in the
        // next seat check without going through the app.
        AppTestSupport.backend().orders.add(taken);
    }

    private static Intent next(final Activity from) throws Exception {
        // A one-element array lets the lambda store the Intent it found, because a lambda can only
        // use effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns from the queue, so each started
        // screen is handed out once and a second call gets the next one.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity a, int id) {
        // Reads the text shown by a TextView, or by any subclass such as a button or radio button,
        // on the given screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /**
     * Clicks the entry of the latest list dialog whose item equals the label; items are compared
     * with equals, so they must be strings, and a missing label clicks nothing.
     */
    private static void pick(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (item.equals(dialog.getListView().getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
    }

    /** Detail (cabin picked) -> passenger count (adults picked) -> the passenger form. */
    private FillPassengersInfo2 toPassengerForm(FlightInfo flight, String cabin, String adults) throws Exception {
        // Shared by the form tests: a single flight's detail, the cabin picked, and then the count
        // screen with only the adult count changed.
        FlightSingleDetailActivity detail = detail("single", flight);
        pickCabin(detail, flight, cabin);
        footer(detail, R.id.fill_passenger_button).performClick();
        Intent count = next(detail);
        // Checks the screen reached before building it, so a detour such as the login screen fails
        // here rather than in a later cast or lookup.
        assertEquals(FillPassengersInfo1.class.getName(), count.getComponent().getClassName());
        FillPassengersInfo1 fpi1 = Robolectric.buildActivity(FillPassengersInfo1.class, count).setup().get();
        fpi1.findViewById(R.id.adult_num_textView).performClick();
        pick(adults);
        fpi1.findViewById(R.id.fpi1_money_count_button_next).performClick();
        // The form is built from whatever Intent the count screen started after its next button
        // was clicked.
        return Robolectric.buildActivity(FillPassengersInfo2.class, next(fpi1)).setup().get();
    }

    private static View passengerRow(Activity form, int index) {
        // Passenger rows sit at even child positions of adultLayout, so row 1 is child 2; the
        // child rows are read directly from childLayout instead.
        return ((ViewGroup) form.findViewById(R.id.adultLayout)).getChildAt(index * 2);
    }

    private static void contact(Activity form, String name, String mobile) {
        ((EditText) form.findViewById(R.id.contact_name_edit_text)).setText(name);
        ((EditText) form.findViewById(R.id.contact_phone_edit_text)).setText(mobile);
    }

    /**
     * Takes the order most recently added to the backend; it throws on an empty list, so it is
     * called only after an order has been created.
     */
    private static JSONObject lastOrder() throws Exception {
        List<JSONObject> orders = AppTestSupport.backend().orders;
        return orders.get(orders.size() - 1);
    }

    @Test
    public void theDetailShowsTheWeatherAndTheRulesOfThePickedCabin() throws Exception {
        // Ten days ahead; ftype "1" marks the flight as a one-way booking.
        FlightInfo flight = searched("PN6201", day(10), "1");
        FlightSingleDetailActivity detail = detail("single", flight);
        ListView list = (ListView) detail.findViewById(R.id.flight_cabin_list);
        // Position 1 is the first cabin row, and its price is checked as 890元.
        assertEquals("890元", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.flight_single_detail_cabin_price_text_view)).getText().toString());
        // Position 0 is the header row, whose weather button opens a dialog showing the departure
        // and arrival cities.
        list.getAdapter().getView(0, null, list).findViewById(R.id.show_weather_button).performClick();
        // Waits for a dialog that actually has the weather views, because the latest dialog may
        // not be the weather one yet.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.weather_de_name) != null);
        assertEquals("重庆", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.weather_de_name)).getText().toString());
        assertEquals("北京", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.weather_ar_name)).getText().toString());

        pickCabin(detail, flight, "Y");
        // The lowest fare comes first (H), then the flight's other cabins (F, Y).
        list.getAdapter().getView(3, null, list).findViewById(R.id.rule).performClick();
        // The rule screen Intent is read right after the click, with no waiting, and it carries
        // the clicked row's cabin code.
        Intent rule = shadowOf(detail).getNextStartedActivity();
        assertEquals("Y", rule.getStringExtra("cabinCode"));
        CabinRuleActivity rules = Robolectric.buildActivity(CabinRuleActivity.class, rule).setup().get();
        // The rule screen shows the kg_new_N_not resource text for cabin Y.
        assertEquals(app.getString(R.string.kg_new_N_not), text(rules, R.id.cabinRule_view));
    }

    @Test
    public void aMemberBooksAOneWayFlightFromItsDetailToTheCreatedOrder() throws Exception {
        // Saving a member id and user name before the search makes the booking run as a logged-in
        // member, so no login screen comes between the detail and the count screen.
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        SharePreferencesUtil.saveLoginUserName(app, "zhangsan");
        String date = day(10);
        FlightSingleListActivity results = searchList("重庆", "CKG", "北京", "PEK", date);
        ListView rows = (ListView) results.findViewById(R.id.flight_list);
        // The first row of the list is PN6201, shown with the airline code and the flight number
        // in separate views.
        assertEquals("PN", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.airline_company_code)).getText().toString());
        assertEquals("6201", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.flight_no)).getText().toString());
        // Clicks row 0 with id 0, the flight checked above.
        rows.performItemClick(null, 0, 0);
        Intent picked = next(results);
        // The same flight object the detail screen receives is kept, so pickCabin can find cabin
        // Y's index in its cabin list.
        FlightInfo flight = (FlightInfo) picked.getSerializableExtra("singleFlightInfo");
        FlightSingleDetailActivity detail = Robolectric.buildActivity(FlightSingleDetailActivity.class, picked).setup().get();
        assertEquals("PN6201", text(detail, R.id.flight_single_detail_flightinfo_flight_no));
        // The detail screen shows the date and the weekday separated by a space.
        assertEquals(date + " " + week(date), text(detail, R.id.flight_single_detail_departure_date));

        pickCabin(detail, flight, "Y");
        footer(detail, R.id.fill_passenger_button).performClick();
        FillPassengersInfo1 fpi1 = Robolectric.buildActivity(FillPassengersInfo1.class, next(detail)).setup().get();
        // Cabin Y's one-way price is shown on the count screen as 1480元.
        assertEquals("1480元", text(fpi1, R.id.fpi1_single_flight_price_textView));
        fpi1.findViewById(R.id.adult_num_textView).performClick();
        pick("2");
        // The total after picking two adults is expected to be 3280元, and the created order
        // repeats it below.
        assertEquals("总计:3280元", text(fpi1, R.id.fpi1_money_count_textView));

        fpi1.findViewById(R.id.fpi1_money_count_button_next).performClick();
        FillPassengersInfo2 form = Robolectric.buildActivity(FillPassengersInfo2.class, next(fpi1)).setup().get();
        // The member's saved passengers fill the first empty row.
        form.findViewById(R.id.fpi2_common_contacts_button_next).performClick();
        // Waits until the saved-passenger list dialog is showing with its list, so pick has
        // entries to click.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        // Picking the saved passenger 王芳 fills row 0, whose ID number is checked later in the
        // order.
        pick("王芳");
        // Row 1, the second adult, is typed by hand with a passport, which the order records as
        // idType "PP".
        type(passengerRow(form, 1), R.id.adult_name_edit_text, "li/qiang");
        ((TextView) passengerRow(form, 1).findViewById(R.id.adult_card_type)).setText("护照");
        type(passengerRow(form, 1), R.id.adult_card_no, "E12345678");
        contact(form, "张三", "13800138000");
        form.findViewById(R.id.fpi2_confirm_order_button).performClick();

        // Confirming starts the order info screen only after the order has been stored, so
        // lastOrder below reads this booking.
        Intent created = next(form);
        assertEquals(FlightOrderInfoActivity.class.getName(), created.getComponent().getClassName());
        JSONObject order = lastOrder();
        assertEquals("100001", order.get("memberId"));
        // Prices reach the backend as strings without the currency unit.
        assertEquals("3280", order.get("totalPrice"));
        JSONObject segment = (JSONObject) ((JSONArray) order.get("segments")).get(0);
        assertEquals("PN6201", segment.get("flightNo"));
        assertEquals(date, segment.get("date"));
        assertEquals("Y", segment.get("cabin"));
        JSONArray passengers = (JSONArray) order.get("passengers");
        assertEquals("王芳", ((JSONObject) passengers.get(0)).get("name"));
        // This ID number was never typed; it comes from the saved passenger picked from the list.
        assertEquals("110105198503150027", ((JSONObject) passengers.get(0)).get("idNo"));
        assertEquals("PP", ((JSONObject) passengers.get(1)).get("idType"));

        FlightOrderInfoActivity info = Robolectric.buildActivity(FlightOrderInfoActivity.class, created).setup().get();
        // The order info screen shows the order code that the backend assigned.
        assertEquals(order.get("orderCode"), text(info, R.id.order_code_text_view));
        assertEquals("3280元", text(info, R.id.order_count_text_view));
        info.findViewById(R.id.pay_button).performClick();
        Intent pay = next(info);
        assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("orderCode"), pay.getStringExtra("orderCode"));
        // The payment list gets the order code and the amount to pay; its channel list is passed
        // under "payliston", and its second entry has type "alipay".
        assertEquals("3280", pay.getStringExtra("actualPay"));
        assertEquals("alipay", ((ArrayList<PayChannelModel>) pay.getSerializableExtra("payliston")).get(1).getType());
        info.findViewById(R.id.show_my_order_button).performClick();
        // Read without waiting, as the order-detail Intent is started straight from the click.
        Intent detailOfOrder = shadowOf(info).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailOfOrder.getComponent().getClassName());
        assertEquals(order.get("orderCode"), detailOfOrder.getStringExtra("orderCode"));
        assertEquals("100001", detailOfOrder.getStringExtra("memberId"));
    }

    @Test
    public void aGuestBooksARoundTripWithoutLoggingIn() throws Exception {
        // Round trip, so FTYPE_STATE is overridden after the setup for this test only.
        Constants.FTYPE_STATE = "2";
        String goDate = day(12);
        String backDate = day(15);
        FlightInfo go = searched("PN6201", goDate, "2");
        // The outbound arrival date is set here for the screens that read it later in the
        // round-trip booking.
        Constants.GO_ARRDATETIME = go.getArrivalDate();
        FlightSingleDetailActivity goDetail = detail("go", go);
        pickCabin(goDetail, go, "Y");
        // On the outbound leg the footer offers the return flight search instead of the passenger
        // form.
        footer(goDetail, R.id.select_return_flight_button).performClick();
        // The outbound detail finishes with RESULT_OK and sets FlightDoubleListActivity.selectFalg
        // to 1 for the return selection.
        AppTestSupport.waitFor(goDetail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(goDetail).getResultCode());
        assertEquals(1, FlightDoubleListActivity.selectFalg);

        // The return list hands over the return flight; the first leg joins it.
        FlightInfo back = searched("PN6202", backDate, "2");
        // The return departure date is set here for the same reason as the outbound arrival date.
        Constants.RETURN_DEPDATETIME = back.getDepartureDate();
        FlightSingleDetailActivity backDetail = detail("return", back);
        pickCabin(backDetail, back, "H");
        footer(backDetail, R.id.fill_passenger_button).performClick();
        // No member id is saved in this test, so the fill button leads to the login screen.
        Intent login = next(backDetail);
        assertEquals(Login2.class.getName(), login.getComponent().getClassName());
        Login2 login2 = Robolectric.buildActivity(Login2.class, login).setup().get();
        // Booking without logging in goes straight on to the count screen.
        login2.findViewById(R.id.login2BookingButton).performClick();

        FillPassengersInfo1 fpi1 = Robolectric.buildActivity(FillPassengersInfo1.class, next(login2)).setup().get();
        // Both legs appear on the count screen: the outbound leg as PN6201 and the return leg as
        // PN6202.
        assertEquals("PN6201", text(fpi1, R.id.fpi1_double_go_flight_no_textView));
        assertEquals("PN6202", text(fpi1, R.id.fpi1_double_return_flight_no_textView));
        // With one adult the total is expected to be 2690元, and adding one child raises it to
        // 4290元.
        assertEquals("总计:2690元", text(fpi1, R.id.fpi1_money_count_textView));
        fpi1.findViewById(R.id.child_num_textView).performClick();
        pick("1");
        assertEquals("总计:4290元", text(fpi1, R.id.fpi1_money_count_textView));
        fpi1.findViewById(R.id.fpi1_money_count_button_next).performClick();

        FillPassengersInfo2 form = Robolectric.buildActivity(FillPassengersInfo2.class, next(fpi1)).setup().get();
        type(passengerRow(form, 0), R.id.adult_name_edit_text, "李强");
        type(passengerRow(form, 0), R.id.adult_card_no, "110105198503150027");
        // The first child row is child 0 of childLayout, not an even index as in passengerRow.
        View child = ((ViewGroup) form.findViewById(R.id.childLayout)).getChildAt(0);
        type(child, R.id.child_name_edit_text, "李小宝");
        type(child, R.id.child_card_no, "500103201805010040");
        contact(form, "李强", "13900139000");
        form.findViewById(R.id.fpi2_confirm_order_button).performClick();

        Intent created = next(form);
        JSONObject order = lastOrder();
        assertEquals("4290", order.get("totalPrice"));
        JSONArray segments = (JSONArray) order.get("segments");
        assertEquals("PN6201", ((JSONObject) segments.get(0)).get("flightNo"));
        assertEquals("PN6202", ((JSONObject) segments.get(1)).get("flightNo"));
        assertEquals(backDate, ((JSONObject) segments.get(1)).get("date"));
        // Passenger 1 is the child, and the order marks them with type "CHD".
        assertEquals("CHD", ((JSONObject) ((JSONArray) order.get("passengers")).get(1)).get("type"));
        // The guest's first booking opens an account under the contact, which the app keeps.
        String memberId = (String) order.get("memberId");
        // The backend's members map is keyed by member id; the new member has the contact mobile.
        assertEquals("13900139000", AppTestSupport.backend().members.get(memberId).get("mobile"));
        Robolectric.buildActivity(FlightOrderInfoActivity.class, created).setup();
        // Only building the order info screen is needed for the new member id to be saved as the
        // logged-in user.
        assertEquals(memberId, SharePreferencesUtil.getLoginUserMemberId(app));
        // Every dialog shown during the booking is checked, and none has a message containing
        // 价格已变更.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(String.valueOf(shadowOf((AlertDialog) shown).getMessage()).contains("价格已变更"));
        }
    }

    @Test
    public void theChildrenOfferedLeaveNoMorePassengersThanSeats() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        // Other customers leave four seats of the cabin.
        takeSeats(day(14), 8);
        FlightInfo flight = searched("PN6331", day(14), "1");
        FlightSingleDetailActivity detail = detail("single", flight);
        pickCabin(detail, flight, "H");
        footer(detail, R.id.fill_passenger_button).performClick();
        FillPassengersInfo1 fpi1 = Robolectric.buildActivity(FillPassengersInfo1.class, next(detail)).setup().get();
        fpi1.findViewById(R.id.adult_num_textView).performClick();
        // Three adults plus the one child picked next use all four free seats.
        pick("3");
        fpi1.findViewById(R.id.child_num_textView).performClick();
        pick("1");
        fpi1.findViewById(R.id.child_num_textView).performClick();
        // Opening the child picker again offers only two entries, so the count can never go above
        // the free seats.
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void aGuestLogsInOnTheWayToThePassengers() throws Exception {
        FlightInfo flight = searched("PN6201", day(11), "1");
        FlightSingleDetailActivity detail = detail("single", flight);
        // No cabin is picked and no member is logged in; the fill button still starts the login
        // screen.
        footer(detail, R.id.fill_passenger_button).performClick();
        Login2 login = Robolectric.buildActivity(Login2.class, next(detail)).setup().get();
        ((EditText) login.findViewById(R.id.login2_edit_account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login2_edit_password)).setText("654321");
        login.findViewById(R.id.login2Button).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password is answered with a toast, and no screen is started.
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login2_edit_password)).setText("123456");
        login.findViewById(R.id.login2Button).performClick();
        Intent count = next(login);
        assertEquals(FillPassengersInfo1.class.getName(), count.getComponent().getClassName());
        // After a successful login, the count screen gets the flight that was on the detail
        // screen, under singleFlightInfo.
        assertEquals("PN6201", ((FlightInfo) count.getSerializableExtra("singleFlightInfo")).getAirlineCompanyCode() + ((FlightInfo) count.getSerializableExtra("singleFlightInfo")).getFlightNo());
        // Logging in as zhangsan stores member id 100001.
        assertEquals("100001", SharePreferencesUtil.getLoginUserMemberId(app));
    }

    @Test
    public void theItineraryReceiptIsMailedToTheCityPicked() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        FillPassengersInfo2 form = toPassengerForm(searched("PN6201", day(20), "1"), "H", "1");
        type(passengerRow(form, 0), R.id.adult_name_edit_text, "张三");
        type(passengerRow(form, 0), R.id.adult_card_no, "500101198001011235");
        contact(form, "张三", "13800138000");
        ((CheckBox) form.findViewById(R.id.isSelected)).setChecked(true);
        form.findViewById(R.id.fpi2_confirm_order_button).performClick();

        DeliveryOrderActivity delivery = Robolectric.buildActivity(DeliveryOrderActivity.class, next(form)).setup().get();
        assertEquals("挂号信（5元，付款后7个工作日内送达）", text(delivery, R.id.letter_radio));
        // Clicking the city field starts the mail city picker with cityType 1.
        delivery.findViewById(R.id.delivery_city_text_view).performClick();
        // The picker's intent is taken off the started list here, so that the order screen is the next one.
        Intent picker = shadowOf(delivery).getNextStartedActivity();
        assertEquals(MailCityActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("cityType", 0));
        MailCityActivity cities = Robolectric.buildActivity(MailCityActivity.class, picker).setup().get();
        ListView list = cities.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if ("重庆".equals(list.getItemAtPosition(i))) {
                // Clicks the 重庆 row; the loop stops at the first match.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                break;
            }
        }
        // Picking a city finishes the picker at once.
        assertTrue(cities.isFinishing());
        // The two screens are built apart, so the picker's result code and Intent are handed back
        // to delivery through receiveResult.
        shadowOf(delivery).receiveResult(picker, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("重庆", text(delivery, R.id.delivery_city_text_view));

        // Picking the letter option is what the order records as deliveryType "2".
        delivery.findViewById(R.id.letter_radio).performClick();
        ((EditText) delivery.findViewById(R.id.contact_person_edit_text)).setText("张三");
        ((EditText) delivery.findViewById(R.id.contact_phone_edit_text)).setText("13800138000");
        ((EditText) delivery.findViewById(R.id.address_edit_text)).setText("渝北区航空路1号");
        ((EditText) delivery.findViewById(R.id.post_code_edit_text)).setText("401120");
        delivery.findViewById(R.id.with_delivery_submit_button).performClick();

        // Submitting the delivery form stores the order and then starts the order info screen.
        assertEquals(FlightOrderInfoActivity.class.getName(), next(delivery).getComponent().getClassName());
        JSONObject order = lastOrder();
        // The total of 1055 includes the delivery chosen.
        assertEquals("1055", order.get("totalPrice"));
        JSONObject mail = (JSONObject) order.get("delivery");
        assertEquals("2", mail.get("deliveryType"));
        // The city is stored as the code CKG, not as the name 重庆 picked in the list.
        assertEquals("CKG", mail.get("city"));
        assertEquals("渝北区航空路1号", mail.get("address"));
    }

    @Test
    public void thePassengerFormChecksNamesAndIdNumbers() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        FillPassengersInfo2 form = toPassengerForm(searched("PN6201", day(21), "1"), "Y", "1");
        contact(form, "张三", "13800138000");
        // The order count is saved first, so the last assertion proves neither refused confirm
        // created an order.
        int orders = AppTestSupport.backend().orders.size();
        form.findViewById(R.id.fpi2_confirm_order_button).performClick();
        // An empty adult name is refused first with a toast.
        assertEquals("抱歉，成人姓名不能为空，请重试", ShadowToast.getTextOfLatestToast());

        type(passengerRow(form, 0), R.id.adult_name_edit_text, "张三");
        // This ID number differs only in its last digit from the one the other tests accept, and
        // the form refuses it.
        type(passengerRow(form, 0), R.id.adult_card_no, "500101198001011234");
        form.findViewById(R.id.fpi2_confirm_order_button).performClick();
        assertEquals("抱歉，身份证格式不正确，请重试", ShadowToast.getTextOfLatestToast());
        // Neither refused confirm added an order to the backend.
        assertEquals(orders, AppTestSupport.backend().orders.size());
    }

    @Test
    public void aBookingTheServiceRefusesIsShownToTheUser() throws Exception {
        // A member id the service no longer knows.
        SharePreferencesUtil.saveLoginUserMemberId(app, "999999");
        // The form is reached normally; only the order request itself is refused.
        FillPassengersInfo2 form = toPassengerForm(searched("PN6201", day(22), "1"), "Y", "1");
        type(passengerRow(form, 0), R.id.adult_name_edit_text, "张三");
        type(passengerRow(form, 0), R.id.adult_card_no, "500101198001011235");
        contact(form, "张三", "13800138000");
        form.findViewById(R.id.fpi2_confirm_order_button).performClick();

        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal reason from the service is shown in a toast.
        assertEquals("生成订单失败：会员不存在，请重新登录", ShadowToast.getTextOfLatestToast());
        // No screen is started after a refused order, so the user stays on the form.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aSoldOutCabinIsRefusedOnTheDetail() throws Exception {
        SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
        // The search runs before the seats are taken, so the detail screen still lists the H cabin
        // for booking.
        FlightInfo flight = searched("PN6331", day(10), "1");
        // Other customers take the cabin's last seats after the search.
        takeSeats(day(10), 12);
        FlightSingleDetailActivity detail = detail("single", flight);
        pickCabin(detail, flight, "H");
        footer(detail, R.id.fill_passenger_button).performClick();

        // The refusal appears only after the fill click, as a dialog titled 舱位验证 whose message
        // says the cabin is sold out.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "舱位验证".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        assertEquals("该舱位已售完，请重新查询", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // No count screen is started for the sold-out cabin.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
