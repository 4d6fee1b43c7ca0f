/*
 * Binds a MusicListSearchPageActivity once to the EventBus for hot music download-state and
 * play-state events, and forwards each delivered event to the page's matching handler.
 */
package com.yy.common.meltavo.biz.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MusicListSearchPageProxy extends EventProxy<MusicListSearchPageActivity> {
    /**
     * Subscribes the target to its events; only the first call has effect.
     *
     * @param target The object that needs to be proxied
     * */
    @Override
    public  void bindEvent(MusicListSearchPageActivity target) {
        // The atomic switch from false to true lets only the first call store a target and
        // subscribe; repeat calls change nothing.
        if(invoke.compareAndSet(false,true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Until a bind has succeeded, delivered events are ignored rather than passed to a target
        // this class has not set.
        if (!invoke.get()) {
            return;
        }

        if(event instanceof com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent) {
            target.onHotMusicDownloadStateChangeEvent((com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent) event);
        }
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) {
            target.onHotMusicPlayStateChangeEvent((com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) event);
        }
    }
}
