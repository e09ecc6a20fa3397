/*
 * Robolectric tests that drive the travel assistant and the promotions tile from the home screen,
 * against the backend that AppTestSupport provides. Each test opens the home screen in a city and
 * clicks through. The next helper takes the intent the previous screen recorded, checks its target
 * class, then builds and sets up that activity, so screens are reached in the order a user would
 * open them. Lists fill asynchronously, so column and waitFor poll until rows or texts appear.
 * Tests that add orders, members or garbled paths to the shared backend remove them in a finally
 * block, and some tests save a logged-in member id through SharePreferencesUtil first.
 */
package com.belletra.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.user.Login1;
import com.belletra.android.utils.SharePreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The travel assistant: its tile's entries, the promotions tile, and what each screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class AssistantJobTest {

    /**
     * Application context from Robolectric, used to save the logged-in member id and to read
     * string resources for comparison.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given screen started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen, and two calls in a row would see different intents. If nothing was started the
        // intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through its create, start and resume steps with the recorded
        // intent, so extras the previous screen set reach it as they would on a device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickRow(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row. performItemClick then runs the
        // list's item-click listener with the position passed as both position and id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private static int rows(ListView list) {
        // A list whose adapter is not set yet counts as empty, so waitFor can poll a list before
        // its data has arrived without throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Waits until the list shows rows, then returns the texts of the given view in each row. */
    private static String column(Activity a, int listId, int viewId) throws Exception {
        final ListView list = (ListView) a.findViewById(listId);
        // Rows arrive after the screen's request returns, so this blocks until at least one row
        // exists. It does not wait for the final count.
        AppTestSupport.waitFor(() -> rows(list) > 0);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Texts are joined with "|" and no leading separator, so rows "110" and "120" give
            // "110|120", and one row gives just its text.
            texts.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(viewId)).getText());
        }
        return texts.toString();
    }

    /** The home screen in the given city, and its assistant tile opened. */
    private static FlightTripHelpActivity2 assistantIn(String city) throws Exception {
        HomeActivity home = AppTestSupport.launchIn(city);
        // The click records an intent, and next then checks that it opens FlightTripHelpActivity2.
        home.findViewById(R.id.toFlightAsssitantButton).performClick();
        return next(home, FlightTripHelpActivity2.class);
    }

    @Test
    public void weatherShowsTheLocalForecastThenACityPickedFromTheCityList() throws Exception {
        // Row 0 of the assistant list opens the weather screen, and its first city is the one the
        // home screen was launched in.
        FlightTripHelpActivity2 help = assistantIn("上海");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 0);
        final WeatherInfoListActivity weather = next(help, WeatherInfoListActivity.class);
        // The forecast list fills asynchronously, so the row count and texts are only read once
        // rows exist.
        AppTestSupport.waitFor(() -> rows((ListView) weather.findViewById(R.id.wlist)) > 0);
        assertEquals("上海", text(weather, R.id.flight_city_txt));
        assertEquals(7, rows((ListView) weather.findViewById(R.id.wlist)));
        ListView days = (ListView) weather.findViewById(R.id.wlist);
        View day3 = days.getAdapter().getView(2, null, days);
        assertEquals("多云", ((TextView) day3.findViewById(R.id.weather_wind)).getText().toString());
        // getCreatedFromResId checks that the third day's icon background was inflated from
        // R.drawable.cloudy, not only that some drawable is set.
        assertEquals(R.drawable.cloudy, shadowOf(day3.findViewById(R.id.weather_icon).getBackground()).getCreatedFromResId());

        weather.findViewById(R.id.flight_city_edit).performClick();
        Intent pick = shadowOf(weather).getNextStartedActivity();
        assertEquals(HotCityActivity.class.getName(), pick.getComponent().getClassName());
        // The city picker is opened with cityType 1. The same extra is checked when check-in opens
        // the picker.
        assertEquals(1, pick.getIntExtra("cityType", 0));
        // receiveResult feeds the picker's answer to the weather screen's result handler as if
        // HotCityActivity had finished. The city only takes effect after the search button is
        // clicked.
        shadowOf(weather).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("departureCityName", "广州"));
        weather.findViewById(R.id.flight_city_search_button).performClick();

        // The reload is asynchronous, so the test waits for the title to change before reading the
        // first day's temperature range.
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
        // The intro dialog appears after a request, and an earlier dialog may still be the latest
        // one, so the wait also requires the intro view to exist.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.intro) != null);
        TextView intro = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.intro);
        assertEquals(true, intro.getText().toString().startsWith("北京首都国际机场位于北京市东北部"));

        guide.findViewById(R.id.airport_guide_change).performClick();
        Intent choose = shadowOf(guide).getNextStartedActivity();
        assertEquals(ChooseAirportActivity.class.getName(), choose.getComponent().getClassName());
        ChooseAirportActivity picker = Robolectric.buildActivity(ChooseAirportActivity.class, choose).setup().get();
        ListView airports = picker.getListView();
        int pudong = 0;
        // Steps through the picker list until it finds the Pudong entry, so the test does not
        // depend on where that airport sits in the list.
        while (!"上海浦东国际机场".equals(airports.getItemAtPosition(pudong))) {
            pudong++;
        }
        clickRow(airports, pudong);
        // Passes the result the picker set on itself back to the guide, which is what the platform
        // would do when the picker finishes.
        shadowOf(guide).receiveResult(choose, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海浦东国际机场", text(guide, R.id.airport_guide_titlename));

        // The entries ListView object is the same one after the airport change, so the following
        // entries open for Pudong rather than the first airport.
        clickRow(entries, 1);
        CheckInCounterActivity counters = next(guide, CheckInCounterActivity.class);
        assertEquals("上海浦东国际机场", text(counters, R.id.airport_name));
        // Pudong's two check-in counter rows come back as one "|"-joined string.
        assertEquals("A01-C20|D01-08", column(counters, R.id.checkin_counter_lv, R.id.check_in_counter1));

        clickRow(entries, 2);
        AirlineCompanyListActivity airlines = next(guide, AirlineCompanyListActivity.class);
        assertEquals("95530|95583", column(airlines, R.id.airlin_company_lv, R.id.customer_service_phone));

        // Entry 5 of the guide is the useful phones screen. Entry 4 is transport, which
        // shanghaiTransport uses.
        clickRow(entries, 5);
        AirportOftenPhoneActivity phones = next(guide, AirportOftenPhoneActivity.class);
        assertEquals("机场问询|失物招领", column(phones, R.id.airoften_phone_lv, R.id.often_phone_name));
    }

    /** Opens Shanghai's airport transport screen through the assistant and its airport guide. */
    private static AirportTransportActivity shanghaiTransport() throws Exception {
        FlightTripHelpActivity2 help = assistantIn("上海");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 1);
        AirportGuideActivity guide = next(help, AirportGuideActivity.class);
        // Entry 4 of the airport guide opens the transport screen for the current airport, here
        // Shanghai's.
        clickRow((ListView) guide.findViewById(R.id.airport_guide_lv), 4);
        return next(guide, AirportTransportActivity.class);
    }

    @Test
    public void airportTransportListsTheLinesEachWayAndOpensALine() throws Exception {
        final AirportTransportActivity transport = shanghaiTransport();
        // The expected label begins with a space, and the comparison is exact.
        assertEquals(" 机场大巴线路", text(transport, R.id.textView1));
        assertEquals("机场一线 虹桥枢纽", column(transport, R.id.transport_bus_list, R.id.transport_line_name));

        // Switching to the train tab fills a second list, transport_train_list. The bus list is
        // separate.
        transport.findViewById(R.id.train_imgv).performClick();
        assertEquals("磁浮 龙阳路", column(transport, R.id.transport_train_list, R.id.transport_train_name));
        clickRow((ListView) transport.findViewById(R.id.transport_train_list), 0);
        TrainDetailInfoActivity train = next(transport, TrainDetailInfoActivity.class);
        assertEquals("浦东国际机场", text(train, R.id.train_detail_airport_name));
        assertEquals("票价:50元", text(train, R.id.train_line_fare));
        assertEquals("021-28907777", text(train, R.id.train_info_service_tel_tv));

        // to_airport_btn switches direction, so line names now end in "-浦东机场". The reload is
        // asynchronous, hence the waits instead of plain asserts.
        transport.findViewById(R.id.to_airport_btn).performClick();
        AppTestSupport.waitFor(() -> column(transport, R.id.transport_train_list, R.id.transport_train_name)
                .equals("磁浮 龙阳路-浦东机场"));
        // After the direction change, the bus tab must show the to-airport lines too, not the
        // lines it loaded first.
        transport.findViewById(R.id.bus_imgv).performClick();
        AppTestSupport.waitFor(() -> column(transport, R.id.transport_bus_list, R.id.transport_line_name)
                .equals("机场一线 虹桥枢纽-浦东机场"));
        clickRow((ListView) transport.findViewById(R.id.transport_bus_list), 0);
        BusDetailInfoActivity bus = next(transport, BusDetailInfoActivity.class);
        assertEquals("停靠车站:虹桥枢纽、浦东机场", text(bus, R.id.bus_line_stops));
        assertEquals("末班车视航班情况顺延", text(bus, R.id.bus_detail_friendly_hint));

        // The taxi tab shows one text block instead of a list, so the test waits on its text.
        transport.findViewById(R.id.taxi_imgv).performClick();
        AppTestSupport.waitFor(() -> text(transport, R.id.taxi_info_tv).startsWith("出租车上客点位于航站楼到达层"));
    }

    @Test
    public void theTrainTabAfterTheTaxiTabListsTheLinesToTheCity() throws Exception {
        final AirportTransportActivity transport = shanghaiTransport();
        // Reading the bus column first makes sure the initial load has finished before the taxi
        // tab is selected.
        assertEquals("机场一线 虹桥枢纽", column(transport, R.id.transport_bus_list, R.id.transport_line_name));
        transport.findViewById(R.id.taxi_imgv).performClick();
        AppTestSupport.waitFor(() -> text(transport, R.id.taxi_info_tv).startsWith("出租车上客点位于航站楼到达层"));
        // The train list must still fill when the train tab is opened after the taxi tab.
        transport.findViewById(R.id.train_imgv).performClick();
        assertEquals("磁浮 龙阳路", column(transport, R.id.transport_train_list, R.id.transport_train_name));
    }

    @Test
    public void usefulPhonesListTheNumbersAndDialOne() throws Exception {
        FlightTripHelpActivity2 help = assistantIn("北京");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 3);
        EmergencyCallActivity phones = next(help, EmergencyCallActivity.class);
        // Row 3, the fourth number, is the one dialled below.
        assertEquals("110|120|119|95373", column(phones, R.id.emergency_call_listv, R.id.emergency_call_num));

        ListView list = (ListView) phones.findViewById(R.id.emergency_call_listv);
        // The dial action is on the row's image view, not on the row itself, so that view is
        // clicked directly.
        list.getAdapter().getView(3, null, list).findViewById(R.id.emergency_call_img).performClick();
        Intent dial = shadowOf(phones).getNextStartedActivity();
        // The screen dials with ACTION_VIEW and a tel: URI carrying the row's number.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:95373", dial.getDataString());
    }

    @Test
    public void exchangeRatesShowEachBanksRates() throws Exception {
        FlightTripHelpActivity2 help = assistantIn("北京");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 4);
        ForeignExchangeActivity rates = next(help, ForeignExchangeActivity.class);
        assertEquals("美元|欧元|港币|日元|英镑", column(rates, R.id.foreign_exchange_listview, R.id.title1));
        // The bank label defaults to the construction bank before any other bank is picked.
        assertEquals("建设银行", text(rates, R.id.construction_bank));
        assertEquals(true, text(rates, R.id.foreign_exchang_time).startsWith("当前时间：   "));
        // title2 sells, title3 buys: 710.50 with the bank's 0.6% either way
        assertEquals("714.76", column(rates, R.id.foreign_exchange_listview, R.id.title2).split("\\|")[0]);
        // 710.50 × 0.994 = 706.237, shown rounded to two places as 706.24. The sell side gives
        // 710.50 × 1.006 = 714.763, shown as 714.76.
        assertEquals("706.24", column(rates, R.id.foreign_exchange_listview, R.id.title3).split("\\|")[0]);

        rates.findViewById(R.id.central_bank).performClick();
        // After the central bank is picked, the buy column shows the base rate 710.50 with no
        // spread.
        assertEquals("710.50", column(rates, R.id.foreign_exchange_listview, R.id.title3).split("\\|")[0]);
        rates.findViewById(R.id.remittance_currency).performClick();
        // The remittance-currency button narrows the list to its first three currencies.
        assertEquals("美元|欧元|港币", column(rates, R.id.foreign_exchange_listview, R.id.title1));
    }

    @Test
    public void promotionsListTheOffersWithTheirImagesAndOpenOne() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("北京");
        home.findViewById(R.id.toPromotionButton).performClick();
        SaleHomeListActivity sales = next(home, SaleHomeListActivity.class);
        assertEquals("春运特惠：重庆往返北京|会员日双倍积分", column(sales, R.id.sale_list, R.id.sale_ptitle));

        ListView list = (ListView) sales.findViewById(R.id.sale_list);
        View row = list.getAdapter().getView(0, null, list);
        final ImageView image = (ImageView) row.findViewById(R.id.sale_pimage);
        // The row image is loaded asynchronously. A BitmapDrawable 8 pixels wide shows that the
        // downloaded image, not a placeholder, is in place.
        AppTestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
        // The backend's served list records request paths, which shows that the image came from
        // the backend.
        assertEquals(true, AppTestSupport.backend().served.contains("/images/sale/spring.png"));

        row.findViewById(R.id.sale_pbutton).performClick();
        SaleDetailActivity detail = next(sales, SaleDetailActivity.class);
        assertEquals("春运特惠：重庆往返北京", text(detail, R.id.sale_dtitle));
        assertEquals("1月10日至2月20日出发，重庆往返北京经济舱全价5折起。", text(detail, R.id.sale_ddetail));
        ImageView detailImage = (ImageView) detail.findViewById(R.id.sale_dimage);
        // The detail screen's image is checked without waiting, so it must already be set when
        // setup returns.
        assertEquals(8, ((BitmapDrawable) detailImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aMemberSendsAComingFlightForThePickUpBySms() throws Exception {
        // 86400000 ms is 24 hours, so the flight is dated tomorrow. That makes it a coming flight
        // shown as not yet departed.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 86400000L));
        JSONObject order = order("100001", "PN6203", "CKG", "PEK", tomorrow, "18:00", "20:35");
        // The order goes into the shared backend, and the finally block removes it so later tests
        // don't list it.
        AppTestSupport.backend().orders.add(order);
        try {
            // Saving a member id is what makes the assistant treat the user as logged in.
            SharePreferencesUtil.saveLoginUserMemberId(app, "100001");
            FlightTripHelpActivity2 help = assistantIn("重庆");
            clickRow((ListView) help.findViewById(R.id.trip_help_list), 2);
            MeetRemindActivity remind = next(help, MeetRemindActivity.class);
            String[] flights = column(remind, R.id.remind_list, R.id.flight_num).split("\\|");
            // The member may have other flights listed, so the row is found by flight number. If
            // it is missing, indexOf returns -1 and getView below fails.
            int mine = Arrays.asList(flights).indexOf("PN6203");
            ListView list = (ListView) remind.findViewById(R.id.remind_list);
            assertEquals("重庆-北京", ((TextView) list.getAdapter().getView(mine, null, list).findViewById(R.id.from_to)).getText());
            assertEquals("未起飞", ((TextView) list.getAdapter().getView(mine, null, list).findViewById(R.id.flight_state)).getText());

            clickRow(list, mine);
            remind.findViewById(R.id.send_sms_button).performClick();
            Intent sms = shadowOf(remind).getNextStartedActivity();
            assertEquals("vnd.android-dir/mms-sms", sms.getType());
            // The body is date#flight#航班, then departure time and departure airport, then arrival
            // time and arrival airport, then the pick-up request. Cities come from the codes CKG
            // and PEK.
            assertEquals(tomorrow + "#PN6203#航班 18:00重庆机场20:35北京机场降落。请接机。谢谢。", sms.getStringExtra("sms_body"));

            remind.findViewById(R.id.share_button).performClick();
            // The share dialog's SMS choice must produce the same body as the send button.
            ShadowDialog.getLatestDialog().findViewById(R.id.to_sms).performClick();
            assertEquals(sms.getStringExtra("sms_body"), shadowOf(remind).getNextStartedActivity().getStringExtra("sms_body"));
        } finally {
            AppTestSupport.backend().orders.remove(order);
        }
    }

    @Test
    public void aGuestIsSentToLoginForThePickUpReminder() throws Exception {
        // An empty member id counts as a guest, so the pick-up entry asks to log in instead of
        // opening the reminder screen.
        SharePreferencesUtil.saveLoginUserMemberId(app, "");
        FlightTripHelpActivity2 help = assistantIn("北京");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 2);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's work is posted to the main looper, so the looper is run until idle
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(help).getNextStartedActivity();
        assertEquals(Login1.class.getName(), login.getComponent().getClassName());
        // Login is opened with activity_flag 4.
        assertEquals(4, login.getIntExtra("activity_flag", 0));
    }

    @Test
    public void aCityWithoutWeatherShowsWhyNothingIsListed() throws Exception {
        // The backend has no weather for 拉萨, so the list stays empty and a toast explains why.
        FlightTripHelpActivity2 help = assistantIn("拉萨");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 0);
        WeatherInfoListActivity weather = next(help, WeatherInfoListActivity.class);
        AppTestSupport.waitFor(() -> "暂无该城市的天气信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows((ListView) weather.findViewById(R.id.wlist)));

        ((TextView) weather.findViewById(R.id.flight_city_edit)).setText("拉萨");
        weather.findViewById(R.id.flight_city_search_button).performClick();
        assertEquals("抱歉，只能选指定城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyThatIsNotJsonClosesTheLoadingDialogWithAnError() throws Exception {
        // Paths in garbled make the backend answer with a body that is not JSON. The weather
        // screen and the promotions list each read one of these paths.
        AppTestSupport.backend().garbled.addAll(Arrays.asList("/Service/GetWeather.json", "/Web/AirportGuide.json"));
        try {
            // The screen is built directly with a city code and the flightDetailFlag extra, not
            // through the assistant.
            Robolectric.buildActivity(WeatherInfoListActivity.class, new Intent().putExtra("flightDeCityName", "CAN")
                    .putExtra("flightDetailFlag", "flightDetailFlag")).setup();
            AppTestSupport.waitFor(() -> "您查询的数据不存在".equals(ShadowToast.getTextOfLatestToast()));
            // Besides the error toast, the loading dialog must be dismissed, not left showing.
            assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

            Robolectric.buildActivity(SaleHomeListActivity.class).setup();
            AppTestSupport.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppTestSupport.backend().garbled.clear();
        }
    }

    @Test
    public void anAirportWithoutAGuideShowsNoData() throws Exception {
        FlightTripHelpActivity2 help = assistantIn("北京");
        clickRow((ListView) help.findViewById(R.id.trip_help_list), 1);
        AirportGuideActivity guide = next(help, AirportGuideActivity.class);
        guide.findViewById(R.id.airport_guide_change).performClick();
        // Feeds a picker result straight to the guide without building ChooseAirportActivity,
        // selecting an airport that has no guide data.
        shadowOf(guide).receiveResult(shadowOf(guide).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("AirportCode", "KMG").putExtra("nameAirport", "昆明长水国际机场"));
        ListView entries = (ListView) guide.findViewById(R.id.airport_guide_lv);

        clickRow(entries, 0);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.intro) != null);
        assertEquals("暂无该机场的介绍", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.intro)).getText().toString());

        clickRow(entries, 1);
        CheckInCounterActivity counters = next(guide, CheckInCounterActivity.class);
        AppTestSupport.waitFor(() -> "抱歉，暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows((ListView) counters.findViewById(R.id.checkin_counter_lv)));
    }

    @Test
    public void aMemberWithNoComingFlightIsToldSo() throws Exception {
        // A member is added with no orders, so the reminder screen finds no coming flight.
        JSONObject member = new JSONObject();
        member.put("memberId", "100013");
        member.put("account", "lisi13");
        member.put("name", "李四");
        AppTestSupport.backend().members.put("100013", member);
        try {
            SharePreferencesUtil.saveLoginUserMemberId(app, "100013");
            FlightTripHelpActivity2 help = assistantIn("北京");
            clickRow((ListView) help.findViewById(R.id.trip_help_list), 2);
            MeetRemindActivity remind = next(help, MeetRemindActivity.class);
            AppTestSupport.waitFor(() -> "您近期没有需要接机的航班".equals(ShadowToast.getTextOfLatestToast()));
            // The notice text is compared with the string resource, and the SMS button is hidden
            // because there is nothing to send.
            assertEquals(app.getString(R.string.not_flight_notice_message), text(remind, R.id.notice_message_textview));
            assertEquals(View.GONE, remind.findViewById(R.id.send_sms_button).getVisibility());
        } finally {
            AppTestSupport.backend().members.remove("100013");
        }
    }

    @Test
    public void theOlderAssistantAndWeatherScreensOpenByTheirIntents() throws Exception {
        // The home screen is launched first, as in the other tests, before these screens are built
        // directly from intents.
        AppTestSupport.launchIn("北京");
        final WeatherInfoListActivity2 weather = Robolectric.buildActivity(WeatherInfoListActivity2.class,
                new Intent().putExtra("flightDeCityName", "CAN").putExtra("flightArCityName", "")).setup().get();
        AppTestSupport.waitFor(() -> rows((ListView) weather.findViewById(R.id.wlist)) > 0);
        assertEquals("广州", text(weather, R.id.flight_city_txt));

        FlightTripHelpActivity help = Robolectric.buildActivity(FlightTripHelpActivity.class).setup().get();
        // The older assistant screen opens the exchange rates through its own forex button.
        help.findViewById(R.id.help_forex_button).performClick();
        assertEquals(ForeignExchangeActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds an order with one flight segment in the shape the tests add to backend().orders.
     * Cabin and price are fixed, and status is "1".
     */
    private static JSONObject order(String memberId, String flightNo, String dep, String arr, String date,
            String depTime, String arrTime) {
        JSONObject seg = new JSONObject();
        seg.put("flightNo", flightNo);
        seg.put("dep", dep);
        seg.put("arr", arr);
        seg.put("date", date);
        seg.put("depTime", depTime);
        seg.put("arrTime", arrTime);
        seg.put("cabin", "Y");
        seg.put("price", "1480");
        JSONArray segments = new JSONArray();
        segments.add(seg);
        JSONObject order = new JSONObject();
        // nanoTime makes the order id differ between calls, so two orders built in one run don't
        // share an id.
        order.put("orderId", "A13" + System.nanoTime());
        order.put("memberId", memberId);
        order.put("status", "1");
        order.put("segments", segments);
        return order;
    }
}
