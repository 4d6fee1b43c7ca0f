/*
 * Checks a send-gift request before it moves on down the interceptor chain, and reports itself as
 * the CHECK interceptor type. For CCSendGiftRequestWrapper requests, it asks the process held by
 * SendParamsBussProcess for a verdict and a filtered receiver list. A false verdict ends the chain
 * with a failure result. Otherwise the request's receivers are replaced with the filtered list and
 * the request is passed on. Requests of any other type pass through unchanged.
 */
package com.solvario.gift.buss.send

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import app.gift.interceptor.GiftInterceptor as Interceptor
import gift.send.chain.SendGiftInterceptor as StarLightDartsTarget

/**
 * Description: 检测礼物发送的参数拦截器
 */
class CheckParamsGiftInterceptor : StarLightDartsTarget {
    override fun type(): SendGiftInterceptorType {
        LogInjectManager.info("Inject_CCCheckParamsGiftInterceptor", arrayOf<Any?>("type"))
        return SendGiftInterceptorType.CHECK
    }

    override fun intercept(chain: Interceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCCheckParamsGiftInterceptor", arrayOf<Any?>("intercept", chain))
        val request = chain.request()
        if (request is CCSendGiftRequestWrapper) {
            val (canSend, receiver) = checkParams(request)
            if (canSend.not()) {
                // Returning here skips chain.process, so no later interceptor sees the request.
                return InterceptorResult.fail("收礼嘉宾已下坐")
            }
            /**
             * 校验状态可以发送, 过滤后填充收礼嘉宾数据
             */
            request.receivers = receiver
        }
        return chain.process(request)
    }

    override fun release() {
        LogInjectManager.info("Inject_CCCheckParamsGiftInterceptor", arrayOf<Any?>("release"))
    }

    /**
     * 检测参数是否ok
     *
     * @param request
     * @return
     */
    private fun checkParams(request: BaseSendGiftRequest): Pair<Boolean, List<CCSendGiftExpand.Receiver>> {
        LogInjectManager.info("Inject_CCCheckParamsGiftInterceptor", arrayOf<Any?>("canSend", request))
        SendParamsBussProcess.process?.let {
            return it.checkParams(request)
        }
        // With no process registered, the result is (false, empty list), so every wrapper request
        // is rejected.
        return Pair(false, mutableListOf())
    }
}
