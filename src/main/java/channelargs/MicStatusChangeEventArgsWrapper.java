package channelargs;

import channelbase.ChannelIdentity;
import sessionevents.MicStatusChangeEventArgs;

/**
 * A mic queue change as the channel posts it: the change itself and the channel it happened in.
 */
public class MicStatusChangeEventArgsWrapper {

    private final ChannelIdentity channelInfo;
    private final MicStatusChangeEventArgs eventArgs;

    public MicStatusChangeEventArgsWrapper(ChannelIdentity channelInfo, MicStatusChangeEventArgs eventArgs) {
        this.channelInfo = channelInfo;
        this.eventArgs = eventArgs;
    }

    public ChannelIdentity getChannelInfo() {
        return channelInfo;
    }

    public MicStatusChangeEventArgs getEventArgs() {
        return eventArgs;
    }

    @Override
    public String toString() {
        return "MicStatusChangeEventArgsWrapper{channelInfo=" + channelInfo + ", eventArgs=" + eventArgs + "}";
    }
}
