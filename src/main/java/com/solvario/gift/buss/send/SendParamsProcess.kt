package com.solvario.gift.buss.send

import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest

/**
 * Description: 填充收礼嘉宾等参数的接口
 *
 */
interface SendParamsProcess {
    /**
     * 检测参数是否ok, 由外部透传判断
     * @param params 当前参数
     */
    fun checkParams(params: BaseSendGiftRequest): Pair<Boolean, List<CCSendGiftExpand.Receiver>>

    /**
     * 填入业务层参数
     *
     * @param params [CCSendGiftRequestWrapper]
     */
    fun fillBussParams(params: BaseSendGiftRequest)
}
