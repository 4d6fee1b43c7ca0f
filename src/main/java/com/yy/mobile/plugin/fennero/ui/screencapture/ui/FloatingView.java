/*
 * Abstract base for a view shown in its own overlay window through the system WindowManager, with
 * the view itself supplied by a subclass through createView. The view and its
 * WindowManager.LayoutParams are created lazily: attach builds whichever is missing and adds the
 * view to the window, while the focus, gravity, size and position setters edit the same params
 * object and push it with requestUpdate only while attached. Attachment is judged solely by
 * whether the view has a parent, and show and hide toggle visibility without removing the window.
 * A touch listener installed by setDragTriggerView moves the window with the finger, and most
 * methods log their name through LogInjectManager.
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
import android.view.ViewGroup;
import android.view.WindowManager;

import util.StatusBarUtill;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.android.sniper.api.event.EmptyEventCompat;

/**
 * 其他需求，由子类调用set接口进行参数更改
 *
 */
public abstract class FloatingView extends EmptyEventCompat {

    /**
     * the manager to manipulate FloatingView with attach, detach and so on
     */
    protected final WindowManager windowManager;
    /**
     * the view to display
     */
    protected View view;
    /**
     * the parameters to config FloatingView
     */
    protected WindowManager.LayoutParams params;
    /**
     * context
     */
    protected final Context context;

    /**
     * size
     */
    private android.graphics.Point size = new Point(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * A null context is rejected up front because the WindowManager lookup and every createView
     * call depend on it.
     */
    public FloatingView(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must NOT be NULL!");
        }
        this.context = context;
        // Fetched once and reused for every add, update and remove, so all operations go to the
        // same window service.
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes no space in its window; does nothing
     * when no view has been created yet.
     */
    private void setVisible(boolean isVisible) {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "setVisible"
                ,
                isVisible,
        });

