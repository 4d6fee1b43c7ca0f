package subchannel;

/**
 * The result of changing sub-channel (resultCode 200 success) and the channel changed to.
 */
public class ChangeSubChannelEvent {

    private final int resultCode;
    private final long sid;
    private final long ssid;

    public ChangeSubChannelEvent(int resultCode, long sid, long ssid) {
        this.resultCode = resultCode;
        this.sid = sid;
        this.ssid = ssid;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getSid() {
        return sid;
    }

    public long getSsid() {
        return ssid;
    }
}
