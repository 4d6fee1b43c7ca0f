// Stand-in for the channel core's ChannelUserInfo (com.yy.core.channel.basechannel; also imported
// as com.garvato.core.channel.ChannelUserInfo and channelmodel.ChannelUserInfo): one user of the
// current channel as the channel service describes them, with their role in each sub channel.
package com.yy.core.channel.basechannel;

import java.util.HashMap;
import java.util.Map;

public class ChannelUserInfo {

    public long userId;
    public long uid;
    public String name = "";
    public int gender;
    public String sign = "";
    public String signature = "";
    public String avatarUrl = "";
    public long topSid;
    public long subSid;
    public long aSid;
    public String context = "";
    public long terminal;
    /** The user's role per sub channel id. */
    public Map<Long, Integer> channelRolerMap = new HashMap<>();

    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public void setASid(long aSid) {
        this.aSid = aSid;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "ChannelUserInfo{userId=" + userId + ", uid=" + uid + ", name='" + name + "', gender=" + gender
                + ", topSid=" + topSid + ", subSid=" + subSid + ", roles=" + channelRolerMap + "}";
    }
}
