package channelmodel;

/**
 * A kick out of a channel in full: who was kicked, whether by an admin, the sub channel the user
 * is moved to (toSubSidEmpty when none), how long the ban lasts and the reason.
 */
public class ChannelTemplateInfo extends SessionInfo {
    public boolean admin;
    public long toSubSid;
    public boolean toSubSidEmpty;
    public int secs;
    public byte[] reason = new byte[0];
}
