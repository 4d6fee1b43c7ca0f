// Stand-in for the host's rich-text wrapper (com.yy.mobile.richtext.wrap.RichTextWrapper): shows a
// rich text in a TextView, as RichTextView.
package com.yy.mobile.richtext.wrap;

import android.widget.TextView;

public class RichTextWrapper {
    private final RichTextView view;

    public RichTextWrapper(TextView textView, boolean linkClickable, DreamerRichTextStyle style) {
        view = new RichTextView(textView, linkClickable, style);
    }

    public void render(CharSequence text, Object source, boolean append) {
        view.setRichText(text, source, append);
    }

    public void setRichText(CharSequence text, Object source, boolean append) {
        view.setRichText(text, source, append);
    }
}
