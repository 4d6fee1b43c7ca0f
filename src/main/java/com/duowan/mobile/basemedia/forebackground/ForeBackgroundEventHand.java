/*
 * Passes application foreground and background changes on to the registered ForeBackListener
 * callbacks. Changes arrive from two sources: BackToForegroundEvent and ForeToBackgroundEvent on
 * the bus, delivered through ForeBackgroundEventProxy, and app-context broadcasts with action
 * BACK_2_FORE or FORE_2_BACK, caught by the inner receiver. Both sources reduce to one of those
 * two action strings and call notifyForeBackgroundChanged, which walks the shared listener list.
 * The constructor binds the bus and registers the receiver at once, so the object starts receiving
 * as soon as it is built, and release undoes both.
 */
package com.duowan.mobile.basemedia.forebackground;

import appstate.BackToForegroundEvent;
import appstate.ForeToBackgroundEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.foreground.ForeBackListener;
import app.foreground.ForeBackStatusProvider;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.log.Logger;
import com.bratevik.api.utils.FP;

import java.util.ArrayList;
import java.util.List;

/**
 * Annotated with ForeBackStatusProvider as its dependent, the interface through which listeners
 * are added and removed.
 */
@DartsRegister(dependent = ForeBackStatusProvider.class)
public class ForeBackgroundEventHand extends EmptyEventCompat implements ForeBackStatusProvider {
    private static final String TAG = "ForeBackGroundEventHand";
    /**
     * Listeners to call on each change. addForeBackStatusListener keeps nulls and duplicates out,
     * and notification loops over a copy of this list.
     */
    private List<ForeBackListener> listeners = new ArrayList<>();
    private ForeBackgroundReceiver receiver;
    private EventBinder eventBinder;

    /**
     * Bus binding comes first, then the receiver for both action strings is registered on the
     * application context. From here on, either source can trigger notifications.
     */
    public ForeBackgroundEventHand() {
       onEventBind();
       receiver = new ForeBackgroundReceiver();
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction("BACK_2_FORE");
       intentFilter.addAction("FORE_2_BACK");
       AppContextHolder.getInstance().getContext().registerReceiver(receiver, intentFilter);
    }

    private void notifyForeBackgroundChanged(String action) {
        Logger.debug(TAG, "notifyForeBackgroundChanged called with status = %s", action);
        if (FP.empty(listeners))
            return;
        // The loop runs over a snapshot, so a callback that adds or removes listeners does not
        // change this loop. Iterating the live ArrayList while it is modified would throw
        // ConcurrentModificationException.
        for (ForeBackListener foreBackListener : new ArrayList<>(listeners)) {
            if (foreBackListener == null) {
                Logger.warn(TAG, "notifyForeBackgroundChanged: listener is null !!!");
                continue;
            }
            // An action other than the two known strings is logged but calls no listener.
            if ("BACK_2_FORE".equals(action))
                foreBackListener.notifyBack2Foreground();
            else if ("FORE_2_BACK".equals(action))
                foreBackListener.notifyFore2Background();
        }

    }

    /**
     * Reverses the constructor by unbinding bus events and unregistering the receiver. Android
     * throws IllegalArgumentException when a receiver that is not registered is unregistered, so
     * this must run only once.
     */
    private void release() {
        onEventUnBind();
        AppContextHolder.getInstance().getContext().unregisterReceiver(receiver);
    }

    @BusEvent
    public void onBack2ForegroundEvent(BackToForegroundEvent event) {
        Logger.info(TAG, "background to foreground");
        notifyForeBackgroundChanged("BACK_2_FORE");
    }

    @BusEvent
    public void onFore2BackgroundEvent(ForeToBackgroundEvent event) {
        Logger.info(TAG, "foreground to background");
        notifyForeBackgroundChanged("FORE_2_BACK");
    }

    @Override
    public void addForeBackStatusListener(ForeBackListener listener) {
        // Null is ignored, and so is a listener already present by equals. Each listener is
        // therefore called at most once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            Logger.debug(TAG, "addForeBackStatusListener: listener = [%s], listenersSize = %d", listener, FP.size(listeners));
        }
    }
    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created lazily and then reused, so binding again after an unbind goes
        // through the same proxy object.
        if (eventBinder == null) {
            eventBinder = new ForeBackgroundEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null)
            eventBinder.unBindEvent();
    }
    @Override
    public void removeForeBackStatusListener(ForeBackListener listener) {
        // Removing null or a listener that is not present leaves the list unchanged, and the size
        // is still logged.
        listeners.remove(listener);
        Logger.debug(TAG, "removeForeBackStatusListener: listener = [%s], listenersSize = %d", listener, FP.size(listeners));
    }

    class ForeBackgroundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are dropped. An action that matches neither string below
            // falls through without notifying anyone.
            if (intent == null || intent.getAction() == null)
                return;
            Logger.debug(TAG, "ForeBackgroundReceiver onReceive: action = %s", intent.getAction());
            if ("FORE_2_BACK".equals(intent.getAction())) {    //前台->后台
                notifyForeBackgroundChanged("FORE_2_BACK");
            } else if ("BACK_2_FORE".equals(intent.getAction())) { //后台->前台
                notifyForeBackgroundChanged("BACK_2_FORE");
            }
        }
    }
}
