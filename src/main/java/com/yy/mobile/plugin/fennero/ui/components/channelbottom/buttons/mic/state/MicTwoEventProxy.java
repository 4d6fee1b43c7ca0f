/*
 * Passes ChannelUserChatCtrlArgs and IdsWithFlag objects from the EventBus to a
 * DisableVoiceStateItem. bindEvent subscribes to both once and sets the target, and
 * projectEventConsume forwards each object by type while bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import app.extinfo.IdsWithFlag;

import channel.args.ChannelUserChatCtrlArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicTwoEventProxy extends EventProxy<DisableVoiceStateItem> {
    @Override
    public void bindEvent(DisableVoiceStateItem targetApi) {
        // This guard lets the target be set only once.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelUserChatCtrlArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(IdsWithFlag.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            // A ChannelUserChatCtrlArgs goes to onGetUserForbiddenRes and an IdsWithFlag goes to
            // onGetUserForbiddenBroadcast; anything else, including null, is ignored.
            if (args instanceof ChannelUserChatCtrlArgs) {
                target.onGetUserForbiddenRes((ChannelUserChatCtrlArgs) args);
            }
            if (args instanceof IdsWithFlag) {
                target.onGetUserForbiddenBroadcast((IdsWithFlag) args);
            }
        }
    }
}
