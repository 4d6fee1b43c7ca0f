/*
 * Collects the default look and text of the time picker: type, colors, text size, cycling, button
 * and title texts, and unit labels.
 */
package timepicker;

import com.yy.dreamer.pickerview.data.Type;

public class TimePickerStyle {
    //选择器类型
    public static final Type type = Type.ALL;
    public static final int dividerColor = 0xff9a9a9a;
    //全局：底色
    public static final int backgroundColor = 0xffffffff;
    //全局：取消
    public static final int cancelColor = 0xff9a9a9a;
    //全局：标题
    public static final int titleColor = 0xff333333;
    /**
     * 全局：选中的确定
     */
    public static final int highlightColor = 0xffffee00;
    //全局：选择器
    public static final int unitColor = 0xff9a9a9a;
    public static final int textSize = 18;
    //全局：是否循环
    public static final boolean cyclic = true;


    /**
     * The texts below are not final, unlike the fields above, so they can be changed at runtime
     * for builders created afterward.
     */
    public static String cancelText = "取消";
    public static String confirmText = "确定";
    //标题栏文字
    public static String title = "TimePicker";

    //单位
    public static String yearUnit = "年";
    public static String monthUnit = "月";
    public static String dayUnit = "日";
    public static String hourUnit = "时";
    public static String minuteUnit = "分";
}
