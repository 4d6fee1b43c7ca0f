/*
 * Routes three bus event types to a HotMusicListFragment: bindEvent subscribes the shared consumer
 * to each type once, and projectEventConsume picks the fragment handler by the event's runtime
 * type. The inherited invoke flag links the two, gating both the one-time binding and every
 * dispatch.
 */
package com.yy.common.meltavo.biz.ui.fragment;

import app.meltavo.holder.DeletedMusicHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent;
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent;
import com.yy.mobile.EventBus;

public class HotMusicListEventProxy extends EventProxy<HotMusicListFragment> {

    @Override
    public void bindEvent(HotMusicListFragment source) {

        // compareAndSet lets only the first call bind; a repeat call neither resubscribes nor
        // swaps in a new fragment.
        if (invoke.compareAndSet(false, true)) {

            target = source;

            mSniperDisposableList.add(
                    EventBus.getDefault().register(HotMusicDownloadStateChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                    EventBus.getDefault().register(DeletedMusicHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                    EventBus.getDefault().register(HotMusicPlayStateChangeEvent.class, true).subscribe(mProjectConsumer));

        }

    }


    public void projectEventConsume(Object pJoinPoint) {
        if (invoke.get()) {

            // These are separate if blocks rather than else-if, and a null event matches none of
            // them, so nothing is called.
            if (pJoinPoint instanceof HotMusicDownloadStateChangeEvent) {
                target.onDownloadStateChanged((HotMusicDownloadStateChangeEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof DeletedMusicHolder) {
                target.onLocalMusicDeleted((DeletedMusicHolder) pJoinPoint);
            }
            if (pJoinPoint instanceof HotMusicPlayStateChangeEvent) {
                target.onPlayStateChanged((HotMusicPlayStateChangeEvent) pJoinPoint);
            }

        }
    }

}
