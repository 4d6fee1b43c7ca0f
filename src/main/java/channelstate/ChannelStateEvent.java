/*
 * Immutable value of one user's channel permission flags, keyed by uid and the top and sub channel
 * ids; the constructor sets every field once and the getters only read them, so a changed state
 * arrives as a new event.
 */
package channelstate;

/**
 * Sent by the channel service when a user's state in the channel changes: whether they may type
 * or speak (text or voice forbidden, disabled), whether all or visitors' text is off, and whether
 * they are on the channel's speak whitelist or speakable list.
 */
public class ChannelStateEvent {

    /**
     * The user the flags apply to; topSid and subSid name the channel and sub-channel in which
     * they hold.
     */
    private final long uid;
    private final long topSid;
    private final long subSid;
    private final boolean textForbidden;
    private final boolean voiceForbidden;
    private final boolean disableText;
    private final boolean disableVoice;
    private final boolean disableAllText;
    private final boolean disableVisitorText;
    private final boolean inSpeakWhitelist;
    private final boolean inSpeakableList;

    /**
     * All eleven arguments are positional, in the same order as the fields; the eight booleans
     * share one type, so swapping two of them still compiles and silently mislabels the flags.
     */
    public ChannelStateEvent(long uid, long topSid, long subSid, boolean textForbidden, boolean voiceForbidden,
                             boolean disableText, boolean disableVoice, boolean disableAllText, boolean disableVisitorText,
                             boolean inSpeakWhitelist, boolean inSpeakableList) {
        this.uid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
        this.textForbidden = textForbidden;
        this.voiceForbidden = voiceForbidden;
        this.disableText = disableText;
        this.disableVoice = disableVoice;
        this.disableAllText = disableAllText;
        this.disableVisitorText = disableVisitorText;
        this.inSpeakWhitelist = inSpeakWhitelist;
        this.inSpeakableList = inSpeakableList;
    }

    public long getUid() {
        return uid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public boolean isTextForbidden() {
        return textForbidden;
    }

    public boolean isVoiceForbidden() {
        return voiceForbidden;
    }

    public boolean isDisableText() {
        return disableText;
    }

    public boolean isDisableVoice() {
        return disableVoice;
    }

    public boolean isDisableAllText() {
        return disableAllText;
    }

    public boolean isDisableVisitorText() {
        return disableVisitorText;
    }

    public boolean isInSpeakWhitelist() {
        return inSpeakWhitelist;
    }

    public boolean isInSpeakableList() {
        return inSpeakableList;
    }

    @Override
    public String toString() {
        // Prints the ids and only three flags (textForbidden, voiceForbidden, inSpeakWhitelist);
        // the four disable flags and inSpeakableList do not appear in logs built from it.
        return "ChannelStateEvent{uid=" + uid + ", topSid=" + topSid + ", subSid=" + subSid + ", textForbidden=" + textForbidden
                + ", voiceForbidden=" + voiceForbidden + ", inSpeakWhitelist=" + inSpeakWhitelist + "}";
    }
}
