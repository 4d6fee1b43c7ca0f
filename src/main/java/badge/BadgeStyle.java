/*
 * Draws a text badge as a ReplacementSpan, configured through the setters before the span is laid
 * out. getSize and draw both take their paint from textPaint, so the measured width and the drawn
 * width agree. getSize also reports the badge text's font metrics, so the line is tall enough for
 * it.
 */
package badge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * A text badge drawn in place of the characters it spans: its text on a rounded background, with
 * an optional border in the text colour, and paddings before and after.
 */
public class BadgeStyle extends ReplacementSpan {
    /**
     * Never null, because setText turns null into an empty string, which gives a badge made of
     * paddings only.
     */
    private String text = "";
    private int textColor;
    private int backgroundColor;
    private float textSize;
    private float cornerRadius;
    private float paddingStart;
    private float paddingEnd;
    private float borderWidth;
    private boolean bold;

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setPaddingStart(float paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingEnd(float paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Works on a copy so the text's own paint keeps its size and style; a textSize of 0 or less
     * keeps the base paint's size.
     */
    private Paint textPaint(Paint base) {
        Paint paint = new Paint(base);
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        paint.setFakeBoldText(bold);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return paint;
    }

    @Override
    public int getSize(Paint paint, CharSequence chars, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = textPaint(paint);
        // fm is null when only the width is asked for; otherwise the line takes the badge's own
        // ascent, descent, top and bottom.
        if (fm != null) {
            Paint.FontMetricsInt own = p.getFontMetricsInt();
            fm.ascent = own.ascent;
            fm.descent = own.descent;
            fm.top = own.top;
            fm.bottom = own.bottom;
        }
        // The width is both paddings plus the text width, rounded, so 6 + 40.4 + 6 gives 52.
        return Math.round(paddingStart + p.measureText(text) + paddingEnd);
    }

    @Override
    public void draw(Canvas canvas, CharSequence chars, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = textPaint(paint);
        Paint.FontMetrics metrics = p.getFontMetrics();
        float width = paddingStart + p.measureText(text) + paddingEnd;
        // Ascent is negative, so the box runs from above the baseline y to below it, matching the
        // text's height rather than the line's top and bottom.
        RectF rect = new RectF(x, y + metrics.ascent, x + width, y + metrics.descent);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(backgroundColor);
        background.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, background);
        // The border is stroked in the text colour over the filled background, on the same rounded
        // box.
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setColor(textColor);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, border);
        }
        p.setColor(textColor);
        // The text sits on the baseline y, after the start padding.
        canvas.drawText(text, x + paddingStart, y, p);
    }
}
