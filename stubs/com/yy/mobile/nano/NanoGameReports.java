// Stand-in for the protobuf-nano messages NanoGameReports (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class NanoGameReports {
    private NanoGameReports() {
    }

    public static final class BubbleInfo extends FieldMessageNano {
        public static BubbleInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleInfo(), data);
        }

        public static BubbleInfo[] emptyArray() {
            return new BubbleInfo[0];
        }
    }

    public static final class BubbleQueryReq extends FieldMessageNano {
        public static BubbleQueryReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleQueryReq(), data);
        }

        public static BubbleQueryReq[] emptyArray() {
            return new BubbleQueryReq[0];
        }
    }

    public static final class BubbleReportResult extends FieldMessageNano {
        public static BubbleReportResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleReportResult(), data);
        }

        public static BubbleReportResult[] emptyArray() {
            return new BubbleReportResult[0];
        }
    }

    public static final class BubbleResp extends FieldMessageNano {
        public static BubbleResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleResp(), data);
        }

        public static BubbleResp[] emptyArray() {
            return new BubbleResp[0];
        }
    }

    public static final class BubbleShowReq extends FieldMessageNano {
        public static BubbleShowReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new BubbleShowReq(), data);
        }

        public static BubbleShowReq[] emptyArray() {
            return new BubbleShowReq[0];
        }
    }

    public static final class GameplayRedPointNotice extends FieldMessageNano {
        public static GameplayRedPointNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GameplayRedPointNotice(), data);
        }

        public static GameplayRedPointNotice[] emptyArray() {
            return new GameplayRedPointNotice[0];
        }
    }

    public static final class GetPlayCenterRedPointResp extends FieldMessageNano {
        public static GetPlayCenterRedPointResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new GetPlayCenterRedPointResp(), data);
        }

        public static GetPlayCenterRedPointResp[] emptyArray() {
            return new GetPlayCenterRedPointResp[0];
        }
    }

    public static final class PlayCenterRedPointBroadcast extends FieldMessageNano {
        public static PlayCenterRedPointBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PlayCenterRedPointBroadcast(), data);
        }

        public static PlayCenterRedPointBroadcast[] emptyArray() {
            return new PlayCenterRedPointBroadcast[0];
        }
    }

    public static final class PlayCenterRedPointNotice extends FieldMessageNano {
        public static PlayCenterRedPointNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PlayCenterRedPointNotice(), data);
        }

        public static PlayCenterRedPointNotice[] emptyArray() {
            return new PlayCenterRedPointNotice[0];
        }
    }

    public static final class ReadRedPointRequest extends FieldMessageNano {
        public static ReadRedPointRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ReadRedPointRequest(), data);
        }

        public static ReadRedPointRequest[] emptyArray() {
            return new ReadRedPointRequest[0];
        }
    }

    public static final class RedDotReportReq extends FieldMessageNano {
        public static RedDotReportReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedDotReportReq(), data);
        }

        public static RedDotReportReq[] emptyArray() {
            return new RedDotReportReq[0];
        }
    }

    public static final class RedDotReportResult extends FieldMessageNano {
        public static RedDotReportResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedDotReportResult(), data);
        }

        public static RedDotReportResult[] emptyArray() {
            return new RedDotReportResult[0];
        }
    }

    public static final class RedPointBroadcastResp extends FieldMessageNano {
        public static RedPointBroadcastResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointBroadcastResp(), data);
        }

        public static RedPointBroadcastResp[] emptyArray() {
            return new RedPointBroadcastResp[0];
        }
    }

    public static final class RedPointEntry extends FieldMessageNano {
        public static RedPointEntry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointEntry(), data);
        }

        public static RedPointEntry[] emptyArray() {
            return new RedPointEntry[0];
        }
    }

    public static final class RedPointListRequest extends FieldMessageNano {
        public static RedPointListRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointListRequest(), data);
        }

        public static RedPointListRequest[] emptyArray() {
            return new RedPointListRequest[0];
        }
    }

    public static final class RedPointNoticeResp extends FieldMessageNano {
        public static RedPointNoticeResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointNoticeResp(), data);
        }

        public static RedPointNoticeResp[] emptyArray() {
            return new RedPointNoticeResp[0];
        }
    }

    public static final class RedPointQueryReq extends FieldMessageNano {
        public static RedPointQueryReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointQueryReq(), data);
        }

        public static RedPointQueryReq[] emptyArray() {
            return new RedPointQueryReq[0];
        }
    }

    public static final class RedPointRequest extends FieldMessageNano {
        public static RedPointRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointRequest(), data);
        }

        public static RedPointRequest[] emptyArray() {
            return new RedPointRequest[0];
        }
    }

    public static final class RedPointResp extends FieldMessageNano {
        public static RedPointResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointResp(), data);
        }

        public static RedPointResp[] emptyArray() {
            return new RedPointResp[0];
        }
    }

    public static final class ReportPlayCenterRedPointResp extends FieldMessageNano {
        public static ReportPlayCenterRedPointResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ReportPlayCenterRedPointResp(), data);
        }

        public static ReportPlayCenterRedPointResp[] emptyArray() {
            return new ReportPlayCenterRedPointResp[0];
        }
    }

    public static final class SwitchRequest extends FieldMessageNano {
        public static SwitchRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new SwitchRequest(), data);
        }

        public static SwitchRequest[] emptyArray() {
            return new SwitchRequest[0];
        }
    }

    public static final class InteractionStateResp extends FieldMessageNano {
        public static InteractionStateResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new InteractionStateResp(), data);
        }

        public static InteractionStateResp[] emptyArray() {
            return new InteractionStateResp[0];
        }
    }
}
