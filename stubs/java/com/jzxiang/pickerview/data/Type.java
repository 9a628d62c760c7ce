// Stand-in for TimePickerDialog (com.jzxiang.pickerview): a plain working date/time picker with the members this app calls.
package com.jzxiang.pickerview.data;

/** Which wheels the picker shows. */
public enum Type {
    ALL, YEAR_MONTH_DAY, YEAR_MONTH, YEAR, MONTH_DAY_HOUR_MIN, HOURS_MINS
}
