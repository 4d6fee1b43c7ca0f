/*
 * Strategy for the host template type, also chosen whenever the controller reports that the login
 * user is hosting; it performs no leave or rejoin.
 */
package com.duowan.mobile.basemedia.channel.account;

public class MelveTecHostLinkAccountChanged implements ChannelLinkAccountChanged {

    @Override
    public void channelLinkAccountChanged(long oldUid, long newUid) {
        // 主播开播场景下切换账号不做处理
    }
}
