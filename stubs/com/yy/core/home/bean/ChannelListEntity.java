// Stand-in for the home core's ChannelListEntity: a list of channels (com.yy.core.home.bean.ChannelListEntity).
package com.yy.core.home.bean;

import java.util.ArrayList;
import java.util.List;

public class ChannelListEntity {
    public int result;
    public String msg = "";
    public List<Channel> channelList = new ArrayList<>();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    /** One channel of the list: its short id (asid), top and sub channel ids. */
    public static class Channel {
        public long asid;
        public long topSid;
        public long subSid;

        @Override
        public String toString() {
            return "Channel{asid=" + asid + ", topSid=" + topSid + ", subSid=" + subSid + "}";
        }
    }

    @Override
    public String toString() {
        return "ChannelListEntity{" + "result=" + result + ", " + "msg=" + msg + ", " + "channelList=" + channelList + "}";
    }
}
