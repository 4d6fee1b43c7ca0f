// Stand-in for the protobuf-nano messages BizIdentity (com.yy.mobile.nano.room): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano.room;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.yy.mobile.nano.FieldMessageNano;

public final class BizIdentity extends FieldMessageNano {
    public int bizType;
    public int gameType;
    public int subGameType;

    public static BizIdentity parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return parse(new BizIdentity(), data);
    }

    public static BizIdentity[] emptyArray() {
        return new BizIdentity[0];
    }
}
