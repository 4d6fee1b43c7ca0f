// Stand-in for the host's image span base (com.yy.mobile.richtext.media.ImageSpanBase): a drawable
// span with its vertical alignment, told when it is clicked.
package com.yy.mobile.richtext.media;

import android.text.style.DynamicDrawableSpan;
import android.view.View;

public abstract class ImageSpanBase extends DynamicDrawableSpan {
    protected final int verticalAlignment;

    protected ImageSpanBase(int verticalAlignment) {
        super(verticalAlignment);
        this.verticalAlignment = verticalAlignment;
    }

    public void onClick(View widget) {
    }
}
