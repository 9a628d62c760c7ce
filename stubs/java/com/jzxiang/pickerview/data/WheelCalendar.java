// Stand-in for TimePickerDialog (com.jzxiang.pickerview): a plain working date/time picker with the members this app calls.
package com.jzxiang.pickerview.data;

import java.util.Calendar;

/** A moment split into the wheels' fields; month is 1-based. */
public class WheelCalendar {
    public int year, month, day, hour, minute;

    public WheelCalendar(long millseconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millseconds);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }
}
