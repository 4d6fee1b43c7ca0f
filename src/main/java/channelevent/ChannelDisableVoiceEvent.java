package channelevent;

/**
 * Posted when a user's voice in the channel is turned off or back on by an admin.
 */
public class ChannelDisableVoiceEvent {

    private final long userId;
    private final boolean disableVoice;

    public ChannelDisableVoiceEvent(long userId, boolean disableVoice) {
        this.userId = userId;
        this.disableVoice = disableVoice;
    }

    public long getUserId() {
        return userId;
    }

    public boolean getDisableVoice() {
        return disableVoice;
    }
}
