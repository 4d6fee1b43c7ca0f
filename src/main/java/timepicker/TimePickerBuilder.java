/*
 * Gathers the settings for one time picker: listener, type, texts, colors, text size, cycling,
 * unit labels and the earliest, latest and current dates. Most defaults are copied from
 * TimePickerStyle when the builder is created, and the others are fixed here.
 */
package timepicker;

import timepicker.callback.DateSetListener;

import com.yy.dreamer.pickerview.data.Type;
import com.yy.mobile.lib.dorviria.R;

import java.text.SimpleDateFormat;

import timepicker.data.TimePickerDate;

public class TimePickerBuilder {
    /**
     * Null until a caller sets it.
     */
    public DateSetListener listener;
    //选择器类型
    public Type type = TimePickerStyle.type;
    //底色
    public int backgroundDrawable = R.drawable.shape_half_corner;
    public int backgroundColor = 0xff9a9a9a;
    //取消
    public String cancelText = TimePickerStyle.cancelText;
    //确定
    public String confirmText = TimePickerStyle.confirmText;
    //标题
    public String titleText = TimePickerStyle.title;
    //选中确定的文本色
    public int highlightColor = 0xffffee00;
    //提示文本色
    public int hintColor = 0xff9a9a9a;
    //滚轮：背景色
    public int wheelColor = 0xffffffff;
    //滚轮：分割线
    public int dividerColor = 0xff9a9a9a;
    //滚轴：文字颜色
    public int textColor = 0xff333333;
    //滚轴文字大小
    public int textSize = 18;

    public boolean cyclic = TimePickerStyle.cyclic;
    public String yearUnit = TimePickerStyle.yearUnit;
    public String monthUnit = TimePickerStyle.monthUnit;
    public String dayUnit = TimePickerStyle.dayUnit;
    public String hourUnit = TimePickerStyle.hourUnit;
    public String minuteUnit = TimePickerStyle.minuteUnit;

    //最小时间
    public TimePickerDate startDate = new TimePickerDate(parseDate("1900-01-01 00:00:00"));
    //最大时间
    public TimePickerDate endDate = new TimePickerDate(parseDate("2030-01-01 00:00:00"));
    //当前时间
    public TimePickerDate currentDate = new TimePickerDate(System.currentTimeMillis());

    /**
     * Field initializers call this method while the object is still being built, which works only
     * because it reads no instance fields.
     */
    private Long parseDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.parse(date).getTime();
        } catch (Exception e) {
            // A string that fails to parse gives 0, the epoch start, rather than an error.
            return 0L;
        }
    }
}
