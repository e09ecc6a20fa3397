package com.belletra.android.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Calendar date picker. Extra "type": 0 departure date, 1 return date; the picked day comes back
 * with RESULT_OK as "dpt_date" or "ret_date" ("yyyy-MM-dd").
 */
public class DateWidget extends Activity {

    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "type" extra, the pick is returned as a departure date.
        type = getIntent().getIntExtra("type", 0);
        CalendarView calendarView = new CalendarView(this);
        // Flights are booked from today on; added miles belong to flights already flown.
        if (getIntent().getBooleanExtra("isFromAddMailes", false)) {
            calendarView.setMaxDate(System.currentTimeMillis());
        } else {
            calendarView.setMinDate(System.currentTimeMillis());
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            // month is zero-based, the same as Calendar.set expects, so no adjustment is needed.
            // The time of day is ignored because only the date is formatted.
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth);
                // The first change of the selected day returns at once. There is no confirm step.
                returnDate(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
        });
        setContentView(calendarView);
    }

    private void returnDate(String date) {
        Intent intent = new Intent();
        // Any type other than 1 is returned as "dpt_date".
        intent.putExtra(type == 1 ? "ret_date" : "dpt_date", date);
        setResult(RESULT_OK, intent);
        finish();
    }
}
