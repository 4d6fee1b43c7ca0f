/*
 * Re-enters the current channel when the logged-in account changes while the user is in a channel
 * or entering one. It reads the target top and sub channel either from the join in progress or
 * from the current channel info. Unless a sub-channel change is under way, it leaves with a login
 * marker. It then rejoins the same channel with the same template id and a copy of the extend
 * info.
 */
package com.duowan.mobile.basemedia.channel.account;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

import java.util.HashMap;
import java.util.Map;

public class BaseChannelLinkAccountChanged implements ChannelLinkAccountChanged {
    private static final String LOG_TAG = "ChannelLinkBaseAccountChanged";

    @Override
    public void channelLinkAccountChanged(long oldUid, long newUid) {
        // The same uid means no real switch, so nothing is left or rejoined.
        if (oldUid == newUid) return;
        ChannelState channelState = ChannelApi.Factory.get().getChannelState();
        if (channelState != ChannelState.No_Channel) {
            long newSid, newSubSid;
            // While still entering, the ids come from the join in progress rather than from the
            // current channel info.
            if (channelState == ChannelState.Entering_Channel) {
                newSid = ChannelApi.Factory.get().getJoiningTopSid();
                newSubSid = ChannelApi.Factory.get().getJoiningSubSid();
            } else {
                ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
                newSid = channelInfo.topSid;
                newSubSid = channelInfo.subSid;
            }

            boolean changeSubChanneling = ChannelApi.Factory.get().getChangSubChanneling();
            Logger.info(LOG_TAG, "onLoginAccountChanged joinChannel sid = " + newSid + ", ssid = " + newSubSid + " "
                    + "changSubChanneling = " + changeSubChanneling + " channelState = " + channelState);
            // A zero top sid gives nothing to rejoin, and no leave or rejoin starts while a
            // sub-channel change is in progress.
            if (newSid != 0 && !changeSubChanneling) {
                HashMap<String, String> extendInfo = ChannelApi.Factory.get().getExtendInfo();
                HashMap<String, String> extraInfo;
                if (extendInfo != null) {
                    // The copy and the template id are both taken before leaveChannel and then
                    // passed to joinChannel. If copying throws, the rejoin goes ahead with an
                    // empty map.
                    try {
                        extraInfo = new HashMap<>(extendInfo);
                    } catch (Throwable throwable) {
                        extraInfo = new HashMap<>();
                    }
                } else {
                    extraInfo = new HashMap<>();
                }

                String templateId = ChannelApi.Factory.get().getTemplateId();
                Map<String, String> map = new HashMap<>();
                // This map is the only argument to leaveChannel and marks the leave as caused by
                // the login change.
                map.put("leave_by_login", "true");
                ChannelApi.Factory.get().leaveChannel(map);
                Logger.info(LOG_TAG, "joinChannel");
                ChannelApi.Factory.get().joinChannel(newSid, newSubSid, templateId, extraInfo);
            }
        }
    }

}
