/*
 * Supplies the default colors, text size, cycling, picker type and Chinese button and unit labels
 * for a time picker; TimePickerConfig copies them into its fields.
 */
package pickerview.timepicker;

import com.yy.dreamer.pickerview.data.Type;

public class PickerViewDefaults {

    /**
     * Colors are ARGB ints, and the leading FF makes each one fully opaque.
     */
    public static final int BACKGROUND_COLOR = 0xFF9A9A9A;

    public static final int SELECTED_TEXT_COLOR = 0xFFFFFFFF;

    public static final int TEXT_COLOR = 0xFF9A9A9A;

    public static final int DIVIDER_COLOR = 0xFF333333;

    public static final int LINE_COLOR = 0xFFFFEE00;

    public static final int TITLE_COLOR = 0xFF9A9A9A;

    public static final int TEXT_SIZE = 18;

    public static final boolean IS_CYCLIC = true;

    public static final Type DEFAULT_TYPE = Type.ALL;

    /**
     * The text defaults are not final; changing one affects only configs created afterwards,
     * because TimePickerConfig reads them when its fields are initialised.
     */
    public static String DEFAULT_CANCEL_TEXT = "取消";

    public static String DEFAULT_CONFIRM_TEXT = "确定";

    public static String DEFAULT_TITLE = "TimePicker";

    public static String DEFAULT_YEAR_LABEL = "年";

    public static String DEFAULT_MONTH_LABEL = "月";

    public static String DEFAULT_DAY_LABEL = "日";

    public static String DEFAULT_HOUR_LABEL = "时";

    public static String DEFAULT_MINUTE_LABEL = "分";
}
