// Stand-in for the host app's text view for live spans (com.yy.mobile.ui.widget.span.SpanTextView): starts
// the SpanAttachable spans of its text while it is on screen and stops them when it leaves.
package com.yy.mobile.ui.widget.span;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SpanTextView extends AppCompatTextView {
    /** A span that runs (an animated image) while its text view is on screen. */
    public interface SpanAttachable {
        void onAttach(TextView host);

        void onDetach();
    }

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SpanAttachable[] spans() {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            return ((Spanned) text).getSpans(0, text.length(), SpanAttachable.class);
        }
        return new SpanAttachable[0];
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (isAttachedToWindow()) {
            for (SpanAttachable span : spans()) {
                span.onDetach();
            }
        }
        super.setText(text, type);
        if (isAttachedToWindow()) {
            for (SpanAttachable span : spans()) {
                span.onAttach(this);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (SpanAttachable span : spans()) {
            span.onAttach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (SpanAttachable span : spans()) {
            span.onDetach();
        }
        super.onDetachedFromWindow();
    }
}
