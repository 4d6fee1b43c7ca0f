/*
 * Marks a gift as a multi-mic send when it is sent to several receivers in the PK quick-match
 * scene. Only CCSendGiftRequestWrapper requests are checked. When a request's expand scene is
 * "pkQuick", its randomMode is 1 and it has more than one receiver, expand.multiple is set to the
 * MULTIMIC value. Every other request passes to the next interceptor unchanged.
 */
package com.solvario.gift.buss.send

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import com.yy.mobile.plugin.fennero.ui.components.gift.utils.GiftConstant
import app.gift.interceptor.GiftInterceptor as Interceptor
import gift.send.chain.SendGiftInterceptor as StarLightDartsTarget

/**
 * Description: PK速配多人送礼拦截器
 */
class PkQuickMultiGiftInterceptor : StarLightDartsTarget {
    companion object {
        /**
         * Compared with expand.sendPropScene by exact string equality.
         */
        private const val PK_QUICK_SCENE = "pkQuick"
        private const val MULTI_RANDOM_MODE = 1
    }

    /**
     * type
     *
     * @return [SendGiftInterceptorType]
     */
    override fun type(): SendGiftInterceptorType {
        LogInjectManager.info("Inject_CCPkQuickMultiGiftInterceptor", arrayOf<Any?>("type"))
        return SendGiftInterceptorType.DEFAULT
    }

    /**
     * intercept
     *
     * @param chain [Interceptor.Chain]
     * @return [InterceptorResult]
     */
    override fun intercept(chain: Interceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCPkQuickMultiGiftInterceptor", arrayOf<Any?>("intercept", chain))
        val request = chain.request()
        // The type check comes first, so the extension is only called on wrapper requests.
        if (request is CCSendGiftRequestWrapper && request.isPkQuickMultiGift()) {
            // 处理多人送礼情况
            request.expand.multiple = GiftConstant.MultipleValue.MULTIMIC.value
        }
        // Both matching and non-matching requests always continue down the chain; this interceptor
        // never fails a send.
        return chain.process(request)
    }

    override fun release() {
        LogInjectManager.info("Inject_CCPkQuickMultiGiftInterceptor", arrayOf<Any?>("release"))
    }

    /**
     * 是否PK速配多人送礼
     *
     * @return true:是
     */
    private fun CCSendGiftRequestWrapper.isPkQuickMultiGift(): Boolean {
        LogInjectManager.info("Inject_CCPkQuickMultiGiftInterceptor", arrayOf<Any?>("isPkQuickMultiGift", this))
        // All three conditions must hold. For example, scene "pkQuick", randomMode 1 and 2
        // receivers give true, while the same request with 1 receiver gives false. The receiver
        // count is taken from the list the request holds at this point in the chain.
        return expand.sendPropScene == PK_QUICK_SCENE
                && expand.randomMode == MULTI_RANDOM_MODE
                && receivers.size > 1
    }
}
