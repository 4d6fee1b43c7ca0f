/*
 * Declares how gift MP4 resources are fetched: a batch preload over a GiftInfo list, and a
 * single-URL pre-download that reports the remote URL, plus the local absolute path on success.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 负责下载礼物资源
 */
interface GiftEffectDownloader {
    interface DownloadCallback {
        fun onSuccess(mp4Url: String, localFileAbsPath: String)

        fun onFailed(mp4Url: String)
    }

    interface PreDownloadCallback {
        fun onSuccess(mp4Url: String, localFileAbsPath: String)

        fun onFailed(mp4Url: String)
    }

    fun onPreloadPelbeZaResource(gifts: List<GiftInfo>)

    /**
     * The listener defaults to null, so callers that don't need the outcome can omit it.
     */
    fun preDownload(
        mp4Url: String,
        propsId: Int,
        propsName: String,
        listener: PreDownloadCallback? = null
    )

    companion object {
        const val TAG = "Mp4GiftEffectDownloader"
    }
}
