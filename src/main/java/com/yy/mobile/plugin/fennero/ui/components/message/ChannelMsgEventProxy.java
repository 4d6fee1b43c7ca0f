package com.yy.mobile.plugin.fennero.ui.components.message;

import app.channel.admin.UnreadState;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Passes private chat unread count updates to a ChannelMsgDialogFragment.
 */
public class ChannelMsgEventProxy extends EventProxy<ChannelMsgDialogFragment> {
    @Override
    public void bindEvent(ChannelMsgDialogFragment object) {
        // The first bind wins, and later calls neither replace the target nor resubscribe.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            //频道私聊未读数更新事件
            this.mSniperDisposableList.add(EventBus.getDefault().observeSticky(UnreadState.class, true, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are forwarded only once invoke is true.
        if (this.invoke.get()) {
            if (event instanceof UnreadState) {
                this.target.onChannelPrivateChatUnreadEvent((UnreadState) event);
            }
        }
    }
}
