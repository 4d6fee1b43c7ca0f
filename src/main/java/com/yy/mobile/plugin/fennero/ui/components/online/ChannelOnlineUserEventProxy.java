/*
 * Wires a ChannelOnlineUserActivity to four event types on the shared EventBus and forwards each
 * event to the activity method for its type. The first two subscriptions pass false to observe and
 * the last two pass true, so the flag differs per type and must be kept when a subscription is
 * added or moved. projectEventConsume checks invoke before any dispatch, so nothing reaches the
 * activity until bindEvent has set the target.
 */
package com.yy.mobile.plugin.fennero.ui.components.online;

import app.channel.admin.UidListEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateOnlineUserIdListArgs;
import com.yy.core.ent.peiwan.function.RoomClientSubAdminListResArgs;
import com.yy.mobile.EventBus;

public class ChannelOnlineUserEventProxy extends EventProxy<ChannelOnlineUserActivity> {

    @Override
    public void bindEvent(ChannelOnlineUserActivity target) {
        // compareAndSet from false to true lets only the first bind register, and repeat binds
        // leave the existing target and subscriptions alone.
        if (invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(RoomClientSubAdminListResArgs.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(RoomClientOnUpdateOnlineUserIdListArgs.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(UidListEventArgs.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(RoomClientOnCloseChannelActivityArgs.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (!invoke.get()) {
            return;
        }

        // Each type is tested in turn with no early return, so this order is the order the
        // handlers would run for an object matching several types.
        if (event instanceof RoomClientSubAdminListResArgs) {
            target.subAdminListRes((RoomClientSubAdminListResArgs) event);
        }
        if (event instanceof RoomClientOnUpdateOnlineUserIdListArgs) {
            target.onUpdateOnlineUserIdList((RoomClientOnUpdateOnlineUserIdListArgs) event);
        }
        if (event instanceof UidListEventArgs) {
            target.onChannelUserInfoUpdateEvent((UidListEventArgs) event);
        }
        if (event instanceof RoomClientOnCloseChannelActivityArgs) {
            target.onCloseChannelActivity((RoomClientOnCloseChannelActivityArgs) event);
        }
    }
}
