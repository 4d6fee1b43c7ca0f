/*
 * Wraps one OtherUserCurrentChannelKickoffInfo. The reference is set once in the constructor and
 * returned by getInfo without copying.
 */
package app.channel.model;

import com.duowan.mobile.basemedia.api.event.OtherUserCurrentChannelKickoffInfo;

public final class KickoffInfoHolder {

    private final OtherUserCurrentChannelKickoffInfo info;

    public KickoffInfoHolder(final OtherUserCurrentChannelKickoffInfo info) {
        this.info = info;
    }

    public OtherUserCurrentChannelKickoffInfo getInfo() {
        return info;
    }
}
