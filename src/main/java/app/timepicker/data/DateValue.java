/*
 * Splits a millisecond instant into year, month, day, hour and minute using the default Calendar.
 * A value of exactly zero is not converted. Instead it marks the object as empty and leaves every
 * field at 0.
 */
package app.timepicker.data;

import java.util.Calendar;

/**
 * @ClassName: DateValue
 * @Description:时间值
 */
public class DateValue {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    private boolean isEmpty;

    public DateValue(long milliseconds) {
        setFromMillis(milliseconds);
    }

    private void setFromMillis(long milliseconds) {
        // For zero, the fields keep their default of 0, so check isEmpty before reading them.
        if (milliseconds == 0) {
            this.isEmpty = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(milliseconds);
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one stores months as 1 to 12; for example,
        // January comes back as 0 and is stored as 1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives the 24-hour value, from 0 to 23.
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * 供外部判断当前的时间是不是无效的
     */
    public boolean isEmpty() {
        return isEmpty;
    }
}
