/*
 * Contract a business module implements to fill its own fields into a send-gift request and to
 * decide whether sending may go ahead, returning the receivers to use.
 */
package com.solvario.gift.buss.send

import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest

interface BussParamsProcess {

    /**
     * 业务实现
     * 基于业务对参数进行处理
     */
    fun fillBussParams(params: BaseSendGiftRequest)

    /**
     * 判断是否可以发送礼物
     */
    fun checkParams(params: BaseSendGiftRequest): Pair<Boolean, List<CCSendGiftExpand.Receiver>>
}
