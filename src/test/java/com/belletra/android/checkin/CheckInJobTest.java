/*
 * Robolectric tests of online check-in, from the home tile through passenger lookup, seat map and
 * confirmation, plus cancellation from the progress tab and the form's refusals. The form is
 * filled by fill, and each following screen is built from the intent that the previous one
 * started, which next waits for because starts follow backend replies. CheckInEndpoints is called
 * directly on the shared backend to occupy a seat beforehand or to read which seat a ticket holds
 * afterwards. Seats and the confirm button carry no ids, so views walks the seat map's view tree
 * to find them.
 */
package com.belletra.android.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.AppTestSupport;
import com.belletra.android.R;
import com.belletra.android.backend.CheckInEndpoints;
import com.belletra.android.booking.HotCityActivity;
import com.belletra.android.main.HomeActivity;
import com.belletra.android.main.MainTabActivity;
import com.belletra.android.model.CheckInBean;
import com.belletra.android.model.CussFlightPassagerInfo;
import com.belletra.android.model.CussSeg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Online check-in: find the trip, pick a seat, check in; progress and cancel; refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class CheckInJobTest {

    /**
     * Only the side effects of backend() matter here, since its return value is discarded. It runs
     * before each test, ahead of any screen.
     */
    @Before
    public void standIn() throws Exception {
        AppTestSupport.backend();
    }

    /** The home screen's check-in tile opens tab 2, which starts CheckInActivity with no extras. */
    private static CheckInActivity fromTheTile() throws Exception {
        HomeActivity home = AppTestSupport.launchIn("重庆");
        home.findViewById(R.id.toOnlineSelectSeatButton).performClick();
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("currentTab", -1));
        // The tab intent is only checked. CheckInActivity is then built directly with no extras,
        // as tab 2 would start it.
        return Robolectric.buildActivity(CheckInActivity.class, new Intent(home, CheckInActivity.class)).setup().get();
    }

    /** Types the ID number and name, and picks the departure city (HotCityActivity's result). */
    private static void fill(CheckInActivity form, String idNo, String name) {
        ((EditText) form.findViewById(R.id.cardNo)).setText(idNo);
        ((EditText) form.findViewById(R.id.passName)).setText(name);
        // Clicking the city field starts HotCityActivity with cityType 1, and receiveResult hands
        // back both a city name and the code CKG.
        form.findViewById(R.id.check_in_to_city_edit).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(HotCityActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("cityType", 0));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("departureCityName", "重庆").putExtra("departureCityCode", "CKG"));
    }

    private static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it read. Each poll consumes one
        // recorded intent, so the first non-null one is returned.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Row i of a list with a header (row 0 is the header). */
    private static View row(Activity activity, int i) {
        ListView list = (ListView) activity.findViewById(R.id.checklist);
        // A ListView only creates child views once it is measured and laid out, so a fixed 480×800
        // area is applied. getChildAt then counts only rows that fit in it, with the header as
        // child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The seat map screen once its map has loaded. */
    private static CheckInPerfrom seatMap(Intent intent) throws Exception {
        final CheckInPerfrom perform = Robolectric.buildActivity(CheckInPerfrom.class, intent).setup().get();
        // The seat label view appears only after the map has loaded, so it serves as the ready
        // signal.
        AppTestSupport.waitFor(() -> perform.findViewById(R.id.check_in_perform_site_no) != null);
        return perform;
    }

    /**
     * Depth-first walk in child order. Matches are appended to found, which is also returned, so
     * callers pass a new list.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Taps the first free seat and returns its label as the screen shows it. */
    private static String pickAFreeSeat(CheckInPerfrom perform) {
        for (SeatButton seat : views(perform.getWindow().getDecorView(), SeatButton.class, new ArrayList<SeatButton>())) {
            // The first seat in view order that is in the unselectSeat state is tapped, and the
            // label view then shows that seat.
            if (seat.getState() == SeatButton.seatState.unselectSeat) {
                seat.performClick();
                return text(perform.getWindow().getDecorView(), R.id.check_in_perform_site_no);
            }
        }
        throw new AssertionError("no free seat");
    }

    private static void confirm(CheckInPerfrom perform) {
        for (Button b : views(perform.getWindow().getDecorView(), Button.class, new ArrayList<Button>())) {
            // The confirm button is matched by its text, so changing that text breaks every test
            // that confirms.
            if ("确认值机".equals(b.getText().toString())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no confirm button");
    }

    @Test
    public void checksInFromTheTileOnThePickedSeat() throws Exception {
        final CheckInActivity form = fromTheTile();
        // This ID number and name match a backend ticket whose first segment is PN6201 from
        // Chongqing to Beijing.
        fill(form, "500103198503122413", "李明");
        form.findViewById(R.id.btn1).performClick();

        Intent list = next(form);
        CheckInCheckPassengerActivity passenger = Robolectric.buildActivity(CheckInCheckPassengerActivity.class, list).setup().get();
        // Row 1 is the first segment, because row 0 is the list header.
        View segment = row(passenger, 1);
        assertEquals("PN6201", text(segment, R.id.flightNo));
        assertEquals("重庆-北京", text(segment, R.id.depToArr));
        segment.findViewById(R.id.cussButton).performClick();

        CheckInPerfrom perform = seatMap(next(passenger));
        View screen = perform.getWindow().getDecorView();
        assertEquals("李明", text(screen, R.id.check_in_perform_passe_name));
        String seat = pickAFreeSeat(perform);
        confirm(perform);

        AppTestSupport.waitFor(() -> "值机成功!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The seat the screen showed must be the one the backend stored for ticket 8476100000011,
        // segment "1".
        assertEquals(seat, CheckInEndpoints.seatOf(AppTestSupport.backend(), "8476100000011", "1"));
    }

    @Test
    public void sendsTheDepartureTimeZeroPadded() throws Exception {
        // This order has one segment with day 1 and depTime 08:00. The test expects it to be sent
        // as tomorrow's date followed by T08:00:00.000Z.
        JSONObject order = (JSONObject) new JSONParser().parse("{\"payStatus\":\"1\",\"passengers\":[{\"name\":\"赵磊\","
                + "\"idNo\":\"500105199001011235\",\"ticketNo\":\"8476100000055\"}],\"segments\":[{\"flightNo\":\"PN6201\","
                + "\"dep\":\"CKG\",\"arr\":\"PEK\",\"day\":1,\"depTime\":\"08:00\",\"cabin\":\"Y\"}]}");
        AppTestSupport.backend().orders.add(order);
        try {
            CheckInActivity form = fromTheTile();
            fill(form, "500105199001011235", "赵磊");
            form.findViewById(R.id.btn1).performClick();
            CheckInCheckPassengerActivity passenger = Robolectric.buildActivity(CheckInCheckPassengerActivity.class, next(form)).setup().get();
            row(passenger, 1).findViewById(R.id.cussButton).performClick();
            CheckInPerfrom perform = seatMap(next(passenger));
            pickAFreeSeat(perform);
            confirm(perform);
            AppTestSupport.waitFor(() -> "值机成功!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        } finally {
            AppTestSupport.backend().orders.remove(order);
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // CheckInBean.hashMap is read after the order is removed. It still holds the
        // segment.depTime sent with the check-in, e.g. tomorrow's yyyy-MM-dd date plus
        // "T08:00:00.000Z".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()) + "T08:00:00.000Z",
                CheckInBean.hashMap.get("segment.depTime"));
    }

    @Test
    public void cancelsACheckInFromTheProgressTab() throws Exception {
        // Ticket 8476100000044 is checked in on seat 22A through the backend first, so the
        // progress tab has something to cancel. The call must return null.
        assertNull(CheckInEndpoints.checkIn(AppTestSupport.backend(), "8476100000044", "1", "22A"));
        CheckInActivity form = fromTheTile();
        form.findViewById(R.id.tab_btn2).performClick();
        // The second tab hides lay1, and btn2 then looks up check-ins instead of tickets.
        assertEquals(View.GONE, form.findViewById(R.id.lay1).getVisibility());
        fill(form, "500112199502053947", "刘洋");
        form.findViewById(R.id.btn2).performClick();

        CheckInCancel2Activity progress = Robolectric.buildActivity(CheckInCancel2Activity.class, next(form)).setup().get();
        View checkIn = row(progress, 1);
        assertEquals("PN6331", text(checkIn, R.id.flightNo));
        assertEquals("22A", text(checkIn, R.id.seatNo));
        checkIn.findViewById(R.id.cussButton).performClick();

        // The confirmation screen's intent is read without waiting, so the progress row's button
        // must start it at once.
        CheckInPwActivity confirm = Robolectric.buildActivity(CheckInPwActivity.class, shadowOf(progress).getNextStartedActivity()).setup().get();
        assertEquals("刘洋", text(confirm.getWindow().getDecorView(), R.id.flight_man_name));
        confirm.findViewById(R.id.button1).performClick();

        // A successful cancel returns to CheckInActivity with a toast, and the backend no longer
        // has a seat for the ticket.
        assertEquals(CheckInActivity.class.getName(), next(confirm).getComponent().getClassName());
        assertEquals("取消值机成功", ShadowToast.getTextOfLatestToast());
        assertNull(CheckInEndpoints.seatOf(AppTestSupport.backend(), "8476100000044", "1"));
    }

    @Test
    public void aCancelReplyThatIsNotJsonIsToldAsAFailure() throws Exception {
        AppTestSupport.backend().garbled.add("/Checkin/PwHandler.json");
        try {
            // Built with no extras. Only the failure toast on a non-JSON cancel reply is checked.
            CheckInConfirmActivity confirm = Robolectric.buildActivity(CheckInConfirmActivity.class).setup().get();
            confirm.findViewById(R.id.button1).performClick();
            AppTestSupport.waitFor(() -> "取消值机失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppTestSupport.backend().garbled.clear();
        }
    }

    @Test
    public void aSeatTakenMeanwhileIsRefused() throws Exception {
        CussFlightPassagerInfo passenger = new CussFlightPassagerInfo();
        passenger.setPassName("王芳");
        passenger.setId("51010719900708152X");
        passenger.setCertNo("51010719900708152X");
        passenger.setTktNo("8476100000022");
        passenger.setEtNo("8476100000022");
        passenger.setSegIndex("1");
        passenger.setAirline("PN");
        passenger.setOrg("CKG");
        passenger.setOrgId("HUAIRNEW");
        passenger.setSymbols("ADT");
        CussSeg segment = new CussSeg();
        segment.setFlightNo("PN6201");
        segment.setTktNo("8476100000022");
        segment.setSegIndex("1");
        segment.setCabin("H");
        segment.setDeCity("重庆");
        segment.setArCity("北京");
        CheckInPerfrom perform = seatMap(new Intent().putExtra("cussFlightPassagerInfo", passenger).putExtra("cussSeg", segment));

        // Confirming before picking a seat is refused with a toast and sends nothing.
        confirm(perform);
        assertEquals("请选择座位后再值机", ShadowToast.getTextOfLatestToast());
        List<SeatButton> seats = views(perform.getWindow().getDecorView(), SeatButton.class, new ArrayList<SeatButton>());
        // Searches from the end for the last seat in the selectSeat state. Tapping it only toasts
        // its label, 16B, and does not pick it.
        for (int i = seats.size() - 1; i >= 0; i--) {
            if (seats.get(i).getState() == SeatButton.seatState.selectSeat) {
                seats.get(i).performClick();
                break;
            }
        }
        assertEquals("16B", ShadowToast.getTextOfLatestToast());

        String seat = pickAFreeSeat(perform);
        // Another ticket takes the picked seat on the backend before confirming, so the screen's
        // check-in for 8476100000022 fails and that ticket keeps no seat.
        assertNull(CheckInEndpoints.checkIn(AppTestSupport.backend(), "8476100000033", "1", seat));
        confirm(perform);

        AppTestSupport.waitFor(() -> "值机失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CheckInEndpoints.seatOf(AppTestSupport.backend(), "8476100000022", "1"));
    }

    @Test
    public void anUnknownPassengerIsToldSo() throws Exception {
        CheckInActivity form = fromTheTile();
        fill(form, "110101198808081231", "张伟");
        form.findViewById(R.id.btn1).performClick();

        AppTestSupport.waitFor(() -> "抱歉，未查到该旅客的客票信息".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup starts no screen, so no intent is recorded.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theFormNamesTheFirstEmptyOrWrongField() throws Exception {
        CheckInActivity form = fromTheTile();
        EditText idNo = (EditText) form.findViewById(R.id.cardNo);
        EditText name = (EditText) form.findViewById(R.id.passName);
        View checkIn = form.findViewById(R.id.btn1);

        // The checks run in a fixed order, ID number, ID format, name, then city, and each click
        // reports only the first failing one.
        checkIn.performClick();
        assertEquals("抱歉，证件号码不能为空", ShadowToast.getTextOfLatestToast());
        // This number differs from the valid one only in its final check character, so it fails
        // the format check.
        idNo.setText("500103198503122414");
        checkIn.performClick();
        assertEquals("抱歉，证件格式不正确", ShadowToast.getTextOfLatestToast());
        idNo.setText("500103198503122413");
        checkIn.performClick();
        assertEquals("抱歉，乘机人不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("李明");
        checkIn.performClick();
        assertEquals("抱歉，出发城市不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
