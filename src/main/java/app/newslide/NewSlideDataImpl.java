package app.newslide;

import apiregistry.BaseManager;
import com.yy.android.sniper.annotation.sneak.DartsRegister;

/**
 * Registered as the BaseManager implementation. Every method is a no-op that returns an empty or
 * false default.
 */
@DartsRegister(dependent = BaseManager.class)
public class NewSlideDataImpl implements BaseManager {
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
