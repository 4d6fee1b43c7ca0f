// Stand-in for the room core's OnLineListEvent: the online user list changed (com.yy.core.room.play.OnLineListEvent).
package com.yy.core.room.play;

import java.util.ArrayList;
import java.util.List;

public class OnLineListEvent {
    public final List<ChannelIUserInfoV2> list;
    public final long onLineCount;

    public List<ChannelIUserInfoV2> getList() {
        return list;
    }

    public long getOnLineCount() {
        return onLineCount;
    }

    public OnLineListEvent(List<ChannelIUserInfoV2> list, long onLineCount) {
        this.list = list == null ? new ArrayList<>() : list;
        this.onLineCount = onLineCount;
    }

    @Override
    public String toString() {
        return "OnLineListEvent{" + "list=" + list + ", " + "onLineCount=" + onLineCount + "}";
    }
}
