package timepicker.data;

import java.util.Calendar;

/** A point in time of the time picker, split into its fields (month 1-12); the time in millis stays with them. */
public class TimePickerDate {
    public final long millis;
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;

    public TimePickerDate(Long millis) {
        this.millis = millis == null ? 0L : millis;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.millis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
