// Stand-in for the protobuf-nano messages UserArrivalProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class UserArrivalProto {
    private UserArrivalProto() {
    }

    public static final class UserArrivalBroadcast extends FieldMessageNano {
        public ProtoTypes.ArrivalInfo[] arrivalInfo = new ProtoTypes.ArrivalInfo[0];

        public static UserArrivalBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserArrivalBroadcast(), data);
        }

        public static UserArrivalBroadcast[] emptyArray() {
            return new UserArrivalBroadcast[0];
        }
    }

    public static final class UserEnterBroadcast extends FieldMessageNano {
        public int uri;
        public long context;
        public long subSid;
        public long timestamp;
        public UserArrivalBroadcast userArrivalBroadcast;

        public static UserEnterBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserEnterBroadcast(), data);
        }

        public static UserEnterBroadcast[] emptyArray() {
            return new UserEnterBroadcast[0];
        }
    }
}
