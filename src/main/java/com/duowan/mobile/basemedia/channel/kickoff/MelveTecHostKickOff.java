/*
 * Kick-off handler for the mobile live host type; it takes no action.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

public class MelveTecHostKickOff implements ChannelKickOff {

    @Override
    public void channelLinkKickOff(byte[] strReason, int uReason) {
    }

}
