// Stand-in for the protobuf-nano messages VipSeatProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class VipSeatProto {
    private VipSeatProto() {
    }

    public static final class NobleGuestsResp extends FieldMessageNano {
        public int result;
        public String nickExt = "";
        public ProtoTypes.ZwGuest[] guests = new ProtoTypes.ZwGuest[0];

        public static NobleGuestsResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new NobleGuestsResp(), data);
        }

        public static NobleGuestsResp[] emptyArray() {
            return new NobleGuestsResp[0];
        }
    }
}
