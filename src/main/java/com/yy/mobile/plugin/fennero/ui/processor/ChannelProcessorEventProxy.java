/*
 * Binds a ChannelProcessor to four EventBus event types, two login outcomes, a join-channel
 * request and an EditTextCallback, and forwards each to the matching processor method. bindEvent
 * subscribes once, guarded by the invoke flag, and projectEventConsume dispatches by runtime type
 * only after that binding.
 */
package com.yy.mobile.plugin.fennero.ui.processor;

import channelstate.EditTextCallback;

import login.LoginFailEvent;
import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.mobile.EventBus;

public class ChannelProcessorEventProxy extends EventProxy<ChannelProcessor> {

    @Override
    public void bindEvent(ChannelProcessor channelprocessor) {
        if (invoke.compareAndSet(false, true)) {
            this.target = channelprocessor;
            // The two login events are subscribed through toObservableWith with true, true, while
            // the other two types use observeEvent with true.
            mSniperDisposableList.add(
                    EventBus.getInstance().toObservableWith(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().toObservableWith(LoginFailEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(RoomClientOnRequestJoinChannelArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(EditTextCallback.class, true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object event) {
        // Events arriving before bindEvent has set invoke are dropped; each instanceof check is
        // independent and can fire on its own.
        if (invoke.get()) {
            if (event instanceof LoginSucceedEvent) {
                target.onLoginSucceed((LoginSucceedEvent) event);
            }
            if (event instanceof LoginFailEvent) {
                target.onLoginFail((LoginFailEvent) event);
            }
            if (event instanceof RoomClientOnRequestJoinChannelArgs) {
                target.onRequestJoinChannel((RoomClientOnRequestJoinChannelArgs) event);
            }
            if (event instanceof EditTextCallback) {
                target.onChangeSubChannelError((EditTextCallback) event);
            }
        }
    }
}
