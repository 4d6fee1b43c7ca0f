/*
 * Delivers GalraTraManagerCloseEvent from the EventBus to
 * NewRoomTagSelectorComponent.onGalraTraManagerCloseEvent. bindEvent must run first: it saves the
 * target and adds the subscription to mSniperDisposableList. After that, projectEventConsume
 * routes events.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.ui.events.GalraTraManagerCloseEvent;

public class RoomTagSelectorEventProxy extends EventProxy<NewRoomTagSelectorComponent> {

    @Override
    public void bindEvent(NewRoomTagSelectorComponent targetObject) {
        // Guarded by compareAndSet, the first bind wins and later calls do nothing.
        if (invoke.compareAndSet(false, true)) {
            target = targetObject;
            mSniperDisposableList.add(EventBus.getDefault().observe(GalraTraManagerCloseEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            // Objects of any other type are ignored.
            if (o instanceof GalraTraManagerCloseEvent) {
                target.onGalraTraManagerCloseEvent((GalraTraManagerCloseEvent) o);
            }
        }
    }
}
