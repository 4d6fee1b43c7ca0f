// Stand-in for the host's text view (com.yy.mobile.memoryrecycle.views.YYTextView): a TextView.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class YYTextView extends AppCompatTextView {
    public YYTextView(Context context) {
        super(context);
    }

    public YYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
