// Stand-in for the protobuf-nano messages MultiKickOffEvent (com.yy.mobile.nano): the puzzle (peach
// blossom) gift messages (send and title requests and their answers, the room broadcasts), with the
// fields the plug-in sets and reads, written and parsed by FieldMessageNano.
package com.yy.mobile.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class MultiKickOffEvent {
    private MultiKickOffEvent() {
    }

    public static final class Result extends FieldMessageNano {
        public int code;
        public String errMsg = "";

        public static Result parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new Result(), data);
        }

        /**
         * Each call allocates a new zero-length array. Protobuf-nano generated code lazily creates
         * one shared empty array per class and returns it on every call.
         */
        public static Result[] emptyArray() {
            return new Result[0];
        }
    }

    public static final class ReceiverInfo extends FieldMessageNano {
        public long uid;
        public String displayName = "";
        public String yyNum = "";
        public String nickName = "";

        public static ReceiverInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new ReceiverInfo(), data);
        }

        public static ReceiverInfo[] emptyArray() {
            return new ReceiverInfo[0];
        }
    }

    public static final class SendPropsRequest extends FieldMessageNano {
        public int propId;
        public int propCount;
        public long settlementUid;
        public String senderNick = "";
        public long targetUid;
        public String targetNick = "";
        public String clientExpand = "";
        public long micCompere;
        public int multiFlag;
        /**
         * This stub leaves the repeated field null by default. Protobuf-nano generated code starts
         * a repeated message field as the class's empty array, so code that reads receivers
         * without setting it gets null here and an empty array there.
         */
        public ReceiverInfo[] receivers;

        public static SendPropsRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new SendPropsRequest(), data);
        }

        public static SendPropsRequest[] emptyArray() {
            return new SendPropsRequest[0];
        }
    }

    public static final class SendPropsResponse extends FieldMessageNano {
        public Result result;
        public String riskData = "";

        public static SendPropsResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new SendPropsResponse(), data);
        }

        public static SendPropsResponse[] emptyArray() {
            return new SendPropsResponse[0];
        }
    }

    public static final class TitleRequest extends FieldMessageNano {
        public int propId;

        public static TitleRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new TitleRequest(), data);
        }

        public static TitleRequest[] emptyArray() {
            return new TitleRequest[0];
        }
    }

    public static final class TitleItem extends FieldMessageNano {
        public long uid;
        public String label = "";
        public String nickKey = "";
        public String title = "";

        public static TitleItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new TitleItem(), data);
        }

        public static TitleItem[] emptyArray() {
            return new TitleItem[0];
        }
    }

    public static final class TitleResponse extends FieldMessageNano {
        public Result result;
        public Result header;
        public TitleItem item1;
        public TitleItem item2;
        public String nickExt = "";

        public static TitleResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new TitleResponse(), data);
        }

        public static TitleResponse[] emptyArray() {
            return new TitleResponse[0];
        }
    }

    public static final class PuzzleBroadcast extends FieldMessageNano {
        public long uid;
        public int giftId;
        public String expand = "";

        public static PuzzleBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PuzzleBroadcast(), data);
        }

        public static PuzzleBroadcast[] emptyArray() {
            return new PuzzleBroadcast[0];
        }
    }

    public static final class PuzzleUpdateBroadcast extends FieldMessageNano {
        public static PuzzleUpdateBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new PuzzleUpdateBroadcast(), data);
        }

        public static PuzzleUpdateBroadcast[] emptyArray() {
            return new PuzzleUpdateBroadcast[0];
        }
    }

    public static final class Broadcast extends FieldMessageNano {
        public int giftId;
        public int giftAmount;
        public String expandJson = "";

        public static Broadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new Broadcast(), data);
        }

        public static Broadcast[] emptyArray() {
            return new Broadcast[0];
        }
    }

    public static final class FtsPuzzleMsg extends FieldMessageNano {
        public int type;
        public int uri;
        public long context;
        public long subSid;
        public ProtoTypes.InfoBlock platformInfo;
        public SendPropsRequest sendRequest;
        public SendPropsResponse sendResponse;
        public TitleRequest titleRequest;
        public TitleResponse titleResponse;
        public RefreshEvent.PeachOut outBroadcast;
        public RefreshEvent.PeachWin winBroadcast;

        public static FtsPuzzleMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return parse(new FtsPuzzleMsg(), data);
        }

        public static FtsPuzzleMsg[] emptyArray() {
            return new FtsPuzzleMsg[0];
        }
    }
}
