/*
 * Connects an ElvoDexDetailFragment to channel change, mobile channel info and notice events. A
 * one-time bind records the fragment and adds three subscriptions to mSniperDisposableList.
 * projectEventConsume then casts each event and calls the handler for its type.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;

import app.channel.model.TextHolder;

/**
 * Forwards channel changes, mobile channel info updates and TextHolder notices to
 * ElvoDexDetailFragment.
 */
public class ElvoDexDetailEventProxy extends EventProxy<ElvoDexDetailFragment> {

    @Override
    public void bindEvent(ElvoDexDetailFragment target) {
        // compareAndSet(false, true) succeeds for one caller only, so later binds keep the first
        // fragment and add no duplicate subscriptions.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomClientOnChannelChangedArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomClientUpdateMobileChannelInfoArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(TextHolder.class,true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Nothing is forwarded while invoke is false.
        if (!invoke.get()) {
            return;
        }
        // RoomClientOnChannelChangedArgs goes to onChannelChanged and
        // RoomClientUpdateMobileChannelInfoArgs goes to onMobileChannelInfoUpdated. Each check
        // stands alone rather than in an else-if chain.
        if (o instanceof RoomClientOnChannelChangedArgs) {
            ((ElvoDexDetailFragment) target).onChannelChanged((RoomClientOnChannelChangedArgs) o);
        }

        if (o instanceof RoomClientUpdateMobileChannelInfoArgs) {
            ((ElvoDexDetailFragment) target).onMobileChannelInfoUpdated((RoomClientUpdateMobileChannelInfoArgs) o);
        }
        // ElvoDexDetailV2EventProxy also subscribes to TextHolder, so both fragments receive the
        // same notices when both are bound.
        if (o instanceof TextHolder) {
            ((ElvoDexDetailFragment) target).onUpdateNotice((TextHolder) o);
        }
    }
}
