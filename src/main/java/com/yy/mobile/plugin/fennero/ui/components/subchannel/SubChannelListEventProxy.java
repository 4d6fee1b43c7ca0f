/*
 * Feeds three EventBus event types into a ChannelSubListComponent. These are mobile channel info
 * updates, SortedCountMap online counts and the ChannelEventStubE sub-list timeout. bindEvent
 * subscribes to all three once and keeps each disposable in mSniperDisposableList.
 * projectEventConsume dispatches by runtime type to the matching update method.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel;

import app.channel.admin.ChannelEventStubE;

import app.extinfo.SortedCountMap;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;

public class SubChannelListEventProxy extends EventProxy<ChannelSubListComponent> {

    @Override
    public void bindEvent(ChannelSubListComponent targetObject) {
        // Only the first bind registers the subscriptions; any later bind returns without touching
        // target or the disposable list.
        if (invoke.compareAndSet(false, true)) {
            target = targetObject;
            // All three subscriptions share one consumer, so routing depends entirely on the
            // instanceof checks below.
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientUpdateMobileChannelInfoArgs.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SortedCountMap.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelEventStubE.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            // The checks are independent ifs rather than else-if, so an object matching several of
            // these types would reach each matching handler.
            if (o instanceof RoomClientUpdateMobileChannelInfoArgs) {
                target.updateMobileChannelInfo((RoomClientUpdateMobileChannelInfoArgs) o);
            }
            if (o instanceof SortedCountMap) {
                target.updateCurrentChannelOnlineCount((SortedCountMap) o);
            }
            if (o instanceof ChannelEventStubE) {
                // A ChannelEventStubE is handed over as the sub-list request timeout signal.
                target.onChannelReqSubListTimeOutEvent((ChannelEventStubE) o);
            }
        }
    }
}
