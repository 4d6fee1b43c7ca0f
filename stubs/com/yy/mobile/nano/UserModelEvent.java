// Stand-in for the protobuf-nano messages UserModelEvent (com.yy.mobile.nano): the notice that a
// user's VIP (noble) state changed, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class UserModelEvent {
    private UserModelEvent() {
    }

    public static final class VipChangeNotice extends FieldMessageNano {
        public int uri;
        public long uid;

        public static VipChangeNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new VipChangeNotice(), data);
        }

        public static VipChangeNotice[] emptyArray() {
            return new VipChangeNotice[0];
        }
    }
}
