/*
 * Manages one view shown in its own overlay window through the system WindowManager, with
 * subclasses supplying the view through createView. attach builds the view and its LayoutParams
 * when first needed and adds them to the window manager. detach removes the window but keeps both
 * objects, so a later attach reuses the same view, size and position. The position, size, gravity
 * and focus setters edit the shared layoutParams and push them through requestUpdate only while
 * attached; before that, attach applies them when it adds the view. show and hide toggle
 * visibility of an attached view, and an inner touch listener drags the window by rewriting x and
 * y.
 */
package com.yy.mobile.plugin.fennero.ui.screencapture.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.android.sniper.api.event.EmptyEventCompat;

import com.yy.mobile.ui.utils.DensityUtil;

/**
 * 描述:悬浮窗
 */
public abstract class AbstractFloatingView extends EmptyEventCompat {

    protected final WindowManager windowManager;
    protected final Context context;

    /**
     * Created by attach through createView and kept after detach; null means attach has never run.
     */
    protected View view;
    /**
     * Shared by attach, all setters and the drag listener; created on first need by attach or any
     * setter through createLayoutParams.
     */
    protected WindowManager.LayoutParams layoutParams;
    /**
     * Holds the last width and height passed to setSize; starts as WRAP_CONTENT in both
     * directions.
     */
    private Point size = new Point(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * A null context is rejected because both the window manager lookup and createView depend on
     * it.
     */
    public AbstractFloatingView(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must NOT be NULL!");
        }
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * GONE rather than INVISIBLE means a hidden view takes no layout space, while its window stays
     * attached.
     */
    private void setViewVisible(boolean visible) {
        LogInjectManager.info("Inject_AbsFloatingView","setVisible",visible);
        if (view == null) {
            return;
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    public void attach() {
        LogInjectManager.info("Inject_AbsFloatingView","attach");
        // Returns early when the view already has a parent, so repeated calls never add the view
        // twice.
        if (isAttached()) {
            return;
        }
        if (view == null) {
            view = createView(context);
        }
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        if (view.getParent() != null) {
            windowManager.removeViewImmediate(view);
        }
        windowManager.addView(view, layoutParams);
    }

    public LayoutParams createLayoutParams() {
        LogInjectManager.info("Inject_AbsFloatingView","configParams");
        LayoutParams params  = new LayoutParams();
        // Picks the window type by SDK level: application overlay from O (26) up, phone type on 25
        // only, and toast type at 24 and below.
        params.type =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : (Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? LayoutParams.TYPE_PHONE : LayoutParams.TYPE_TOAST);
        params.format = PixelFormat.RGBA_8888;
        // Only FLAG_NOT_FOCUSABLE is set, so the overlay does not take key focus; setFocusable can
        // clear it later.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // With this gravity, x is measured from the left edge and y as an offset from the vertical
        // center, so (0, 0) puts the window at the left middle.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.y = 0;
        params.x = 0;
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        return params;
    }

    public void detach() {
        LogInjectManager.info("Inject_AbsFloatingView","detach");
        if (!isAttached()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            windowManager.removeViewImmediate(view);
        }
    }

    public WindowManager getWindowManager() {
        LogInjectManager.info("Inject_AbsFloatingView","getWindowManager");
        return windowManager;
    }

    /**
     * Hiding leaves the window attached; isShown then reports false, so show restores visibility
     * instead of attaching again.
     */
    public void hide() {
        LogInjectManager.info("Inject_AbsFloatingView","hide");
        if (!isAttached()) {
            return;
        }
        if (!isShown()) {
            // 已经隐藏，忽略
        } else {
            setViewVisible(false);
        }
    }

    public abstract View createView(Context context);

    public boolean isAttached() {
        LogInjectManager.info("Inject_AbsFloatingView","isAttached");
        if (view == null) {
            return false;
        }
        // A parent exists only while the window manager holds the view, so this tracks attach and
        // detach rather than visibility.
        return view.getParent() != null;
    }

    public boolean isShown() {
        LogInjectManager.info("Inject_AbsFloatingView","isShown");
        if (!isAttached()) {
            return false;
        }
        // View.isShown also needs the view and its ancestors to be VISIBLE, so it reads false
        // after hide.
        return view.isShown();
    }

    protected void requestUpdate() {
        LogInjectManager.info("Inject_AbsFloatingView","requestUpdate");
        // Before attach, changes stay in layoutParams and are applied by the addView call in
        // attach.
        if (!isAttached()) {
            return;
        }
        windowManager.updateViewLayout(view, layoutParams);
    }

    protected void setDragTriggerView(View dragTrigger) {
        LogInjectManager.info("Inject_AbsFloatingView","setDragTriggerView",dragTrigger);
        if (dragTrigger == null) {
            return;
        }
        // Each call installs a new listener with its own drag state, replacing any touch listener
        // already on that view.
        dragTrigger.setOnTouchListener(new DragViewOnTouchListener());
    }

    public void setFocusable(boolean focusable) {
        LogInjectManager.info("Inject_AbsFloatingView","setFocusable",focusable);
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        // Example: focusable true clears FLAG_NOT_FOCUSABLE so the window can receive key input;
        // false sets it again, leaving the other flags untouched.
        layoutParams.flags = !focusable ? layoutParams.flags | LayoutParams.FLAG_NOT_FOCUSABLE: layoutParams.flags & ~LayoutParams.FLAG_NOT_FOCUSABLE;
        requestUpdate();
    }

    public void setGravity(int gravity) {
        LogInjectManager.info("Inject_AbsFloatingView","setGravity",gravity);
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        layoutParams.gravity = gravity;
        requestUpdate();
    }

    public void setSize(int wPx, int hPx) {
        LogInjectManager.info("Inject_AbsFloatingView","setWH",wPx,hPx);
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        // Pixel values or the WRAP_CONTENT and MATCH_PARENT constants both work, because they go
        // straight into layoutParams.
        size.set(wPx, hPx);
        layoutParams.width = wPx;
        layoutParams.height = hPx;
        requestUpdate();
    }

    public void setPosition(int xPx, int yPx) {
        LogInjectManager.info("Inject_AbsFloatingView","setXY",xPx,yPx);
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        layoutParams.x = xPx;
        layoutParams.y = yPx;
        requestUpdate();
    }

    public void show() {
        LogInjectManager.info("Inject_AbsFloatingView","show");
        if (!isAttached()) {
            attach();
        } else {
            if (!isShown()) {
                setViewVisible(true);
            } else {
                // 已经可见
            }
        }
    }

    /**
     * Expects layoutParams to exist and fixPoint to hold the finger's offset inside the window, so
     * subtracting it keeps that offset constant; the int casts truncate fractions.
     */
    public void updatePosition(float newRawX, float newRawY, PointF fixPoint) {
        LogInjectManager.info("Inject_AbsFloatingView","updateViewPosition",newRawX,newRawY,fixPoint);
        layoutParams.x = (int) (newRawX - fixPoint.x);
        layoutParams.y = (int) (newRawY - fixPoint.y);
        requestUpdate();
    }

    public Context getContext() {
        LogInjectManager.info("Inject_AbsFloatingView","getContext");
        return context;
    }

    /**
     * Tells a tap from a drag: movement below the touch slop from the down point ends as a click
     * on up, and anything beyond it moves the window.
     */
    private class DragViewOnTouchListener implements View.OnTouchListener {

        private PointF downPoint = new PointF();
        private PointF lastPosition = new PointF();
        private boolean dragging = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogInjectManager.info("Inject_AbsFloatingView$DragViewOnTouchListener","onTouch",v,event);
            final float x = event.getRawX();
            // Raw y minus the status bar height is used at every step, so the down offset and
            // later moves share one origin.
            final float y = event.getRawY() - DensityUtil.DEVICE_STATUS_BAR_HEIGHT_PX;
            boolean ret = false;
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The touch point less the window offset is kept as a fixed offset, so dragging
                    // moves the view without snapping it to the finger, whatever the gravity.
                    downPoint.set(x - layoutParams.x, y - layoutParams.y);
                    // lastPosition is set only here, so the slop test in MOVE always measures from
                    // the down point.
                    lastPosition.set(x, y);
                    dragging = false;
                    // Returning true for DOWN makes the view receive the rest of the gesture;
                    // later events return false.
                    ret = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        if (Math.abs(lastPosition.x - x) >= DensityUtil.TOUCH_SLOP
                                || Math.abs(lastPosition.y - y) >= DensityUtil.TOUCH_SLOP) {
                            // Once set, dragging stays true until the next DOWN, so small moves
                            // after the slop is crossed still move the window.
                            dragging = true;
                        }
                    }
                    if (dragging) {
                        // Example: down at raw (300, 500) with a 60 px status bar and the window
                        // at (100, 200) gives downPoint (200, 240); a move to raw (350, 560) puts
                        // the window at (150, 260).
                        updatePosition(x, y, downPoint);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that never crossed the slop counts as a tap and is forwarded as a
                    // click.
                    if (!dragging) {
                        // 点击事件
                        v.performClick();
                    }
                    break;
                default:
                    break;
            }
            return ret;
        }

    }

}
