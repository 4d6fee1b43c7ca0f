// Stand-in for the protobuf-nano messages BroadcastProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class BroadcastProto {
    private BroadcastProto() {
    }

    public static final class GuestListResponse extends FieldMessageNano {
        public int result;
        public String nickExt = "";
        public ProtoTypes.ZwGuest[] guests = new ProtoTypes.ZwGuest[0];

        public static GuestListResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GuestListResponse(), data);
        }

        public static GuestListResponse[] emptyArray() {
            return new GuestListResponse[0];
        }
    }
}
