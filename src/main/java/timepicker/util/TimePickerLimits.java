/*
 * Collects the range constants for the picker fields and the format used to pad numbers.
 */
package timepicker.util;

public class TimePickerLimits {
    public static final int minYear = 2015;
    public static final int maxYear = 50;
    public static final int minMonth = 1;
    public static final int maxMonth = 12;
    public static final int minDay = 1;
    public static final int minHour = 0;
    public static final int maxHour = 23;
    public static final int minMinute = 0;
    public static final int maxMinute = 59;

    /**
     * Pads to two digits, so 5 formats as 05 and 12 stays 12.
     */
    public static final String twoDigitFormat = "%02d";
}
