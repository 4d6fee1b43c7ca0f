package belmerio

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorBreakOffData
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorExperienceEntity
import com.yy.mobile.plugin.fennero.core.uri.bean.BelmeRioUpdate
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorUpdateEntity

/*
*anchor 广播传输类型
* */
interface AnchorBroadcastApi {

    /*
   *获取体验卡用户广播
   * */
    @AlleLia(appId = 1, max = 6688, min = 2702)
    fun anchorExperienceBroadcast(result: BaseSubscriber<AnchorExperienceEntity>):String

    /*
    *获取用户信息到主播更新的广播
    * */
    @AlleLia(appId = 1, max = 6688, min = 2700)
    fun anchorUpdateBroadcast(result: BaseSubscriber<AnchorUpdateEntity>):String

    /*
  *闪断状态更新
  * */
    @AlleLia(appId = 1, max = 6688, min = 2704)
    fun anchorBreakOffBroadcast(result: BaseSubscriber<AnchorBreakOffData>):String

    /*
 * 座位特效更新
 * */
    @AlleLia(appId = 1, max = 6688, min = 2840)
    fun belmeRioEffectBroadcast(result: BaseSubscriber<BelmeRioUpdate>):String
}
