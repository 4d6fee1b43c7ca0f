/*
 * Sends mobile channel info updates and channel changes from the EventBus to a
 * ChannelManagerFragment, calling onMobileChannelInfoUpdated and onChannelChanged. bindEvent
 * stores the fragment and subscribes to both types, but only on its first call.
 * projectEventConsume acts only once that binding has happened.
 */
package com.yy.dreamer.managertool.channelsetting;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;

public class ChannelManagerEventProxy extends EventProxy<ChannelManagerFragment> {

    @Override
    public void bindEvent(ChannelManagerFragment channelManagerFragment) {
        // compareAndSet from false to true lets exactly one call bind; later calls keep the first
        // fragment and add no duplicate subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = channelManagerFragment;
            this.mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientUpdateMobileChannelInfoArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientOnChannelChangedArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object obj) {
        // Events that arrive before binding are dropped here instead of being cast onto a missing
        // target.
        if (this.invoke.get()) {
            if (obj instanceof RoomClientUpdateMobileChannelInfoArgs) {
                ((ChannelManagerFragment) this.target).onMobileChannelInfoUpdated((RoomClientUpdateMobileChannelInfoArgs) obj);
            }
            if (obj instanceof RoomClientOnChannelChangedArgs) {
                ((ChannelManagerFragment) this.target).onChannelChanged((RoomClientOnChannelChangedArgs) obj);
            }
        }
    }
}
