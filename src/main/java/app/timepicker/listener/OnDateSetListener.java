/*
 * A single-method callback that receives a TimePickerDialog and a value in milliseconds.
 */
package app.timepicker.listener;

import com.yy.dreamer.pickerview.TimePickerDialog;

/**
 * @ClassName: OnDateSetListener
 * @Description:日期监听
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
