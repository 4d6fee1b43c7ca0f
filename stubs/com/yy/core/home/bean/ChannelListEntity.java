// Stand-in for the home core's ChannelListEntity: a list of channels (com.yy.core.home.bean.ChannelListEntity).
package com.yy.core.home.bean;

import java.util.ArrayList;
import java.util.List;

public class ChannelListEntity {
    public int result;
    public String msg = "";
    public List<Object> channelList = new ArrayList<>();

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

    public List<Object> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Object> channelList) {
        this.channelList = channelList;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return "ChannelListEntity{" + "result=" + result + ", " + "msg=" + msg + ", " + "channelList=" + channelList + "}";
    }
}
