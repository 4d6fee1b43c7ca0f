/*
 * Send-chain step that lets the injected business process fill its own fields into the request,
 * then always passes the request on. With no process injected, the request goes on unchanged.
 * Unlike the check step, this one acts on every request type.
 */
package com.solvario.gift.buss.send

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import app.gift.interceptor.GiftInterceptor
import gift.send.chain.SendGiftInterceptor

class FillExpandInterceptor : SendGiftInterceptor {

    override fun intercept(chain: GiftInterceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCFillExpandInterceptor", arrayOf<Any?>("intercept", chain))
        val param = chain.request()
        // Mutates the request in place, and the same object is passed on.
        SendParamsBussProcess.process?.fillBussParams(param)
        return chain.process(param)
    }

    override fun type(): SendGiftInterceptorType {
        LogInjectManager.info("Inject_CCFillExpandInterceptor", arrayOf<Any?>("type"))
        return SendGiftInterceptorType.DEFAULT
    }

    override fun release() {
        LogInjectManager.info("Inject_CCFillExpandInterceptor", arrayOf<Any?>("release"))
    }
}
