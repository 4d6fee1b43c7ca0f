// Stand-in for the protobuf-nano messages NobleVipSeat (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class NobleVipSeat {
    private NobleVipSeat() {
    }

    public static final class QueryVipSeatReq extends FieldMessageNano {
        public static QueryVipSeatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new QueryVipSeatReq(), data);
        }

        public static QueryVipSeatReq[] emptyArray() {
            return new QueryVipSeatReq[0];
        }
    }

    public static final class QueryVipSeatRsp extends FieldMessageNano {
        public static QueryVipSeatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new QueryVipSeatRsp(), data);
        }

        public static QueryVipSeatRsp[] emptyArray() {
            return new QueryVipSeatRsp[0];
        }
    }

    public static final class VipSeatMessage extends FieldMessageNano {
        public static VipSeatMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new VipSeatMessage(), data);
        }

        public static VipSeatMessage[] emptyArray() {
            return new VipSeatMessage[0];
        }
    }
}
