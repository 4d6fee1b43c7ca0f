package channelargs;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when a mic queue operation of the signed-in user was refused: the channel, the result
 * code and the command refused.
 */
public class SyriRelOperaFailedArgs {
    private final ChannelInfo channel;
    private final int res;
    private final int cmd;

    public SyriRelOperaFailedArgs(ChannelInfo channel, int res, int cmd) {
        this.channel = channel;
        this.res = res;
        this.cmd = cmd;
    }

    public ChannelInfo getChannel() { return channel; }
    public int getRes() { return res; }
    public int getCmd() { return cmd; }
}
