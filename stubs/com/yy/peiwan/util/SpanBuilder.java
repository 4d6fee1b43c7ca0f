// Stand-in for the host app's styled text builder (com.yy.peiwan.util.SpanBuilder): appends text with a size
// and colour resource, clickable text and images, and builds the styled text.
package com.yy.peiwan.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

public class SpanBuilder {
    public interface SpanTextClickListener {
        void onClick(String value);
    }

    public interface OnTextClickListener {
        void onClick(String value);
    }

    private final Context context;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private SpanBuilder(Context context) {
        this.context = context;
    }

    public static SpanBuilder create(Context context) {
        return new SpanBuilder(context);
    }

    public static SpanBuilder get(Context context) {
        return new SpanBuilder(context);
    }

    public static SpanBuilder getInstance(Context context) {
        return new SpanBuilder(context);
    }

    private void style(int start, int sizeRes, int colorRes) {
        int end = builder.length();
        if (sizeRes != 0) {
            builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorRes != 0) {
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes, context.getTheme())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Appends text in the size and colour (dimension and colour resources; a colour int is taken as is). */
    public SpanBuilder append(CharSequence text, int sizeRes, int colorRes) {
        if (text == null) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        style(start, sizeRes, colorRes);
        return this;
    }

    public SpanBuilder appendText(CharSequence text, int sizeRes, int colorRes) {
        return append(text, sizeRes, colorRes);
    }

    private SpanBuilder appendClick(CharSequence text, int sizeRes, int colorRes, final ClickHandler handler) {
        if (text == null) {
            return this;
        }
        final String value = text.toString();
        int start = builder.length();
        append(text, sizeRes, colorRes);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                handler.onClick(value);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    private interface ClickHandler {
        void onClick(String value);
    }

    public SpanBuilder appendTextClick(CharSequence text, int sizeRes, int colorRes, SpanTextClickListener listener) {
        return appendClick(text, sizeRes, colorRes, value -> {
            if (listener != null) {
                listener.onClick(value);
            }
        });
    }

    public SpanBuilder appendClickable(CharSequence text, int sizeRes, int colorRes, OnTextClickListener listener) {
        return appendClick(text, sizeRes, colorRes, value -> {
            if (listener != null) {
                listener.onClick(value);
            }
        });
    }

    /** Appends the drawable (bounds already set) with the ImageSpan alignment given. */
    public SpanBuilder appendImg(Drawable drawable, int alignment) {
        if (drawable == null) {
            return this;
        }
        int start = builder.length();
        builder.append(" ");
        builder.setSpan(new ImageSpan(drawable, alignment), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder appendImage(Drawable drawable, int alignment) {
        return appendImg(drawable, alignment);
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
