// Stand-in for the bubble view library's BubbleLinearLayout (com.yy.android.bubbleview.BubbleLinearLayout): a LinearLayout drawn as a rounded bubble.
package com.yy.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;

public class BubbleLinearLayout extends android.widget.LinearLayout implements BubbleStyle {
    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        BubbleBackground.apply(this);
    }
}
