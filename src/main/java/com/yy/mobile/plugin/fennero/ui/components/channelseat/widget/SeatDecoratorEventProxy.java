/*
 * Feeds channel user-info updates (UidListEventArgs) and admin-role changes
 * (ChannelAdminListHolder) from the EventBus into a SeatDecorator. It subscribes once and routes
 * each event by its type.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelseat.widget;

import app.channel.admin.ChannelAdminListHolder;
import app.channel.admin.UidListEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class SeatDecoratorEventProxy extends EventProxy<SeatDecorator> {
    @Override
    public void bindEvent(SeatDecorator target) {
        // Only the call that flips the flag from false to true records the target and subscribes.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(UidListEventArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelAdminListHolder.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are handed to the decorator only while the flag is true.
        if (this.invoke.get()) {
            if (event instanceof UidListEventArgs) {
                this.target.onChannelUserInfoUpdateEvent((UidListEventArgs)event);
            }

            if (event instanceof ChannelAdminListHolder) {
                this.target.onChannelAdminRolesChangeEvent((ChannelAdminListHolder)event);
            }
        }
    }
}
