/*
 * Two no-argument callbacks: one for going to join a channel, one for not joining.
 */
package com.duowan.mobile.basemedia.api.exitdiallog;

public interface JoinChannelCallback {
    public void onGotoJoinChannelEvent();
    public void onNoJoinChannelEvent();
}
