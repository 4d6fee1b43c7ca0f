// Stand-in for the touch event bus (mobile.yy.com.toucheventbus): hands each touch of an activity to the handlers attached to that activity's views before the view tree sees it. A handler of one view, in the form that names its callback handleTouch.
package mobile.yy.com.toucheventbus;

import android.view.MotionEvent;
import android.view.View;

public abstract class TouchEventHandler<V extends View> extends TouchHandler<V> {
    public abstract boolean handleTouch(V view, MotionEvent event, boolean hasBeenIntercepted, boolean insideView);

    @Override
    public final boolean onTouch(V view, MotionEvent event, boolean hasBeenIntercepted, boolean insideView) {
        return handleTouch(view, event, hasBeenIntercepted, insideView);
    }
}
