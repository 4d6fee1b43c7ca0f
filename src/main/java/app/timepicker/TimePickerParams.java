/*
 * Mutable bag of time-picker settings. Every field except the listener, the background resource
 * and the three dates starts from TimePickerDefaults. During construction, minDate and maxDate are
 * parsed from fixed text through parseDateTime, and selectedDate captures the current time. Each
 * new instance therefore starts at the moment it was created and reflects whatever defaults were
 * in place at that point.
 */
package app.timepicker;

import app.timepicker.data.DateValue;
import app.timepicker.listener.OnDateSetListener;

import com.yy.dreamer.pickerview.data.Type;
import com.yy.mobile.lib.dorviria.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: TimePickerParams
 * @Description:时间选择参数
 */
public class TimePickerParams {

    public OnDateSetListener listener;
    public Type type = TimePickerDefaults.defaultType;
    public int backgroundRes = R.drawable.shape_half_corner;
    public int backgroundColor = TimePickerDefaults.defaultBackgroundColor;

    /**
     * Button
     */
    public String cancelText = TimePickerDefaults.defaultCancelText;
    public String confirmText = TimePickerDefaults.defaultConfirmText;
    /**
     * 默认使用标题
     */
    public String titleText = TimePickerDefaults.defaultTitle;
    /**
     * 文本样式
     */
    public int headerTextColor = TimePickerDefaults.defaultTextColor;
    /**
     * 分割线
     */
    public int dividerColor = TimePickerDefaults.defaultDividerColor;
    public int itemTextColor = TimePickerDefaults.defaultItemColor;
    public int itemTextSize = TimePickerDefaults.defaultTextSize;
    public boolean isCyclic = TimePickerDefaults.defaultCyclic;
    public String yearLabel = TimePickerDefaults.defaultYearLabel;
    public String monthLabel = TimePickerDefaults.defaultMonthLabel;
    public String dayLabel = TimePickerDefaults.defaultDayLabel;
    public String hourLabel = TimePickerDefaults.defaultHourLabel;
    public String minuteLabel = TimePickerDefaults.defaultMinuteLabel;
    
    /**
     * 选中项文字颜色（默认金色 #FFEE00）
     */
    public int selectedTextColor = TimePickerDefaults.defaultSelectedColor;
    
    /**
     * 中心选中行的边框线颜色
     */
    public int centerLineColor = TimePickerDefaults.defaultDividerColor;
    //默认开始和结束时间
    public DateValue minDate = new DateValue(parseDateTime("1900-01-01 00:00:00"));
    /**
     * Field initializers run in declaration order, so both bounds are parsed while the constructor
     * runs. If parsing fails, the bound becomes a DateValue marked empty.
     */
    public DateValue maxDate = new DateValue(parseDateTime("2030-01-01 00:00:00"));
    /**
     * This is read from the clock at construction, so two params objects created at different
     * times start on different selected dates.
     */
    public DateValue selectedDate = new DateValue(System.currentTimeMillis());

    /**
     * Parses text in the yyyy-MM-dd HH:mm:ss pattern with a new SimpleDateFormat on each call,
     * using the device's default time zone. The resulting millisecond value therefore depends on
     * that zone.
     */
    private Long parseDateTime(String dateTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(dateTime);
            return date.getTime();
        } catch (Exception e) {
            // Any failure returns 0L, which DateValue treats as its empty marker rather than as a
            // real instant.
            return 0L;
        }
    }
}
