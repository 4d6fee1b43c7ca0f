package widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Shows a text in place of the characters it covers (a message part that cannot be shown, such
 * as an unsupported picture), in the paint of the line.
 */
public class ToastUtil extends ReplacementSpan {
    private String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text));
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }
}
