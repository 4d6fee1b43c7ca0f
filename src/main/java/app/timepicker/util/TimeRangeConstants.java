package app.timepicker.util;

/**
 * @ClassName: TimeRangeConstants
 * @Description:时间范围常量
 */
public class TimeRangeConstants {

    /**
     * 两位数
     */
    public static final String TWO_DIGIT_FORMAT = "%02d";

    /**
     * 起始年份
     */
    public static final int MIN_YEAR = 2015;

    /**
     * 年份跨度
     */
    public static final int YEAR_SPAN = 50;

    /**
     * 最小月份
     */
    public static final int MIN_MONTH = 1;
    /**
     * 最大月份
     */
    public static final int MAX_MONTH = 12;
    /**
     * 最小天数
     */
    public static final int MIN_DAY = 1;
    /**
     * 最小小时
     */
    public static final int MIN_HOUR = 0;
    /**
     * 最大小时
     */
    public static final int MAX_HOUR = 23;
    /**
     * 最小分钟
     */
    public static final int MIN_MINUTE = 0;
    /**
     * 最大分钟
     */
    public static final int MAX_MINUTE = 59;

}
