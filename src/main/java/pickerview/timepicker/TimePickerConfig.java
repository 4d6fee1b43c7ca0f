/*
 * Holds the mutable settings for one time picker, each starting from PickerViewDefaults or a
 * drawable resource. The start, end and selected dates are CalendarTime values: the bounds come
 * from parseDate on fixed strings, and the selection comes from the current clock at construction.
 */
package pickerview.timepicker;

import pickerview.model.CalendarTime;

import app.picker.TimeSetListener;

import com.yy.dreamer.pickerview.data.Type;
import com.yy.mobile.lib.dorviria.R;

import java.text.SimpleDateFormat;

public class TimePickerConfig {

    public Type type = PickerViewDefaults.DEFAULT_TYPE;

    public int backgroundResId = R.drawable.shape_half_corner;

    public int backgroundColor = PickerViewDefaults.BACKGROUND_COLOR;

    public String cancelText = PickerViewDefaults.DEFAULT_CANCEL_TEXT;

    public String confirmText = PickerViewDefaults.DEFAULT_CONFIRM_TEXT;

    public String titleText = PickerViewDefaults.DEFAULT_TITLE;

    public int textColor = PickerViewDefaults.SELECTED_TEXT_COLOR;

    public int dividerColor = PickerViewDefaults.TEXT_COLOR;

    public int lineColor = PickerViewDefaults.DIVIDER_COLOR;

    public int textSize = PickerViewDefaults.TEXT_SIZE;

    public boolean isCyclic = PickerViewDefaults.IS_CYCLIC;

    public String yearLabel = PickerViewDefaults.DEFAULT_YEAR_LABEL;

    public String monthLabel = PickerViewDefaults.DEFAULT_MONTH_LABEL;

    public String dayLabel = PickerViewDefaults.DEFAULT_DAY_LABEL;

    public String hourLabel = PickerViewDefaults.DEFAULT_HOUR_LABEL;

    public String minuteLabel = PickerViewDefaults.DEFAULT_MINUTE_LABEL;

    public int lineAlpha = PickerViewDefaults.LINE_COLOR;

    public int selectedBackgroundColor = PickerViewDefaults.BACKGROUND_COLOR;

    /**
     * 1900 is before the epoch, so parseDate gives a negative, non-zero value and the date is not
     * empty; a parse failure would give 0 and mark the date empty.
     */
    public CalendarTime startDate = new CalendarTime(parseDate("1900-01-01 00:00:00"));

    public CalendarTime endDate = new CalendarTime(parseDate("2030-01-01 00:00:00"));

    /**
     * Captured once when the config is built, so it keeps that moment until it is reassigned.
     */
    public CalendarTime selectedDate = new CalendarTime(System.currentTimeMillis());

    public TimeSetListener pickerLayout;

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" date; returns 0 when it cannot be parsed.
     */
    private Long parseDate(String date) {
        try {
            // Each call builds its own formatter and parses in the default time zone, so the same
            // string yields different milliseconds in different zones.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }
}
