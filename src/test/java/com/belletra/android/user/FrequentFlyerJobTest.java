/*
 * Drives the frequent flyer screens end to end under Robolectric, from the home tile through login
 * into the card home and its four menu rows. Helpers stand in for a user: cardHome logs in, row
 * opens a menu entry, pickCity and pickDate feed back what the picker screens would return, choose
 * taps a dialog item, and rows reads a server-filled result list. Each helper reads the started
 * intent right after its click, so the calls must follow the order a user would take. Some tests
 * also check server-held state through FrequentFlyerEndpoints rather than the screen.
 */
package com.belletra.android.user;

import static com.belletra.android.user.MemberJobTest.next;
import static com.belletra.android.user.MemberJobTest.open;
import static com.belletra.android.user.MemberJobTest.shownWhole;
import static com.belletra.android.user.MemberJobTest.text;
import static com.belletra.android.user.MemberJobTest.type;
import static com.belletra.android.user.MemberJobTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.backend.FrequentFlyerEndpoints;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.calendar.DateWidget;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.protocol.FrequentFlyerLoginRequestMessage;
import com.belletra.android.protocol.SearchMailesRequestMessage;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The frequent flyer card: login, miles, claims and the two calculators. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class FrequentFlyerJobTest {

    /** From the home screen's frequent flyer tile, logs the card in and opens the card home. */
    static FrequentFlyerActivity cardHome(String cardNo, String password) throws Exception {
        // The home screen is launched for a fixed city, and the card screens are reached only
        // through its frequent flyer tile.
        HomeActivity home = AppTestSupport.launchIn("重庆");
        home.findViewById(R.id.toFrequePassButton).performClick();
        FrequentFlyerLoginActivity login = open(FrequentFlyerLoginActivity.class, shadowOf(home).getNextStartedActivity());
        type(login, R.id.login_frequent_edit_account, cardNo);
        type(login, R.id.login_frequent_edit_password, password);
        login.findViewById(R.id.login_frequent_Button).performClick();
        // The card home is built from whatever intent the login screen started after the login
        // button was clicked.
        return open(FrequentFlyerActivity.class, next(login));
    }

    /** Opens the card home's menu row. */
    static Intent row(FrequentFlyerActivity card, int position) {
        ListView list = (ListView) card.findViewById(R.id.frequent_flyer_list);
        // The position doubles as the item id, and the row view is made fresh from the adapter, so
        // the list need not have been laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The intent is taken off the shadow's started queue, so a second call without a new click
        // returns a different intent or none.
        return shadowOf(card).getNextStartedActivity();
    }

    /** Hands the screen what HotCityActivity returns for the city picked there. */
    static void pickCity(Activity form, int layout, String key, String name, String code) {
        form.findViewById(layout).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(HotCityActivity.class.getName(), started.getComponent().getClassName());
        // The extra keys are built from the prefix, e.g. "departureCity" gives departureCityName
        // and departureCityCode, and the result goes back to the form as an OK result for that
        // request.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(key + "Name", name).putExtra(key + "Code", code));
    }

    /** Hands the screen what the calendar returns for the day picked there. */
    static void pickDate(Activity form, int layout, String date) {
        form.findViewById(layout).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(DateWidget.class.getName(), started.getComponent().getClassName());
        // The calendar's answer travels in the single extra dpt_date, in yyyy-MM-dd form here.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("dpt_date", date));
    }

    /** Opens the list dialog behind the layout and picks the item. */
    static void choose(Activity form, int layout, int item) {
        form.findViewById(layout).performClick();
        // Only the most recent dialog is used, so the click on the layout must be what opened it.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        // Idling the main looper lets the item click's handler update the form's text before the
        // caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows (cabin text, miles) of a result list once the server has answered. */
    static String[] rows(Activity result) throws Exception {
        ListView list = (ListView) result.findViewById(R.id.calc_list);
        // The list is filled once the server answers, so this waits for an adapter holding at
        // least one row; it cannot tell an old list from a new one.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            android.view.View v = list.getAdapter().getView(i, null, list);
            // Cabin text and miles are joined with a pipe, which callers split with the escaped
            // regex \\| because a bare pipe is regex alternation.
            rows[i] = ((TextView) v.findViewById(R.id.item_canbin_info)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.item_need_mailes)).getText();
        }
        return rows;
    }

    @Test
    public void theCardLogsInToItsHome() throws Exception {
        FrequentFlyerActivity card = cardHome("880000001", "112233");

        assertEquals("880000001", text(card, R.id.frequent_flyer_id_tv));
        // The miles balance shown on the card home is expected to match the balance the miles
        // query shows for the same card.
        assertEquals("12600", text(card, R.id.miles_add_tv));
        assertEquals("张三", text(card, R.id.frenquent_flyer_name));
        assertEquals("重庆市渝北区航空路1号", text(card, R.id.frenquent_flyer_address));
        // shownWhole checks the card number is not clipped, and a positive list height shows the
        // menu was laid out.
        assertTrue(shownWhole(card, R.id.frequent_flyer_id_tv));
        assertTrue(card.findViewById(R.id.frequent_flyer_list).getHeight() > 0);
    }

    @Test
    public void aCardPasswordWithAPlusLogsInAndQueriesItsMiles() throws Exception {
        // A plus sign would read as a space if the password were form-encoded into a URL, so
        // logging in with it and then querying miles checks that the password reaches the server
        // intact.
        FrequentFlyerActivity card = cardHome("880000003", "pw+2026");
        // Menu rows used here: 0 award calculator, 1 points calculator, 2 miles query, 3 miles
        // claim.
        FrequentFlyerSearchMailesActivity miles = open(FrequentFlyerSearchMailesActivity.class, row(card, 2));

        AppTestSupport.waitFor(() -> text(miles, R.id.search_mailes_total_mails_tv).length() > 0);
        assertEquals("800", text(miles, R.id.search_mailes_total_mails_tv));
    }

    @Test
    public void theCardPasswordIsSentOutsideTheUrl() throws Exception {
        SearchMailesRequestMessage miles = new SearchMailesRequestMessage();
        miles.setCardNum("880000003");
        miles.setPassword("pw+2026");
        FrequentFlyerLoginRequestMessage login = new FrequentFlyerLoginRequestMessage();
        login.setCardNum("880000003");
        login.setPassword("pw+2026");
        // Neither request message's getRequsetString output may contain the psw key, so the
        // password cannot ride in the query string.
        assertFalse(miles.getRequsetString().contains("psw") || login.getRequsetString().contains("psw"));
    }

    @Test
    public void aWrongCardPasswordIsRefused() throws Exception {
        AppTestSupport.backend();
        // The login screen is opened directly from an explicit intent, skipping the home tile.
        FrequentFlyerLoginActivity login = open(FrequentFlyerLoginActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FrequentFlyerLoginActivity.class));
        type(login, R.id.login_frequent_edit_account, "880000001");
        type(login, R.id.login_frequent_edit_password, "999999");
        login.findViewById(R.id.login_frequent_Button).performClick();

        // The refusal arrives as a toast after the server answers, hence the wait rather than
        // reading the latest toast at once.
        waitForToast("卡号或密码错误");
    }

    @Test
    public void theMilesQueryShowsBalanceAndExpiry() throws Exception {
        FrequentFlyerActivity card = cardHome("880000001", "112233");
        FrequentFlyerSearchMailesActivity miles = open(FrequentFlyerSearchMailesActivity.class, row(card, 2));

        AppTestSupport.waitFor(() -> text(miles, R.id.search_mailes_total_mails_tv).length() > 0);
        assertEquals("12600", text(miles, R.id.search_mailes_total_mails_tv));
        assertEquals("2027-12-31", text(miles, R.id.youxiaoqi_mailes_tv));
        assertTrue(shownWhole(miles, R.id.search_mailes_total_mails_tv));
    }

    @Test
    public void aClaimForAFlownFlightAddsItsMilesOnce() throws Exception {
        FrequentFlyerActivity card = cardHome("880000002", "445566");
        FrequentFlyerAddMailesActivity claim = open(FrequentFlyerAddMailesActivity.class, row(card, 3));
        // Submitting an empty form is rejected on the spot with the empty-name toast, so no wait
        // is needed before reading it.
        claim.findViewById(R.id.add_mailes_submit).performClick();
        assertEquals("姓名为空", ShadowToast.getTextOfLatestToast());
        type(claim, R.id.name_editText1, "李四");
        type(claim, R.id.ticket_num_editText1, "8762300000099");
        type(claim, R.id.flight_num_editText1, "PN6301");
        pickDate(claim, R.id.add_mailes_flightdate_layout, "2026-11-05");
        pickCity(claim, R.id.add_mailes_startcity_layout, "departureCity", "重庆", "CKG");
        pickCity(claim, R.id.add_mailes_targetcity_layout, "arrivalCity", "广州", "CAN");
        // Dialog item 3 is expected to set the cabin text to Y.
        choose(claim, R.id.add_mailes_canbin_layout, 3);
        assertEquals("Y", text(claim, R.id.add_mailes_canbin_tv));
        assertTrue(shownWhole(claim, R.id.add_mailes_start_city));
        claim.findViewById(R.id.add_mailes_submit).performClick();
        // The first ticket number has no flight record, so the server refuses the claim; only the
        // ticket number is then changed and the form resubmitted.
        waitForToast("未找到该航班的乘机记录，请核对后重新提交");
        type(claim, R.id.ticket_num_editText1, "8762300000022");
        claim.findViewById(R.id.add_mailes_submit).performClick();

        // ProgressDialog extends AlertDialog, so the second test is needed to skip the loading
        // spinner and wait for the result dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        JSONObject held = FrequentFlyerEndpoints.card("880000002");
        // The balance is read from the server-held card, not the screen: the claim is expected to
        // add 980 to 3000.
        assertEquals(3000L + 980, ((Number) held.get("miles")).longValue());

        // Resubmitting the same accepted claim must be refused as already claimed, which keeps the
        // miles from being added twice.
        claim.findViewById(R.id.add_mailes_submit).performClick();
        waitForToast("该航段里程已补登");
    }

    @Test
    public void aClaimForAFlightNotFlownIsRefused() throws Exception {
        FrequentFlyerActivity card = cardHome("880000001", "112233");
        FrequentFlyerAddMailesActivity claim = open(FrequentFlyerAddMailesActivity.class, row(card, 3));
        type(claim, R.id.name_editText1, "张三");
        type(claim, R.id.ticket_num_editText1, "8762300000099");
        type(claim, R.id.flight_num_editText1, "PN6401");
        pickDate(claim, R.id.add_mailes_flightdate_layout, "2026-11-06");
        pickCity(claim, R.id.add_mailes_startcity_layout, "departureCity", "重庆", "CKG");
        pickCity(claim, R.id.add_mailes_targetcity_layout, "arrivalCity", "昆明", "KMG");
        choose(claim, R.id.add_mailes_canbin_layout, 3);
        claim.findViewById(R.id.add_mailes_submit).performClick();

        // A flight with no matching record for this card is refused with the same toast as a wrong
        // ticket.
        waitForToast("未找到该航班的乘机记录，请核对后重新提交");
    }

    @Test
    public void theAwardCalculatorShowsTheMilesATicketNeeds() throws Exception {
        FrequentFlyerActivity card = cardHome("880000001", "112233");
        FrequentFlyerCalcActivity calc = open(FrequentFlyerCalcActivity.class, row(card, 0));
        calc.findViewById(R.id.frenquent_flyer_calc_btn).performClick();
        // Clicking calculate with nothing entered must stop at the missing flight number toast
        // before any other check.
        assertEquals("请输入航班号", ShadowToast.getTextOfLatestToast());
        type(calc, R.id.flight_num_editText, "PN6201");
        pickCity(calc, R.id.start_city_layout, "departureCity", "重庆", "CKG");
        pickCity(calc, R.id.target_city_layout, "arrivalCity", "北京", "BJS");
        pickDate(calc, R.id.flight_date_layout, "2026-12-20");
        // Stroke type item 1 is what makes the started intent carry flightType R, checked below.
        choose(calc, R.id.stroke_type_layout, 1);
        choose(calc, R.id.flyer_type_layout, 0);
        choose(calc, R.id.search_type_layout, 0);
        assertTrue(shownWhole(calc, R.id.frequent_flyer_start_city));
        calc.findViewById(R.id.frenquent_flyer_calc_btn).performClick();

        Intent started = shadowOf(calc).getNextStartedActivity();
        // Beijing is picked with code BJS, yet the segment is expected as CKGPEK, so the
        // calculator must send PEK for that city.
        assertEquals("CKGPEK", started.getStringExtra("flightSeg"));
        assertEquals("R", started.getStringExtra("flightType"));
        // The result screen is opened from the calculator's own started intent, so the extras it
        // carries are what the server query uses.
        String[] rows = rows(open(FrequentFlyerCalcResultActivity.class, started));
        assertEquals(3, rows.length);
        // 1460 km: the 1500 band, a round trip counts twice
        assertEquals("72000", rows[0].split("\\|")[1]);
        // The third row needs 30000 miles against 72000 for the first.
        assertEquals("30000", rows[2].split("\\|")[1]);
    }

    @Test
    public void thePointsCalculatorShowsTheMilesAFlightEarns() throws Exception {
        FrequentFlyerActivity card = cardHome("880000001", "112233");
        FrequentFlyerCalcPointsActivity calc = open(FrequentFlyerCalcPointsActivity.class, row(card, 1));
        type(calc, R.id.flight_num_editText1, "PN6221");
        calc.findViewById(R.id.frenquent_flyer_calc_btn).performClick();
        // A flight number alone is not enough; the next check the screen makes is for the cabin.
        assertEquals("请输入舱位", ShadowToast.getTextOfLatestToast());
        // Dialog item 5 is expected to pick cabin H, which the result row below shows.
        choose(calc, R.id.calc_points_canbintype_layout, 5);
        pickCity(calc, R.id.calc_points_startcity_layout, "departureCity", "重庆", "CKG");
        pickCity(calc, R.id.calc_points_targetcity_layout, "arrivalCity", "上海", "SHA");
        pickDate(calc, R.id.calc_points_flightdate_layout, "2026-12-21");
        assertTrue(shownWhole(calc, R.id.flight_date_tv));
        calc.findViewById(R.id.frenquent_flyer_calc_btn).performClick();

        // As 1450 times 0.9 is exactly 1305, the expected row has no rounding in it.
        String[] rows = rows(open(CalcPointsResultActivity.class, shadowOf(calc).getNextStartedActivity()));
        // 1450 km in H at 0.9
        assertEquals("H|1305", rows[0]);
    }

    @Test
    public void theLoginLinksOpenRegisterAndFindPassword() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("重庆");
        home.findViewById(R.id.toFrequePassButton).performClick();
        FrequentFlyerLoginActivity login = open(FrequentFlyerLoginActivity.class, shadowOf(home).getNextStartedActivity());
        login.findViewById(R.id.register1Button).performClick();
        // Each button click is followed at once by reading its intent, so the two started intents
        // are not mixed up.
        assertEquals(Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.find_frequent_pwd_btn).performClick();
        assertEquals(FindPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUpgradeTabNamesTheCabinUpgradedTo() throws Exception {
        AppTestSupport.backend();
        // The result screen is opened with a hand-built intent: a one-way trip (S), query type 1
        // and an empty cabin.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FrequentFlyerCalcResultActivity.class)
                .putExtra("frequentFlyerId", "880000001").putExtra("flightDate", "20261220")
                .putExtra("flightSeg", "CKGPEK").putExtra("flightNumber", "PN6201").putExtra("flightType", "S")
                .putExtra("passengerType", "A").putExtra("queryType", "1").putExtra("cabin", "");
        FrequentFlyerCalcResultActivity result = open(FrequentFlyerCalcResultActivity.class, intent);
        // The default tab is expected to list three rows before switching.
        assertEquals(3, rows(result).length);

        result.findViewById(R.id.up_cabin_button2).performClick();
        ListView list = (ListView) result.findViewById(R.id.calc_list);
        // The upgrade tab refills the same list; rows alone would see the old three rows still
        // present and return at once, so this waits until exactly two remain.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        String[] rows = rows(result);
        // Each upgrade row names the cabin left and the cabin upgraded to, followed by the miles
        // it needs.
        assertEquals("C\u8231\u4f4d\u5347F\u8231\u4f4d|15000", rows[0]);
        assertEquals("Y\u8231\u4f4d\u5347C\u8231\u4f4d|12000", rows[1]);
    }
}
