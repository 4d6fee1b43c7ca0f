/*
 * Callbacks that apply the outcome of database saves, deletes and reorders, and of hot-music
 * downloads, to shared in-memory state on MeltaVoCoreImpl: the id and md5 maps, hotMusicPlayList,
 * inDownloadingMusic and currentPlayMusic. Each one is built with the core and the affected songs.
 * It changes that state only when the underlying operation reports success, and it forwards or
 * logs errors. Download progress and failure go out through EventBus as
 * HotMusicDownloadStateChangeEvent, with code 1 while progress continues and code 2 on failure or
 * when the download is no longer tracked. Reordering chains two callbacks: a successful drag
 * triggers a database save, and that save's success rebuilds the play list.
 */
package com.yy.common.meltavo.biz.core

import android.app.Activity
import camera.CameraTakePhotoApi
import app.meltavo.callback.BooleanCallback
import app.meltavo.callback.MusicListCallback
import app.meltavo.callback.VoidCallback
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent
import com.yy.mobile.EventBus
import com.yy.mobile.http.ErrorListener
import com.yy.mobile.http.HttpResponse
import com.yy.mobile.http.ProgressListener
import com.yy.mobile.http.RequestError
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.util.ImageCacheUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import app.meltavo.db.MusicInfoDao as MeltaVoDbCallback
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import event.MusicNumberEvent
import ServiceLocator2.ServiceLocator
import java.io.File

private const val LOG_TAG = "MeltaVoCoreImpl"

/**
 * Wraps a caller's VoidCallback for saving musicList. On success it indexes each song by id and
 * md5 and places it in hotMusicPlayList before forwarding success.
 */
class SaveMusicCallback internal constructor(
    private val musicList: List<MusicInfo>,
    private val core: MeltaVoCoreImpl,
    private val callback: VoidCallback?
) : VoidCallback {
    override fun onError(exception: Throwable) {
        callback?.onError(exception)
    }

    override fun onSuccess() {
        // An empty list skips the loop but still forwards success.
        if (!StringUtils.isEmpty(musicList)) {
            for (music in musicList) {
                core.localMusicById[music.id] = music
                core.localMusicByMd5[music.md5] = music
                // New songs are inserted at the front, so saving [A, B] into an empty list leaves
                // [B, A]. Songs that are already present keep their position, matched by
                // MusicInfo's equals.
                if (!core.hotMusicPlayList.contains(music)) {
                    core.hotMusicPlayList.add(0, music)
                } else {
                    // 已在列表中则原位替换
                    val index = core.hotMusicPlayList.indexOf(music)
                    core.hotMusicPlayList[index] = music
                }
            }
        }

        callback?.onSuccess()
    }

}

/**
 * Listens to one hot-music download. The core's inDownloadingMusic map, keyed by music id, decides
 * whether a finished file is still wanted.
 */
class HotMusicDownloadCallback internal constructor(
    private val music: MusicInfo, private val file: File, private val core: MeltaVoCoreImpl
) : ResponseListener<String>, ErrorListener, ProgressListener {

    override fun onResponse(data: String?) {
        Logger.debug(
            LOG_TAG,
            "download hotMusic complete [url:%s] [dest:%s]",
            music.bs2Url,
            file.absolutePath
        )
        // Only a download that is still registered is unzipped or stored. A finished file whose
        // entry was removed is only logged and left on disk.
        if (core.inDownloadingMusic.containsKey(music.id)) {
            core.unzipOrStoreHotMusic(music, file)
        }else if (file.exists()) {
            Logger.info(LOG_TAG,"onComplete downloadFile.exists()" + file.absolutePath)
            Logger.info(LOG_TAG,"onComplete success:" + ImageCacheUtils.getFileInfo(file))
        }
    }

    override fun onErrorResponse(exception: RequestError?) {
        Logger.error(
            LOG_TAG,
            "download hotMusic error [url:%s] [dest:%s] [errorInfo:%s]",
            music.bs2Url,
            file.absolutePath,
            exception?.message
        )
        // On failure the song's state returns to 0, listeners get code 2 with the failure text,
        // and the id leaves inDownloadingMusic.
        music.state = 0
        EventBus.getInstance()
            .post(HotMusicDownloadStateChangeEvent(music, 2, "下载失败"))

        if (core.inDownloadingMusic.containsKey(music.id)) {
            core.inDownloadingMusic.remove(music.id)
        }
    }

    override fun onProgress(response: HttpResponse) {
        // Integer percentage from byte counts, e.g. curSize 512 of totalSize 2048 gives 25. A
        // totalSize of 0 gives NaN or infinity, which toInt turns into 0 or Int.MAX_VALUE.
        val progress = (response.curSize.toDouble() / response.totalSize * 100).toInt()
        Logger.info(
            LOG_TAG,
            "download hotMusic [url:" + music.bs2Url + "] onProgressChange [totalSize:" +
                    response.totalSize + "] [curSize:" + response.curSize +
                    "] [progress:" + progress + "]"
        )
        // If the core no longer counts this song as downloading, the progress is discarded, the
        // song is reset to not downloaded, and code 2 is posted with no message.
        if (!core.isHotMusicDownloading(music)) {
            Logger.info(LOG_TAG, "onProgressChange need downloader.delete()")
            Logger.info(LOG_TAG, "onProgressChange downloadFile path:" + file.absolutePath)
            Logger.info(
                LOG_TAG,
                "onProgressChange path:" + core.getHotMusicFilePath(music) + ", exist:" + file.exists()
            )
            if (file.exists()) {
                Logger.info(
                    LOG_TAG,
                    "onProgressChange downloadFile.exists() success:" + ImageCacheUtils.getFileInfo(
                        file
                    )
                )
            }
            music.downloadProgress = 0
            music.isDownLoaded = false
            music.state = 0
            EventBus.getInstance().post(
                HotMusicDownloadStateChangeEvent(
                    music,
                    2,
                    null
                )
            )
        } else {
            // Progress is stored on the song itself before listeners are told with code 1.
            music.downloadProgress = progress
            EventBus.getInstance().post(
                HotMusicDownloadStateChangeEvent(
                    music,
                    1,
                    null
                )
            )
        }
    }
}

