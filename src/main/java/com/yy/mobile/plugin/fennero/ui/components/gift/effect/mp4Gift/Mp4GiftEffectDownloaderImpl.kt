/*
 * Downloads mp4 gift effect files into the effect directory, either in bulk after a gift list
 * loads or one at a time on request. onPreloadPelbeZaResource replaces any pending batch and
 * schedules preloadTask ten seconds later on the computation pool. That task gathers fullscreen
 * mp4 URLs, skips URLs whose cached file exists or which are listed in recordList, and calls
 * executeDownload for the rest. executeDownload counts attempts per URL key in downLoadMap,
 * retries after each error up to the limit, and on success saves the path through Mp4GiftCache.
 * RecordListCallback clears finished URLs from recordList, and PreDownloadCallbackAdapter forwards
 * results to the caller.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift

import ServiceLocator2.ServiceLocator
import android.text.TextUtils
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.http.HttpDownloader
import com.yy.mobile.http.RequestError
import com.yy.mobile.plugin.fennero.core.gift.buss.bean.GiftEffectInfo
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import tv.athena.gift.core.giftapi.bean.GiftInfo
import com.yy.mobile.util.StringUtils

@DartsRegister(dependent = GiftEffectDownloader::class, lazyLoad = false)
class Mp4GiftEffectDownloaderImpl : GiftEffectDownloader {

    /**
     * Holds the URLs that the preload has started and not yet finished. Each update replaces the
     * whole list while holding the instance lock.
     */
    private var recordList: List<String> = Collections.synchronizedList(ArrayList<String>())

    private val maxRetryCount = 3
    /**
     * Holds the attempt count for each URL MD5 key. It is reset to 0 after a success or after
     * giving up.
     */
    private val downLoadMap = Collections.synchronizedMap(HashMap<String, Int>())
    val tag = "Mp4GiftEffectDownloader"

    private fun getDownLoadCount(mp4Url: String) = downLoadMap[Mp4GiftCache.getUrlKey(mp4Url)] ?: 0
    /**
     * The file name is the URL's MD5 key, so each URL maps to a single file in the effect dir.
     */
    private fun getLocalFilePath(mp4Url: String) = Mp4GiftCache.getEffectDir() + File.separator + Mp4GiftCache.getUrlKey(mp4Url)

    private fun isSkillGift(gift: GiftInfo) = gift.type == 17

    override fun onPreloadPelbeZaResource(gifts: List<GiftInfo>) {
        Logger.debugFormat(
            tag,
            "onReceiveAllGiftLoadDoneEvent called thread : %s",
            Thread.currentThread().toString(),
        )
        // Cancelling first means that repeated calls within ten seconds run only one preload,
        // using the latest gift list.
        YYTaskExecutor.cancel(preloadTask)
        preloadTask.setParam(gifts)
        // run the preload 10s later
        YYTaskExecutor.delayToRunOnComputation(preloadTask, 10 * 1000)
    }

    private val preloadTask = object : YYTaskExecutor.ParamRunnable() {
        override fun run() {
            Logger.info(tag, "execute thread ${Thread.currentThread()}")
            // This is null if no list was set, and collectMp4UrlList then returns an empty list.
            val giftList = getParam() as? List<GiftInfo>
            val zipList = collectMp4UrlList(giftList)
            zipList.forEach {
                val localFile = Mp4GiftCache.getLocalPath(it.first)
                // A download is skipped only if a path was saved and that file still exists. A
                // saved path whose file is gone leads to a new download.
                if (!TextUtils.isEmpty(localFile) && File(localFile!!).exists()) {
                    Logger.info(tag, "resource file is exist")
                    return@forEach
                } else {
                    // 判断是否在下载中
                    if (!(recordList.contains(it.first))) {
                        // distinct drops a repeated add of the same URL.
                        synchronized(this@Mp4GiftEffectDownloaderImpl) {
                            recordList = recordList + it.first
                            recordList = recordList.distinct()
                        }
                        executeDownload(
                            it.first, RecordListCallback(),
                            isAutoLoad = true,
                            propsId = it.second.propsId,
                            propsName = it.second.name
                        )
                    } else {
                        Logger.info(tag, "resource file is downloading")
                    }
                }
            }
        }
    }

    /**
     * Removes the URL from recordList on either outcome, so a later preload can try it again.
     */
    private inner class RecordListCallback : GiftEffectDownloader.DownloadCallback {

        override fun onFailed(mp4Url: String) {
            Logger.error(tag, "onFailed called")
            synchronized(this@Mp4GiftEffectDownloaderImpl) {
                recordList = recordList - mp4Url
            }
        }

        override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
            synchronized(this@Mp4GiftEffectDownloaderImpl) {
                recordList = recordList - mp4Url
            }
        }
    }

    override fun preDownload(
        mp4Url: String,
        propsId: Int,
        propsName: String,
        listener: GiftEffectDownloader.PreDownloadCallback?
    ) {
        Logger.debugFormat(
            tag,
            "preDownload called preload %s %d %s",
            mp4Url, propsId, propsName
        )
        val effectCacheCore = ServiceLocator.get(IGiftEffectCacheCore::class.java)
        // If the cache core is missing, the file is recorded as a normal gift.
        val isAutoLoad = effectCacheCore?.isAutoLoadGift(propsId) ?: false
        executeDownload(mp4Url, PreDownloadCallbackAdapter(listener), isAutoLoad, propsId, propsName)
    }

    private inner class PreDownloadCallbackAdapter(private val listener: GiftEffectDownloader.PreDownloadCallback?) :
        GiftEffectDownloader.DownloadCallback {
        override fun onFailed(mp4Url: String) {
            Logger.error(tag, "onFailed called")
            listener?.onFailed(mp4Url)
        }

        override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
            listener?.onSuccess(mp4Url, localFileAbsPath)
        }
    }



    private fun collectMp4UrlList(giftList: List<GiftInfo>?): List<Pair<String, GiftInfo>> {
        val list = mutableListOf<Pair<String, GiftInfo>>()
        giftList?.forEach {
            // Only gifts of type 17, or gifts the cache core marks as auto-load, are scanned. A
            // null core counts as not auto-load.
            if(!isSkillGift(it) && ServiceLocator.get(IGiftEffectCacheCore::class.java)?.isAutoLoadGift(it.propsId) != true) return@forEach
            it.effectList?.forEach { giftEffect ->
                giftEffect?.effectJson.takeIf { json ->
                    StringUtils.isEmpty(json).not()
                }?.run {
                    // Each non-empty effect JSON is parsed, and its non-empty fullScreenEffectMp4
                    // URL is paired with its gift. A gift with several effects can add several
                    // pairs.
                    JsonParser.fromJson(this, GiftEffectInfo::class.java)?.fullScreenEffectMp4.takeIf { url ->
                        StringUtils.isEmpty(url).not()
                    }?.run {
                        list.add(Pair(this, it))
                    }
                }
            }
        }
        return list
    }

    private fun executeDownload(
        mp4Url: String,
        listener: GiftEffectDownloader.DownloadCallback? = null,
        isAutoLoad: Boolean,
        propsId: Int,
        propsName: String,
    ) {
        Logger.debug(tag, "finalExecuteDownLoad called")
        val currCount = getDownLoadCount(mp4Url)
        val md5Key = Mp4GiftCache.getUrlKey(mp4Url)
        // Counts 0 to 3 go ahead. Calls see counts 0, 1, 2 and 3 and each one downloads, so there
        // are four attempts. The fifth call sees 4, reports failure and resets the count to 0.
        if (currCount > maxRetryCount) {
            Logger.debug(tag, "mp4Url: $mp4Url , retry Down load currCount :$currCount , over $maxRetryCount")
            listener?.onFailed(mp4Url)
            downLoadMap[md5Key] = 0
            return
        }
        val localFileAbsPath: String = getLocalFilePath(mp4Url)
        Logger.debug(tag, "finalExecuteDownLoad called mp4Url: $mp4Url")
        // The count is raised before the request starts, so the retry made from the error callback
        // sees the new value.
        downLoadMap[md5Key] = currCount + 1
        HttpDownloader.getInstance().download(mp4Url, localFileAbsPath, { localPath ->
            Logger.debug(tag, "down load success, mp4Url = $mp4Url, localPath : $localPath")
            // 保存 url 和 本地file key
            Mp4GiftCache.saveLocalPath(mp4Url, localPath, isAutoLoad, propsId, propsName)
            listener?.onSuccess(mp4Url, localPath)
            // 成功, 重置下载次数
            downLoadMap[md5Key] = 0
        }, { error: RequestError ->
            Logger.error(tag, error)
            Logger.warn(tag, "down load failed, mp4Url = $mp4Url, retry to down load again!")
            // Retries at once with the same arguments. The count check at the top of this method
            // ends the chain.
            executeDownload(mp4Url, listener, isAutoLoad, propsId, propsName)
        }, {}, false)
    }
}
