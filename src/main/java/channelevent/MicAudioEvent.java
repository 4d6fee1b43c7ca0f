package channelevent;

import java.util.List;

/**
 * Posted when users' right to speak changes in a channel: the channel, the users, whether they may
 * speak, whether an admin set it, and whether they are on the speak whitelist.
 */
public class MicAudioEvent {
    private final long topSid;
    private final long subSid;
    private final List<Long> uids;
    private final boolean speakable;
    private final boolean admin;
    private final boolean inSpeakWhitelist;

    public MicAudioEvent(long topSid, long subSid, List<Long> uids, boolean speakable, boolean admin, boolean inSpeakWhitelist) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uids = uids;
        this.speakable = speakable;
        this.admin = admin;
        this.inSpeakWhitelist = inSpeakWhitelist;
    }

    public long getTopSid() { return topSid; }
    public long getSubSid() { return subSid; }
    public List<Long> getUids() { return uids; }
    public boolean isSpeakable() { return speakable; }
    public boolean isAdmin() { return admin; }
    public boolean isInSpeakWhitelist() { return inSpeakWhitelist; }
}
