/*
 * FrameLayout that, when enabled, derives its height from its width and a width-to-height ratio
 * (16:9 by default) before the normal FrameLayout measuring. The setters change the enabled flag
 * or the ratio and can request a layout immediately. setEnable and setRate do not request a
 * layout, so their values take effect on the next measure pass.
 */
package com.duowan.mobile.basemedia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.util.log.Logger;

/**
 * 能够在FrameLayout基础上按照一定比例进行布局的重测量View , 继承自FrameLayout
 */
public class RateLayout extends FrameLayout {
    private static final float DEFAULT_RATE = 16F / 9F;
    private static final String TAG = "RateLayout";
    private boolean enabled = true;
    /**
     * Width divided by height; for example, 16/9 is about 1.778.
     */
    private float rate = DEFAULT_RATE;

    public RateLayout(@NonNull Context context) {
        this(context, null);
    }

    public RateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否进行重测量，true表示重测量，false表示不进行处理
     * @param enable 设置重测量是否生效，true表示重测量，false表示不进行处理
     * @param relayoutImmediately 为true则立即调用一次requestLayout，达到立即重测量的目的
     */
    public void setEnableRelayout(boolean enable, boolean relayoutImmediately) {
        this.enabled = enable;
        if (relayoutImmediately) {
            // Without this request, the change waits for a layout pass triggered elsewhere.
            requestLayout();
        }
        Logger.infoFormat(TAG, "setEnable: enable=%s， relayoutImmediately=%s", enable, relayoutImmediately);
    }

    /**
     * 设置比例信息，RateLayout会根据该比例对当前View进行重测量，应该使用具体的数值，设置比如设置宽高比为16:9，则应该
     * 设置 <code>rateView.setRate(16F / 9F)</code>
     * @param rate 待设置的比率值
     * @param relayoutImmediately 为true则立即调用一次requestLayout，达到立即重测量的目的
     */
    public void setRateRelayout(float rate, boolean relayoutImmediately) {
        this.rate= rate;
        if (relayoutImmediately) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (enabled) {
            final int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int mode = MeasureSpec.getMode(widthMeasureSpec);

            final int finalWidth;
            // Every mode yields the spec's size. AT_MOST uses the full available width, and in
            // UNSPECIFIED the size may be 0, which gives a height of 0.
            switch (mode) {
                case MeasureSpec.EXACTLY:
                    finalWidth = MeasureSpec.getSize(widthMeasureSpec);
                    break;
                case MeasureSpec.AT_MOST:
                case MeasureSpec.UNSPECIFIED:
                default:
                    finalWidth = actualWidth;
                    break;
            }
            // For example, a width of 1080 at 16:9 gives 607.5, which the cast below truncates to
            // 607.
            final float height = finalWidth / rate;
            // The computed height is applied as exact, whatever the parent's height mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)height, MeasureSpec.EXACTLY);
        }
        // When disabled, both original specs are passed through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does not request a layout, unlike setEnableRelayout(enable, true).
     */
    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Does not request a layout, unlike setRateRelayout(rate, true).
     */
    public void setRate(float rate) {
        setRateRelayout(rate, false);
    }
}
