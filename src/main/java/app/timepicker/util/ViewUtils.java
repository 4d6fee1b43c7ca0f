/*
 * Static helpers that hide a set of views and compare the leading fields of a DateValue.
 */
package app.timepicker.util;

import app.timepicker.data.DateValue;

import android.view.View;

/**
 * @ClassName: ViewUtils
 * @Description:视图与日期工具方法
 */
public class ViewUtils {
    /**
     * GONE also removes each view from layout, so the views around it take up the freed space.
     */
    public static void hideAll(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    // 判断日期的前几个字段（年、月、日、时）是否与给定值一致
    public static boolean matchesPrefix(DateValue d, int... prefix) {
        // The number of arguments picks how many leading fields are compared, in the order year,
        // month, day, hour. For example, matchesPrefix(d, 2015, 6) is true for any day or hour in
        // month 6 of 2015. Zero arguments or more than four return false.
        switch (prefix.length) {
            case 1:
                return d.year == prefix[0];
            case 2:
                return d.year == prefix[0] && d.month == prefix[1];
            case 3:
                return d.year == prefix[0] && d.month == prefix[1] && d.day == prefix[2];
            case 4:
                return d.year == prefix[0] && d.month == prefix[1] && d.day == prefix[2] && d.hour == prefix[3];
            default:
                return false;
        }
    }
}
