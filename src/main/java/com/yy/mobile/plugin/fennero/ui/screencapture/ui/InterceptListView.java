/*
 * A ListView that claims every touch gesture for itself instead of letting its child rows handle
 * them.
 */
package com.yy.mobile.plugin.fennero.ui.screencapture.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public class InterceptListView extends ListView {
    public InterceptListView(Context context) {
        super(context);
    }

    public InterceptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogInjectManager.info("Inject_InterceptListView", new Object[]{


                "onInterceptTouchEvent"
                ,
                ev,
        });

        // Always returning true means children never receive touch events, and every gesture goes
        // to the ListView's own onTouchEvent, which handles scrolling and item clicks.
        return true;
    }
}
