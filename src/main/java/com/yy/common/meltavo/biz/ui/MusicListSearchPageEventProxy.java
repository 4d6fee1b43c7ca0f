/*
 * Forwards hot music download state and play state events from the EventBus to a
 * MusicListSearchPageActivity, after a one-time bindEvent has set the target and registered both
 * subscriptions.
 */
package com.yy.common.meltavo.biz.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent;
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent;
import com.yy.mobile.EventBus;

public class MusicListSearchPageEventProxy extends EventProxy<MusicListSearchPageActivity> {

    @Override
    public void bindEvent(MusicListSearchPageActivity musicListSearchPageActivity) {
        // Binding succeeds only once; later calls do nothing.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = musicListSearchPageActivity;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicDownloadStateChangeEvent.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object obj) {
        // Before binding, incoming objects are ignored. After binding, each object is matched by
        // instanceof and cast to the handler's event type.
        if (this.invoke.get()) {
            if (obj instanceof HotMusicDownloadStateChangeEvent) {
                ((MusicListSearchPageActivity) this.target).onHotMusicDownloadStateChangeEvent((HotMusicDownloadStateChangeEvent) obj);
            }
            if (obj instanceof HotMusicPlayStateChangeEvent) {
                ((MusicListSearchPageActivity) this.target).onHotMusicPlayStateChangeEvent((HotMusicPlayStateChangeEvent) obj);
            }
        }
    }
}
