// Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry here serves:
// a horizontal bar from min to max (0 to 100) that keeps its progress, draws its track, the filled
// part and the thumb, and follows touches, telling its OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private OnSeekChangeListener listener;
    private Drawable thumb;
    private boolean userSeekable = true;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.rgb(0xFF, 0xA0, 0x00));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public synchronized void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setThumbDrawable(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }

    public void setUserSeekAble(boolean seekable) {
        userSeekable = seekable;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    private float trackStart() {
        return getPaddingLeft() + getHeight() / 2f;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, start = trackStart(), end = trackEnd();
        float x = start + (end - start) * (progress - min) / (max - min);
        float stroke = Math.max(2f, getHeight() / 6f);
        canvas.drawRect(start, cy - stroke / 2, end, cy + stroke / 2, trackPaint);
        canvas.drawRect(start, cy - stroke / 2, x, cy + stroke / 2, progressPaint);
        if (thumb != null) {
            int w = thumb.getBounds().width() > 0 ? thumb.getBounds().width() : thumb.getIntrinsicWidth();
            int h = thumb.getBounds().height() > 0 ? thumb.getBounds().height() : thumb.getIntrinsicHeight();
            thumb.setBounds((int) (x - w / 2f), (int) (cy - h / 2f), (int) (x + w / 2f), (int) (cy + h / 2f));
            thumb.draw(canvas);
        } else {
            canvas.drawCircle(x, cy, getHeight() / 3f, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !userSeekable) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float start = trackStart(), end = trackEnd();
        float fraction = end > start ? (x - start) / (end - start) : 0f;
        float value = min + (max - min) * Math.max(0f, Math.min(1f, fraction));
        if (Math.round(value) == getProgress() && value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onSeeking(new SeekParams(this, getProgress(), progress, true));
    }
}
