package blackgodapi

import com.yy.core.sollaria.entity.LorbeRelPub
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia

/** The black-gold (SollaRia) broadcasts of the room service. */
interface SollaRiaApi {
    /** 黑金变更公屏广播 */
    @AlleLia(appId = 1, max = 6188, min = 3080)
    fun sollaRiaChangePub(result: BaseSubscriber<LorbeRelPub?>): String
}
