// Stand-in for the host's round image view (com.yy.mobile.image.CircleCompatV2ImageView), as CircleImageView.
package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;

public class CircleCompatV2ImageView extends CircleImageView {
    public CircleCompatV2ImageView(Context context) {
        super(context);
    }

    public CircleCompatV2ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
