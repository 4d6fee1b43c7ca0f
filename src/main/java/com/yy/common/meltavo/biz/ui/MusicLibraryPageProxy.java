/*
 * Subscribes a MusicLibraryPageActivity to four EventBus event types on its first bindEvent call;
 * projectEventConsume then casts each delivered event to its type and calls the page handler for
 * it.
 */
package com.yy.common.meltavo.biz.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MusicLibraryPageProxy extends EventProxy<MusicLibraryPageActivity> {
    /**
     * Subscribes the target to its events; only the first call has effect.
     *
     * @param target The object that needs to be proxied
     * */
    @Override
    public  void bindEvent(MusicLibraryPageActivity target) {
        // Only the first call wins the atomic false-to-true switch; later calls, even with a
        // different page, are ignored and the first target stays bound.
        if(invoke.compareAndSet(false,true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.meltavo.event.LocalHotMusicDeletedEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(bgmevent.RoomLockStatusChangeEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events arriving before a successful bind are discarded, so the handler calls below never
        // run before this class has assigned a target.
        if (!invoke.get()) {
            return;
        }

        if(event instanceof com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) {
            target.onHotMusicPlayStateChangeEvent((com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) event);
        }
        if(event instanceof app.meltavo.event.LocalHotMusicDeletedEvent) {
            target.onLocalMusicDeletedEvent((app.meltavo.event.LocalHotMusicDeletedEvent) event);
        }
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent) {
            target.onHotMusicPlayModeChangeEvent((com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent) event);
        }
        // Each check stands alone, so an event matching several listed types gets every matching
        // handler, in the order written.
        if(event instanceof bgmevent.RoomLockStatusChangeEvent) {
            target.onRoomLockStatusChangeEvent((bgmevent.RoomLockStatusChangeEvent) event);
        }
    }
}
