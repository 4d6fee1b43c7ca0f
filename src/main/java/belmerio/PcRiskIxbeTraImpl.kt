/*
 * Implements PcRiskIxbeTra by filling a SmartRequest with max 6188, appId 1, a req/min pair equal
 * to the interface's req/rsp, and positional args and params. The query goes through
 * RequestSender.send and returns an Observable. The setter suspends through
 * RequestSender.sendSuspend and returns a nullable BaseEntity.
 */
package belmerio

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.uri.bean.PcRiskSwitchRsp

import io.reactivex.Observable

class PcRiskIxbeTraImpl : PcRiskIxbeTra {
    override fun getPcRiskSwitch(sid: Long?, ssid: Long?): Observable<PcRiskSwitchRsp> {
        return RequestSender.send(SmartRequest().also {
            it.max = 6188
            it.req = 722
            it.min = 723
            it.appId = 1
            it.needCallback = true
            it.timeout = 15000
            it.retryCount = 0
            it.args = arrayOf<Any?>(sid, ssid)
            // Each RequestParam name equals the @SmartParam name of the argument at the same index
            // in args. Both sid and ssid may be null.
            it.params = arrayOf(RequestParam(0, "sid"), RequestParam(0, "ssid"))
            it.returnClass = PcRiskSwitchRsp::class.java
        }) as Observable<PcRiskSwitchRsp>
    }

    override suspend fun setPcRiskSwitch(
        sid: Long?,
        ssid: Long?,
        annonySwitch: Boolean,
        riskSwitch: Boolean
    ): BaseEntity? {
        // 最后一个位置对应挂起函数的 Continuation 参数，保持为空
        return RequestSender.sendSuspend(SmartRequest().also{
            it.max = 6188
            it.req = 724
            it.min = 725
            it.appId = 1
            it.needCallback = true
            it.timeout=15000
            it.retryCount = 0
            // The argument order must follow the interface signature: sid, ssid, annonySwitch,
            // riskSwitch.
            it.args = arrayOf<Any?>(sid, ssid, annonySwitch, riskSwitch, null)
            it.params = arrayOf(
                RequestParam(0, "sid"),
                RequestParam(0, "ssid"),
                RequestParam(0, "annonySwitch"),
                RequestParam(0, "riskSwitch"),
                null
            )
            it.returnClass = BaseEntity::class.java
        })
    }

}
