// Stand-in for the host app's image span (com.yy.mobile.ui.widget.AlignedImageSpan): draws its drawable
// centred on the text line (or on the baseline / bottom when asked), with space before and after it.
package com.yy.mobile.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignedImageSpan extends ImageSpan {
    public static final int ALIGN_CENTER = 2;

    private final int alignment;
    private final float marginLeft;
    private final float marginRight;

    public AlignedImageSpan(Drawable drawable) {
        this(drawable, ALIGN_CENTER, 0f, 0f);
    }

    public AlignedImageSpan(Drawable drawable, float marginLeft, float marginRight) {
        this(drawable, ALIGN_CENTER, marginLeft, marginRight);
    }

    public AlignedImageSpan(Drawable drawable, int alignment, float marginLeft, float marginRight) {
        super(drawable);
        this.alignment = alignment;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null && alignment == ALIGN_CENTER) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int fontHeight = font.descent - font.ascent;
            int center = font.ascent + fontHeight / 2;
            int half = Math.max(bounds.height(), fontHeight) / 2;
            fm.ascent = fm.top = center - half;
            fm.descent = fm.bottom = center + half;
        } else if (fm != null) {
            fm.ascent = fm.top = -bounds.bottom;
            fm.descent = fm.bottom = 0;
        }
        return (int) (marginLeft + bounds.right + marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        int transY;
        if (alignment == ALIGN_CENTER) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            transY = y + (font.descent + font.ascent) / 2 - height / 2;
        } else if (alignment == ALIGN_BASELINE) {
            transY = y - height;
        } else {
            transY = bottom - height;
        }
        canvas.save();
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
