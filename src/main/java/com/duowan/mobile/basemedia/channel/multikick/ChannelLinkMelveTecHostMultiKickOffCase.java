/*
 * Multi-kick handling for the host identity. Like the base case, it turns a ChannelSessionInfo
 * payload into a CurrentMultiKickEvent and a ChannelPayload into a NameValue of its data. Unlike
 * the base case, it posts these without leaving the channel. A null info or any other payload type
 * is ignored.
 */
package com.duowan.mobile.basemedia.channel.multikick;

import app.extinfo.NameValue;

import app.channelevent.CurrentMultiKickEvent;

import app.channelmodel.ChannelSessionInfo;

import com.duowan.mobile.basemedia.channel.basechannel.ChannelPayload;
import com.yy.mobile.EventBus;
import com.yy.mobile.util.log.Logger;

/**
 * 顶多子频道用户多点踢人处理类
 *
 */
public class ChannelLinkMelveTecHostMultiKickOffCase implements ChannelLinkMultiKickOffCase {
    private static final String TAG = "ChannelLinkMelveTecHostMultiKickOffCase";
    @Override
    public void channelLinkMultiCase(final ChannelLinkMultiKickOffCaseInfo channelLinkMultiKickOffCaseInfo) {
        //主播身份不离开频道，只发出事件
        if (channelLinkMultiKickOffCaseInfo != null && channelLinkMultiKickOffCaseInfo.object != null && channelLinkMultiKickOffCaseInfo.object instanceof ChannelSessionInfo) {
            // leaveChannel is not called on either branch, so the host stays in the channel and
            // only the event's listeners react.
            Logger.debug(TAG, "SessMultiKick kick = " + channelLinkMultiKickOffCaseInfo.object);
            EventBus.getInstance().post(new CurrentMultiKickEvent((ChannelSessionInfo) channelLinkMultiKickOffCaseInfo.object));
        } else if(channelLinkMultiKickOffCaseInfo != null && channelLinkMultiKickOffCaseInfo.object != null
                && channelLinkMultiKickOffCaseInfo.object instanceof ChannelPayload){
            Logger.debug(TAG, "SessMultiKickNtf reason = " + ((ChannelPayload) (channelLinkMultiKickOffCaseInfo.object)).data);
            // The payload's data is passed into NameValue unchanged, the same as in the base case.
            EventBus.getInstance().post(new NameValue(((ChannelPayload) (channelLinkMultiKickOffCaseInfo.object)).data));
        }
    }
}
