/*
 * Connects a MyMusicListFragment to the EventBus: the first bindEvent subscribes one shared
 * consumer to six event types, and projectEventConsume casts each delivered event and calls the
 * fragment's handler for that type. The invoke flag, set once in bindEvent, gates every dispatch.
 */
package com.yy.common.meltavo.biz.ui.fragment;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MyMusicListFragmentProxy extends EventProxy<MyMusicListFragment> {
    /**
     * Subscribes the target to its events; only the first call has effect.
     *
     * @param target The object that needs to be proxied
     * */
    @Override
    public  void bindEvent(MyMusicListFragment target) {
        // Atomic false-to-true switch: only the first call assigns the target and registers the
        // six subscriptions, so repeat calls cannot double the deliveries.
        if(invoke.compareAndSet(false,true)){
            // Assigned before subscribing, so an event handed over while a subscription is being
            // made already sees a set target.
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(bgmevent.LocalMusicAddedEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.meltavo.event.LocalHotMusicDeletedEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(bgmevent.RoomLockStatusChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(bgmevent.LocalMusicResortedEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Returns before touching target when no bind has taken place.
        if (!invoke.get()) {
            return;
        }

        // The checks are not chained with else, so an event matching several listed types reaches
        // each matching handler in the written order; a LocalMusicAddedEvent fails this test,
        // calls onLocalMusicAdded, then is tested against the last four types.
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) {
            target.onHotMusicPlayStateChanged((com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) event);
        }
        if(event instanceof bgmevent.LocalMusicAddedEvent) {
            target.onLocalMusicAdded((bgmevent.LocalMusicAddedEvent) event);
        }
        if(event instanceof app.meltavo.event.LocalHotMusicDeletedEvent) {
            target.onLocalMusicDeleted((app.meltavo.event.LocalHotMusicDeletedEvent) event);
        }
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent) {
            target.onHotMusicDownloadStateChanged((com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent) event);
        }
        if(event instanceof bgmevent.RoomLockStatusChangeEvent) {
            target.onRoomLockStatusChanged((bgmevent.RoomLockStatusChangeEvent) event);
        }
        if(event instanceof bgmevent.LocalMusicResortedEvent) {
            target.onLocalMusicResorted((bgmevent.LocalMusicResortedEvent) event);
        }
    }
}
