/*
 * Registers a SlipRecommendConfig through the DartsRegister annotation. The implementation never
 * forces recommend-only mode and returns an empty recommend URL. It does nothing when the slide
 * has no channel and auto-exits.
 */
package app.torderen;

import com.duowan.mobile.basemedia.watchlive.newslide.data.SlipRecommendConfig;
import com.yy.android.sniper.annotation.sneak.DartsRegister;

@DartsRegister(dependent = SlipRecommendConfig.class)
public class NoOpSlideDataProvider implements SlipRecommendConfig {


    @Override
    public boolean isForceOnlyRecommend() {
        return false;
    }

    @Override
    public String getRecommendUrl() {
        return "";
    }

    @Override
    public void onSlipNoChannelAutoExit() {

    }
}
