/*
 * Default values that each new TimePickerParams copies into most of its fields. The label and
 * button texts are non-final and can be changed globally, while the colors, text size, cyclic flag
 * and type are constants.
 */
package app.timepicker;

import com.yy.dreamer.pickerview.data.Type;

/**
 * @ClassName: TimePickerDefaults
 * @Description:时间选择器默认值
 */
public class TimePickerDefaults {

    public static final Type defaultType = Type.ALL;

    // 外部可配置的默认值
    public static String defaultCancelText = "取消";
    /**
     * Reassigning one of these affects only TimePickerParams objects constructed afterwards,
     * because each instance copies the value once when it is created.
     */
    public static String defaultConfirmText = "确定";
    public static String defaultTitle = "TimePicker";
    public static String defaultYearLabel = "年";
    public static String defaultMonthLabel = "月";
    public static String defaultDayLabel = "日";
    public static String defaultHourLabel = "时";
    public static String defaultMinuteLabel = "分";

    // 内部硬编码的默认值（不允许修改）
    public static final int defaultBackgroundColor = 0xFF9A9A9A;
    public static final int defaultTextColor = 0xFFFFFFFF;
    public static final int defaultCancelColor = 0xFF9A9A9A;
    public static final int defaultItemColor = 0xFF333333;
    
    // 选中项默认颜色：金色
    public static final int defaultSelectedColor = 0xFFFFEE00;
    
    /**
     * This value also seeds centerLineColor in TimePickerParams, so by default the divider and the
     * center line share one color.
     */
    public static final int defaultDividerColor = 0xFF9A9A9A;
    public static final int defaultTextSize = 18;
    public static final boolean defaultCyclic = true;
}
