/*
 * Routes two kinds of room message from the EventBus to a ChannelMessageProcessor. An update to
 * the current user's room role goes to onRoomClientUpdateCurLoginUserRole. A UidList goes to
 * onZensaTraOwAndManagerListEvent. Binding subscribes both types once through observeWithOptions,
 * and dispatch is skipped until binding has happened.
 */
package com.yy.mobile.plugin.fennero.core.room;

import app.pk.uid.UidList;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs;
import com.yy.mobile.EventBus;

public class RoomMessageEventProxy extends EventProxy<ChannelMessageProcessor> {

    @Override
    public void bindEvent(ChannelMessageProcessor target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(RoomClientUpdateCurLoginUserRoleArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(UidList.class, false, false, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if (!invoke.get()) return;

        // Checks are independent ifs, so each event reaches every handler whose type it matches.
        if (o instanceof RoomClientUpdateCurLoginUserRoleArgs) {
            target.onRoomClientUpdateCurLoginUserRole((RoomClientUpdateCurLoginUserRoleArgs) o);
        }

        if (o instanceof UidList) {
            target.onZensaTraOwAndManagerListEvent((UidList) o);
        }
    }
}
