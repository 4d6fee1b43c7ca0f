/*
 * Wraps one ChannelUserInfo2 in a final field set by the constructor and returned unchanged by
 * getEt; null is stored as given.
 */
package com.duowan.mobile.basemedia.api.event;

import app.channelmodel.ChannelUserInfo2;

import com.yy.mobile.util.DontProguardClass;

/**
 * onCurrentChannelOneChat() 的事件参数
 */
@DontProguardClass
public final class IChannelLinkClient_onCurrentChannelOneChat_EventArgs {

    private final ChannelUserInfo2 mEt;

    public IChannelLinkClient_onCurrentChannelOneChat_EventArgs(ChannelUserInfo2 et) {
        this.mEt = et;
    }

    public ChannelUserInfo2 getEt() {
        return mEt;
    }
}
