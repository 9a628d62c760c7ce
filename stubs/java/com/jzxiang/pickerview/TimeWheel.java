// Stand-in for TimePickerDialog (com.jzxiang.pickerview): a plain working date/time picker with the members this app calls.
package com.jzxiang.pickerview;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The year, month, day, hour and minute wheels of timepicker_layout. Each wheel offers only the values
 * that keep the whole date between the config's min and max; a change re-limits the wheels after it.
 */
public class TimeWheel {
    private static final int[] LOWEST = {0, 1, 1, 0, 0};
    private final NumberPicker[] mWheels = new NumberPicker[5];
    private final int[] mValue, mMin, mMax;

    public TimeWheel(View view, PickerConfig config) {
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.minute};
        String[] labels = {config.mYear, config.mMonth, config.mDay, config.mHour, config.mMinute};
        mMin = fields(config.mMinCalendar);
        mMax = fields(config.mMaxCalendar);
        mValue = fields(config.mCurrentCalendar);
        int[] start = compare(mValue, mMin) < 0 ? mMin : compare(mValue, mMax) > 0 ? mMax : mValue;
        System.arraycopy(start, 0, mValue, 0, 5);
        List<Type> withYear = Arrays.asList(Type.ALL, Type.YEAR_MONTH_DAY, Type.YEAR_MONTH, Type.YEAR);
        List<Type> withMonth = Arrays.asList(Type.ALL, Type.YEAR_MONTH_DAY, Type.YEAR_MONTH, Type.MONTH_DAY_HOUR_MIN);
        List<Type> withDay = Arrays.asList(Type.ALL, Type.YEAR_MONTH_DAY, Type.MONTH_DAY_HOUR_MIN);
        List<Type> withTime = Arrays.asList(Type.ALL, Type.MONTH_DAY_HOUR_MIN, Type.HOURS_MINS);
        boolean[] shown = {withYear.contains(config.mType), withMonth.contains(config.mType),
                withDay.contains(config.mType), withTime.contains(config.mType), withTime.contains(config.mType)};
        for (int i = 0; i < 5; i++) {
            final int field = i;
            final String label = labels[i] == null ? "" : labels[i];
            NumberPicker wheel = mWheels[i] = view.findViewById(ids[i]);
            wheel.setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setFormatter(v -> (field == 0 ? String.valueOf(v) : String.format("%02d", v)) + label);
            // This stub applies the selector color and text size only on API 29 and above, and
            // never uses the normal color. The library's own wheels draw unselected items in the
            // normal color and the selected item in the selector color, at the configured size, on
            // every API level.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(config.mWheelTVSelectorColor);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.mWheelTVSize, view.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                mValue[field] = newVal;
                limit(field + 1, config.cyclic);
            });
        }
        limit(0, config.cyclic);
    }

    private static int[] fields(WheelCalendar c) {
        return new int[]{c.year, c.month, c.day, c.hour, c.minute};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 5; i++) if (a[i] != b[i]) return Integer.compare(a[i], b[i]);
        return 0;
    }

    /** Sets each wheel from the given one on to its allowed range, keeping its value inside it. */
    private void limit(int from, boolean cyclic) {
        for (int i = from; i < 5; i++) {
            boolean atMin = true, atMax = true;
            for (int j = 0; j < i; j++) {
                atMin &= mValue[j] == mMin[j];
                atMax &= mValue[j] == mMax[j];
            }
            int low = atMin ? mMin[i] : LOWEST[i];
            int high = atMax ? mMax[i] : highest(i);
            mValue[i] = Math.max(low, Math.min(high, mValue[i]));
            NumberPicker wheel = mWheels[i];
            // min stays <= max at every step
            wheel.setMinValue(Math.min(low, wheel.getMaxValue()));
            wheel.setMaxValue(high);
            wheel.setMinValue(low);
            wheel.setValue(mValue[i]);
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    private int highest(int field) {
        switch (field) {
            case 1: return 12;
            case 2: {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mValue[0], mValue[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            case 3: return 23;
            default: return 59;
        }
    }

    public int getCurrentYear() {
        return mWheels[0].getValue();
    }

    public int getCurrentMonth() {
        return mWheels[1].getValue();
    }

    public int getCurrentDay() {
        return mWheels[2].getValue();
    }

    public int getCurrentHour() {
        return mWheels[3].getValue();
    }

    public int getCurrentMinute() {
        return mWheels[4].getValue();
    }
}
