package com.yy.mobile.plugin.fennero.ui.components.message;

import app.channel.admin.UnreadState;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to {@link ChannelMsgDialogFragment}.
*/
public class ChannelMsgDialogEventProxy extends EventProxy<ChannelMsgDialogFragment> {
    @Override
    public void bindEvent(ChannelMsgDialogFragment target) {
        // Only the first bind sets the fragment and subscribes, through observeSticky with both
        // flags true.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeSticky(UnreadState.class, true, true).subscribe(mProjectConsumer));
        }
    }

    /**
     * Events are dropped while invoke is false.
     */
    public void projectEventConsume(Object event) {
        if(invoke.get()){
            if(event instanceof UnreadState){
                target.onChannelPrivateChatUnreadEvent((UnreadState)event);
            }
        }
    }
}
