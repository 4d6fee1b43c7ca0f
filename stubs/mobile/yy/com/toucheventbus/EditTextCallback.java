// Stand-in for the touch event bus's hit test under the name EditTextCallback
// (mobile.yy.com.toucheventbus): whether a touch falls inside a view on screen.
package mobile.yy.com.toucheventbus;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class EditTextCallback {

    /** Whether the event's screen position is inside the visible part of the view. */
    public static boolean isEventInside(MotionEvent event, View view) {
        Rect rect = new Rect();
        if (event == null || view == null || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /** Whether a blocking layout takes the event from its children: the touch lands on it. */
    public static boolean shouldBlock(MotionEvent event, View view) {
        return isEventInside(event, view);
    }
}
