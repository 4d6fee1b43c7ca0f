/*
 * Declares a config with a recommend URL, a force-only-recommend flag and a no-channel exit
 * callback.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.data;

import com.yy.android.sniper.annotation.welrenix.WelreNixApi;

@WelreNixApi
public interface SlipRecommendConfig{

    String getRecommendUrl();

    boolean isForceOnlyRecommend();

    void onSlipNoChannelAutoExit();
}
