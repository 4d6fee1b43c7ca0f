/*
 * Process-wide holder for one GiftApi: inject stores or replaces the instance, and getGiftApi
 * throws unless inject has run first.
 */
package gift

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object GiftApiHolder {
    private var injectedApi: GiftApi? = null

    fun inject(api: GiftApi): GiftApiHolder {
        LogInjectManager.info("Inject_GiftApi", arrayOf("inject", api));
        injectedApi = api
        // Returning the holder lets inject be chained straight into getGiftApi.
        return this
    }

    fun getGiftApi(): GiftApi {
        LogInjectManager.info("Inject_GiftApi", arrayOf("giftApi"));
        return injectedApi ?: throw RuntimeException("you need inject gift api")
    }

}
