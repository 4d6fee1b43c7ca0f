package channelevent;

/**
 * Sent by the service when this account is kicked off (signed out by the server): why, as a code
 * and as the server's text.
 */
public class KickOffEvent {

    private final int reasonCode;
    private final byte[] reasonBytes;

    public KickOffEvent(int reasonCode, byte[] reasonBytes) {
        this.reasonCode = reasonCode;
        this.reasonBytes = reasonBytes == null ? new byte[0] : reasonBytes;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public byte[] getReasonBytes() {
        return reasonBytes;
    }
}
