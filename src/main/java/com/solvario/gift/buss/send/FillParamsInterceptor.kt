/*
 * A DEFAULT-type send-gift interceptor that has the registered GiftParamProcessor fill business
 * params into the request in place, then passes that same request on down the chain.
 */
package com.solvario.gift.buss.send

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import app.gift.interceptor.GiftInterceptor as Interceptor
import gift.send.chain.SendGiftInterceptor

class FillParamsInterceptor : SendGiftInterceptor {
    override fun type(): SendGiftInterceptorType {
        return SendGiftInterceptorType.DEFAULT
    }

    override fun intercept(chain: Interceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        val request = chain.request()
        // With no processor registered, the ?. call skips filling and the request goes on
        // unchanged.
        GiftParamProcessorHolder.processor?.fillBussParams(request)
        return chain.process(request)
    }

    override fun release() {}
}
