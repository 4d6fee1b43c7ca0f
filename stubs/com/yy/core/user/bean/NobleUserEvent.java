// Stand-in for the user core's NobleUserEvent: a user's noble level changed (com.yy.core.user.bean.NobleUserEvent).
package com.yy.core.user.bean;

public class NobleUserEvent {
    public final long uid;
    public final long sid;
    public final int level;
    public final long ssid;
    public final Long asid;
    public final String nobleName;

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
        this(uid, sid, 0L, null, level, null);
    }

    /** A super noble change in a channel: the sub channel, the channel's short id, the noble grade and its name. */
    public NobleUserEvent(long uid, long sid, long ssid, Long asid, Integer level, String nobleName) {
        this.uid = uid;
        this.sid = sid;
        this.ssid = ssid;
        this.asid = asid;
        this.level = level == null ? 0 : level;
        this.nobleName = nobleName;
    }

    @Override
    public String toString() {
        return "NobleUserEvent{" + "uid=" + uid + ", " + "sid=" + sid + ", " + "level=" + level + "}";
    }
}
