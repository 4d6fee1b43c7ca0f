package com.solvario.gift.buss.send

import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest

/**
 * Business hook registered through GiftParamProcessorHolder; checkParams returning false first
 * makes ReceiverCheckInterceptor reject the send.
 */
interface GiftParamProcessor {

    /**
     * @param params custom params
     * @return Pair.first: isSuccess, Pair.second: list of receivers
     * */
    fun checkParams(params: BaseSendGiftRequest): Pair<Boolean, MutableList<CCSendGiftExpand.Receiver>>

    /**
     * fill business params
     * */
    fun fillBussParams(params: BaseSendGiftRequest)

}
