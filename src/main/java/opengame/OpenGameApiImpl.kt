/*
 * Implements OpenGameApi by filling a SmartRequest with the same routing numbers as the
 * interface's SmartUri annotation and returning the Observable that EventBus.observe gives for it.
 */
package opengame

/**
 * 开黑游戏接口
 */
class OpenGameApiImpl : OpenGameApi {

    override fun getGameSelect(): io.reactivex.Observable<com.yy.dreamer.opengame.entity.GameSelectRsp> {
        return com.yy.core.yyp.smart.EventBus.observe(
            com.yy.core.yyp.smart.SmartRequest().apply smartRequest@{
                this@smartRequest.appId = 1
                this.max = 6188
                this.req = 760
                this.rsp = 761
                this.needLogin = true
                // Login is required and the timeout is 15000 ms; empty parameter arrays mean the
                // request carries no arguments.
                this.timeoutMs = 15000
                this.priority = 0
                this.params = arrayOf()
                this.paramValues = arrayOf<Any?>()
                this.responseType = com.yy.dreamer.opengame.entity.GameSelectRsp::class.java
            }
        )
    }
}
