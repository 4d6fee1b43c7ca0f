// Stand-in for rclayout's RCImageView (com.gcssloop.widget), which no registry here serves: an
// ImageView that keeps its stroke colour; its round clipping and stroke width come from layout
// attributes that are not read here, so no stroke is drawn.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {
    private int strokeColor;

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }
}
