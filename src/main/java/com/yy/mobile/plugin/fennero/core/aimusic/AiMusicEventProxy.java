/*
 * Forwards channel-leave, sub-channel-change and logout events from the global EventBus to an
 * AIMusicCoreImpl. bindEvent subscribes the three event types once and stores each disposable in
 * the inherited list. projectEventConsume then sends a received event to the matching handler on
 * the bound target.
 */
package com.yy.mobile.plugin.fennero.core.aimusic;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import auth.LogoutEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class AiMusicEventProxy extends EventProxy<AIMusicCoreImpl> {
    @Override
    public void bindEvent(AIMusicCoreImpl aimusicCoreImpl) {
        // compareAndSet lets only the first call bind, so later calls keep the original target and
        // add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = aimusicCoreImpl;
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, false)
                            .subscribe(mProjectConsumer)
            );
            mSniperDisposableList.add(EventBus.getDefault().register(SubChannelChangeEvent.class, false)
                    .subscribe(mProjectConsumer)
            );
            mSniperDisposableList.add(EventBus.getDefault().register(LogoutEvent.class, false)
                            .subscribe(mProjectConsumer)
            );
        }
    }

    public void projectEventConsume(Object o) {
        // Events that arrive while invoke is false are dropped rather than passed to the target.
        if (!invoke.get()) {
            return;
        }
        if (o instanceof LeaveChannelEvent) {
            target.onLeaveCurrentChannel((LeaveChannelEvent)o);
        }
        if (o instanceof SubChannelChangeEvent){
            target.onChangeSubChannelBefore((SubChannelChangeEvent)o);
        }
        if (o instanceof LogoutEvent) {
            target.onLogout((LogoutEvent) o);
        }
    }

}
