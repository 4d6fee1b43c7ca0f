// Stand-in for the host app's wheel picker (com.yy.dreamer.pickerview.wheel.WheelView): shows the
// texts of its adapter's items on a number picker, keeps the current item and reports each change.
package com.yy.dreamer.pickerview.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.yy.dreamer.pickerview.adapters.ArrayWheelAdapter;

public class WheelView extends FrameLayout {

    /** Told of each change of the current item. */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private final NumberPicker picker;
    private ArrayWheelAdapter<?> adapter;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((view, oldVal, newVal) -> {
            if (listener != null) {
                listener.onChanged(this, oldVal, newVal);
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(count - 1, 0));
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                texts[i] = String.valueOf(adapter.getItemText(i));
            }
            picker.setDisplayedValues(texts);
        }
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return picker.getValue();
    }

    public void setCurrentItem(int index) {
        int old = picker.getValue();
        picker.setValue(Math.max(picker.getMinValue(), Math.min(index, picker.getMaxValue())));
        if (listener != null && old != picker.getValue()) {
            listener.onChanged(this, old, picker.getValue());
        }
    }

    public void setOnValueChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }
}
