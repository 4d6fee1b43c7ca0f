package app.picker;

import com.yy.dreamer.pickerview.TimePickerDialog;

/**
 * Callback with the selected time.
 */
public interface TimeSetListener {

    /**
     * @param dialog the dialog the time was set in.
     * @param millseconds the selected time in milliseconds.
     */
    void onDateSet(TimePickerDialog dialog, long millseconds);

}
