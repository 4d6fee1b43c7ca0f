// Stand-in for the protobuf-nano messages RefreshEvent (com.yy.mobile.nano): the peach blossom
// broadcasts of the puzzle gift (a gift let out, a winner), with the fields the plug-in sets and
// reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class RefreshEvent {
    private RefreshEvent() {
    }

    public static final class PeachOut extends FieldMessageNano {
        public int propId;
        public long sender;
        public int count;

        public static PeachOut parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PeachOut(), data);
        }

        public static PeachOut[] emptyArray() {
            return new PeachOut[0];
        }
    }

    public static final class PeachWin extends FieldMessageNano {
        public long winnerUid;
        public String winnerNick = "";
        public int propId;
        public int count;

        public static PeachWin parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PeachWin(), data);
        }

        public static PeachWin[] emptyArray() {
            return new PeachWin[0];
        }
    }
}
