// Stand-in for the ent core's ProtocolContext (com.garvato.core.ent.v2): where a received protocol
// message came from (the channel it arrived in, and when).
package com.garvato.core.ent.v2;

public class ProtocolContext {
    public long topSid;
    public long subSid;
    public long receivedAt = System.currentTimeMillis();

    @Override
    public String toString() {
        return "ProtocolContext{topSid=" + topSid + ", subSid=" + subSid + ", receivedAt=" + receivedAt + "}";
    }
}
