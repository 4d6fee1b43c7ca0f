package com.solvario.gift.panel.combo

import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper

/**
 * 礼物combo播出状态全局管理
 */
object CCComboStatusService {

    /**
     * 可以连击的礼物参数,各组件共享,所以在本地持有管理
     */
    var sendGiftParam: CCSendGiftRequestWrapper? = null
}
