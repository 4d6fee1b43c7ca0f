package revenue;

import java.util.List;

/**
 * Loads the recharge page's first-recharge banner config for a user: the banner type and the
 * positions it is shown in.
 */
public interface RechargeBannerService {
    void getFirstRechargeBannerConfig(long uid, int type, List<Integer> positions);
}
