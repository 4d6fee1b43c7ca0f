/*
 * Send-chain check step that asks the injected business process whether a wrapped request may be
 * sent. If it may, the step replaces the request's receivers with the list that process returns
 * and hands the request on. Without an injected process, every wrapped request is rejected.
 * Requests of other types pass through unchecked.
 */
package com.solvario.gift.buss.send

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import app.gift.interceptor.GiftInterceptor
import gift.send.chain.SendGiftInterceptor

class CheckParamsInterceptor : SendGiftInterceptor {

    private fun canSend(request: BaseSendGiftRequest): Pair<Boolean, List<CCSendGiftExpand.Receiver>> {
        LogInjectManager.info("Inject_CCCheckParamsGiftInterceptor", arrayOf<Any?>("canSend", request))
        // A missing process yields (false, empty list), which intercept turns into a reject.
        return SendParamsBussProcess.process?.checkParams(request) ?: Pair(false, arrayListOf())
    }

    override fun intercept(chain: GiftInterceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCCheckParamsGiftInterceptor", arrayOf<Any?>("intercept", chain))
        val param = chain.request()
        if (param is CCSendGiftRequestWrapper) {
            val canSend = canSend(param)
            val can = canSend.first
            val winners = canSend.second
            //通用的礼物判断校验
            if (can) {
                // The returned list replaces the receivers before later steps see the request;
                // only the flag decides, so true with an empty list still proceeds.
                param.receivers = winners
                return chain.process(param)
            } else {
                // Any false result ends the chain here with this fixed reason, whatever caused it.
                return InterceptorResult.reject("收礼嘉宾已下坐")
            }
        } else {
            return chain.process(param)
        }
    }

    override fun type(): SendGiftInterceptorType {
        LogInjectManager.info("Inject_CCCheckParamsGiftInterceptor", arrayOf<Any?>("type"))
        return SendGiftInterceptorType.CHECK
    }

    override fun release() {
        LogInjectManager.info("Inject_CCCheckParamsGiftInterceptor", arrayOf<Any?>("release"))
    }
}
