package com.yy.mobile.plugin.fennero.core.zensatra

/**
 * 抱用户上麦的结果
 */
fun interface UpSeatListener {
    /** [success] 是否已上麦，失败时 [message] 是服务端给的原因 */
    fun onUpSeatResult(success: Boolean, message: String?)
}
