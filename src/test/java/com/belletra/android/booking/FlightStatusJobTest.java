/*
 * Tests the flight status screens end to end under Robolectric. Each test launches the app in
 * Chongqing and opens the query form. It then follows every intent a screen starts by building the
 * next activity from that intent, asserting on the texts shown. The helpers chain in order:
 * openQueryForm, query, waitForRows, openDetail. Two tests add a flight of their own to
 * FlightStatusEndpoints.flights and remove it in finally. They also null AppDataUtil.PUSH_NOTICE
 * first, so reminder counts cover only their own follow.
 */
package com.belletra.android.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.assistant.WeatherInfoListActivity;
import com.belletra.android.backend.FlightStatusEndpoints;
import com.belletra.android.common.Constants;
import com.belletra.android.main.AppDataUtil;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.MainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Flight status: query by number or route, the list, the detail with weather, follow, SMS and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class FlightStatusJobTest {

    /**
     * The application context, used to build intents for activities the test starts itself.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The home screen's flight status tile opens the main tabs on tab 1, whose content is the query form. */
    private FlightInformationActivity openQueryForm() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("重庆");
        home.findViewById(R.id.toFlightActiveButton).performClick();
        // The tile only starts MainTabActivity; the test checks that intent but does not host the
        // tabs.
        Intent tabs = shadowOf(home).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(1, tabs.getIntExtra("currentTab", -1));
        // Tab 1's class is built straight from Constants.ConValue.mTabClassArray, so the form runs
        // as a standalone activity.
        return Robolectric.buildActivity(FlightInformationActivity.class,
                new Intent(app, Constants.ConValue.mTabClassArray[1])).setup().get();
    }

    /** Taps query and opens the list screen the form starts. */
    private static FlightInfoListActivity query(FlightInformationActivity form) throws Exception {
        form.findViewById(R.id.flight_info_button).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(FlightInfoListActivity.class.getName(), next.getComponent().getClassName());
        // Building from the intent the form started keeps the extras the form put in for the
        // list's request.
        return Robolectric.buildActivity(FlightInfoListActivity.class, next).setup().get();
    }

    /** Waits for the list's answer and lays the rows out. */
    private static ListView waitForRows(FlightInfoListActivity list) throws Exception {
        final ListView rows = (ListView) list.findViewById(R.id.alist);
        // The adapter is set only once the server's answer is handled on the main looper, which
        // waitFor keeps idling.
        AppTestSupport.waitFor(() -> rows.getAdapter() != null);
        // A ListView outside a laid-out window has no child views, so getChildAt would give null.
        // Measuring and laying it out at 480 by 2000 makes it create rows; getChildAt indexes
        // those laid-out rows, not adapter positions.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void byFlightNumberListsTheMatchingFlights() throws Exception {
        FlightInformationActivity form = openQueryForm();
        ((EditText) form.findViewById(R.id.flight_numer)).setText("PN62");

        ListView rows = waitForRows(query(form));

        // The fuzzy number PN62 is expected to match six flights, with PN6201 in the first row.
        assertEquals(6, rows.getAdapter().getCount());
        View first = rows.getChildAt(0);
        assertEquals("PN6201", text(first, R.id.txt11));
        assertEquals("西部航空", text(first, R.id.txt41));
        // The departure cell joins airport name, terminal, 航站楼 and the time in brackets.
        assertEquals("江北国际机场T2航站楼[08:00]", text(first, R.id.txt21));
        assertEquals("首都国际机场T3航站楼[10:35]", text(first, R.id.txt51));
    }

    /** Taps a city field and hands back the city that HotCityActivity returns for that cityType. */
    private static void pickCity(FlightInformationActivity form, int field, int cityType, String name, String code) {
        form.findViewById(field).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(HotCityActivity.class.getName(), picker.getComponent().getClassName());
        // cityType 1 is departure and 2 is arrival, and the extra names take the matching prefix.
        // For example, cityType 2 with 北京 returns arrivalCityName=北京 and arrivalCityCode=BJS.
        assertEquals(cityType, picker.getIntExtra("cityType", 0));
        String prefix = cityType == 1 ? "departure" : "arrival";
        // Copying the picker intent returns any extras the form sent, plus the picked city.
        Intent city = new Intent(picker).putExtra(prefix + "CityName", name).putExtra(prefix + "CityCode", code);
        // Delivers RESULT_OK to the form as if HotCityActivity had finished with that city.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, city);
    }

    @Test
    public void byRouteListsTheFlightsBetweenTheTwoCities() throws Exception {
        FlightInformationActivity form = openQueryForm();
        // Switches the form to route mode, where the departure and arrival cities replace the
        // number.
        form.findViewById(R.id.right_button).performClick();
        pickCity(form, R.id.flight_de_city, 1, "重庆", "CKG");
        pickCity(form, R.id.flight_ar_city, 2, "北京", "BJS");
        // Confirms the result was applied to the arrival field before querying.
        assertEquals("北京", ((TextView) form.findViewById(R.id.flight_ar_city)).getText().toString());

        ListView rows = waitForRows(query(form));

        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("PN6201", text(rows.getChildAt(0), R.id.txt11));
        assertEquals("PN6203", text(rows.getChildAt(1), R.id.txt11));
        // The second row is a later flight on the same route, landing at 20:35.
        assertEquals("首都国际机场T3航站楼[20:35]", text(rows.getChildAt(1), R.id.txt51));
    }

    /** A flight of the test's own, leaving an hour from now (at the latest 23:59), so it can still be followed. */
    private static JSONObject laterToday(String flightNo) {
        Calendar dep = Calendar.getInstance();
        Calendar end = (Calendar) dep.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        // Worked example: at 14:10, dep becomes 15:10. At 23:30, dep becomes 00:30 of the next
        // day. That is after end, which is 23:59 today since after compares full date and time, so
        // depTime is 23:59.
        dep.add(Calendar.MINUTE, 60);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.ROOT);
        JSONObject f = new JSONObject();
        f.put("flightNo", flightNo);
        f.put("airline", flightNo.substring(0, 2));
        f.put("dep", "CKG");
        f.put("arr", "PEK");
        f.put("depTime", hhmm.format((dep.after(end) ? end : dep).getTime()));
        // A fixed 23:59 arrival keeps landing on the same day; the overnight test overrides it.
        f.put("arrTime", "23:59");
        f.put("depTerminal", "T2");
        f.put("arrTerminal", "T3");
        return f;
    }

    /** Queries the number, taps the first row and opens the detail screen the list starts. */
    private FlightInfoDetailActivity openDetail(String flightNo) throws Exception {
        FlightInformationActivity form = openQueryForm();
        ((EditText) form.findViewById(R.id.flight_numer)).setText(flightNo);
        FlightInfoListActivity list = query(form);
        ListView rows = waitForRows(list);
        // Clicks position 0 with id 0, which runs the list's item click listener. The detail
        // screen may start later, hence the wait below.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(FlightInfoDetailActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(FlightInfoDetailActivity.class, next[0]).setup().get();
    }

    @Test
    public void detailShowsStatusAndWeatherAndFollowsSendsAndShares() throws Exception {
        // A number absent from the other data, so the first row of its query is this flight.
        JSONObject flight = laterToday("PN6999");
        // Starts the server once and points Constants.URL at it before the flight is added.
        AppTestSupport.backend();
        FlightStatusEndpoints.flights.add(flight);
        // Nulling the list makes the size checks count only the reminders this follow adds.
        AppDataUtil.PUSH_NOTICE = null;
        try {
            final FlightInfoDetailActivity detail = openDetail("PN6999");
            assertEquals("PN6999", text(detail, R.id.flight_code));
            assertEquals("计划", text(detail, R.id.flightstate));
            assertEquals("西部航空", text(detail, R.id.flight_company_name));
            assertEquals("重庆-北京", text(detail, R.id.flight_from_to));
            assertEquals("江北国际机场T2航站楼", text(detail, R.id.flight_airport_de_name));
            assertEquals("首都国际机场T3航站楼", text(detail, R.id.flight_airport_ar_name));
            // depTime is computed from the clock, so it is compared with the flight's own value.
            assertEquals(flight.get("depTime"), text(detail, R.id.flight_de_time));
            assertEquals("预计起飞", text(detail, R.id.flight_real_de_time_txt));

            // both ends' weather: the icon opens the weather list for that airport
            final ImageView arWeather = (ImageView) detail.findViewById(R.id.weather_ar_image);
            // The weather icon's drawable arrives asynchronously; clicking before it is set is not
            // tested.
            AppTestSupport.waitFor(() -> arWeather.getDrawable() != null);
            arWeather.performClick();
            Intent weather = shadowOf(detail).getNextStartedActivity();
            assertEquals(WeatherInfoListActivity.class.getName(), weather.getComponent().getClassName());
            // For the arrival icon, the extra named flightDeCityName carries the arrival airport
            // PEK.
            assertEquals("PEK", weather.getStringExtra("flightDeCityName"));
            assertEquals("flightDetailFlag", weather.getStringExtra("flightDetailFlag"));

            // follow: three reminders in the push notice list
            detail.findViewById(R.id.flight_movement_attention_button).performClick();
            assertEquals("关注此航班动态", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
            // The reminders are already in the list when the dialog shows.
            assertEquals(3, AppDataUtil.PUSH_NOTICE.size());
            assertEquals("温馨提示：您关注的航班PN6999已经降落。", AppDataUtil.PUSH_NOTICE.get(2).getNoticeText());
            // A second follow of the same flight is refused with a toast, and the count stays at
            // three.
            detail.findViewById(R.id.flight_movement_attention_button).performClick();
            assertEquals("您已经关注过此航班了", ShadowToast.getTextOfLatestToast());
            assertEquals(3, AppDataUtil.PUSH_NOTICE.size());

            // SMS through the messaging app
            detail.findViewById(R.id.flight_movement_send_button).performClick();
            Intent sms = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sms.getAction());
            assertEquals("vnd.android-dir/mms-sms", sms.getType());
            // The body marks the number between # signs, then gives the departure time and
            // airport.
            assertTrue(sms.getStringExtra("sms_body").contains("#PN6999#航班 " + flight.get("depTime") + "江北国际机场T2航站楼机场起飞"));

            // share: the text to post, with its length
            detail.findViewById(R.id.flight_movement_share_button).performClick();
            assertTrue(detail.findViewById(R.id.shareWeibo_layout).isShown());
            String share = text(detail, R.id.shareMessage);
            assertTrue(share.endsWith("首都国际机场T3航站楼降落。@样例出行助手"));
            // The counter shows the share text's length followed by 字; for example, a 58-character
            // text shows 58字.
            assertEquals(share.length() + "字", text(detail, R.id.charactor_num));
        } finally {
            // Removing in finally keeps the flight list as other tests expect, even after a failed
            // assertion.
            FlightStatusEndpoints.flights.remove(flight);
        }
    }

    @Test
    public void anOvernightFlightsLandingReminderComesAfterItsTakeOff() throws Exception {
        JSONObject flight = laterToday("PN6998");
        // dep is at least now plus 60 minutes, so depTime is never earlier than 01:00. An arrival
        // at 00:30 is therefore always earlier on the clock, which forces the landing reminder
        // into the next day.
        flight.put("arrTime", "00:30");
        AppTestSupport.backend();
        FlightStatusEndpoints.flights.add(flight);
        AppDataUtil.PUSH_NOTICE = null;
        try {
            openDetail("PN6998").findViewById(R.id.flight_movement_attention_button).performClick();
            assertEquals(3, AppDataUtil.PUSH_NOTICE.size());
            // The third reminder's push time must be later than the second's, even though its
            // clock time is earlier.
            assertTrue(AppDataUtil.PUSH_NOTICE.get(2).getPushTime() > AppDataUtil.PUSH_NOTICE.get(1).getPushTime());
        } finally {
            FlightStatusEndpoints.flights.remove(flight);
        }
    }

    /** Taps query and checks the form refused with the given toast, starting nothing. */
    private static void refused(FlightInformationActivity form, String toast) {
        form.findViewById(R.id.flight_info_button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Null means the tap started no activity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theFormRefusesEmptyOrWrongFields() throws Exception {
        FlightInformationActivity form = openQueryForm();
        refused(form, "请输入航班号");
        ((EditText) form.findViewById(R.id.flight_numer)).setText("P6");
        // P6 is one letter and one digit, so it matches neither accepted fuzzy form.
        refused(form, "本系统支持模糊查询,请至少输入“2位字母+1位数字”或“3位数字”。");

        // In route mode the number no longer matters; the city fields are checked in order.
        form.findViewById(R.id.right_button).performClick();
        refused(form, "请选择出发城市");
        pickCity(form, R.id.flight_de_city, 1, "重庆", "CKG");
        refused(form, "请选择到达城市");
        pickCity(form, R.id.flight_ar_city, 2, "重庆", "CKG");
        // Both ends set to CKG are refused.
        refused(form, "到达城市不能与出发城市相同");
    }

    @Test
    public void anUnknownFlightClosesTheListWithTheServersMessage() throws Exception {
        FlightInformationActivity form = openQueryForm();
        ((EditText) form.findViewById(R.id.flight_numer)).setText("XY1234");

        final FlightInfoListActivity list = query(form);

        // The list closes itself when the server has no such flight; waitFor idles the looper
        // until that happens.
        AppTestSupport.waitFor(list::isFinishing);
        // The toast carries the queried number.
        assertEquals("没有找到航班XY1234的动态信息", ShadowToast.getTextOfLatestToast());
    }
}
