// Stand-in for the protobuf-nano messages GrabHatProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class GrabHatProto {
    private GrabHatProto() {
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

    /** A grab-hat service packet: the request or broadcast URI, its context and the message it carries. */
    public static final class GrabHatPacket extends FieldMessageNano {
        public int uri;
        public long context;
        public long subSid;
        public ProtoTypes.InfoBlock baseInfo;
        public GrabHatExt ext;
        public HatGameHolder holder;
        public GrabHatGameResult gameResult;
        public HatGameStatusBroadcast statusBroadcast;

        public static GrabHatPacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GrabHatPacket(), data);
        }
    }

    /** The request's extension block; the plug-in sends it empty. */
    public static final class GrabHatExt extends FieldMessageNano {
    }

    /** The current game as the service pushes it. */
    public static final class HatGameHolder extends FieldMessageNano {
        public HatGameInfo gameInfo;
    }

    /** The answer to a game query. */
    public static final class GrabHatGameResult extends FieldMessageNano {
        public HatGameInfo gameInfo;
    }

    public static final class HatGameStatusBroadcast extends FieldMessageNano {
        public int status;
    }
}
