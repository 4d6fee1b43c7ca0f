// Stand-in for the room core's OnLineListEvent: the online user list changed (com.yy.core.room.play.OnLineListEvent).
package com.yy.core.room.play;

import java.util.ArrayList;
import java.util.List;

public class OnLineListEvent {
    public final List<TopUserInfo> list;
    public final int onLineCount;

    public List<TopUserInfo> getList() {
        return list;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public OnLineListEvent(List<TopUserInfo> list, int onLineCount) {
        this.list = list == null ? new ArrayList<>() : list;
        this.onLineCount = onLineCount;
    }

    @Override
    public String toString() {
        return "OnLineListEvent{" + "list=" + list + ", " + "onLineCount=" + onLineCount + "}";
    }
}
