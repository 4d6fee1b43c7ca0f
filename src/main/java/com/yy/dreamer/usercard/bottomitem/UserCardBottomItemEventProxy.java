/*
 * Subscribes one UserCardKickOffItem to ChannelRequestOperateResEventArgs on the EventBus through
 * the inherited mProjectConsumer. projectEventConsume forwards each matching event to the item's
 * onChannelRequestOperateRes.
 */
package com.yy.dreamer.usercard.bottomitem;

import app.channel.admin.ChannelRequestOperateResEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class UserCardBottomItemEventProxy extends EventProxy<UserCardKickOffItem> {

    @Override
    public void bindEvent(UserCardKickOffItem channelUserCardBottomItem) {
        // Only the first bindEvent call binds. Later calls leave the first item as the target.
        if (invoke.compareAndSet(false, true)) {
            this.target = channelUserCardBottomItem;
            mSniperDisposableList.add(EventBus.getServiceLocator().observe(ChannelRequestOperateResEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Nothing is forwarded until binding has happened.
        if (invoke.get()) {
            if (event instanceof ChannelRequestOperateResEventArgs) {
                target.onChannelRequestOperateRes((ChannelRequestOperateResEventArgs) event);
            }
        }
    }
}
