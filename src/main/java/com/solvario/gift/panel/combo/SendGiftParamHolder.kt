/*
 * Holds one shared, nullable gift-send request wrapper in a singleton object, logging each read
 * and write through LogInjectManager under one fixed tag.
 */
package com.solvario.gift.panel.combo

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper

object SendGiftParamHolder {

    /**
     * combo 计数器的礼物参数来源
     */
    var sendGiftParam: CCSendGiftRequestWrapper? = null
        get() {
            LogInjectManager.info("Inject_CCComboStatusService", arrayOf<Any?>("getSendGiftParam"))
            return field
        }
        set(value) {
            // The log entry includes the incoming value, which may be null, and is written before
            // the value is stored.
            LogInjectManager.info("Inject_CCComboStatusService", arrayOf<Any?>("setSendGiftParam", value))
            field = value
        }
}
