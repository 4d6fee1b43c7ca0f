// Stand-in for the protobuf-nano messages GuestProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class GuestProto {
    private GuestProto() {
    }

    public static final class GuestBroadcast extends FieldMessageNano {
        public int uri;
        public long context;
        public ProtoTypes.GuestInfo[] mobileDistinguishedGuest = new ProtoTypes.GuestInfo[0];
        public ProtoTypes.GuestInfo[] ftsNobleList = new ProtoTypes.GuestInfo[0];

        public static GuestBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GuestBroadcast(), data);
        }

        public static GuestBroadcast[] emptyArray() {
            return new GuestBroadcast[0];
        }
    }
}
