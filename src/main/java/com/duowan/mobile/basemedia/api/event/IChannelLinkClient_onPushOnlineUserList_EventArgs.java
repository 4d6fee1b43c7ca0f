/*
 * Wraps one ChannelMembersData in a final field set by the constructor and returned unchanged by
 * getEtPushOnlineUser; a null argument is kept as is.
 */
package com.duowan.mobile.basemedia.api.event;

import app.channelmodel.ChannelMembersData;

import com.yy.mobile.util.DontProguardClass;

/**
 * onPushOnlineUserList() 的事件参数
 */
@DontProguardClass
public final class IChannelLinkClient_onPushOnlineUserList_EventArgs {

    private final ChannelMembersData mEtPushOnlineUser;

    public IChannelLinkClient_onPushOnlineUserList_EventArgs(ChannelMembersData etPushOnlineUser) {
        this.mEtPushOnlineUser = etPushOnlineUser;
    }

    public ChannelMembersData getEtPushOnlineUser() {
        return mEtPushOnlineUser;
    }
}
