/*
 * Connects a GiftTeamPageFragment to gift list updates and UidSetTypeEventArgs events. It binds
 * once and then passes each received object to the fragment handler that matches its type.
 */
package com.solvario.gifttab.teamtab;

import app.channel.admin.UidSetTypeEventArgs;
import app.gift.event2.ChannelGiftListUpdateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftTeamPageEventProxy extends EventProxy<GiftTeamPageFragment> {
    @Override
    public void bindEvent(GiftTeamPageFragment giftTeamPageFragment) {
        // Only the first call, when invoke moves from false to true, stores the target and adds
        // the two subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = giftTeamPageFragment;
            this.mSniperDisposableList.add(EventBus.getDefault().toObservable(ChannelGiftListUpdateEvent.class, false, false, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().toObservableSticky(UidSetTypeEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object obj) {
        // Does nothing until bound. A UidSetTypeEventArgs goes to the select-position handler.
        if (this.invoke.get()) {
            if (obj instanceof ChannelGiftListUpdateEvent) {
                ((GiftTeamPageFragment) this.target).onChannelGiftListUpdateEvent((ChannelGiftListUpdateEvent) obj);
            }
            if (obj instanceof UidSetTypeEventArgs) {
                ((GiftTeamPageFragment) this.target).onChannelGiftComponentSelectPositionEventArgs((UidSetTypeEventArgs) obj);
            }
        }
    }
}
