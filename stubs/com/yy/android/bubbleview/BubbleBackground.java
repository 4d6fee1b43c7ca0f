// Part of the bubble view library stand-in (com.yy.android.bubbleview): the rounded dark background the bubble views
// draw.
package com.yy.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

final class BubbleBackground {
    private BubbleBackground() {
    }

    static void apply(View view) {
        if (view.getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.argb(0xCC, 0, 0, 0));
            background.setCornerRadius(8 * view.getResources().getDisplayMetrics().density);
            view.setBackground(background);
        }
    }
}
