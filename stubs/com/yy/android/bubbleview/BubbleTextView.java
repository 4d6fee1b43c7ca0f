// Stand-in for the bubble view library's BubbleTextView (com.yy.android.bubbleview.BubbleTextView): a AppCompatTextView drawn as a rounded bubble.
package com.yy.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;

public class BubbleTextView extends androidx.appcompat.widget.AppCompatTextView implements BubbleStyle {
    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BubbleBackground.apply(this);
    }
}
