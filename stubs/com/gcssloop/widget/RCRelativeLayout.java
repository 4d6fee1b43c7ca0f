// Stand-in for rclayout's RCRelativeLayout (com.gcssloop.widget), which no registry here serves: a
// RelativeLayout; its round clipping comes from layout attributes that are not read here.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {
    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
