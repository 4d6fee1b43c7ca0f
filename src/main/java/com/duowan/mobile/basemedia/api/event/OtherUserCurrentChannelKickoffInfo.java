package com.duowan.mobile.basemedia.api.event;

import java.util.Arrays;

/**
 * A user was kicked out of the current channel: who, whether by an admin, for how many seconds,
 * why, where to, and the kick type.
 */
public class OtherUserCurrentChannelKickoffInfo {
    public long uid;
    public boolean mAdmin;
    public int secs;
    public byte[] reason;
    public long toSubSid;
    public int kickType;

    @Override
    public String toString() {
        return "OtherUserCurrentChannelKickoffInfo{uid=" + uid + ", mAdmin=" + mAdmin + ", secs=" + secs
                + ", reason=" + Arrays.toString(reason) + ", toSubSid=" + toSubSid + ", kickType=" + kickType + "}";
    }
}
