// Stand-in for the host's rich-text listeners (com.yy.mobile.richtext.RichTextListener): told when a
// rich part is clicked (with the view and the part's span object) or shown.
package com.yy.mobile.richtext;

import android.view.View;

public final class RichTextListener {
    private RichTextListener() {
    }

    public interface ClickListener {
        void onClick(View widget, Object span);
    }

    public interface CreatedListener {
        void onCreated(Object span);
    }
}
