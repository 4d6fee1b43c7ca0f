package com.yy.mobile.plugin.fennero.core.utils;

import android.text.TextUtils;

import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils;
import com.garvato.core.channel.ChannelInfo;

import java.util.List;

/**
 * Applies the channel service's answer to a sub channel info request: each answered channel takes
 * the place of the entry with the same sub sid in the channel list (keeping that entry's children
 * when the answer has none), the root channel's answer gives the top name and logo (an empty one keeps the old), and the
 * current channel takes the name, type, password flag, mode and template id of its own entry.
 */
public class SubChannelInfoUtils {

    public static synchronized void parseSubChannelInfo(List<ChannelInfo> subChannelList, ChannelInfo currentChannelInfo,
                                                        List<ChannelInfo> channelInfoList) {
        if (subChannelList == null || currentChannelInfo == null) {
            return;
        }
        for (ChannelInfo info : subChannelList) {
            if (channelInfoList != null) {
                replace(channelInfoList, info);
            }
            if (info.subSid == currentChannelInfo.topSid) {
                currentChannelInfo.channelTopName = TextUtils.isEmpty(info.channelName) ? currentChannelInfo.channelTopName : info.channelName;
                currentChannelInfo.channelLogo = TextUtils.isEmpty(info.channelLogo) ? currentChannelInfo.channelLogo : info.channelLogo;
            }
        }
        ChannelInfoUtils.fillChannelInfoFromList(currentChannelInfo, subChannelList);
    }

    private static boolean replace(List<ChannelInfo> channels, ChannelInfo info) {
        for (int i = 0; i < channels.size(); i++) {
            ChannelInfo old = channels.get(i);
            if (old.subSid == info.subSid) {
                if (info.subChannelList == null || info.subChannelList.isEmpty()) {
                    info.subChannelList = old.subChannelList;
                }
                channels.set(i, info);
                return true;
            }
            if (old.subChannelList != null && replace(old.subChannelList, info)) {
                return true;
            }
        }
        return false;
    }
}
