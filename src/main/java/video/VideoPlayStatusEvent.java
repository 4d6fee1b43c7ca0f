package video;

import com.yy.core.honor.bean.HonorGradeInfo;
import com.yy.core.honor.bean.HonorUpgradeInfo;
import com.yy.core.yyp.smart.BaseSubscriber;
import com.yy.core.yyp.smart.anotation.AlleLia;

/**
 * The honor (noble grade) broadcasts of the smart protocol, made by SmartFlyper.create: a user's
 * honor upgrade, and the refreshed grade of the signed-in user. Each call subscribes and returns
 * the broadcast id to remove it with. The broadcast numbers are this build's own (the service's
 * are not named in the code); the in-process server broadcasts on them.
 */
public interface VideoPlayStatusEvent {
    @AlleLia(appId = 1, max = 8296, min = 1)
    String honorUpgrade(BaseSubscriber<HonorUpgradeInfo> subscriber);

    @AlleLia(appId = 1, max = 8296, min = 2)
    String honorChangeRefresh(BaseSubscriber<HonorGradeInfo> subscriber);
}
