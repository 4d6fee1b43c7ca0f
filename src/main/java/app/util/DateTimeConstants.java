package app.util;

/**
 * A constants file contain some constants we used for date time.
 */
public class DateTimeConstants {
    /**
     * The format which will format string if that string has only one char.
     * "%02d" with a int 2 will be "02", the "0" is replace because only one char.
     */
    public static final String TWO_DIGIT_FORMAT = "%02d";
    /**
     * We want to show year from 2015.
     */
    public static final int START_YEAR = 2015;
    /**
     * The first element for picker is 2015, show 50 items.
     */
    public static final int YEAR_RANGE = 50;

    /**
     * We want to show month from 1 to 12. month = 1 means January.
     */
    public static final int START_MONTH = 1;

    /**
     * Last month shown, inclusive: 1 to 12 gives 12 items.
     */
    public static final int END_MONTH = 12;
    /**
     * We want to show day from 1.
     */
    public static final int START_DAY = 1;
    /**
     * We want to show hour from 0 to 23.
     */
    public static final int START_HOUR = 0;
    /**
     * Last hour shown, inclusive: 0 to 23 gives 24 items.
     */
    public static final int END_HOUR = 23;
    /**
     * We want to show minute from 0 to 59.
     */
    public static final int START_MINUTE = 0;
    /**
     * Last minute shown, inclusive: 0 to 59 gives 60 items.
     */
    public static final int END_MINUTE = 59;
}
