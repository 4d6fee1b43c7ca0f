/*
 * Receives progress, completion and error events for one track's download and turns them into
 * track state changes and HotMusicDownloadStateChangeEvent posts on the EventBus, with code 1 for
 * progress and 2 for failure or cancellation. A cancelled download is noticed on each progress
 * tick and again at completion. A track that is no longer tracked has its file deleted and its
 * progress reset. Completion while the track is still tracked hands the file to storeHotMusicFile.
 */
package com.yy.common.meltavo.biz.core

import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent
import com.yy.mobile.EventBus
import com.yy.mobile.http.IProgressListener
import com.yy.mobile.http.IRequestCallback
import com.yy.mobile.http.IRequestErrorListener
import com.yy.mobile.http.ProgressInfo
import com.yy.mobile.http.RequestError
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.log.Logger
import java.io.File

/**
 * Listens for one track's download into file. Whether results are kept depends on the track still
 * being in meltaVoCore.musicDownloading.
 */
class HotMusicDownloadCallback (
    val musicInfo: MusicInfo,
    val file: File,
    val meltaVoCore: MeltaVoCoreImpl
) : IRequestCallback<String>,IRequestErrorListener,IProgressListener {


    /**
     * The response string is passed on, but onDownloadComplete only logs and never reads it.
     */
    override fun onResponse(status: String?) {
        onDownloadComplete(status)
    }

    override fun onErrorResponse(error: RequestError?) {
        Logger.errorFormat(
            "MeltaVoCoreImpl",
            "download hotMusic error [url:%s] [dest:%s] [errorInfo:%s]",
            musicInfo.bs2Url,
            file.absolutePath,
            error?.message
        )

        // The state is reset before the event is posted, so listeners already see it.
        musicInfo.state = 0
        EventBus.getDefault().post(
            HotMusicDownloadStateChangeEvent(
                musicInfo,
                2,
                "下载失败"
            )
        )
        // The track leaves download tracking only after the failure event has gone out.
        if (meltaVoCore.musicDownloading.containsKey(musicInfo.id)) {
            meltaVoCore.musicDownloading.remove(musicInfo.id)
        }
    }

    override fun onProgress(data: ProgressInfo) {
        // For example, currentSize 512 and totalSize 2048 give 25. A totalSize of 0 gives
        // Int.MAX_VALUE, or 0 when currentSize is also 0, through Double.toInt.
        val progress =
            (data.currentSize()
                .toDouble() / data.totalSize() * 100).toInt()

        Logger.info("MeltaVoCoreImpl", "download hotMusic [url:" + musicInfo.bs2Url + "] onProgressChange [totalSize:" + data.totalSize() + "] [curSize:" + data.currentSize() + "] [progress:" + progress + "]")

        // This uses isMusicDownloading, while completion and error check
        // musicDownloading.containsKey directly.
        if (!meltaVoCore.isMusicDownloading(musicInfo)) {
            Logger.info("MeltaVoCoreImpl", "onProgressChange need downloader.delete()")
            Logger.info("MeltaVoCoreImpl", "onProgressChange downloadFile path:" + file.absolutePath)
            Logger.info(
                "MeltaVoCoreImpl",
                "onProgressChange path:" + meltaVoCore.getHotMusicFilePath(musicInfo) + ", exist:" + file.exists()
            )
            // The delete result is only logged. Nothing here stops the request, so later ticks can
            // take this branch again.
            if (file.exists()) {
                Logger.info(
                    "MeltaVoCoreImpl",
                    "onProgressChange downloadFile.exists() success:" + FileUtils.deleteFile(file)
                )
            }
            // The shared MusicInfo is reset so the track shows as not downloaded.
            musicInfo.downloadProgress = 0
            musicInfo.downLoaded = false
            musicInfo.state = 0

            EventBus.getDefault().post(
                HotMusicDownloadStateChangeEvent(
                    musicInfo,
                    2,
                    null
                )
            )

            // Returning skips the progress update, so the reset progress is not overwritten.
            return
        }

        // Progress is stored on the shared MusicInfo, and listeners read it from the event's
        // musicInfo.
        musicInfo.downloadProgress = progress

        EventBus.getDefault().post(
            HotMusicDownloadStateChangeEvent(
                musicInfo,
                1,
                null
            )
        )

    }

    /**
     * 下载完成回调
     */
    fun onDownloadComplete(response: String?) {
        Logger.infoFormat(
            "MeltaVoCoreImpl",
            "download hotMusic complete [url:%s] [dest:%s]",
            musicInfo.bs2Url,
            file.absolutePath
        )

        // The file is kept only if the id is still tracked. Otherwise the finished file is deleted
        // and the core is not touched.
        if (meltaVoCore.musicDownloading.containsKey(musicInfo.id)) {
            meltaVoCore.storeHotMusicFile(musicInfo, file)
        } else {
            if (file.exists()) {
                Logger.info(
                    "MeltaVoCoreImpl",
                    "onComplete downloadFile.exists()" + file.absolutePath
                )
                Logger.info("MeltaVoCoreImpl", "onComplete success:" + FileUtils.deleteFile(file))
            }
        }
    }
}
