// Stand-in for the session SDK wrapper's mic queue snapshot (com.yy.mobile.sdkwrapper.valrelin): the queue of the current sub channel, as the session fetched it last.
package com.yy.mobile.sdkwrapper.valrelin;

import java.util.List;

import tv.athena.live.channel.ChannelClient;

public class SessAlvoRio {
    private final int type;
    private final long topSid;
    private final List<Long> uids;
    private final long time;

    private SessAlvoRio(int type, long topSid, List<Long> uids, long time) {
        this.type = type;
        this.topSid = topSid;
        this.uids = uids;
        this.time = time;
    }

    public static SessAlvoRio create(int type, long topSid) {
        ChannelClient client = ChannelClient.INSTANCE;
        List<Long> uids = client.getTopSid() == topSid ? client.getMicQueue() : new java.util.ArrayList<>();
        return new SessAlvoRio(type, topSid, uids, client.getMicQueueTime());
    }

    public List<Long> getUids() {
        return uids;
    }

    public long getTime() {
        return time;
    }

    public long getTopSid() {
        return topSid;
    }

    public int getType() {
        return type;
    }
}
