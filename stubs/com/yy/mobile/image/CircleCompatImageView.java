// Stand-in for the host's round image view (com.yy.mobile.image.CircleCompatImageView), as CircleImageView.
package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;

public class CircleCompatImageView extends CircleImageView {
    public CircleCompatImageView(Context context) {
        super(context);
    }

    public CircleCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
