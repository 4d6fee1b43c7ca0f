/*
 * Recognises fake click and long-press gestures and hands them to listeners set from outside. One
 * touchListener is installed both as this view's OnTouchListener and in FakeTouchUtil, and it
 * keeps the gesture state in the fields: ACTION_DOWN records the start point, asks TouchEventBus
 * whether this view can handle the event and schedules LongPressRunnable; a move past touchSlop
 * ends handling, and ACTION_UP fires a click if the gesture is still handled. The runnable exists
 * only after onAttachedToWindow, and detaching cancels it and unregisters from FakeTouchUtil.
 */
package com.duowan.mobile.basemedia.watchlive.controller;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.log.Logger;

import mobile.yy.com.toucheventbus.TouchEventBus;

public class FakeTouchLayoutV2 extends FrameLayout {

    private static final String TAG = "FakeTouchLayoutV2";
    @Nullable
    private View.OnTouchListener fakeClickListener;
    @Nullable
    private FakeLongClickListener fakeLongClickListener;
    //点击思路如下：ACTION_DOWN时，根据能否处理该事件设置handleTouch；后续的触摸事件中，认为手指晃动量大于touchSlop后，handleTouch = false；
    //ACTION_UP时，handleTouch==true，同时当前事件与上次事件时间大于clickTimeout后，认为是点击事件
    private long clickTimeout = 500L;
    //长按延迟
    private long longPressDelay = 500L;
    //保存最近的触摸事件，用于长按回调
    private LongPressRunnable longPressRunnable;
    private float downX;
    private float downY;
    private float touchSlop = 30f;
    /**
     * True from a DOWN that TouchEventBus can handle until the finger moves past touchSlop, a
     * click fires or the gesture is cancelled; both click and long press require it.
     */
    private boolean handleTouch = false;
    /**
     * Set when a long press fires so the following UP does not also count as a click.
     */
    private boolean hasLongPress = false;
    private boolean hasMove = false;
    /**
     * Zero at start, so the first click's passTime is the whole elapsedRealtime value and clears
     * clickTimeout.
     */
    private long lastClickTime = 0L;

    public FakeTouchLayoutV2(@NonNull Context context) {
        super(context);
    }

    public FakeTouchLayoutV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeTouchLayoutV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FakeTouchLayoutV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //手动触发setTouchListener
    public void registerTouchListener() {
        // Repeats the FakeTouchUtil registration that onAttachedToWindow also performs; the
        // warning flags a call made while the app is ready but this view is detached.
        FakeTouchUtil.INSTANCE.setTouchListener(touchListener);
        if(AppContextHolder.get().isReady() && !this.isAttachedToWindow()){
            Logger.warn(TAG,"why setTouchListener when not ready!!!!!!!!!!!!");
        }
    }

    public void invokeClick(View v, MotionEvent rawEvent) {
        if (fakeClickListener != null) {
            Logger.debug(TAG, "invokeClick mFakeClickListener.onTouch");
            fakeClickListener.onTouch(v, rawEvent);
        }
    }

    public void invokeLongClick(View v, MotionEvent rawEvent) {
        if (fakeLongClickListener != null) {
            Logger.debug(TAG, "invokeLongClick mIFakeLongClickListener.onLongClick");
            fakeLongClickListener.onLongClick(v, rawEvent);
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            if (event == null) {
                Logger.debug(TAG, "event == null");
                return false;
            }
            int action = event.getAction();
            boolean result = false;
            // getAction keeps the pointer index bits, so a secondary pointer going down matches
            // none of these cases and only reaches default, cancelling the pending long press.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    handleTouch = TouchEventBus.canHandle(event,FakeTouchLayoutV2.this);
                    if (longPressRunnable != null)
                        longPressRunnable.setPendingEvent(v, event);
                    hasMove = false;
                    // The long press fires longPressDelay (500 ms) after DOWN unless UP, CANCEL or
                    // another action removes it first; moves do not remove it, they only refresh
                    // the pending event.
                    postDelayed(longPressRunnable, longPressDelay);
                    Logger.debug(TAG, "ACTION_DOWN handle:" + handleTouch);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (longPressRunnable != null)
                        longPressRunnable.setPendingEvent(v, event);
                    hasMove = true;
                    // Once the finger strays more than touchSlop (30 until attach, then the
                    // system's scaled slop) from the DOWN point, the gesture stays unhandled for
                    // the rest of the touch, ruling out both click and long press.
                    if (handleTouch && TouchEventBus.distance(downX,downY,event.getRawX(), event.getRawY()) > touchSlop) {
                        handleTouch = false;
                        Logger.debug(TAG, "ACTION_MOVE 00->handle:" + handleTouch);
                    } else {
                        Logger.debug(TAG, "ACTION_MOVE 11->handle:" + handleTouch);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    long passTime = SystemClock.elapsedRealtime() - lastClickTime;
                    Logger.debug(TAG, "ACTION_UP handle=" + handleTouch + ", passTime=" + passTime + ", mHasLongPress=" + hasLongPress);
                    // Example: a click at 10000 ms sets lastClickTime; an UP at 10300 ms gives
                    // passTime 300, not above clickTimeout 500, so no click; an UP at 10600 ms
                    // gives 600 and passes.
                    if (handleTouch && passTime > clickTimeout && !hasLongPress) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        invokeClick(v, event);
                        handleTouch = false;
                    }
                    hasMove = false;
                    // hasLongPress is reset here and on CANCEL.
                    hasLongPress = false;
                    removeCallbacks(longPressRunnable);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    handleTouch = false;
                    hasMove = false;
                    hasLongPress = false;
                    // fall through
                default:
                    removeCallbacks(longPressRunnable);
                    break;
            }
            return result;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        FakeTouchUtil.INSTANCE.setTouchListener(touchListener);
        longPressRunnable = new LongPressRunnable();
        setOnTouchListener(touchListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending long press before unregistering, so it cannot fire on a detached
        // view.
        if (longPressRunnable != null)
            removeCallbacks(longPressRunnable);
        FakeTouchUtil.INSTANCE.removeTouchListener(touchListener);
    }

    public void setOnFakeClickListener(View.OnTouchListener touchListener) {
        fakeClickListener = touchListener;
    }

    /**
     * Callback invoked when a fake long click is detected.
     */
    public interface FakeLongClickListener {
        boolean onLongClick(View v, MotionEvent event);
    }

    public void setOnFakeLongClickListener(FakeLongClickListener fakeLongClickListener) {
        this.fakeLongClickListener = fakeLongClickListener;
    }

    private final class LongPressRunnable implements Runnable {

        private View pendingView;
        private MotionEvent pendingEvent;

        public void setPendingEvent(View v, MotionEvent event) {
            pendingView = v;
            if (pendingEvent != null) {
                // The previous copy is recycled before being replaced, so at most one copied event
                // is held.
                pendingEvent.recycle();
            }
            // A copy is kept because the MotionEvent passed to a listener belongs to the framework
            // and may be reused after dispatch.
            pendingEvent = MotionEvent.obtain(event);
        }

        @Override
        public void run() {
            Logger.debug(TAG, "LongPressRunnable handle=" + handleTouch + ", mHasMove=" + hasMove);
            // Checked at run time, not at DOWN: if the finger moved past touchSlop or the gesture
            // was cancelled meanwhile, nothing fires.
            if (handleTouch) {
                invokeLongClick(pendingView, pendingEvent);
                hasLongPress = true;
            }
        }
    }

}
