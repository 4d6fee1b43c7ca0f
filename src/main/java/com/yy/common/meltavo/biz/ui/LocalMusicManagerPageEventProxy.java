/*
 * Delivers channel password state changes from the event bus to a LocalMusicManagerPageActivity as
 * room lock status change calls.
 */
package com.yy.common.meltavo.biz.ui;

import app.channel.admin.ChannelPassWordStateChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards ChannelPassWordStateChangeArgs events to LocalMusicManagerPageActivity.
 */
public class LocalMusicManagerPageEventProxy extends EventProxy<LocalMusicManagerPageActivity>{

    @Override
    public void bindEvent(LocalMusicManagerPageActivity localMusicManagerPageActivity) {
        // Only the first call, made while invoke is false, binds. Later calls leave the target and
        // the subscription unchanged.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = localMusicManagerPageActivity;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelPassWordStateChangeArgs.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object obj) {
        // Events that arrive while invoke is false are dropped.
        if (this.invoke.get()) {
            if (obj instanceof ChannelPassWordStateChangeArgs) {
                ((LocalMusicManagerPageActivity) this.target).onRoomLockStatusChangeEvent((ChannelPassWordStateChangeArgs) obj);
            }
        }
    }
}
