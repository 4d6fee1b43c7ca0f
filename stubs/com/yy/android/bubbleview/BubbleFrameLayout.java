// Stand-in for the bubble view library's BubbleFrameLayout (com.yy.android.bubbleview.BubbleFrameLayout): a FrameLayout drawn as a rounded bubble.
package com.yy.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;

public class BubbleFrameLayout extends android.widget.FrameLayout implements BubbleStyle {
    public BubbleFrameLayout(Context context) {
        this(context, null);
    }

    public BubbleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        BubbleBackground.apply(this);
    }
}
