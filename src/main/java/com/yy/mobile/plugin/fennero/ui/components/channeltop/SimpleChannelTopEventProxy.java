/*
 * Feeds a SimpleChannelTopComponent with six event bus event types: popularity updates, room
 * switch updates and broadcasts, online user lists, width holder events and online user count
 * updates. The first bindEvent records the component and subscribes to all six through
 * mProjectConsumer, storing each disposable in mSniperDisposableList; later binds do nothing.
 * projectEventConsume then hands each event to the handler for its type, and drops everything
 * while no bind has happened.
 */
package com.yy.mobile.plugin.fennero.ui.components.channeltop;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 *SimpleChannelTopComponent回调的代理
 *
 */
public class SimpleChannelTopEventProxy extends EventProxy<SimpleChannelTopComponent> {

    public SimpleChannelTopEventProxy() {
    }

    @Override
    public void bindEvent(SimpleChannelTopComponent target) {
        // Adding a type needs both a subscription here and an instanceof branch in
        // projectEventConsume. With only one of the two, the component receives nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs.class, true).subscribe(mProjectConsumer));
            // Room switch update and room switch broadcast are two separate types with separate
            // handlers: onRoomSwitchEvent and onRoomSwitchBroadCastEvent.
            mSniperDisposableList.add(EventBus.getDefault().observe(plugin.events.RoomSwitchUpdateEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(plugin.events.RoomSwitchBroadCastEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.core.room.play.OnLineListEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(channel.ui.event.WidthHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.core.ent.peiwan.function.RoomClientUpdateOnlineUserNumArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // The branches are independent ifs, so an event that matches none of the six types
            // reaches no handler.
            if (event instanceof com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs) {
                target.onRoomPopularityUpdateEventArgs(((com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs) event));
            }
            if (event instanceof plugin.events.RoomSwitchUpdateEventArgs) {
                target.onRoomSwitchEvent(((plugin.events.RoomSwitchUpdateEventArgs) event));
            }
            if (event instanceof plugin.events.RoomSwitchBroadCastEventArgs) {
                target.onRoomSwitchBroadCastEvent(((plugin.events.RoomSwitchBroadCastEventArgs) event));
            }
            if (event instanceof com.yy.core.room.play.OnLineListEvent) {
                target.onOnlineUserList(((com.yy.core.room.play.OnLineListEvent) event));
            }
            if (event instanceof channel.ui.event.WidthHolder) {
                target.onChannelInfoWidthEvent(((channel.ui.event.WidthHolder) event));
            }
            if (event instanceof com.yy.core.ent.peiwan.function.RoomClientUpdateOnlineUserNumArgs) {
                target.onUpdateOnlineUserNum(((com.yy.core.ent.peiwan.function.RoomClientUpdateOnlineUserNumArgs) event));
            }
        }
    }


}
