package com.duowan.mobile.basemedia.channel.multikick;

/**
 * What a multi-login kick brought: the kicked session, or the payload of a kick notice, handed to
 * the template's kick-off case.
 */
public class ChannelLinkMultiKickOffCaseInfo {
    public Object object;
}
