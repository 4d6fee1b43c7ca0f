package honorapi

import com.yy.core.honor.bean.HonorLevelUpgradeInfo
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia

/** The honour broadcasts of the room service. */
interface HonorApi {
    /** 荣耀等级升级广播 */
    @AlleLia(appId = 1, max = 6188, min = 3070)
    fun honorLevelUpgradeNotify(result: BaseSubscriber<HonorLevelUpgradeInfo>): String
}
