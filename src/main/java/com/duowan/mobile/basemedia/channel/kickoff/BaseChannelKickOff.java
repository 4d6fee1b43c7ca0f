/*
 * Reacts to a kick-off by leaving the current channel and rejoining the same top and sub channel,
 * with the same template id and a copy of the extend info. It acts only for reason codes 10 and
 * 12, and only when the channel state is not No_Channel. It also requires topSid to be non-zero
 * and getChangSubChanneling() to return false.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

import java.util.HashMap;

public class BaseChannelKickOff implements ChannelKickOff {

    private static final String TAG = "ChannelLinkBaseKickOff";

    @Override
    public void channelLinkKickOff(byte[] strReason, int uReason) {
        if(uReason == 10 || uReason == 12) {
            if(ChannelApi.Factory.get().getChannelState() == ChannelState.No_Channel) {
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
                // A null map and a copy that throws both give an empty map, so joinChannel always
                // receives a non-null map.
                if (null != map) {
                    try {
                        clone = new HashMap<String, String>(map);
                    } catch (Throwable ignored) {
                        clone = new HashMap<String, String>();
                    }
                } else {
                    clone = new HashMap<String, String>();
                }

                // Every value passed to joinChannel is read before leaveChannel is called.
                String templateId = ChannelApi.Factory.get().getTemplateId();
                //退当前频道
                ChannelApi.Factory.get().leaveChannel();
                //重进之前频道
                Logger.info(TAG, "channelLinkKickOff joinChannel sid = " + channelSid + ", ssid = " + channelSubid + "templateId = " + templateId + "extendInfo = " + clone);
                ChannelApi.Factory.get().joinChannel(channelSid, channelSubid,templateId, clone);
            }
        }
    }
}
