/*
 * Default multi-kick handling: it leaves the current channel and then posts an event describing
 * the kick. A ChannelSessionInfo payload is posted as a CurrentMultiKickEvent, and a
 * ChannelPayload is posted as a NameValue built from its data. A null info or any other payload
 * type is ignored, and the channel is not left.
 */
package com.duowan.mobile.basemedia.channel.multikick;

import app.extinfo.NameValue;

import app.channelevent.CurrentMultiKickEvent;

import app.channelmodel.ChannelSessionInfo;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.channel.basechannel.ChannelPayload;
import com.yy.mobile.EventBus;
import com.yy.mobile.util.log.Logger;

/**
 * 顶多子频道用户多点踢人处理类
 *
 */
public class ChannelLinkBaseMultiKickOffCase implements ChannelLinkMultiKickOffCase {
    private static final String TAG = "ChannelLinkBaseMultiKickOffCase";
    @Override
    public void channelLinkMultiCase(final ChannelLinkMultiKickOffCaseInfo channelLinkMultiKickOffCaseInfo) {
        if (channelLinkMultiKickOffCaseInfo != null && channelLinkMultiKickOffCaseInfo.object != null && channelLinkMultiKickOffCaseInfo.object instanceof ChannelSessionInfo) {
            Logger.debug(TAG, "SessMultiKick kick = " + channelLinkMultiKickOffCaseInfo.object);
            // The leave request is made before the event is posted, so listeners receive the event
            // after leaveChannel has been called.
            ChannelApi.Factory.get().leaveChannel();
            EventBus.getInstance().post(new CurrentMultiKickEvent((ChannelSessionInfo) channelLinkMultiKickOffCaseInfo.object));
        } else if(channelLinkMultiKickOffCaseInfo != null && channelLinkMultiKickOffCaseInfo.object != null
                && channelLinkMultiKickOffCaseInfo.object instanceof ChannelPayload){
            Logger.debug(TAG, "SessMultiKickNtf reason = " + ((ChannelPayload) (channelLinkMultiKickOffCaseInfo.object)).data);
            ChannelApi.Factory.get().leaveChannel();
            // The payload's data is passed into NameValue unchanged.
            EventBus.getInstance().post(new NameValue(((ChannelPayload) (channelLinkMultiKickOffCaseInfo.object)).data));
        }
    }
}
