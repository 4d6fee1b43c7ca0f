package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward;

import channelevents.MicRewardStateEvent;

import event2.MicRewardListEvent;

import cacheevent.CacheSaveEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Routes the three reward events to a MicRewardListView.
 */
public class MicRewardListEventProxy extends EventProxy<MicRewardListView> {
    @Override
    public void bindEvent(MicRewardListView object) {
        // Binding happens once, so the target and the three subscriptions come only from the first
        // call.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            //蹭麦记录列表事件
            this.mSniperDisposableList.add(EventBus.getDefault().observe(MicRewardListEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            //蹭麦奖励事件
            this.mSniperDisposableList.add(EventBus.getDefault().observe(MicRewardStateEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            // The saved-choice result reaches onCacheSaveEvent.
            this.mSniperDisposableList.add(EventBus.getDefault().observe(CacheSaveEvent.class, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    /**
     * Each type is checked independently, and all handlers run on the bus delivery path.
     */
    public void projectEventConsume(Object event) {
        // Nothing is forwarded before the first successful bind.
        if (this.invoke.get()) {
            if (event instanceof MicRewardListEvent) {
                this.target.onRewardListRequest((MicRewardListEvent) event);
            }

            if (event instanceof MicRewardStateEvent) {
                this.target.onRewardInfoEvent((MicRewardStateEvent) event);
            }

            if (event instanceof CacheSaveEvent) {
                this.target.onCacheSaveEvent((CacheSaveEvent) event);
            }
        }
    }
}
