/*
 * Wraps one ChannelSessionInfo snapshot; the reference is stored as given and getSnapshot returns
 * it unchanged.
 */
package app.channel.model;

import app.channelmodel.ChannelSessionInfo;

public class AdminSnapshotHolder {

    private final ChannelSessionInfo snapshot;

    public AdminSnapshotHolder(ChannelSessionInfo snapshot) {
        this.snapshot = snapshot;
    }

    public ChannelSessionInfo getSnapshot() {
        return snapshot;
    }
}
