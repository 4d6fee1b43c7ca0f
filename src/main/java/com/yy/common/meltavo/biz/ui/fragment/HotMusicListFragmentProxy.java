/*
 * Subscribes a HotMusicListFragment to download-state, local-deletion and play-state events on its
 * first bindEvent and dispatches each delivered event, by type, to the fragment's handler; events
 * of any other type are dropped.
 */
package com.yy.common.meltavo.biz.ui.fragment;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class HotMusicListFragmentProxy extends EventProxy<HotMusicListFragment> {
    /**
     * Subscribes the target to its events; only the first call has effect.
     *
     * @param target The object that needs to be proxied
     * */
    @Override
    public  void bindEvent(HotMusicListFragment target) {
        // compareAndSet lets a single call bind, so a second bindEvent neither replaces the
        // fragment nor adds duplicate subscriptions that would deliver each event twice.
        if(invoke.compareAndSet(false,true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.meltavo.event.LocalHotMusicDeletedEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Without a successful bind, the fragment handlers are not called.
        if (!invoke.get()) {
            return;
        }

        // Each check stands alone, so one event can reach more than one handler if it matches
        // several listed types.
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent) {
            target.onHotMusicDownloadStateChangeEvent((com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent) event);
        }
        if(event instanceof app.meltavo.event.LocalHotMusicDeletedEvent) {
            target.onLocalMusicDeletedEvent((app.meltavo.event.LocalHotMusicDeletedEvent) event);
        }
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) {
            target.onHotMusicPlayStateChangeEvent((com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) event);
        }
    }
}
