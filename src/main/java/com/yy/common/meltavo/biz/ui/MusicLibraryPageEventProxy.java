/*
 * Connects a MusicLibraryPageActivity to four bus event types: play state changes, play mode
 * changes, local music deletion and channel password state. bindEvent registers them once, and
 * projectEventConsume forwards each object by type to the activity's matching handler, doing
 * nothing unless invoke is set.
 */
package com.yy.common.meltavo.biz.ui;

import app.meltavo.holder.DeletedMusicHolder;
import app.channel.admin.ChannelPassWordStateChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent;
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent;
import com.yy.mobile.EventBus;

public class MusicLibraryPageEventProxy extends EventProxy<MusicLibraryPageActivity>{

    @Override
    public void bindEvent(MusicLibraryPageActivity musicLibraryPageActivity) {
        // Guarded by compareAndSet, so repeated binding keeps the first activity as target and
        // adds no further subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = musicLibraryPageActivity;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(DeletedMusicHolder.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicPlayModeChangeEvent.class,true).subscribe(mProjectConsumer));
            // Channel password changes reach the activity as onRoomLockStatusChangeEvent, the same
            // mapping LocalMusicManagerPageEventProxy uses.
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelPassWordStateChangeArgs.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object obj) {
        // Dispatch is skipped entirely while invoke is false. The target cast relies on bindEvent
        // having stored a MusicListPageActivity.
        if (this.invoke.get()) {
            if (obj instanceof HotMusicPlayStateChangeEvent) {
                ((MusicLibraryPageActivity) this.target).onHotMusicPlayStateChangeEvent((HotMusicPlayStateChangeEvent) obj);
            }
            if (obj instanceof DeletedMusicHolder) {
                ((MusicLibraryPageActivity) this.target).onLocalMusicDeletedEvent((DeletedMusicHolder) obj);
            }
            if (obj instanceof HotMusicPlayModeChangeEvent) {
                ((MusicLibraryPageActivity) this.target).onHotMusicPlayModeChangeEvent((HotMusicPlayModeChangeEvent) obj);
            }
            if (obj instanceof ChannelPassWordStateChangeArgs) {
                ((MusicLibraryPageActivity) this.target).onRoomLockStatusChangeEvent((ChannelPassWordStateChangeArgs) obj);
            }
        }
    }
}
