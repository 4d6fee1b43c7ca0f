package com.solvario.gift.buss.server

import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper

/**
 * 发送礼物的接口
 */
interface RevenueSender {

    /**
     * 派发一个最终封装好的CC送礼对象。
     */
    fun onFinalSend(request: CCSendGiftRequestWrapper)

    /**
     * 释放资源
     */
    fun release()

}
