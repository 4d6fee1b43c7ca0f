package app.channel.event;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when the current channel's information changes: what it was and what it is now.
 */
public class ChannelInfoChangeEvent {

    private final ChannelInfo previousInfo;
    private final ChannelInfo currentInfo;

    public ChannelInfoChangeEvent(ChannelInfo previousInfo, ChannelInfo currentInfo) {
        this.previousInfo = previousInfo;
        this.currentInfo = currentInfo;
    }

    public ChannelInfo getPreviousInfo() {
        return previousInfo;
    }

    public ChannelInfo getCurrentInfo() {
        return currentInfo;
    }

    /** The channel as it is now. */
    public ChannelInfo getOldInfo() {
        return previousInfo;
    }

    public ChannelInfo getNewInfo() {
        return currentInfo;
    }

    public ChannelInfo getChannelInfo() {
        return currentInfo;
    }
}
