/*
 * Routes channel events from the app EventBus to an AudienceStreamRoleManager. bindEvent
 * subscribes once to sub-channel-change and live-strategy events. projectEventConsume forwards
 * each matching event to the bound target.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import channel.ChangeSubChannelBeforeEvent;

import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.LiveStrategyEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class WatchEventProxy extends EventProxy<AudienceStreamRoleManager>{
    @Override
    public void bindEvent(AudienceStreamRoleManager target) {
        // compareAndSet makes only the first bind subscribe and set the target; later calls leave
        // both unchanged.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(ChangeSubChannelBeforeEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(LiveStrategyEvent.class, true, true)
                    .subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive before binding, while invoke is false, are dropped.
        if (invoke.get()){
            if (event instanceof ChangeSubChannelBeforeEvent) {
                target.onJoinSubChannelBeginEvent((ChangeSubChannelBeforeEvent)event);
            }
            if (event instanceof LiveStrategyEvent){
                target.onLiveStrategyEvent((LiveStrategyEvent)event);
            }
        }
    }
}
