/*
 * Posts a FreeGiftCount event with the received gift count when the gift's props id matches the
 * current free gift id from FreeRalmeNoManager. The request then goes down the chain unchanged.
 * The class keeps no state, so release only logs.
 */
package com.solvario.gift.buss.receive

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.mobile.AppEventBus
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftCount
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager
import com.yy.mobile.util.log.Logger
import gift.receive.chain.ReceiveGiftInterceptor
import ServiceLocator2.ServiceLocator
import app.gift.interceptor.GiftInterceptor

/**
 * PS:免费礼物数量更新
 */
internal class FreeGiftInterceptor : ReceiveGiftInterceptor {
    companion object{
        private const val LOG_TAG = "CCFreeGiftInterceptor"
    }

    private fun postFreeGiftEvent(request: BaseReceiveGiftRequest) {
        LogInjectManager.info("Inject_CCFreeGiftInterceptor", "onProcessEffect",request)
        // The count is posted as reported by the request. The event carries only the count, not
        // the props id.
        AppEventBus.getDefault().post(FreeGiftCount(request.getGiftCount()))
    }


    override fun type(): GiftRecvInterceptorType {
        LogInjectManager.info("Inject_CCFreeGiftInterceptor", "type")
        return GiftRecvInterceptorType.DATA
    }

    override fun intercept(
        chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>
    ): InterceptorResult {
        LogInjectManager.info("Inject_CCFreeGiftInterceptor", "intercept",chain)
        val request = chain.request()
        val freeGiftInfo = (ServiceLocator.getCore(FreeRalmeNoManager::class.java) as FreeRalmeNoManager)!!.freeGiftInfo
        // With no free gift info the id falls back to 0, so only a gift whose propsId is 0 would
        // match.
        val freeGiftId = freeGiftInfo?.freeGiftId ?: 0
        val giftInfo = request.getGiftInfo()
        // For example, free gift id 20 and a received propsId of 20 with count 3 posts
        // FreeGiftCount(3), while any other propsId posts nothing.
        if (giftInfo.propsId == freeGiftId) { //判断是否是免费礼物
            Logger.debug(
                LOG_TAG,
                "CCFreeGiftInterceptor 命中 消耗=${request.getGiftCount()}"
            )
            postFreeGiftEvent(request)
        }
        // The request always proceeds, whether or not it was a free gift.
        return chain.process(request)
    }

    override fun release() {
        LogInjectManager.info("Inject_CCFreeGiftInterceptor", "release")
    }
}
