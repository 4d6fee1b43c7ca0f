/*
 * Binds once to a GalraTraEditActivity, keeps it as the target and subscribes the shared consumer
 * to GameInfoHolder, then hands matching events to the activity.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

import app.room.event.GameInfoHolder;

/**
 * Forwards GameInfoHolder events from the EventBus to
 * GalraTraEditActivity.onGameSelectedOptionEvent.
 */
public class GalraTraEditEventProxy extends EventProxy<GalraTraEditActivity> {

    @Override
    public void bindEvent(GalraTraEditActivity target) {
        // Only the call that flips invoke from false to true stores the target and subscribes.
        // Later calls do nothing.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault()
                    .register(GameInfoHolder.class,true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events that arrive while invoke is false are ignored.
        if (!invoke.get()) {
            return;
        }
        if (o instanceof GameInfoHolder) {
            ((GalraTraEditActivity)target).onGameSelectedOptionEvent((GameInfoHolder) o);
        }
    }
}
