/*
 * Forwards RoomFastInputUpdateEventArgs and SendDormeBexEvent from the EventBus to a
 * FastInputManager. It subscribes once in bindEvent and dispatches each event by its runtime type
 * in projectEventConsume.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions;

import app.gamecard.state.SendDormeBexEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomFastInputUpdateEventArgs;

public class FastInputEventProxy extends EventProxy<FastInputManager> {
    @Override
    public void bindEvent(FastInputManager target) {
        // Only the first bind subscribes; later calls leave the stored target and the
        // subscriptions unchanged.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(RoomFastInputUpdateEventArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SendDormeBexEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are passed on only while the bind flag is true.
        if (this.invoke.get()) {
            if (event instanceof RoomFastInputUpdateEventArgs) {
                this.target.onFastInputUpdate((RoomFastInputUpdateEventArgs)event);
            }

            if (event instanceof SendDormeBexEvent) {
                this.target.onSendDormeBexEvent((SendDormeBexEvent)event);
            }
        }
    }
}
