// Stand-in for the host app's channel state (com.yy.mobile.baseapi.model.store.ChannelStateStore): what the
// channel store (ChannelStoreRegistry) keeps, as the actions dispatched to it set it: the channel state, the
// channel the user is in, the channel's data and young mode; sign-in is read from the LoginHelper stand-in.
package com.yy.mobile.baseapi.model.store;

import com.garvato.core.channel.ChannelState;
import com.yy.mobile.bizmodel.login.LoginHelper;

import channelbase.ChannelIdentity;
import sidaction.ChannelSidAction;
import storeaction.ChannelDataAction;
import storeaction.ChannelIdentityChanged;
import storeaction.ChannelStateAction;
import storeaction.YoungModeAction;
import storecore.StoreState;
import storestate.NoOpState;

public class ChannelStateStore implements StoreState {
    private volatile ChannelState channelState = ChannelState.No_Channel;
    private volatile ChannelIdentity identity = new ChannelIdentity();
    private volatile Object channelData;
    private volatile boolean youngMode;

    /** Applies one dispatched action; actions of other kinds leave the state as it is. */
    void reduce(Object action) {
        if (action instanceof ChannelStateAction) {
            ChannelState state = ((ChannelStateAction) action).getChannelState();
            channelState = state == null ? ChannelState.No_Channel : state;
        } else if (action instanceof ChannelIdentityChanged) {
            ChannelIdentity changed = ((ChannelIdentityChanged) action).getIdentity();
            identity = changed == null ? new ChannelIdentity() : changed;
        } else if (action instanceof ChannelSidAction && ((ChannelSidAction) action).getInfo() != null) {
            ChannelSidAction sid = (ChannelSidAction) action;
            identity = new ChannelIdentity(sid.getInfo().getTopASid(), sid.getInfo().getTopSid(), sid.getInfo().getSubSid());
        } else if (action instanceof ChannelDataAction) {
            Object data = ((ChannelDataAction) action).getData();
            channelData = data instanceof NoOpState ? null : data;
        } else if (action instanceof YoungModeAction) {
            youngMode = ((YoungModeAction) action).isOn();
        }
    }

    public ChannelState getChannelState() {
        return channelState;
    }

    public ChannelState toChannelState() {
        return channelState;
    }

    public ChannelIdentity getIdentity() {
        return identity;
    }

    public Object getChannelData() {
        return channelData;
    }

    /** Young (teenager) mode. */
    public boolean isPrileTra() {
        return youngMode;
    }

    /** Anti-addiction mode: the young mode. */
    public boolean isIndulge() {
        return youngMode;
    }

    public boolean isLoggedIn() {
        return LoginHelper.getUid() != 0L;
    }

    public boolean isLogout() {
        return !isLoggedIn();
    }
}
