package channel;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;

/**
 * The result of a request to join a channel: the channel joined (or tried), and the error when
 * joining failed (null on success).
 */
public class JoinChannelArgs {

    private final ChannelInfo info;
    private final CoreError error;

    public JoinChannelArgs(ChannelInfo info, CoreError error) {
        this.info = info;
        this.error = error;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public CoreError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "JoinChannelArgs{info=" + info + ", error=" + error + "}";
    }
}
