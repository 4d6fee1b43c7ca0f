// Stand-in for the protobuf-nano messages HatGameProtos (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class HatGameProtos {
    private HatGameProtos() {
    }

    public static final class HatGameInfo extends FieldMessageNano {
        public long gameId;
        public int status;
        public int round;
        public long startTime;
        public long endTime;

        public static HatGameInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new HatGameInfo(), data);
        }

        public static HatGameInfo[] emptyArray() {
            return new HatGameInfo[0];
        }
    }
}
