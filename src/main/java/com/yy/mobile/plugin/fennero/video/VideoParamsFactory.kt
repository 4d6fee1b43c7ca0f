/*
 * Declares a supplier of video data receivers, parameter stores and player parameter providers.
 * Only the stores have a default, which is a fresh empty list on every access.
 */
package com.yy.mobile.plugin.fennero.video

import com.yy.mobile.plugin.fennero.video.datareceiver.Receiver
import app.multivideo.MultiVideoStoreHandler as VideoParamStore
import app.player.verify.PlayerProvider as VideoPlayerParamProvider

interface VideoParamsFactory {

    val videoDataReceivers: List<Receiver>

    val videoParamStores: List<VideoParamStore>
        get() = ArrayList()

    val videoPlayerParamProviders: List<VideoPlayerParamProvider>
}
