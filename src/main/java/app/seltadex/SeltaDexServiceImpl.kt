/*
 * Builds each request by hand as a SmartRequest, sends it through SmartInvoker and casts the
 * returned Observable to the response bean. Both requests share appId, max and a timeout of 15000,
 * and their values mirror the @SmartUri annotations on SeltaDexService.
 */
package app.seltadex

import com.yy.core.yyp.smart.SmartInvoker
import com.yy.core.yyp.smart.SmartParamInfo
import com.yy.core.yyp.smart.SmartRequest
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.dreamer.seltadex.biz.bean.SendEmotionBean

import io.reactivex.Observable

/**
 * Description: 座位表情接口实现。
 */
class SeltaDexServiceImpl : SeltaDexService {

    override fun qureySeltaDexConfig(md5: String): Observable<SeltaDexConfigBean> {
        return SmartInvoker.send(SmartRequest().apply {
            this.appId = 1
            this.max = 6288
            this.req = 538
            this.rsp = 539
            this.needResponse = true
            this.timeout = 15000
            this.netVersion = 0
            // params and args are parallel arrays, so each SmartParamInfo name pairs with the arg
            // at the same index.
            this.params = arrayOf(SmartParamInfo(0, "md5"))
            this.args = arrayOf<Any>(md5)
            this.responseType = SeltaDexConfigBean::class.java
        }) as Observable<SeltaDexConfigBean>
    }

    /**
     * There is no default here, but calls that omit tabId still pass 3, because Kotlin overrides
     * inherit the interface's default.
     */
    override fun sendSeltaDex(id: Int, tabId: Int): Observable<SendEmotionBean> {
        return SmartInvoker.send(SmartRequest().apply {
            this.appId = 1
            this.max = 6288
            this.req = 546
            this.rsp = 547
            this.needResponse = true
            this.timeout = 15000
            this.netVersion = 0
            this.params = arrayOf(SmartParamInfo(0, "id"), SmartParamInfo(0, "tabId"))
            this.args = arrayOf<Any>(id, tabId)
            this.responseType = SendEmotionBean::class.java
        }) as Observable<SendEmotionBean>
    }
}
