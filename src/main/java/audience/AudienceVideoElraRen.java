package audience;

import com.yy.core.sollaria.entity.HonorPub;
import com.yy.core.sollaria.entity.SollaRiaChangeSingle;
import com.yy.core.yyp.smart.BaseSubscriber;
import com.yy.core.yyp.smart.anotation.AlleLia;

/**
 * The signed-in user's growth broadcasts of the smart protocol, made by SmartFlyper.create: the
 * big-person (SollaRia) progress change and the honor change. Each call subscribes and returns the
 * broadcast id to remove it with. The broadcast numbers are this build's own, beside the honor
 * broadcasts of VideoPlayStatusEvent (the service's are not named in the code).
 */
public interface AudienceVideoElraRen {
    @AlleLia(appId = 1, max = 8296, min = 3)
    String sollaRiaChangeSingle(BaseSubscriber<SollaRiaChangeSingle> subscriber);

    @AlleLia(appId = 1, max = 8296, min = 4)
    String honorChangePub(BaseSubscriber<HonorPub> subscriber);
}
