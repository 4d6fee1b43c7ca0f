/*
 * A CHECK-type send-gift interceptor that, for CCSendGiftRequestWrapper requests only, asks the
 * registered processor to check the request and resolve its receivers. A failed check rejects the
 * send and stops the chain. A passing check writes the receivers onto the wrapper before handing
 * it on. Other request types pass through untouched.
 */
package com.solvario.gift.buss.send

import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import app.gift.interceptor.GiftInterceptor as Interceptor
import gift.send.chain.SendGiftInterceptor

class ReceiverCheckInterceptor : SendGiftInterceptor {
    override fun type(): SendGiftInterceptorType {
        return SendGiftInterceptorType.CHECK
    }

    private fun resolveReceivers(request: BaseSendGiftRequest)
            : Pair<Boolean, List<CCSendGiftExpand.Receiver>> {
        val temp = GiftParamProcessorHolder.processor?.checkParams(request)
        if (temp != null) {
            return temp
        }
        // No registered processor counts as a failed check, so wrapper requests are rejected until
        // one is registered.
        return false to mutableListOf<CCSendGiftExpand.Receiver>()
    }

    override fun intercept(chain: Interceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        val request = chain.request()

        if (request is CCSendGiftRequestWrapper) {
            val temp = resolveReceivers(request)
            val flag = temp.first
            val receivers = temp.second
            if (!flag) {
                return InterceptorResult.reject("收礼嘉宾已下坐")
            } else {
                request.receivers = receivers
            }
        }
        return chain.process(request)
    }


    override fun release() {}
}
