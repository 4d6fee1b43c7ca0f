package app.channelmodel;

import channelbase.ChannelIdentity;

public class ChannelSessionInfo extends ChannelIdentity {

    /**
     * Values for kind; KIND_NONE is 0, which is also the default of an unset kind.
     */
    public static final int KIND_NONE = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;

    public boolean enabled;
    public long serial;
    public long startTime;
    public int status;
    public long endTime;
    public long elapsed;
    public int kind;
    public String label;
    /** The session token sent back when joining by taking over the other login's session. */
    public byte[] payload = new byte[0];
}
