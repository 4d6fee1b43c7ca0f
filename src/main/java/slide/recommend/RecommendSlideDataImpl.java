/*
 * Supplies fixed defaults for RecommendSlideData and is registered for that interface through
 * DartsRegister.
 */
package slide.recommend;

import com.duowan.mobile.basemedia.watchlive.newslide.data.RecommendSlideData;
import com.yy.android.sniper.annotation.sneak.DartsRegister;

@DartsRegister(dependent = RecommendSlideData.class)
public class RecommendSlideDataImpl implements RecommendSlideData {
    /**
     * No action is taken when a slide finds no channel.
     */
    @Override
    public void onSlipNoChannelAutoExit() {

    }

    /**
     * Always false, so recommend-only mode is never forced.
     */
    @Override
    public boolean isForceOnlyRecommend() {
        return false;
    }

    @Override
    public String getRecommendUrl() {
        return "";
    }
}
