/*
 * Business layer base for the watch-live view: creating the view binds a
 * VideoSwitchToAnchorEventProxy to this object, destroying it unbinds, and each
 * VideoSwitchToAnchorEvent delivered in between is logged and forwarded to the callback as
 * onSwitchToAnchorMode. Subclasses extend the binding by overriding onEventBind and onEventUnBind
 * and calling super first.
 */
package com.duowan.mobile.basemedia.watchlive.biz;

import videoevent.VideoSwitchToAnchorEvent;

import android.view.View;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.util.log.Logger;

/**
 * <p> 该类会持有callback引用，最好在适当的地方将callback置为null，确保close后的所有动作都不要再进行回调了
 * 抽象业务层
 */
public class AbstractBizManager extends EmptyEventCompat {

    private static final String TAG = "AbstractBizManager";

    /**
     * Created lazily on the first bind and kept, so rebinding after an unbind reuses the same
     * proxy.
     */
    private EventBinder eventBinder;
    protected BizManagerCallback callback;

    public AbstractBizManager(BizManagerCallback callback) {
        this.callback = callback;
    }

    public void onViewCreated(View pLayout) {
        onEventBind();
    }

    public void onViewDestroyed() {
        onEventUnBind();
    }

    //==========Event==========

    @SuppressWarnings("unused")
    @BusEvent
    public void onVideoSwitchToAnchorMode(VideoSwitchToAnchorEvent event) {
        // Read once into a local so the null check and the call see the same reference even if
        // callback is cleared in between.
        BizManagerCallback mCallback = callback;
        if (mCallback != null) {
            Logger.info(TAG, "onVideoSwitchToAnchorMode called with: event = [" + event + "]");
            mCallback.onSwitchToAnchorMode();
        } else {
            Logger.info(TAG, "onVideoSwitchToAnchorMode called with: event = [" + event + "], callback is null, do nothing");
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new VideoSwitchToAnchorEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
