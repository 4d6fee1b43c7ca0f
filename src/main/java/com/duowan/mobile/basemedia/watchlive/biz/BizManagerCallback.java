/*
 * Notifications the biz managers send their owner about mode switches and join progress.
 */
package com.duowan.mobile.basemedia.watchlive.biz;

public interface BizManagerCallback {

    void onSwitchToAnchorMode();

    void onSwitchToAudienceMode();

    void onJoinChannelProgress();

    void onVideoAudioModeSwitch(boolean isAudioMode);
}
