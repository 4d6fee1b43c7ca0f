/*
 * Holds a channel id and two uid lists, fixed at construction, and hands each back unchanged
 * through its getter.
 */
package sessionevents;

import java.util.List;

/**
 * The users forbidden to type (textUids) or to speak (voiceUids) in a channel.
 */
public class SubChannelForbiddenListResEventArgs {

    private final long channelId;
    private final List<Long> textUids;
    /**
     * Both lists are stored by reference without null checks, so a getter returns whatever the
     * sender passed, null included.
     */
    private final List<Long> voiceUids;

    public SubChannelForbiddenListResEventArgs(long channelId, List<Long> textUids, List<Long> voiceUids) {
        this.channelId = channelId;
        this.textUids = textUids;
        this.voiceUids = voiceUids;
    }

    public long getChannelId() {
        return channelId;
    }

    public List<Long> getTextUids() {
        return textUids;
    }

    public List<Long> getVoiceUids() {
        return voiceUids;
    }
}
