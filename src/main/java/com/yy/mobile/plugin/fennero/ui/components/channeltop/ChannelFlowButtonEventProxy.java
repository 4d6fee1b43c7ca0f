/*
 * Forwards room switch updates and notice button clicks from the event bus to a
 * ChannelFlowButtonComponent. The first bindEvent stores the component and adds both subscriptions
 * to mSniperDisposableList. projectEventConsume then routes each event by its type.
 */
package com.yy.mobile.plugin.fennero.ui.components.channeltop;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 *ChannelFlowButtonComponent回调的代理
 *
 */
public class ChannelFlowButtonEventProxy extends EventProxy<ChannelFlowButtonComponent> {

    public ChannelFlowButtonEventProxy() {
    }

    @Override
    public void bindEvent(ChannelFlowButtonComponent target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(plugin.events.RoomSwitchUpdateEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(channel.ui.event.ChannelNoticeBtnClickEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // The two types are checked in separate ifs, so each is tested on its own. An event of
            // neither type causes no call.
            if (event instanceof plugin.events.RoomSwitchUpdateEventArgs) {
                target.onRoomSwitchUpdateEvent(((plugin.events.RoomSwitchUpdateEventArgs) event));
            }
            if (event instanceof channel.ui.event.ChannelNoticeBtnClickEventArgs) {
                target.onChannelNoticeBtnClickEvent(((channel.ui.event.ChannelNoticeBtnClickEventArgs) event));
            }
        }
    }


}
