package com.yy.mobile.plugin.fennero.core.media

/**
 * 当前房间的媒体能力：麦克风推流控制
 */
interface MediaProvider {
    /** 麦克风推流控制，没有时为 null */
    fun getPublisher(): MicController?
}
