/*
 * Routes two EventBus event types to a BasicInformationFragment: room detail broadcasts go to
 * onRoomDetailInfoChanged and channel changes go to onChannelChanged. bindEvent has to run first,
 * because it records the fragment and subscribes to both types once. Until then,
 * projectEventConsume ignores every event.
 */
package com.yy.dreamer.managertool.channelsetting;

import app.room.event.RoomDetailInfoBroadcastEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.mobile.EventBus;

public class BasicInformationEventProxy extends EventProxy<BasicInformationFragment> {
    @Override
    public void bindEvent(BasicInformationFragment basicInformationFragment) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = basicInformationFragment;
            this.mSniperDisposableList.add(EventBus.getInstance().observe(RoomDetailInfoBroadcastEventArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientOnChannelChangedArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object obj) {
        // The two checks are separate ifs, not else-if, so each type is tested on its own; an
        // event of neither type is ignored.
        if (this.invoke.get()) {
            if (obj instanceof RoomDetailInfoBroadcastEventArgs) {
                ((BasicInformationFragment) this.target).onRoomDetailInfoChanged((RoomDetailInfoBroadcastEventArgs) obj);
            }
            if (obj instanceof RoomClientOnChannelChangedArgs) {
                ((BasicInformationFragment) this.target).onChannelChanged((RoomClientOnChannelChangedArgs) obj);
            }
        }
    }
}
