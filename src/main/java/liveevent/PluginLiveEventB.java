package liveevent;

/**
 * The answer to a channel operation request (mic queue command, chorus change, ban ...): the
 * channel, the user, the operation (type) and its sub command (cmd type), the result code and
 * message, and the requester's context.
 */
public class PluginLiveEventB {

    private final long topSid;
    private final long aSid;
    private final String context;
    private final long channelTopSid;
    private final long subSid;
    private final long uid;
    private final int type;
    private final int cmdType;
    private final int resCode;
    private final Object props;
    private final String resMsg;

    public PluginLiveEventB(long topSid, long aSid, String context, long channelTopSid, long subSid, long uid,
                            int type, int cmdType, int resCode, Object props, String resMsg) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.channelTopSid = channelTopSid;
        this.subSid = subSid;
        this.uid = uid;
        this.type = type;
        this.cmdType = cmdType;
        this.resCode = resCode;
        this.props = props;
        this.resMsg = resMsg;
    }

    public String getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    /** The operation's three ids: the channel, the sub channel and the user. */
    public long getFirstId() {
        return topSid;
    }

    public long getSecondId() {
        return subSid;
    }

    public long getThirdId() {
        return uid;
    }

    public int getCmdType() {
        return cmdType;
    }

    public int getResCode() {
        return resCode;
    }

    public int getCode() {
        return resCode;
    }

    @Override
    public String toString() {
        return "PluginLiveEventB{topSid=" + topSid + ", aSid=" + aSid + ", subSid=" + subSid + ", uid=" + uid
                + ", type=" + type + ", cmdType=" + cmdType + ", resCode=" + resCode + ", resMsg=" + resMsg
                + ", props=" + props + ", context=" + context + ", channelTopSid=" + channelTopSid + "}";
    }
}
