/*
 * Callback that receives the dialog and the picked time as a millisecond value.
 */
package timepicker.callback;

import com.yy.dreamer.pickerview.TimePickerDialog;

/**
 * 时间选择监听事件
 */
public interface DateSetListener {

    void onDateSet(TimePickerDialog dialog, long millSeconds);
}
