/*
 * Routes download state, local deletion and play state events from the EventBus to a
 * HotMusicListFragment. bindEvent stores the fragment and registers the three subscriptions once,
 * keeping each disposable in mSniperDisposableList. projectEventConsume forwards each event by
 * type while invoke is true.
 */
package com.yy.common.meltavo.biz.ui.fragment;

import app.meltavo.holder.DeletedMusicHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent;
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent;
import com.yy.mobile.EventBus;

public class HotMusicListFragmentEventProxy extends EventProxy<HotMusicListFragment>{

    @Override
    public void bindEvent(HotMusicListFragment hotMusicListFragment) {
        // compareAndSet(false, true) lets only the first call register, so a second bind does not
        // subscribe twice.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = hotMusicListFragment;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicDownloadStateChangeEvent.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(DeletedMusicHolder.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object obj) {
        // Nothing is forwarded while invoke is false, and this method does not hold on to events
        // that arrive before binding.
        if (this.invoke.get()) {
            if (obj instanceof HotMusicDownloadStateChangeEvent) {
                ((HotMusicListFragment) this.target).onDownloadStateChanged((HotMusicDownloadStateChangeEvent) obj);
            }
            if (obj instanceof DeletedMusicHolder) {
                ((HotMusicListFragment) this.target).onLocalMusicDeleted((DeletedMusicHolder) obj);
            }
            if (obj instanceof HotMusicPlayStateChangeEvent) {
                ((HotMusicListFragment) this.target).onPlayStateChanged((HotMusicPlayStateChangeEvent) obj);
            }
        }
    }
}
