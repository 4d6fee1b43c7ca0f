// Stand-in for the host app's placeholder span (com.yy.peiwan.widget.imagespan.PlaceholderSpan): shows a text in place
// of an image that could not be shown.
package com.yy.peiwan.widget.imagespan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PlaceholderSpan extends ReplacementSpan {
    private CharSequence text = "";

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, 0, text.length());
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, 0, text.length(), x, y, paint);
    }
}
