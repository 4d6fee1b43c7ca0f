/*
 * Entertainment template strategy that delegates entirely to the base leave-and-rejoin behaviour.
 */
package com.duowan.mobile.basemedia.channel.account;

public class EntertainmentLinkAccountChanged extends BaseChannelLinkAccountChanged {

    @Override
    public void channelLinkAccountChanged(long oldUid, long newUid) {
        super.channelLinkAccountChanged(oldUid, newUid);
    }
}
