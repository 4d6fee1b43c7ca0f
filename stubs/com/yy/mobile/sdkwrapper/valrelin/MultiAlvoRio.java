// Stand-in for the session SDK wrapper's chorus list snapshot (com.yy.mobile.sdkwrapper.valrelin): the users on the mic together in the current sub channel, as the session fetched it last.
package com.yy.mobile.sdkwrapper.valrelin;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.channel.ChannelClient;

public class MultiAlvoRio {
    private final long topSid;
    private final List<Long> uids;

    private MultiAlvoRio(long topSid, List<Long> uids) {
        this.topSid = topSid;
        this.uids = uids;
    }

    public static MultiAlvoRio create(int type, long topSid) {
        ChannelClient client = ChannelClient.INSTANCE;
        return new MultiAlvoRio(topSid, client.getTopSid() == topSid ? client.getChorus() : new ArrayList<>());
    }

    public List<Long> getUids() {
        return uids;
    }

    public long getTopSid() {
        return topSid;
    }
}