/**
 * Runs after the database delete: cancels a running download, stops the song if it is playing, and
 * drops it from the id and md5 maps and the play list.
 */
class BatchDeleteCallback internal constructor(
    private val musicList:List<MusicInfo>,
    private val core: MeltaVoCoreImpl,
    private val callback: MusicListCallback?
) : MusicListCallback {
    override fun onError(exception: Throwable) {
        Logger.info(LOG_TAG, "batchDeleteLocalMusic onError")
        callback?.onError(exception)
    }

    /**
     * The song list forwarded at the end is the constructor's musicList, not the result list
     * passed in here.
     */
    override fun onSuccess(result: List<MusicInfo>) {
        Logger.info(LOG_TAG, "batchDeleteLocalMusic onSuccess")
        if (!StringUtils.isEmpty(musicList)) {
            for (musicInfo in musicList) {
                if (core.isHotMusicDownloading(musicInfo)) {
                    Logger.info(LOG_TAG, "batchDeleteLocalMusic onSuccess need to delete batchDeleteLocalMusic:$musicInfo")
                    core.removeInDownloading(musicInfo)
                }
                // Playback is stopped before currentPlayMusic is cleared, and only when the
                // deleted song is the one currently playing.
                core.currentPlayMusic?.let {
                    if (musicInfo.id == it.id) {
                        core.stopPlayHotMusic()
                        core.currentPlayMusic = null
                    }
                }
                musicInfo.state = 0
                core.localMusicById.remove(musicInfo.id)
                core.localMusicByMd5.remove(musicInfo.md5)
                core.hotMusicPlayList.remove(musicInfo)
            }
        }
        callback?.onSuccess(musicList)
    }
}

/**
 * Persists the reordered musicList after a drag; a false result leaves both the database and
 * hotMusicPlayList unchanged.
 */
class ItemDragResultCallback internal constructor(private val musicList:List<MusicInfo>,private val core: MeltaVoCoreImpl) : BooleanCallback {

    override fun isSuccessed(result: Boolean) {
        Logger.info(LOG_TAG, "onResortMusicInfo onItemDragStart isSuccessed:$result")
        if(result) {
            //拖动成功才会触发保存
            ServiceLocator.getService(MeltaVoDbCallback::class.java)?.saveMusicInfo(musicList,SaveResortedCallback(musicList,core))
        }
    }
    private class SaveResortedCallback(private val musicList: List<MusicInfo>,private val core: MeltaVoCoreImpl):VoidCallback{
        /**
         * A failed save is only logged, so the in-memory order stays as it was.
         */
        override fun onError(exception: Throwable) {
            Logger.info(LOG_TAG, "onResortMusicInfo saveMusicInfo onError")
        }
        override fun onSuccess() {
            Logger.info(LOG_TAG, "onResortMusicInfo saveMusicInfo onSuccess")
            // Copying before clear keeps the new order even when musicList is the same object as
            // hotMusicPlayList, which clear would otherwise empty.
            val layoutMusic = ArrayList<MusicInfo>()
            for (musicInfo in musicList) {
                layoutMusic.add(musicInfo)
            }
            core.hotMusicPlayList.clear()
            core.hotMusicPlayList.addAll(layoutMusic)
            // MusicNumberEvent is posted only after the play list holds the new order.
            EventBus.getInstance().post(MusicNumberEvent())
        }
    }
}
//实名认证弹窗回调
class RealNameAuthCallback internal constructor(private val mContext:Activity):DialogCallbacks.CommonDialogOkListener {
    /**
     * Declining the dialog shows a toast saying the mic could not be opened.
     */
    override fun onCancel() {
        ToastUtil.showToast("开麦失败")
    }

    /**
     * Opens the real-name flow through CameraTakePhotoApi; if that API is not available, nothing
     * happens.
     */
    override fun onOk() {
        val cameraTakePhotoAPi = DartsApi.getDartsNullable(CameraTakePhotoApi::class.java)
        cameraTakePhotoAPi?.toRealNameAuth(mContext)
    }

}
