/*
 * Declares tracing callbacks for beauty setup, live setup and teardown, publish results by stream
 * type, and preview unload.
 */
package com.yy.dreamer.plugin.liveanchorapi

interface TraceApi {
    fun onInitBeauty()
    fun onLiveInit()
    fun onLiveDeInit()
    fun onPublishSuccess(streamType: Int)
    fun onPublishFailed(streamType: Int, code: Int, message: String?)
    fun onStartLive()
    fun onLivePreviewUnLoad()
    fun stopLive()
}
