// Stand-in for the host's round image view (com.yy.mobile.image.CircleImageView): draws its image
// clipped to a circle, with an optional border ring.
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import android.widget.ImageView;

public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private boolean detachResetDrawableFlag = true;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        border.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    /** Whether the image is cleared when the view leaves the window. */
    public boolean getDetachResetDrawableFlag() {
        return detachResetDrawableFlag;
    }

    public void setDetachResetDrawableFlag(boolean reset) {
        detachResetDrawableFlag = reset;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (detachResetDrawableFlag) {
            setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, border);
        }
    }
}
