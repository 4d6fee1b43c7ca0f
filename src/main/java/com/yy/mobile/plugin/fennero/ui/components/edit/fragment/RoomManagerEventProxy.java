/*
 * Holds one RoomManagerFragment as target after its first bind and keeps a single EventBus
 * subscription for the manager close event in mSniperDisposableList.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.ui.events.GalraTraManagerCloseEvent;

/**
 * Forwards GalraTraManagerCloseEvent to RoomManagerFragment.onGalraTraManagerCloseEvent.
 */
public class RoomManagerEventProxy extends EventProxy<RoomManagerFragment> {
    @Override
    public void bindEvent(RoomManagerFragment target) {
        // Later bindEvent calls fail the compareAndSet, so they change neither the target nor the
        // subscriptions.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault().register(GalraTraManagerCloseEvent.class,true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events are not forwarded while invoke is false.
        if (!invoke.get()) {
            return;
        }
        if (o instanceof GalraTraManagerCloseEvent) {
            ((RoomManagerFragment)target).onGalraTraManagerCloseEvent((GalraTraManagerCloseEvent) o);
        }
    }
}
