// Stand-in for the protobuf-nano messages NanoGameReports (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class NanoGameReports {
    private NanoGameReports() {
    }

    public static final class RedPointEntry extends FieldMessageNano {
        public int entryId;
        public int entityId;
        public int type;
        public int state;
        public int status;
        public int redDotStatus;
        public long redPointId;

        public static RedPointEntry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointEntry(), data);
        }

        /**
         * Each call allocates a new zero-length array. Protobuf-nano generated code creates one
         * shared empty array per message class on first use and returns that same instance on
         * later calls.
         */
        public static RedPointEntry[] emptyArray() {
            return new RedPointEntry[0];
        }
    }

    public static final class BubbleInfo extends FieldMessageNano {
        public int entryId;
        public int count;
        public int state;
        public String text = "";

        public static BubbleInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleInfo(), data);
        }

        public static BubbleInfo[] emptyArray() {
            return new BubbleInfo[0];
        }
    }

    public static final class BubbleQueryReq extends FieldMessageNano {
        public int gameType;
        public int subGameType;
        /**
         * Repeated int fields here start as a new int[0] for each message. Protobuf-nano generated
         * code starts them as one shared empty int array for all messages.
         */
        public int[] entryIds = new int[0];

        public static BubbleQueryReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleQueryReq(), data);
        }

        public static BubbleQueryReq[] emptyArray() {
            return new BubbleQueryReq[0];
        }
    }

    public static final class BubbleShowReq extends FieldMessageNano {
        public int gameType;
        public int subGameType;
        public int entryId;

        public static BubbleShowReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleShowReq(), data);
        }

        public static BubbleShowReq[] emptyArray() {
            return new BubbleShowReq[0];
        }
    }

    public static final class RedPointQueryReq extends FieldMessageNano {
        public int gameType;
        public int subGameType;
        public int[] entryIds = new int[0];

        public static RedPointQueryReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointQueryReq(), data);
        }

        public static RedPointQueryReq[] emptyArray() {
            return new RedPointQueryReq[0];
        }
    }

    public static final class RedDotReportReq extends FieldMessageNano {
        public int gameType;
        public int subGameType;
        public int entryId;

        public static RedDotReportReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedDotReportReq(), data);
        }

        public static RedDotReportReq[] emptyArray() {
            return new RedDotReportReq[0];
        }
    }

    public static final class RedPointListRequest extends FieldMessageNano {
        public int[] entryIds = new int[0];
        public int roomType;

        public static RedPointListRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointListRequest(), data);
        }

        public static RedPointListRequest[] emptyArray() {
            return new RedPointListRequest[0];
        }
    }

    public static final class ReadRedPointRequest extends FieldMessageNano {
        public int entryId;
        public int roomType;

        public static ReadRedPointRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ReadRedPointRequest(), data);
        }

        public static ReadRedPointRequest[] emptyArray() {
            return new ReadRedPointRequest[0];
        }
    }

    public static final class RedPointListResponse extends FieldMessageNano {
        public int result;
        public RedPointEntry[] redPointEntries = new RedPointEntry[0];

        public static RedPointListResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointListResponse(), data);
        }

        public static RedPointListResponse[] emptyArray() {
            return new RedPointListResponse[0];
        }
    }

    public static final class ReadRedPointResponse extends FieldMessageNano {
        public int result;
        public RedPointEntry redPointEntry;

        public static ReadRedPointResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ReadRedPointResponse(), data);
        }

        public static ReadRedPointResponse[] emptyArray() {
            return new ReadRedPointResponse[0];
        }
    }

    public static final class RedPointResp extends FieldMessageNano {
        public int result;
        public RedPointEntry[] redPointInfos = new RedPointEntry[0];
        public RedPointEntry[] entries = new RedPointEntry[0];

        public static RedPointResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointResp(), data);
        }

        public static RedPointResp[] emptyArray() {
            return new RedPointResp[0];
        }
    }

    public static final class BubbleResp extends FieldMessageNano {
        public int result;
        public BubbleInfo[] bubbleInfos = new BubbleInfo[0];

        public static BubbleResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleResp(), data);
        }

        public static BubbleResp[] emptyArray() {
            return new BubbleResp[0];
        }
    }

    public static final class BubbleReportResult extends FieldMessageNano {
        public int result;
        public BubbleInfo bubbleInfo;

        public static BubbleReportResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleReportResult(), data);
        }

        public static BubbleReportResult[] emptyArray() {
            return new BubbleReportResult[0];
        }
    }

    public static final class RedDotReportResult extends FieldMessageNano {
        public int result;
        public RedPointEntry redPointEntry;
        public RedPointEntry entry;

        public static RedDotReportResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedDotReportResult(), data);
        }

        public static RedDotReportResult[] emptyArray() {
            return new RedDotReportResult[0];
        }
    }

    public static final class RedPointNoticeResp extends FieldMessageNano {
        public RedPointEntry[] redPoints = new RedPointEntry[0];
        public RedPointEntry[] entries = new RedPointEntry[0];

        public static RedPointNoticeResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointNoticeResp(), data);
        }

        public static RedPointNoticeResp[] emptyArray() {
            return new RedPointNoticeResp[0];
        }
    }

    public static final class RedPointBroadcastResp extends FieldMessageNano {
        public RedPointEntry[] redPoints = new RedPointEntry[0];
        public RedPointEntry[] entries = new RedPointEntry[0];

        public static RedPointBroadcastResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointBroadcastResp(), data);
        }

        public static RedPointBroadcastResp[] emptyArray() {
            return new RedPointBroadcastResp[0];
        }
    }

    public static final class GameplayRedPointNotice extends FieldMessageNano {
        public RedPointEntry[] redPointEntries = new RedPointEntry[0];

        public static GameplayRedPointNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GameplayRedPointNotice(), data);
        }

        public static GameplayRedPointNotice[] emptyArray() {
            return new GameplayRedPointNotice[0];
        }
    }

    public static final class GetPlayCenterRedPointResp extends FieldMessageNano {
        public int result;
        public RedPointEntry[] redPointInfos = new RedPointEntry[0];

        public static GetPlayCenterRedPointResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GetPlayCenterRedPointResp(), data);
        }

        public static GetPlayCenterRedPointResp[] emptyArray() {
            return new GetPlayCenterRedPointResp[0];
        }
    }

    public static final class PlayCenterRedPointBroadcast extends FieldMessageNano {
        public RedPointEntry[] redPoints = new RedPointEntry[0];

        public static PlayCenterRedPointBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PlayCenterRedPointBroadcast(), data);
        }

        public static PlayCenterRedPointBroadcast[] emptyArray() {
            return new PlayCenterRedPointBroadcast[0];
        }
    }

    public static final class PlayCenterRedPointNotice extends FieldMessageNano {
        public RedPointEntry[] redPoints = new RedPointEntry[0];

        public static PlayCenterRedPointNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PlayCenterRedPointNotice(), data);
        }

        public static PlayCenterRedPointNotice[] emptyArray() {
            return new PlayCenterRedPointNotice[0];
        }
    }

    public static final class ReportPlayCenterRedPointResp extends FieldMessageNano {
        public int result;
        public RedPointEntry entry;

        public static ReportPlayCenterRedPointResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ReportPlayCenterRedPointResp(), data);
        }

        public static ReportPlayCenterRedPointResp[] emptyArray() {
            return new ReportPlayCenterRedPointResp[0];
        }
    }

    public static final class InteractionStateResp extends FieldMessageNano {
        public int state;

        public static InteractionStateResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new InteractionStateResp(), data);
        }

        public static InteractionStateResp[] emptyArray() {
            return new InteractionStateResp[0];
        }
    }

    public static final class RedPointRequest extends FieldMessageNano {
        public int uri;
        public long context;
        public int[] entryIds = new int[0];

        public static RedPointRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointRequest(), data);
        }

        public static RedPointRequest[] emptyArray() {
            return new RedPointRequest[0];
        }
    }

    public static final class SwitchRequest extends FieldMessageNano {
        public int uri;
        public long context;
        public int appId;
        public long uid;
        public long channelType;
        public ProtoTypes.InfoBlock bizSystemInfo;
        public BubbleQueryReq bubbleQuery;
        public RedPointQueryReq redPointQuery;
        public BubbleShowReq bubbleShowReport;
        public RedDotReportReq redDotReport;
        public RedPointListRequest redPointRequest;
        public ReadRedPointRequest readRedPointRequest;
        public RedPointListResponse redPointListResponse;
        public ReadRedPointResponse readRedPointResponse;
        public RedPointResp redPointResp;
        public RedDotReportResult redDotReportResult;
        public BubbleResp bubbleResp;
        public BubbleReportResult bubbleShowResult;
        public BubbleResp bubbleNotice;
        public BubbleResp bubbleBroadcast;
        public RedPointNoticeResp redPointNotice;
        public RedPointBroadcastResp redPointBroadcast;
        public GameplayRedPointNotice gameplayRedPointNotice;

        public static SwitchRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new SwitchRequest(), data);
        }

        public static SwitchRequest[] emptyArray() {
            return new SwitchRequest[0];
        }
    }
}
