// Stand-in for the protobuf-nano messages DistinguishedGuestProtocol (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class DistinguishedGuestProtocol {
    private DistinguishedGuestProtocol() {
    }

    public static final class DistinguishedGuestBroadcast extends FieldMessageNano {
        public int uri;
        public long uid;
        public String nick = "";
        public int level;
        public long subSid;

        public static DistinguishedGuestBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DistinguishedGuestBroadcast(), data);
        }

        public static DistinguishedGuestBroadcast[] emptyArray() {
            return new DistinguishedGuestBroadcast[0];
        }
    }
}
