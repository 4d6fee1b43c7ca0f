package com.duowan.mobile.basemedia.watchlive.liveview.base;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

/**
 * The live page's base activity between the plug-in resource activity and BasePluginEntLiveActivity:
 * it answers whether the page is still alive, hands out a main-thread handler, and gives the
 * subclasses the event bind and unbind hooks they chain through.
 */
public class BezierEvaluator<P extends MvpPresenter<V>, V extends MvpView> extends PluginResourceActivity<P, V> {
    private Handler handler;

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Subclasses bind their event handlers here; this base binds none. */
    public void onEventBind() {
    }

    public void onEventUnBind() {
    }
}
