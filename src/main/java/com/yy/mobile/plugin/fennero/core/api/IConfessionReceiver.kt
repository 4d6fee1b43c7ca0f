/*
 * Gift API for confession effects: startReceive and stopReceive bracket listening, and
 * isConfessionEffectUrl sorts resource urls.
 */
package com.yy.mobile.plugin.fennero.core.api

import com.yy.mobile.ylink.bridge.coreapi.BaseApi

/**
 * 告白礼物特效：接收告白特效广播，并认出告白特效的资源地址（其图片按特效里的尺寸加载）
 */
abstract class IConfessionReceiver : BaseApi() {
    /**
     * A null url is accepted, and the implementation decides the answer for it.
     */
    abstract fun isConfessionEffectUrl(url: String?): Boolean

    /** 开始接收告白特效广播 */
    abstract fun startReceive()

    /** 停止接收 */
    abstract fun stopReceive()
}
