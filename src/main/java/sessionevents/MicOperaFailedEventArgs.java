package sessionevents;

/**
 * A mic queue operation (cmd, 2 join) failed with the result code res.
 */
public class MicOperaFailedEventArgs extends MicStatusChangeEventArgs {

    private final int cmd;
    private final int res;

    public MicOperaFailedEventArgs(long channelId, int micEvtType, int cmd, int res) {
        super(channelId, micEvtType);
        this.cmd = cmd;
        this.res = res;
    }

    public int getCmd() {
        return cmd;
    }

    public int getRes() {
        return res;
    }
}
