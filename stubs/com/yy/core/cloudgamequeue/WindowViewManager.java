// Stand-in for the cloud-game queue's WindowViewManager (com.yy.core.cloudgamequeue): adds float
// views to and removes them from the app's window manager.
package com.yy.core.cloudgamequeue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowViewManager {
    private static final WindowViewManager INSTANCE = new WindowViewManager();

    public static WindowViewManager getInstance() {
        return INSTANCE;
    }

    public void addView(View view, ViewGroup.LayoutParams params) {
        windowManager(view).addView(view, params);
    }

    public void removeView(View view) {
        if (view != null && view.isAttachedToWindow()) {
            windowManager(view).removeView(view);
        }
    }

    private static WindowManager windowManager(View view) {
        return (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
