/*
 * A fixed SlipRecommendConfig registered through @DartsRegister. Its auto-exit callback does
 * nothing, it returns an empty string for the recommendation URL, and it never forces
 * recommendation-only mode.
 */
package app.newslide;

import com.duowan.mobile.basemedia.watchlive.newslide.data.SlipRecommendConfig;
import com.yy.android.sniper.annotation.sneak.DartsRegister;

@DartsRegister(dependent = SlipRecommendConfig.class)
public class NewSlideDataImpl implements SlipRecommendConfig {
    @Override
    public void onSlipNoChannelAutoExit() {

    }

    @Override
    public String getRecommendUrl() {
        return "";
    }

    @Override
    public boolean isForceOnlyRecommend() {
        return false;
    }


}
