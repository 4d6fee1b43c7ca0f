/*
 * Helpers for time picker views: hiding several views at once and checking whether a date's
 * leading fields equal given values.
 */
package timepicker.util;

import timepicker.data.TimePickerDate;

import android.view.View;

public class ViewUtils {

    /**
     * Each view is set to GONE, so it also takes no layout space; a null element throws
     * NullPointerException.
     */
    public static void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * Compares year, month, day and hour in that order, up to fields.length of them; for example,
     * (2024, 5) matches any date in May 2024 whatever its day. With no fields or more than four,
     * it returns false.
     */
    public static boolean matchesFields(TimePickerDate TimePickerDate, int... fields) {
        switch (fields.length) {
            case 1:
                return TimePickerDate.year == fields[0];
            case 2:
                return TimePickerDate.year == fields[0]
                        && TimePickerDate.month == fields[1];
            case 3:
                return TimePickerDate.year == fields[0]
                        && TimePickerDate.month == fields[1]
                        && TimePickerDate.day == fields[2];
            case 4:
                return TimePickerDate.year == fields[0]
                        && TimePickerDate.month == fields[1]
                        && TimePickerDate.day == fields[2]
                        && TimePickerDate.hour == fields[3];
            default:
                return false;
        }
    }
}
