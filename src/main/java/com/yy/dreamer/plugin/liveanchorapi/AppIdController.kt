package com.yy.dreamer.plugin.liveanchorapi

/**
 * App ID 统一管理接口。
 */
interface AppIdController {

    /** 当前的 APP_ID */
    val appId: Int

    /**
     * 切换 APP_ID。
     *
     * @return 是否成功切换
     * @see restoreAppId
     */
    fun switchAppId(): Boolean

    /**
     * 恢复 APP_ID。
     *
     * @return 是否成功恢复
     * @see switchAppId
     */
    fun restoreAppId(): Boolean
}
