/*
 * Contract for template-specific reactions to being kicked off a channel link.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

public interface ChannelKickOff {

    /**
     * 被踢下线
     */
    void channelLinkKickOff(byte[] strReason, int uReason);

}
