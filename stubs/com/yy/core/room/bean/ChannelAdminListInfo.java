// Stand-in for the room core's ChannelAdminListInfo (com.yy.core.room.bean; also imported as
// com.garvato.core.channel.ChannelAdminListInfo): the channel's admins by uid.
package com.yy.core.room.bean;

import com.yy.core.channel.entity.AdminInfo;

import java.util.HashMap;
import java.util.Map;

public class ChannelAdminListInfo {
    public Map<Long, AdminInfo> channelAdminMap = new HashMap<>();

    public Map<Long, AdminInfo> getChannelAdminMap() {
        return channelAdminMap;
    }
}
