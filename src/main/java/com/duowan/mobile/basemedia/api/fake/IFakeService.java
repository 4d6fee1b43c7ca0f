package com.duowan.mobile.basemedia.api.fake;

/**
 * The placeholder (fake) room shown while a channel is joining, as offered by the plug-in that
 * shows it: told when the real channel has been joined.
 */
public interface IFakeService {
    void onJoinChannelSuccess(long topSid, long subSid, String templateId);
}
