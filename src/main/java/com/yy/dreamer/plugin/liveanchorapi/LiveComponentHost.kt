/*
 * Declares a live room's view operations: adding or removing live and preview components,
 * switching layouts, and relaying publish failures and retries. Most members default to no-ops.
 */
package com.yy.dreamer.plugin.liveanchorapi

import android.os.Bundle

/**
 * 直播视图操作。
 */
interface LiveComponentHost {

    fun removeLiveComponent() = Unit

    fun removePreviewComponent() = Unit

    fun addLiveComponent()

    /**
     * By default this only calls addLiveComponent; override it when adding must suspend.
     */
    suspend fun addLiveComponentSuspend() { addLiveComponent() }

    fun addPreviewComponent(arguments: Bundle? = null)

    fun switchToVideoLayout()

    fun switchToAudioLayout()

    fun setPublishBridge(publishBridge: PublishBridge) = Unit

    fun onPublishFailed(errorCode: Int, message: String?) = Unit

    fun retryPublish(callback: ((SeatResult) -> Unit)? = null) = Unit

    fun onResume() = Unit

    /**
     * 是否为同屏 PK 模式。
     */
    fun isSameScreenPkMode(): Boolean = false
}
