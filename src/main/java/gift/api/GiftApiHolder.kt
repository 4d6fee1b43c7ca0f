/*
 * Holds one injected GiftApi. injectApi must run first; it replaces any earlier instance and
 * returns the holder for chaining. Before that, getApi throws RuntimeException. Both calls log.
 */
package gift.api

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object GiftApiHolder {
    private var currentApi: GiftApi? = null

    fun getApi(): GiftApi {
        LogInjectManager.info("Inject_GiftApi", arrayOf<Any?>("giftApi"))
        return currentApi ?: throw RuntimeException("you need inject gift api")
    }

    fun injectApi(api: GiftApi): GiftApiHolder {
        LogInjectManager.info("Inject_GiftApi", arrayOf<Any?>("inject", api))
        currentApi = api
        return this
    }
}
