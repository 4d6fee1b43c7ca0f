package com.yy.common.meltavo.biz.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards only ChannelPassWordStateChangeArgs to the local music manager page; binding takes effect
 * once.
 */
public class LocalMusicManagerPageProxy extends EventProxy<LocalMusicManagerPageActivity> {
    /**
     * Subscribes the target to its events; only the first call has effect.
     *
     * @param target The object that needs to be proxied
     * */
    @Override
    public  void bindEvent(LocalMusicManagerPageActivity target) {
        if(invoke.compareAndSet(false,true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(app.channel.admin.ChannelPassWordStateChangeArgs.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Drops events until bindEvent has set target.
        if (!invoke.get()) {
            return;
        }

        if(event instanceof app.channel.admin.ChannelPassWordStateChangeArgs) {
            target.onRoomLockStatusChangeEvent((app.channel.admin.ChannelPassWordStateChangeArgs) event);
        }
    }
}
