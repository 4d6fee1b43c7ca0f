package app.channelevent;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;

/**
 * A channel operation that failed: the channel it was for and the error the channel service gave.
 */
public class ChannelOperationResult {
    private final ChannelInfo channelInfo;
    private final CoreError error;

    public ChannelOperationResult(ChannelInfo channelInfo, CoreError error) {
        this.channelInfo = channelInfo;
        this.error = error;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public CoreError getError() {
        return error;
    }
}
