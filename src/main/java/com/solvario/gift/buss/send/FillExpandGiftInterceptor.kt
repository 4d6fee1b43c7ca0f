/*
 * Lets the process registered in SendParamsBussProcess add business parameters to each request,
 * reports itself as a DEFAULT interceptor, and then always hands the request to the next
 * interceptor. The request is changed in place, not replaced.
 */
package com.solvario.gift.buss.send

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import app.gift.interceptor.GiftInterceptor as Interceptor
import gift.send.chain.SendGiftInterceptor as StarLightDartsTarget

/**
 * Description: 填充业务参数的拦截器
 */
class FillExpandGiftInterceptor : StarLightDartsTarget {
    override fun type(): SendGiftInterceptorType {
        LogInjectManager.info("Inject_CCFillExpandInterceptor", arrayOf<Any?>("type"))
        return SendGiftInterceptorType.DEFAULT
    }

    override fun intercept(chain: Interceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCFillExpandInterceptor", arrayOf<Any?>("intercept", chain))
        val request = chain.request()
        // When process is null the request goes on as it came in. This step has no failure path.
        SendParamsBussProcess.process?.fillBussParams(request)
        return chain.process(request)
    }

    override fun release() {
        LogInjectManager.info("Inject_CCFillExpandInterceptor", arrayOf<Any?>("release"))
    }
}
