package seltadex.core

import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.dreamer.seltadex.biz.bean.SendEmotionBean
import io.reactivex.Observable

internal class SeltaDexApiImpl : SeltaDexApi {
    /**
     * These values must match the SmartUri annotation on SeltaDexApi. req and rsp are a pair, so
     * change both together.
     */
    override fun qureySeltaDexConfig(md5: String): Observable<SeltaDexConfigBean> {
        val sr = SmartRequest()
        sr.appId = 1
        sr.max = 6288
        sr.req = 538
        sr.rsp = 539
        sr.isAsync = true
        sr.timeout = 15000
        // There are no retries at this level. queryConfig adds its own timeout and retry, while
        // sendSeltaDex sends only once.
        sr.retryCount = 0
        sr.params = arrayOf(RequestParam(0, "md5"))
        sr.values = arrayOf(md5)
        sr.responseType = SeltaDexConfigBean::class.java
        return RequestSender.send(sr) as Observable<SeltaDexConfigBean>
    }

    override fun sendSeltaDex(id: Int): Observable<SendEmotionBean> {
        val sr = SmartRequest()
        sr.appId = 1
        sr.max = 6288
        sr.req = 546
        sr.rsp = 547
        sr.isAsync = true
        sr.timeout = 15000
        sr.retryCount = 0
        sr.params = arrayOf(RequestParam(0, "id"))
        sr.values = arrayOf(id)
        sr.responseType = SendEmotionBean::class.java
        return RequestSender.send(sr) as Observable<SendEmotionBean>
    }
}
