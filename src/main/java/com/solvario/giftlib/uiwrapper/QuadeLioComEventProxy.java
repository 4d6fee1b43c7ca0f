/*
 * Forwards channel leave and sub-channel change events from the default EventBus to a
 * BaseQuadeLioWrapper, through onLeaveCurrentChannel and onDreamerChangeSubChannelBeforeEvent.
 * bindEvent sets the target and subscribes once. projectEventConsume does the dispatch and ignores
 * input until binding has set invoke.
 */
package com.solvario.giftlib.uiwrapper;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link BaseQuadeLioWrapper}.
 */
public class QuadeLioComEventProxy extends EventProxy<BaseQuadeLioWrapper> {

    @Override
    public void bindEvent(BaseQuadeLioWrapper target) {
        // compareAndSet guards this block, so repeated binds add no duplicate subscriptions.
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(channel.LeaveChannelEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(channel.SubChannelChangeEvent.class,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        if(invoke.get()) {
            if(arg instanceof channel.LeaveChannelEvent) {
                ((BaseQuadeLioWrapper)target).onLeaveCurrentChannel((channel.LeaveChannelEvent) arg);
            }
            if(arg instanceof channel.SubChannelChangeEvent) {
                ((BaseQuadeLioWrapper)target).onDreamerChangeSubChannelBeforeEvent((channel.SubChannelChangeEvent) arg);
            }

        }
    }
}
