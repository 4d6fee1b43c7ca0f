package com.duowan.mobile.basemedia.channel.basechannel;

import protocol.ChannelIdentity;

/**
 * Channel identity carrying a string payload.
 */
public class ChannelPayload extends ChannelIdentity {
    public String data;
}
