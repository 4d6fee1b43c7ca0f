// Stand-in for the touch event bus (mobile.yy.com.toucheventbus): hands each touch of an activity to the handlers attached to that activity's views before the view tree sees it. A handler of one view.
package mobile.yy.com.toucheventbus;

import android.view.MotionEvent;
import android.view.View;

public abstract class TouchHandler<V extends View> {
    public abstract String name();

    /** Whether the handler is told of touches outside its view too. */
    public boolean forceMonitor() {
        return false;
    }

    /** Returns true to consume the touch. */
    public abstract boolean onTouch(V view, MotionEvent event, boolean hasBeenIntercepted, boolean insideView);
}
