// Stand-in for the protobuf-nano messages MidaTiaMessages (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class MidaTiaMessages {
    private MidaTiaMessages() {
    }

    /** A message with the same fields as PkProtos.BattleInfo. */
    public static final class BattleInfo extends PkProtos.BattleInfo {
        /**
         * This stub class extends PkProtos.BattleInfo, so it inherits that message's fields and is
         * an instance of it. A class made by the protobuf-nano generator is final and extends
         * MessageNano directly, so any code that relies on this subtype link works only with this
         * stub.
         */
        public static BattleInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BattleInfo(), data);
        }

        /**
         * Each call here allocates a new zero-length array. Protobuf-nano generated code instead
         * creates one shared empty array per message class on first use and returns that same
         * array on every later call, so identity checks on the result behave differently in this
         * stub.
         */
        public static BattleInfo[] emptyArray() {
            return new BattleInfo[0];
        }
    }

    public static final class Contributor extends FieldMessageNano {
        public long uid;
        public String name = "";
        public String avatar = "";
        public long score;

        public static Contributor parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new Contributor(), data);
        }

        public static Contributor[] emptyArray() {
            return new Contributor[0];
        }
    }

    /** A message with the same fields as PkProtos.ContributorTeamInfo. */
    public static final class ContributorTeamInfo extends PkProtos.ContributorTeamInfo {
        public static ContributorTeamInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ContributorTeamInfo(), data);
        }

        public static ContributorTeamInfo[] emptyArray() {
            return new ContributorTeamInfo[0];
        }
    }

    public static final class ContributorRankReq extends FieldMessageNano {
        public int team;

        public static ContributorRankReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ContributorRankReq(), data);
        }

        public static ContributorRankReq[] emptyArray() {
            return new ContributorRankReq[0];
        }
    }

    public static final class ContributorRankResp extends FieldMessageNano {
        public ContributorTeamInfo left;
        public ContributorTeamInfo right;

        public static ContributorRankResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ContributorRankResp(), data);
        }

        public static ContributorRankResp[] emptyArray() {
            return new ContributorRankResp[0];
        }
    }

    /** A message with the same fields as PkProtos.GuestInfo. */
    public static final class GuestInfo extends PkProtos.GuestInfo {
        public static GuestInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GuestInfo(), data);
        }

        public static GuestInfo[] emptyArray() {
            return new GuestInfo[0];
        }
    }

    public static final class UserCharm extends FieldMessageNano {
        public long uid;
        public int team;
        public long charm;

        public static UserCharm parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new UserCharm(), data);
        }

        public static UserCharm[] emptyArray() {
            return new UserCharm[0];
        }
    }

    public static final class MidaTiaKeyInfo extends FieldMessageNano {
        public String roundId = "";
        public BattleInfo leftBattle;
        public BattleInfo rightBattle;
        public GuestInfo[] guests = new GuestInfo[0];
        public int winningResult;
        public int status;
        public int anchorTeam;
        public UserCharm[] userCharms = new UserCharm[0];
        public long playingStartTime;
        public long playingDuration;
        public long punishingStartTime;
        public long punishingDuration;

        public static MidaTiaKeyInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new MidaTiaKeyInfo(), data);
        }

        public static MidaTiaKeyInfo[] emptyArray() {
            return new MidaTiaKeyInfo[0];
        }
    }

    public static final class MidaTiaInfoReq extends FieldMessageNano {
        public int reserved;

        public static MidaTiaInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new MidaTiaInfoReq(), data);
        }

        public static MidaTiaInfoReq[] emptyArray() {
            return new MidaTiaInfoReq[0];
        }
    }

    public static final class DonePkReq extends FieldMessageNano {
        public int reason;

        public static DonePkReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new DonePkReq(), data);
        }

        public static DonePkReq[] emptyArray() {
            return new DonePkReq[0];
        }
    }

    public static final class RespHeader extends FieldMessageNano {
        public int respCode;
        public String message = "";

        public static RespHeader parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RespHeader(), data);
        }

        public static RespHeader[] emptyArray() {
            return new RespHeader[0];
        }
    }

    public static final class TipResp extends FieldMessageNano {
        public String text = "";

        public static TipResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new TipResp(), data);
        }

        public static TipResp[] emptyArray() {
            return new TipResp[0];
        }
    }

    public static final class KeyInfoBroadcast extends FieldMessageNano {
        public MidaTiaKeyInfo keyInfo;

        public static KeyInfoBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new KeyInfoBroadcast(), data);
        }

        public static KeyInfoBroadcast[] emptyArray() {
            return new KeyInfoBroadcast[0];
        }
    }

    public static final class StartResp extends FieldMessageNano {
        public RespHeader header;
        public MidaTiaKeyInfo keyInfo;

        public static StartResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new StartResp(), data);
        }

        public static StartResp[] emptyArray() {
            return new StartResp[0];
        }
    }

    public static final class WinningBroadcast extends FieldMessageNano {
        public int result;
        public MidaTiaProto.TopUserInfo[] topUsers = new MidaTiaProto.TopUserInfo[0];

        public static WinningBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new WinningBroadcast(), data);
        }

        public static WinningBroadcast[] emptyArray() {
            return new WinningBroadcast[0];
        }
    }

    public static final class StatusBroadcast extends FieldMessageNano {
        public int status;
        public int closeWay;

        public static StatusBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new StatusBroadcast(), data);
        }

        public static StatusBroadcast[] emptyArray() {
            return new StatusBroadcast[0];
        }
    }

    public static final class Packet extends FieldMessageNano {
        public int uri;
        public long context;
        public long serveTime;
        public long subChannel;
        public ProtoTypes.InfoBlock info;
        public TipResp tipResp;
        public ContributorRankResp contributorRankResp;
        public ContributorRankResp contributorRankResp2;
        public KeyInfoBroadcast keyInfoBroadcast;
        public StartResp startResp;
        public WinningBroadcast winningBroadcast;
        public StatusBroadcast statusBroadcast;
        public ContributorRankReq contributorRankReq;
        public MidaTiaInfoReq midaTiaInfoReq;
        public DonePkReq donePkReq;

        public static Packet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new Packet(), data);
        }

        public static Packet[] emptyArray() {
            return new Packet[0];
        }
    }
}
