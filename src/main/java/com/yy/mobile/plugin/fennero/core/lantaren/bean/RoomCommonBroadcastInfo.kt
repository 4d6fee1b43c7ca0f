package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 直播间业务信息广播：[msgType] 区分业务（201 关闭麦克风，301 表情，401 重置心动值 ...），
 * [data] 是该业务的内容，由使用方按类型再解析
 */
@Keep
class RoomCommonBroadcastInfo {
    var msgType: Int = 0
    var data: Any? = null

    override fun toString(): String = "RoomCommonBroadcastInfo(msgType=$msgType, data=$data)"
}
