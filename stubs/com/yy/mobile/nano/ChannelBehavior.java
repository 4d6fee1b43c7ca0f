// Stand-in for the protobuf-nano messages ChannelBehavior (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class ChannelBehavior {
    private ChannelBehavior() {
    }

    public static final class UserArrivalInfo extends FieldMessageNano {
        public long uid;
        public String nick = "";
        public String nickExt = "";
        public String avatar = "";

        public static UserArrivalInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserArrivalInfo(), data);
        }

        public static UserArrivalInfo[] emptyArray() {
            return new UserArrivalInfo[0];
        }
    }

    public static final class UserEnterBroadcast extends FieldMessageNano {
        public int uri;
        public long context;
        public long subSid;
        public long timestamp;
        public UserArrivalInfo[] arrivalInfo = new UserArrivalInfo[0];

        public static UserEnterBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserEnterBroadcast(), data);
        }

        public static UserEnterBroadcast[] emptyArray() {
            return new UserEnterBroadcast[0];
        }
    }
}
