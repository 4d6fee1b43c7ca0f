/*
 * Wraps one ChannelSessionInfo, set once in a final field by the constructor and returned
 * unchanged by getEt; null is stored as given.
 */
package com.duowan.mobile.basemedia.api.event;

import app.channelmodel.ChannelSessionInfo;

import com.yy.mobile.util.DontProguardClass;

/**
 * onCurrentChannelKickoff() 的事件参数
 */
@DontProguardClass
public final class IChannelLinkClient_onCurrentChannelKickoff_EventArgs {

    private final ChannelSessionInfo mEt;

    public IChannelLinkClient_onCurrentChannelKickoff_EventArgs(ChannelSessionInfo et) {
        this.mEt = et;
    }

    public ChannelSessionInfo getEt() {
        return mEt;
    }
}
