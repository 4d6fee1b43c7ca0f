package sidaction;

import sidmodel.ChannelSidInfo;

/** Dispatched when the user was moved (pulled) into another channel. */
public class ChannelSidAction {
    private final ChannelSidInfo info;

    public ChannelSidAction(ChannelSidInfo info) {
        this.info = info;
    }

    public ChannelSidInfo getInfo() {
        return info;
    }
}
