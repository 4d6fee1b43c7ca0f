/*
 * Contract for a step that prepares a channel link from the given prepare info.
 */
package com.duowan.mobile.basemedia.channel.prepare;

public interface ChannelLinkPrepareStep {
    void channelLinkPrepare(ChannelPrepareInfo mLastChannelInfo);
}
