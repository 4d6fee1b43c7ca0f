/*
 * Final send-chain step. For a wrapped request it logs the parameters, records the request as the
 * current combo send, and hands it to one of two shared senders chosen by isMakeFriendService. It
 * always returns proceed and never calls chain.process, so no later step runs. release frees both
 * senders and clears the recorded request.
 */
package com.solvario.gift.buss.send

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.server.CCLoveSender
import com.solvario.gift.buss.server.CCRevenueSender
import com.solvario.gift.buss.server.RevenueSender
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import com.solvario.gift.panel.combo.CCComboStatusService
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import app.gift.interceptor.GiftInterceptor
import gift.send.chain.SendGiftInterceptor

class RealSendGiftInterceptor : SendGiftInterceptor {

    companion object {

        const val TAG = "CCRealSendGiftInterceptor"

        /**
         * Held in the companion, so one sender of each kind is shared by all instances; release on
         * any instance releases both for every instance.
         */
        val loveSender = CCLoveSender()

        val revenueSender = CCRevenueSender()
    }

    private fun getSender(request: CCSendGiftRequestWrapper): RevenueSender {
        LogInjectManager.info("Inject_CCRealSendGiftInterceptor", arrayOf<Any?>("getSender", request))
        // Make-friend requests go to the love sender, and all others go to the revenue sender.
        return if (request.isMakeFriendService) loveSender else revenueSender
    }

    private fun printParamsLog(param: CCSendGiftRequestWrapper) {
        LogInjectManager.info("Inject_CCRealSendGiftInterceptor", arrayOf<Any?>("printParamsLog", param))
        Logger.i(TAG, "param : $param")
        Logger.i(TAG, "receives size : ${param.receivers.size}")
        Logger.i(TAG, "giftName : ${param.propInfo.name} giftId : ${param.propInfo.id}")
        Logger.i(TAG, "expand : ${JsonParser.toJson(param.expand)}")
    }

    override fun intercept(chain: GiftInterceptor.Chain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCRealSendGiftInterceptor", arrayOf<Any?>("intercept", chain))
        val param = chain.request()
        if (param is CCSendGiftRequestWrapper) {
            printParamsLog(param)
            // Stored before sending so the combo status service holds the request being sent;
            // release sets it back to null.
            CCComboStatusService.sendGiftParam = param
            getSender(param).onFinalSend(param)
        }
        // Returned whether or not the request was a wrapper; requests of other types are not sent.
        return InterceptorResult.proceed()
    }

    override fun type(): SendGiftInterceptorType {
        LogInjectManager.info("Inject_CCRealSendGiftInterceptor", arrayOf<Any?>("type"))
        return SendGiftInterceptorType.DEFAULT
    }

    override fun release() {
        LogInjectManager.info("Inject_CCRealSendGiftInterceptor", arrayOf<Any?>("release"))
        loveSender.release()
        revenueSender.release()
        CCComboStatusService.sendGiftParam = null
    }
}
