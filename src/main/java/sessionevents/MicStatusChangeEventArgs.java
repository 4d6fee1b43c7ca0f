package sessionevents;

import sessevent.AlvoRioEvent;

/**
 * A change of a channel's mic queue (maixu), sent by the channel service; micEvtType tells which (2 add, 3 add batch, 4 leave, 5 disable, 6 kick, 7 double time, 8 turn, 9 timeout, 11 drag, 12 mute, 13 operation failed, 17 multi invite, 18 multi invite reply, 20 over multi limit, 21 over limit, 26 add to the second queue ...), and the subclasses carry its data.
 */
public class MicStatusChangeEventArgs extends AlvoRioEvent {

    private final long channelId;
    private final int micEvtType;

    public MicStatusChangeEventArgs(long channelId, int micEvtType) {
        super(channelId);
        this.channelId = channelId;
        this.micEvtType = micEvtType;
    }

    public long getChannelId() {
        return channelId;
    }

    public int getMicEvtType() {
        return micEvtType;
    }
}
