// Stand-in for the protobuf-nano messages NobleVipSeat (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class NobleVipSeat {
    private NobleVipSeat() {
    }

    public static final class QueryVipSeatReq extends FieldMessageNano {
        public int page;

        public static QueryVipSeatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new QueryVipSeatReq(), data);
        }

        /**
         * Each call makes a new zero-length array in this stub. protobuf-nano's generated
         * emptyArray() instead creates one shared array lazily and returns that same instance
         * every time, so identity checks against it hold only for the library-generated class.
         */
        public static QueryVipSeatReq[] emptyArray() {
            return new QueryVipSeatReq[0];
        }
    }

    public static final class QueryVipSeatRsp extends FieldMessageNano {
        public int result;
        public String nickExt = "";
        public ProtoTypes.ZwGuest[] guests = new ProtoTypes.ZwGuest[0];

        public static QueryVipSeatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new QueryVipSeatRsp(), data);
        }

        public static QueryVipSeatRsp[] emptyArray() {
            return new QueryVipSeatRsp[0];
        }
    }

    public static final class HeartbeatRsp extends FieldMessageNano {
        public long heartbeatInterval;

        public long getHeartbeatInterval() {
            return heartbeatInterval;
        }

        public static HeartbeatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new HeartbeatRsp(), data);
        }

        public static HeartbeatRsp[] emptyArray() {
            return new HeartbeatRsp[0];
        }
    }

    public static final class VipSeatMessage extends FieldMessageNano {
        public int uri;
        public long context;
        public ProtoTypes.InfoBlock baseInfo;
        public QueryVipSeatReq queryVipSeatReq;
        public QueryVipSeatRsp queryVipSeatRsp;
        public HeartbeatRsp heartbeatRsp;

        public static VipSeatMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new VipSeatMessage(), data);
        }

        public static VipSeatMessage[] emptyArray() {
            return new VipSeatMessage[0];
        }
    }

    /** A request of the VIP heartbeat service: its URI selects the message. */
    public abstract static class Request extends FieldMessageNano {
        public int uri;
    }

    /** The room's game type and sub type, as the heartbeat reports them. */
    public static final class GameInfo extends FieldMessageNano {
        public int gameType;
        public int subGameType;
        public int role;

        public int getGameType() {
            return gameType;
        }

        public int getSubGameType() {
            return subGameType;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public void setSubGameType(int subGameType) {
            this.subGameType = subGameType;
        }
    }

    /** The heartbeat sent while in a room, and the service's answer (heartbeatRsp). */
    public static final class HeartbeatMessage extends Request {
        public long seq;
        public ProtoTypes.InfoBlock baseInfo;
        public GameInfo gameInfo;
        public HeartbeatRsp heartbeatRsp;

        public void setSeq(long seq) {
            this.seq = seq;
        }

        public static HeartbeatMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new HeartbeatMessage(), data);
        }
    }
}
