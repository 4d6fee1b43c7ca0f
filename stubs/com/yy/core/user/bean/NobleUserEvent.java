// Stand-in for the user core's NobleUserEvent: a user's noble level changed (com.yy.core.user.bean.NobleUserEvent).
package com.yy.core.user.bean;

public class NobleUserEvent {
    public final long uid;
    public final long sid;
    public final int level;

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public int getLevel() {
        return level;
    }

    public NobleUserEvent(long uid, long sid, int level) {
        this.uid = uid;
        this.sid = sid;
        this.level = level;
    }

    @Override
    public String toString() {
        return "NobleUserEvent{" + "uid=" + uid + ", " + "sid=" + sid + ", " + "level=" + level + "}";
    }
}
