// Stand-in for the protobuf-nano messages PlayCenterProto (com.yy.mobile.nano): the messages the plug-in sends and
// receives, with the fields it sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class PlayCenterProto {
    private PlayCenterProto() {
    }

    public static final class RedDotReportResult extends FieldMessageNano {
        public int result;
        public NanoGameReports.RedPointEntry entry;

        public static RedDotReportResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedDotReportResult(), data);
        }

        /**
         * Each call makes a fresh array in this stub, whereas protobuf-nano's generated
         * emptyArray() returns one cached instance.
         */
        public static RedDotReportResult[] emptyArray() {
            return new RedDotReportResult[0];
        }
    }

    public static final class RedPointBroadcastResp extends FieldMessageNano {
        public NanoGameReports.RedPointEntry[] redPoints = new NanoGameReports.RedPointEntry[0];
        public NanoGameReports.RedPointEntry[] entries = new NanoGameReports.RedPointEntry[0];

        public static RedPointBroadcastResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointBroadcastResp(), data);
        }

        public static RedPointBroadcastResp[] emptyArray() {
            return new RedPointBroadcastResp[0];
        }
    }

    public static final class RedPointNoticeResp extends FieldMessageNano {
        public NanoGameReports.RedPointEntry[] redPoints = new NanoGameReports.RedPointEntry[0];
        public NanoGameReports.RedPointEntry[] entries = new NanoGameReports.RedPointEntry[0];

        public static RedPointNoticeResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new RedPointNoticeResp(), data);
        }

        public static RedPointNoticeResp[] emptyArray() {
            return new RedPointNoticeResp[0];
        }
    }
}
