/*
 * Connects a BaseChannelChatEmotionComponent to five EventBus event types: fast-label clicks,
 * SuccessState, SendDormeBexEvent, GameTypeChange and multi-kick notices. bindEvent stores the
 * target, subscribes the inherited consumer to each type and keeps every subscription in the
 * inherited disposable list. projectEventConsume then sends each event to the target method that
 * matches its runtime type. The target field is set only in bindEvent, so binding has to come
 * before any event is forwarded.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat;

import app.channel.admin.SuccessState;

import app.gamecard.state.SendDormeBexEvent;

import quadelio.diff.GameTypeChange;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs;
import com.yy.mobile.EventBus;

public class ChannelChatEmotionEventProxy extends EventProxy<BaseChannelChatEmotionComponent> {
    @Override
    public void bindEvent(BaseChannelChatEmotionComponent target) {
        // compareAndSet lets only the first bind through; a repeat call on the same proxy finds
        // the flag already true, so it neither replaces the target nor subscribes a second time.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions.OnClickFastLabelEventArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SuccessState.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SendDormeBexEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(GameTypeChange.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientOnMultiKickNotifyArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are forwarded only while the bind flag is true, so anything that arrives before
        // bindEvent, or while the flag is false, is dropped.
        if (this.invoke.get()) {
            // These checks are separate ifs, not else-ifs, so an object that is an instance of
            // several listed types reaches each matching handler, in the order written here.
            if (event instanceof com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions.OnClickFastLabelEventArgs) {
                this.target.sendMessageDirect((com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions.OnClickFastLabelEventArgs)event);
            }

            if (event instanceof SuccessState) {
                this.target.onChannelSendMessageEvent((SuccessState)event);
            }

            if (event instanceof SendDormeBexEvent) {
                this.target.onSendDormeBex((SendDormeBexEvent)event);
            }

            if (event instanceof GameTypeChange) {
                this.target.onRoomGameTypeChange((GameTypeChange)event);
            }

            if (event instanceof RoomClientOnMultiKickNotifyArgs) {
                this.target.onMultiKickNotify((RoomClientOnMultiKickNotifyArgs)event);
            }
        }
    }
}
