// Stand-in for the protobuf-nano messages RedPointProtocol (com.yy.mobile.nano): the play center's
// red points (one per entry) and the answers, broadcasts and notices about them that the room posts
// to its menus, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class RedPointProtocol {
    private RedPointProtocol() {
    }

    /** One entry's red point: whether it shows (status 1) and which red point it is. */
    public static final class RedPointInfo extends FieldMessageNano {
        public int entryId;
        public long redPointId;
        public int status;

        public static RedPointInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointInfo(), data);
        }

        public static RedPointInfo[] emptyArray() {
            return new RedPointInfo[0];
        }
    }

    /** The answer to a query of the play center's red points. */
    public static final class PlayCenterRedPointResp extends FieldMessageNano {
        public int result;
        public RedPointInfo[] redPoints = RedPointInfo.emptyArray();

        public static PlayCenterRedPointResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PlayCenterRedPointResp(), data);
        }
    }

    /** Red points the server broadcasts to the room. */
    public static final class RedPointBroadcast extends FieldMessageNano {
        public RedPointInfo[] redPoints = RedPointInfo.emptyArray();

        public static RedPointBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointBroadcast(), data);
        }
    }

    /** Red points the server sends the user alone. */
    public static final class RedPointNotice extends FieldMessageNano {
        public RedPointInfo[] redPoints = RedPointInfo.emptyArray();

        public static RedPointNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointNotice(), data);
        }
    }

    /** The answer to reporting a red point read. */
    public static final class RedPointReportResp extends FieldMessageNano {
        public int result;
        public int entryId;

        public static RedPointReportResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointReportResp(), data);
        }
    }
}
