/*
 * A ChannelIdentity subclass that adds one string data field.
 */
package com.duowan.mobile.basemedia.channel.basechannel;

import channelbase.ChannelIdentity;

public class ChannelPayload extends ChannelIdentity {
    public String data;
}
