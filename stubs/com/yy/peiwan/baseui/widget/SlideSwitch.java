// Stand-in for the host app's switch (com.yy.peiwan.baseui.widget.SlideSwitch): an on/off toggle drawn as a
// track and thumb; a tap flips it and tells the listener (open or close). Setting the state from code tells
// the listener only when asked to.
package com.yy.peiwan.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SlideSwitch extends View {
    public interface SlideListener {
        void open();

        void close();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean state;
    private SlideListener slideListener;
    private boolean slideable = true;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (slideable) {
                setOn(!state, true);
            }
        });
    }

    public boolean getState() {
        return state;
    }

    /** Sets the state without telling the listener. */
    public void setState(boolean on) {
        setOn(on, false);
    }

    public void setState(boolean on, boolean notify) {
        setOn(on, notify);
    }

    public void setOn(boolean on, boolean notify) {
        boolean changed = state != on;
        state = on;
        invalidate();
        if (notify && changed && slideListener != null) {
            if (on) {
                slideListener.open();
            } else {
                slideListener.close();
            }
        }
    }

    public void setOpen(boolean on, boolean notify) {
        setOn(on, notify);
    }

    public void setChecked(boolean on, boolean notify) {
        setOn(on, notify);
    }

    /** Whether a tap may flip the switch; setting the state from code always works. */
    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public boolean isSlideable() {
        return slideable;
    }

    public SlideListener getSlideListener() {
        return slideListener;
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(state ? Color.rgb(0x33, 0xA0, 0xFF) : Color.GRAY);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(state ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
