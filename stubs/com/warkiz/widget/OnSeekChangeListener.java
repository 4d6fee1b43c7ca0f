// Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry here serves:
// told while the user moves the thumb, and when a touch starts and ends.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
