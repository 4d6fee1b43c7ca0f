/*
 * Handles a kick-off for the entertainment template type with the same leave-and-rejoin logic as
 * BaseChannelKickOff; only the log tag differs. Only reason codes 10 and 12 are handled. Nothing
 * happens when there is no channel, when topSid is 0 or when getChangSubChanneling() returns true.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

import java.util.HashMap;

/**
 * 用于娱乐频道
 */
public class EntertainmentKickOff implements ChannelKickOff {

    private final static String TAG = "ChannelLinkYuleKickOff";


    @Override
    public void channelLinkKickOff(byte[] strReason, int uReason) {
        if (uReason == 10 || uReason == 12) {
            if (ChannelApi.Factory.get().getChannelState() == ChannelState.No_Channel) {
                return;
            }

            final ChannelInfo currentChannelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
            if (currentChannelInfo.topSid != 0
                    && !ChannelApi.Factory.get().getChangSubChanneling()) {//非切频道通道

                //保存当前频道信息
                final long channelSid = currentChannelInfo.topSid;
                final long channelSubid = currentChannelInfo.subSid;
                HashMap<String, String> map = ChannelApi.Factory.get().getExtendInfo();
                HashMap<String, String> clone;
                // The copy is a new shallow HashMap. If the source is null or copying throws, an
                // empty map is passed on instead, so the rejoin still happens without extend info.
                if (null != map) {
                    try {
                        clone = new HashMap<String, String>(map);
                    } catch (Throwable ignored) {
                        clone = new HashMap<String, String>();
                    }
                } else {
                    clone = new HashMap<String, String>();
                }

                // The template id is captured before leaving, like sid, subSid and the extend
                // info.
                String templateId = ChannelApi.Factory.get().getTemplateId();
                //退当前频道
                ChannelApi.Factory.get().leaveChannel();
                //重进之前频道
                Logger.info(TAG, "channelLinkKickOff joinChannel sid = " + channelSid + ", ssid = " + channelSubid + "templateId = " + templateId + "extendInfo = " + clone);
                ChannelApi.Factory.get().joinChannel(channelSid, channelSubid, templateId, clone);
            }
        }
    }
}
