/*
 * Registers callbacks for four anchor-side broadcasts by sending one SmartRequest per subscription
 * through RequestSender and casting the reply to String. The requests differ only in min and
 * dataClass: max 6688, appId 1, needCallback and isBroadcast both true, and the subscriber as the
 * only argument. If RequestSender.send returns anything but a String, the cast throws.
 */
package belmerio

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorBreakOffData
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorExperienceEntity
import com.yy.mobile.plugin.fennero.core.uri.bean.BelmeRioUpdate
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorUpdateEntity

/**
 * 主播端消息回调
 */
class AnchorBroadcastApiImpl : AnchorBroadcastApi {
    /**
     * 获取体验卡用户广播
     */
    override fun anchorExperienceBroadcast(result: BaseSubscriber<AnchorExperienceEntity>): String {
        // max, min and appId must equal the @AlleLia values on the interface method.
        return RequestSender.send(SmartRequest().also {
            it.max = 6688
            it.min = 2702
            it.appId = 1
            // Every broadcast here sets both flags. The request/response calls in
            // PcRiskIxbeTraImpl set needCallback but not isBroadcast.
            it.needCallback = true
            it.isBroadcast = true
            it.dataClass = AnchorExperienceEntity::class.java
            // Args and params are matched by position. Here both arrays have length 1, holding the
            // subscriber.
            it.args = arrayOf<Any>(result)
            // The single entry stays null, as the subscriber parameter has no @SmartParam name on
            // the interface.
            it.params = arrayOfNulls<RequestParam>(1)
            it.returnClass = String::class.java
        }) as String
    }

    /**
     * 获取用户信息到主播更新的广播
     */
    override fun anchorUpdateBroadcast(result: BaseSubscriber<AnchorUpdateEntity>): String {
        return RequestSender.send(SmartRequest().also {
            it.max = 6688
            it.min = 2700
            it.appId = 1
            it.needCallback = true
            it.isBroadcast = true
            // In each method, dataClass equals the BaseSubscriber's type argument, here
            // AnchorUpdateEntity.
            it.dataClass = AnchorUpdateEntity::class.java
            it.args = arrayOf<Any>(result)
            it.params = arrayOfNulls<RequestParam>(1)
            it.returnClass = String::class.java
        }) as String
    }

    /*
  *闪断状态更新
  * */
    override fun anchorBreakOffBroadcast(result: BaseSubscriber<AnchorBreakOffData>): String {

        return RequestSender.send(SmartRequest().also {
            it.max = 6688
            it.min = 2704
            it.appId = 1
            it.needCallback = true
            it.isBroadcast = true
            it.dataClass = AnchorBreakOffData::class.java
            it.args = arrayOf<Any>(result)
            it.params = arrayOfNulls<RequestParam>(1)
            it.returnClass = String::class.java
        }) as String
    }

    /**
     * 座位特效更新
     */
    override fun belmeRioEffectBroadcast(result: BaseSubscriber<BelmeRioUpdate>): String {
        return RequestSender.send(SmartRequest().also {
            it.max = 6688
            it.min = 2840
            it.appId = 1
            it.needCallback = true
            it.isBroadcast = true
            it.dataClass = BelmeRioUpdate::class.java
            it.args = arrayOf<Any>(result)
            it.params = arrayOfNulls<RequestParam>(1)
            // This returnClass matches the as String cast that follows.
            it.returnClass = String::class.java
        }) as String
    }
}
