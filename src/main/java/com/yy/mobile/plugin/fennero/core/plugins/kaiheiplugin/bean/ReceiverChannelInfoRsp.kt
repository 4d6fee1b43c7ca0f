/*
 * Response entity carrying an optional ReceiverChannelInfo; every read and write of data is logged
 * through LogInjectManager before the value is returned or stored.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class ReceiverChannelInfoRsp : BaseEntity() {
    var data: ReceiverChannelInfo? = null
        get() {
            LogInjectManager.info("Inject_ReceiverChannelInfoRsp", arrayOf<Any?>("getData"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ReceiverChannelInfoRsp", arrayOf<Any?>("setData", value))
            field = value
        }

    /**
     * Reading data here goes through its getter, so each call also logs getData.
     */
    override fun toString(): String {
        return "ReceiverChannelInfoRsp(data=$data)"
    }
}
