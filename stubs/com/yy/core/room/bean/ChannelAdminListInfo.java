// Stand-in for the room core's ChannelAdminListInfo (com.yy.core.room.bean; also imported as
// com.garvato.core.channel.ChannelAdminListInfo): the channel's admins by uid (in uid order), the
// admin uids in the order they became known, and whether the admin list request succeeded.
package com.yy.core.room.bean;

import androidx.collection.LongSparseArray;

import com.yy.core.channel.entity.AdminInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdminListInfo {
    public LongSparseArray<AdminInfo> channelAdminMap = new LongSparseArray<>();
    public List<Long> channelAdminList = new ArrayList<>();
    public boolean isReqSuccess;

    public LongSparseArray<AdminInfo> getChannelAdminMap() {
        return channelAdminMap;
    }

    /** Back to no admins known and no list received. */
    public void clear() {
        channelAdminMap.clear();
        channelAdminList.clear();
        isReqSuccess = false;
    }
}
