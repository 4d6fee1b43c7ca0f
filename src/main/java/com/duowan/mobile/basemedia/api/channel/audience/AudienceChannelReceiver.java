/*
 * Interface, extending BaseGameApi, with two audience-list requests taking the same five arguments
 * and a get/set pair for a video-subprocess crash flag.
 */
package com.duowan.mobile.basemedia.api.channel.audience;

import ServiceLocator2.BaseGameApi;

/**
 * 观众端用户管理
 */
public interface AudienceChannelReceiver extends BaseGameApi {
    void getAudienceList(long sSid,long msgTime, int limit, int kphdGroupId,int needNum);

    void getOnlineAudienceList(long sSid,long msgTime, int limit, int kphdGroupId,int needNum);

    void setVideoSubProcessCrash(boolean isVideoSubProcessCrash);

    boolean isVideoSubprocessCrash();
}
