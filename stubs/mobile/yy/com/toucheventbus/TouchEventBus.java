// Stand-in for the touch event bus (mobile.yy.com.toucheventbus): hands each touch of an activity to the handlers attached to that activity's views before the view tree sees it.
package mobile.yy.com.toucheventbus;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TouchEventBus {
    private static final List<Object[]> attached = new ArrayList<>();
    private static boolean intercepted;

    private TouchEventBus() {
    }

    /** Attaches a handler to a view; the handler sees the touches of the view's activity. */
    public static synchronized <V extends View> void attach(V view, TouchHandler<V> handler) {
        attached.add(new Object[]{view, handler});
    }

    public static synchronized void detach(TouchHandler<?> handler) {
        attached.removeIf(pair -> pair[1] == handler);
    }

    /**
     * Offers the touch to the handlers of views in this activity, in attach order: a handler is
     * told when the touch is inside its view or it monitors all touches. Returns whether one
     * consumed it; later handlers then learn that it was intercepted.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean dispatch(MotionEvent event, Activity activity) {
        List<Object[]> handlers;
        synchronized (TouchEventBus.class) {
            handlers = new ArrayList<>(attached);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            intercepted = false;
        }
        boolean consumed = false;
        for (Object[] pair : handlers) {
            View view = (View) pair[0];
            TouchHandler handler = (TouchHandler) pair[1];
            if (view.getContext() != activity) {
                continue;
            }
            boolean inside = isInside(event, view);
            if (inside || handler.forceMonitor()) {
                if (handler.onTouch(view, event, consumed, inside)) {
                    consumed = true;
                }
            }
        }
        if (consumed) {
            intercepted = true;
        }
        return consumed;
    }

    /** Whether a view may still take this gesture: the touch is inside it and no handler intercepted the gesture. */
    public static boolean canHandle(MotionEvent event, View view) {
        return !intercepted && isInside(event, view);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static boolean isInside(MotionEvent event, View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
