/*
 * Splits an epoch-millisecond time into local calendar fields once, at construction, and treats 0
 * as an empty value.
 */
package pickerview.model;

import java.util.Calendar;

public class CalendarTime {

    public int year;

    public int month;

    public int day;

    public int hour;

    public int minute;

    private boolean empty;

    public CalendarTime(long time) {
        setTimeMillis(time);
    }

    private void setTimeMillis(long time) {
        // A time of exactly 0 sets empty and leaves year, month, day, hour and minute at 0.
        if (time == 0L) {
            empty = true;
            return;
        }

        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.clear();
        selectCalendar.setTimeInMillis(time);

        year = selectCalendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to give 1 to 12; March reads as 2 and is
        // stored as 3.
        month = selectCalendar.get(Calendar.MONTH) + 1;
        day = selectCalendar.get(Calendar.DATE);
        hour = selectCalendar.get(Calendar.HOUR_OF_DAY);
        minute = selectCalendar.get(Calendar.MINUTE);
    }

    public boolean isEmpty() {
        return empty;
    }
}
