package storeaction;

import channelbase.ChannelIdentity;

/** Dispatched when the channel the user is in changed. */
public class ChannelIdentityChanged {
    private final ChannelIdentity identity;

    public ChannelIdentityChanged(ChannelIdentity identity) {
        this.identity = identity;
    }

    public ChannelIdentity getIdentity() {
        return identity;
    }
}
