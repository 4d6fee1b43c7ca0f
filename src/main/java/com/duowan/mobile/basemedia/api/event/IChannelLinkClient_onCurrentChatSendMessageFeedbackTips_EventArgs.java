/*
 * Wraps one ChannelOpCodes value in a final field set by the constructor and returned unchanged by
 * getEt; a null argument is stored as given.
 */
package com.duowan.mobile.basemedia.api.event;

import app.channelmodel.ChannelOpCodes;

import com.yy.mobile.util.DontProguardClass;

/**
 * onCurrentChatSendMessageFeedbackTips() 的事件参数
 */
@DontProguardClass
public final class IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs {

    private final ChannelOpCodes mEt;

    public IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(ChannelOpCodes et) {
        this.mEt = et;
    }

    public ChannelOpCodes getEt() {
        return mEt;
    }
}
