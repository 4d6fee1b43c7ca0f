// Stand-in for the host's media image span (com.yy.mobile.richtext.media.MediaImageSpan): a
// drawable span with its vertical alignment, told when it is clicked.
package com.yy.mobile.richtext.media;

import android.text.style.DynamicDrawableSpan;
import android.view.View;

public abstract class MediaImageSpan extends DynamicDrawableSpan {
    protected MediaImageSpan(int verticalAlignment) {
        super(verticalAlignment);
    }

    public void onClick(View widget) {
    }
}
