package com.yy.dreamer.plugin.liveanchorapi

/**
 * 开始直播前置条件的请求
 */
interface LiveRequestApi {

    /**
     * The result is nullable, so callers must handle null as well as true and false.
     */
    suspend fun request(liveContext: LiveAnchorSession): Boolean?
}
