/*
 * Binds a MyMusicListFragment to six EventBus event types: hot music play and download state,
 * local music additions and deletions, channel password state and ReservedEvent2. bindEvent
 * registers all six once with the shared consumer and keeps their disposables. projectEventConsume
 * forwards each object to the fragment handler for its type, and only while invoke is true.
 */
package com.yy.common.meltavo.biz.ui.fragment;

import app.meltavo.holder.AddedMusicHolder;
import app.meltavo.holder.DeletedMusicHolder;
import app.meltavo.event.ReservedEvent2;
import app.channel.admin.ChannelPassWordStateChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent;
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent;
import com.yy.mobile.EventBus;

public class MyMusicListFragmentEventProxy extends EventProxy<MyMusicListFragment> {

    @Override
    public void bindEvent(MyMusicListFragment myMusicListFragment) {
        // The compare-and-set guard ties a proxy to one fragment; repeat calls do nothing.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = myMusicListFragment;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(AddedMusicHolder.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(DeletedMusicHolder.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicDownloadStateChangeEvent.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelPassWordStateChangeArgs.class,true).subscribe(mProjectConsumer));
            // A subscription added here needs a matching instanceof branch in projectEventConsume.
            // Otherwise the event is received but never forwarded.
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ReservedEvent2.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object obj) {
        // The branches are independent ifs, so each delivered object is tested against all six
        // types.
        if (this.invoke.get()) {
            if (obj instanceof HotMusicPlayStateChangeEvent) {
                ((MyMusicListFragment) this.target).onHotMusicPlayStateChange((HotMusicPlayStateChangeEvent) obj);
            }
            if (obj instanceof AddedMusicHolder) {
                ((MyMusicListFragment) this.target).onLocalMusicAdded((AddedMusicHolder) obj);
            }
            if (obj instanceof DeletedMusicHolder) {
                ((MyMusicListFragment) this.target).onLocalMusicDeleted((DeletedMusicHolder) obj);
            }
            if (obj instanceof HotMusicDownloadStateChangeEvent) {
                ((MyMusicListFragment) this.target).onHotMusicDownloadStateChange((HotMusicDownloadStateChangeEvent) obj);
            }
            if (obj instanceof ChannelPassWordStateChangeArgs) {
                ((MyMusicListFragment) this.target).onRoomLockStatusChange((ChannelPassWordStateChangeArgs) obj);
            }
            // ReservedEvent2 objects are forwarded to onLocalMusicResort. The mapping is by type
            // only, with no check of the event's contents.
            if (obj instanceof ReservedEvent2) {
                ((MyMusicListFragment) this.target).onLocalMusicResort((ReservedEvent2) obj);
            }
        }
    }
}
