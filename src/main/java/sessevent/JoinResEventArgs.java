package sessevent;

import channelbase.ChannelIdentity;
import tv.athena.live.channel.api.JoinResult;

/**
 * Sent by the channel service with the answer to a join request: the channel asked for and the
 * one joined, whether it succeeded, the result code (200 for success), the business code, the
 * message and the error detail of a failure, and the request's context.
 */
public class JoinResEventArgs extends ChannelIdentity {

    private final long joinedTopSid;
    private final boolean success;
    private final int resultCode;
    public final int bizCode;
    private final String msg;
    public final String errorExtra;

    public JoinResEventArgs(long aSid, long topSid, long subSid, long joinedTopSid, boolean success, int resultCode,
                            int bizCode, String msg, String errorExtra) {
        super(aSid, topSid, subSid);
        this.joinedTopSid = joinedTopSid;
        this.success = success;
        this.resultCode = resultCode;
        this.bizCode = bizCode;
        this.msg = msg == null ? "" : msg;
        this.errorExtra = errorExtra == null ? "" : errorExtra;
    }

    /** The join answer as the channel SDK's join result carries it. */
    public JoinResEventArgs(JoinResult.JoinRes res) {
        this(0L, res.getTopSid(), res.getSubSid(), res.getTopSid(), res.isSuccess(), res.getResCode(), 0, "", "");
    }

    public long getJoinedTopSid() {
        return joinedTopSid;
    }

    public long getTopASid() {
        return getASid();
    }

    public boolean isSuccess() {
        return success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorDesc() {
        return msg;
    }

    @Override
    public String toString() {
        return "JoinResEventArgs{topSid=" + getTopSid() + ", subSid=" + getSubSid() + ", success=" + success
                + ", resultCode=" + resultCode + ", bizCode=" + bizCode + ", msg='" + msg + "'}";
    }
}
