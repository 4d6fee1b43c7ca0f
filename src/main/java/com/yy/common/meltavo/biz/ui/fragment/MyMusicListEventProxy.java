/*
 * Forwards four bus event types to a MyMusicListFragment through one shared consumer, which
 * bindEvent binds once and projectEventConsume dispatches while the inherited invoke flag is true.
 */
package com.yy.common.meltavo.biz.ui.fragment;

import app.meltavo.holder.AddedMusicHolder;
import app.meltavo.holder.DeletedMusicHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent;
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent;
import com.yy.mobile.EventBus;

/**
 * Same pattern as the hot-list proxy, plus AddedMusicHolder, which is forwarded to
 * onLocalMusicAdded.
 */
public class MyMusicListEventProxy extends EventProxy<MyMusicListFragment> {

    @Override
    public void bindEvent(MyMusicListFragment source) {
        // Only the call that flips invoke from false to true assigns target and subscribes; later
        // calls return with no effect, so each type is subscribed once per proxy.
        if (invoke.compareAndSet(false, true)) {

            target = source;

            mSniperDisposableList.add(EventBus.getDefault()
                    .register(HotMusicPlayStateChangeEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(AddedMusicHolder.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(DeletedMusicHolder.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                    EventBus.getDefault().register(HotMusicDownloadStateChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object pJoinPoint) {

        // While invoke is false, the event is dropped without reaching the fragment.
        if (invoke.get()) {
            // These are the same play and download event types the hot list handles, but the
            // handler names differ: they go to onHotMusicPlayStateChange and
            // onHotMusicDownloadStateChange.
            if (pJoinPoint instanceof HotMusicPlayStateChangeEvent) {
                target.onHotMusicPlayStateChange((HotMusicPlayStateChangeEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof AddedMusicHolder) {
                target.onLocalMusicAdded((AddedMusicHolder) pJoinPoint);
            }
            if (pJoinPoint instanceof DeletedMusicHolder) {
                target.onLocalMusicDeleted((DeletedMusicHolder) pJoinPoint);
            }
            if (pJoinPoint instanceof HotMusicDownloadStateChangeEvent) {
                target.onHotMusicDownloadStateChange((HotMusicDownloadStateChangeEvent) pJoinPoint);
            }
        }
    }
}
