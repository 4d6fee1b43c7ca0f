// Stand-in for the host's rich-text view helper (com.yy.mobile.richtext.wrap.RichTextView): shows a
// rich text in a TextView with every feature of its style (DreamerRichTextManager). With
// linkClickable the TextView's links answer touches.
package com.yy.mobile.richtext.wrap;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.yy.mobile.richtext.DreamerRichTextManager;

import java.util.Arrays;

public class RichTextView {
    private final TextView textView;
    private final boolean linkClickable;
    private final DreamerRichTextStyle style;

    public RichTextView(TextView textView, boolean linkClickable) {
        this(textView, linkClickable, DreamerRichTextStyle.CHANNEL_CHAT);
    }

    public RichTextView(TextView textView, boolean linkClickable, DreamerRichTextStyle style) {
        this.textView = textView;
        this.linkClickable = linkClickable;
        this.style = style;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        setRichText(text, null, false);
    }

    public void setText(CharSequence text, Object source, boolean append) {
        setRichText(text, source, append);
    }

    public void setRichText(CharSequence text, Object source) {
        setRichText(text, source, false);
    }

    /** Shows the text (after the current one with append), with the style's rich parts spanned. */
    public void setRichText(CharSequence text, Object source, boolean append) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        DreamerRichTextManager.getInstance().apply(textView.getContext(), builder, Arrays.asList(DreamerRichTextManager.Feature.values()), style, source);
        if (linkClickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (append) {
            textView.append(builder);
        } else {
            textView.setText(builder);
        }
    }
}
