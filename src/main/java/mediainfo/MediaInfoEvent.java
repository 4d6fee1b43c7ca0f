package mediainfo;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;

/** Posted when a join asks for the channel already joined: that channel, and the error given. */
public class MediaInfoEvent {
    private final ChannelInfo channelInfo;
    private final CoreError error;

    public MediaInfoEvent(ChannelInfo channelInfo, CoreError error) {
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
