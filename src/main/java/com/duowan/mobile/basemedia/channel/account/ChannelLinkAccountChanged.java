/*
 * Strategy called with the old and new uid when the logged-in account switches.
 */
package com.duowan.mobile.basemedia.channel.account;

public interface ChannelLinkAccountChanged {
    void channelLinkAccountChanged(long oldUid, long newUid);
}
