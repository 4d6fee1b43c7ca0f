/*
 * Declares a source of watch-live player inputs: param storages, data receivers and param
 * providers; only the storage list has a default body, so implementers supply the other two.
 */
package com.yy.mobile.plugin.fennero.video

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.video.datareceiver.BaseVideoDataReceiver
import player.params.MultiVideoParamsStorage
import player.provider.VideoPlayerParamProvider

interface WatchLiveParamsFactory {

    fun getVideoParamStores(): MutableList<MultiVideoParamsStorage> {
        LogInjectManager.info("Inject_IWatchLiveParamsFactory\$DefaultImpls", arrayOf("getVideoParamStores", this))
        // A new empty list is built on every call, so any edits a caller makes to it are not kept.
        return arrayListOf<MultiVideoParamsStorage>()
    }

    fun getVideoDataReceivers(): MutableList<BaseVideoDataReceiver>

    fun getVideoPlayerParamProviders(): MutableList<VideoPlayerParamProvider>

}
