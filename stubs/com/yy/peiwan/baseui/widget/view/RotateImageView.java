// Stand-in for the host app's spinner image (com.yy.peiwan.baseui.widget.view.RotateImageView): an image view
// that turns round while rotating is on.
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends AppCompatImageView {
    private boolean rotating;
    private boolean detachResetDrawable = true;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotate() {
        rotating = true;
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        startAnimation(animation);
    }

    public void stopRotate() {
        rotating = false;
        clearAnimation();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        stopRotate();
        setVisibility(View.GONE);
    }

    /** Whether the image is cleared when the view leaves the window. */
    public void setDetachResetDrawableFlag(boolean reset) {
        detachResetDrawable = reset;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotating) {
            startRotate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        if (detachResetDrawable) {
            setImageDrawable((Drawable) null);
        }
        super.onDetachedFromWindow();
    }
}