        View view = this.view;
        if (view == null) {
            return;
        }
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * attach to Window
     */
    public void attach() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "attach"
                ,
        });

        // An already attached view is left as is, so calling attach twice does not add it again.
        if (isAttached()) {
            return;
        }

        // ensure View exists
        if (view == null) {
            // createView runs only while view is null; detach never clears view, so a later attach
            // re-adds the same instance.
            view = createView(context);
        }
        // ensure params exists
        if (params == null) {
            // Params created here, or earlier by a setter, carry any gravity, size, position and
            // focus changes made before the view was attached.
            params = createLayoutParams();
        }

        // Only reachable for a view that came fresh from createView, since an existing view with a
        // parent already returned above.
        if (view.getParent() != null) { //not null - has attach to WindowManager, remove it from WindowManager at first
            windowManager.removeViewImmediate(view);
        }
        windowManager.addView(view, params);
    }

    public WindowManager.LayoutParams createLayoutParams() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "configParams"
                ,
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Window type depends on the SDK level: 26 and up get TYPE_APPLICATION_OVERLAY, 25 gets
        // TYPE_PHONE, and 24 or lower get TYPE_TOAST; for example SDK 24 fails the > 24 test and
        // gets TYPE_TOAST.
        params.type = (Build.VERSION.SDK_INT >= 26) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                (Build.VERSION.SDK_INT > 24) ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams
                .TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        // By default the window does not take key focus, so key input keeps going to the app
        // beneath; setFocusable(true) clears this flag.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT | CENTER_VERTICAL gravity, x and y are offsets from the left edge and the
        // vertical center, so (0, 0) places the window at the left, halfway down.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.x = params.y = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * detach from Window
     */
    public void detach() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "detach"
                ,
        });

        // Removal is synchronous via removeViewImmediate; view and params are kept, so a later
        // attach re-adds the same view with its last layout.
        if (!isAttached()) {
            return;
        }

        View view = this.view;
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {  //not null - has attach to WindowManager,  remove it from WindowManager
            windowManager.removeViewImmediate(view);
        }
    }

    public WindowManager getWindowManager() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "getWindowManager"
                ,
        });

        return windowManager;
    }

    /**
     * 展示的view实例化
     */
    public abstract View createView(Context context);

    /**
     * is FloatingView already be attached
     */
    public boolean isAttached() {

        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "isAttached"
                ,
        });

        View view = this.view;
        if (view == null) {
            return false;
        }
        // A parent exists only while the view is added, and attach, detach, show, hide and
        // requestUpdate all rely on this test.
        return view.getParent() != null;
    }

    /**
     * check view is visible in the window
     *
     * @return return {@code false} if this View or any of its ancestors has a visibility other {@link
     * android.view.View#VISIBLE}, otherwise true
     */
    public boolean isShown() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "isShown"
                ,
        });

        // Attachment is checked first so view is known to be non-null; View.isShown then also
        // requires every ancestor to be VISIBLE.
        if (!isAttached()) {
            return false;
        } else {
            // view.isShown() - view is visible in the window
            return view.isShown();
        }
    }

    /**
     * update params with this
     */
    protected void requestUpdate() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "requestUpdate"
                ,
        });

        // While detached the call returns quietly; the changed params stay stored and take effect
        // at the next attach.
        if (!isAttached()) {
            return;
        }

        windowManager.updateViewLayout(view, params);
    }

    /**
     * set the view to drag FloatingView
     */
    protected void setDragTriggerView(View draggingView) {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "setDragTriggerView"
                ,
                draggingView,
        });

        if (draggingView == null) {
            return;
        }

        // A new listener is created per call, so each trigger view keeps its own drag state.
        draggingView.setOnTouchListener(new DragViewOnTouchListener());
    }

    /**
     * setFocusable(@value)
     */
    public void setFocusable(boolean value) {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "setFocusable"
                ,
                value,
        });

        // Creating params here lets focus be configured before the first attach.
        if (params == null) {
            params = createLayoutParams();
        }
        // The flag is set with OR and cleared with AND-NOT, so other flag bits already in params
        // are left untouched.
        if (!value) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        requestUpdate();
    }

    /**
     * set the gravity of FloatingView inside the display
     */
    public void setGravity(int gravity) {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "setGravity"
                ,
                gravity,
        });

        if (params == null) {
            params = createLayoutParams();
        }
        params.gravity = gravity;
        requestUpdate();
    }

    public void setSize(int sizeW, int sizeH) {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "setWH"
                ,
                sizeW,
                sizeH,
        });

        if (params == null) {
            params = createLayoutParams();
        }
        // The requested size is recorded in size as well as in params.
        size.set(sizeW, sizeH);
        params.width = sizeW;
        params.height = sizeH;
        requestUpdate();
    }

    /**
     * set the (x, y) position of FloatingView inside the display
     */
    public void setPosition(int x, int y) {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "setXY"
                ,
                x,
                y,
        });

        if (params == null) {
            params = createLayoutParams();
        }
        params.x = x;
        params.y = y;
        requestUpdate();
    }

    /**
     * show the FloatingView
     */
    public void show() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "show"
                ,
        });

        if (!isAttached()) {
            attach();
        } else {
            // An attached but GONE view is made VISIBLE again instead of being re-added.
            if (!isShown()) {
                setVisible(true);
            }
        }
    }

    /**
     * hide the FloatingView
     */
    public void hide() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "hide"
                ,
        });

        if (!isAttached()) {
            return;
        }

        // Hiding keeps the window attached and only changes the view's visibility, so show can
        // bring it back without another addView.
        if (isShown()) {
            setVisible(false);
        }
    }

    /**
     * update position of the FloatingView with the (x, y) touch point and point to touch
     */
    public void updateViewPosition(float x, float y, PointF pointToTouch) {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "updateViewPosition"
                ,
                x,
                y,
                pointToTouch,
        });

        // Subtracting the touch offset keeps the finger on the same spot of the view while
        // dragging; for example a finger at (320, 510) with offset (200, 250) moves the window to
        // x 120, y 260. params must already exist when this runs.
        params.x = (int) (x - pointToTouch.x);
        params.y = (int) (y - pointToTouch.y);
        requestUpdate();
    }

    public Context getContext() {
        LogInjectManager.info("Inject_AbsFloatingView", new Object[]{


                "getContext"
                ,
        });

        return context;
    }

    /**
     * moves the FloatingView while the touched view is dragged; a touch without moving performs a click
     *
     * @see #setDragTriggerView(View)
     */
    private class DragViewOnTouchListener implements View.OnTouchListener {
        /**
         * downPoint is the touch position at DOWN minus the window offset in params. lastPoint is the
         * screen position at DOWN, with y reduced by the status bar height.
         */
        private PointF downPoint = new PointF();
        private PointF lastPoint = new PointF();
        /**
         * Reset on every DOWN and set once the finger passes the move threshold, after which it
         * stays true for the rest of the gesture.
         */
        private boolean moved = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogInjectManager.info("Inject_AbsFloatingView$DragViewOnTouchListener", new Object[]{


                    "onTouch"
                    ,
                    v,
                    event,
            });

            boolean consumed = false;
            int action = event.getAction();
            float x = event.getRawX();
            // Raw screen coordinates are used so the values do not shift as the window itself
            // moves; y is reduced by the status bar height.
            float y = event.getRawY() - StatusBarUtill.statusBarHeight;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Example: a DOWN at raw (300, 500) with a status bar height of 50 gives y
                    // 450; with the window at (100, 200), downPoint becomes (200, 250).
                    downPoint.set(x - params.x, y - params.y);
                    lastPoint.set(x, y);
                    // Returning true for DOWN makes the view receive the following MOVE and UP
                    // events of this gesture; MOVE and UP themselves return false.
                    consumed = true;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging starts only after the finger moves at least StatusBarUtill.maxCount
                    // pixels from the DOWN point on either axis, so small jitter is still treated
                    // as a tap.
                    if (!moved && (Math.abs(lastPoint.x - x) >= StatusBarUtill.maxCount || Math.abs(lastPoint.y - y) >= StatusBarUtill.maxCount)) {
                        moved = true;
                    }
                    if (moved) {
                        updateViewPosition(x, y, downPoint);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that never crossed the threshold counts as a tap and runs the
                    // view's click handling through performClick.
                    if (!moved) {
                        v.performClick();
                    }
                    break;
            }
            return consumed;
        }
    }
}
