/*
 * Downloads full-screen mp4 gift effect files into Mp4GiftManager's store directory and names each
 * file by the md5 of its URL. Two entry points feed finalExecuteDownLoad. onPreloadPelbeZaResource
 * schedules the shared PreloadRunnable, which gathers URLs from a gift list and skips files
 * already on disk or already in recordList. preDownload fetches one URL for a caller-supplied
 * listener. finalExecuteDownLoad counts attempts per md5 key in downLoadMap and retries itself on
 * each failure until the count passes MAX_RETRY_COUNT; on success it resets the count.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift

import ServiceLocator2.ServiceLocator
import android.text.TextUtils
import com.yy.mobile.http.RequestManager
import com.yy.mobile.plugin.fennero.core.gift.buss.bean.GiftEffectInfo
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import java.io.File
import java.util.Collections
import tv.athena.gift.core.giftapi.bean.GiftInfo
import com.yy.mobile.util.StringUtils2 as StringUtil

/**
 * mp4 资源文件下载助手
 */
object Mp4GiftEffectDownloader {
    const val TAG = "Mp4GiftEffectDownloader"

    /**
     * 做一个计数缓存，统计同一个资源文件的下载次数
     * 下载成功的话，清零该资源的累积，之后再下载的时候，从 0 开始计数
     * 如果超过 3 次，则直接放弃下载，通过下载失败的方式回调给调用方
     */
    private val downLoadMap = Collections.synchronizedMap(HashMap<String, Int>())

    /**
     * Traced from a fresh key: counts 0, 1, 2 and 3 each pass the check and start a request, so a
     * URL that keeps failing is requested four times. The fifth call sees 4 > 3, reports onFailed
     * and resets the count.
     */
    private const val MAX_RETRY_COUNT = 3

    /**
     * Within one finalExecuteDownLoad chain the listener gets at most one callback, because
     * retries pass it along and only the final outcome calls it.
     */
    interface DownloadListener {
        fun onSuccess(mp4Url: String, localFileAbsPath: String)
        fun onFailed(mp4Url: String)
    }

    /**
     * preDownload 调用方传入的下载回调
     */
    interface PreDownloadListener {
        fun onSuccess(mp4Url: String, localFileAbsPath: String)
        fun onFailed(mp4Url: String)
    }

    /**
     * 预加载任务：下载参数中礼物列表的 mp4 资源
     */
    private class PreloadRunnable : YYTaskExecutor.ParamRunnable() {

        override fun run() {
            Logger.i(TAG, "execute thread ${Thread.currentThread()}")
            // A param that is not a List becomes null, which collectMp4UrlList turns into an empty
            // list, so nothing is downloaded.
            val giftList = getParam() as? List<GiftInfo>
            val collectMp4UrlList = collectMp4UrlList(giftList)
            for (item in collectMp4UrlList) {
                val localPath = Mp4GiftManager.getLocalPath(item.first)
                // An empty stored path and a stored path whose file no longer exists are both
                // treated as missing.
                if (TextUtils.isEmpty(localPath) || !File(localPath!!).exists()) { // 本地资源不存在
                    if (recordList.contains(item.first)) { // 正在下载
                        Logger.i(TAG, "resource file is downloading")
                    } else {
                        // 加入下载记录，避免重复下载
                        recordList.add(item.first)
                        // The record is removed only by PreloadRecordListener when the chain ends,
                        // so a repeat of this URL, in this list or a later preload, is skipped
                        // while it is in flight.
                        finalExecuteDownLoad(
                                item.first,
                                PreloadRecordListener(),
                                true,
                                item.second.propsId,
                                item.second.name
                        )
                    }
                } else {
                    Logger.i(TAG, "resource file is exist")
                }
            }
        }

        /**
         * 下载结束后移除对应的下载记录
         */
        class PreloadRecordListener : DownloadListener {
            override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
                recordList.remove(mp4Url)
            }

            /**
             * Called only after the retry limit is used up, so the record stays through the whole
             * retry chain.
             */
            override fun onFailed(mp4Url: String) {
                Logger.e(TAG, "onFailed called")
                recordList.remove(mp4Url)
            }
        }
    }

    /**
     * 适配器类，使从外部传过来的 listener 可能为空，不至于使接口回调空指针异常，导致程序崩溃
     */
    private class PreDownloadListenerAdapter(private val listener: PreDownloadListener?): DownloadListener {
        override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
            listener?.onSuccess(mp4Url, localFileAbsPath)
        }

        override fun onFailed(mp4Url: String) {
            Logger.e(TAG, "onFailed called")
            listener?.onFailed(mp4Url)
        }
    }


    /**
     * Holds URLs of preload downloads still in flight. Only PreloadRunnable adds to it, and
     * preDownload never reads it.
     */
    private val recordList = Collections.synchronizedList(arrayListOf<String>())
    /**
     * One instance is reused, so each onPreloadPelbeZaResource call overwrites the gift list it
     * will read.
     */
    private val preloadRunnable = PreloadRunnable()

    private fun collectMp4UrlList(giftList: List<GiftInfo>?): List<Pair<String, GiftInfo>> {
        val mp4UrlList = arrayListOf<Pair<String, GiftInfo>>()
        // Only skill gifts, or gifts the cache core marks as auto-load, contribute URLs. A missing
        // cache service counts as not auto-load, and a null list gives an empty result.
        giftList?.forEach { item ->
            if (isSkillGift(item) || ServiceLocator.get<IGiftEffectCacheCore>(IGiftEffectCacheCore::class.java)?.isAutoLoadGift(item.propsId) == true) {
                item.effectList?.forEach {
                    it ?: return@forEach
                    if (StringUtil.isNullOrEmpty(it.effectJson).not()) {
                        // A null parse result or an empty fullScreenEffectMp4 adds nothing. A gift
                        // with several effects can add several pairs.
                        val url = JsonParser.fromJson(it.effectJson, GiftEffectInfo::class.java)
                        if (StringUtil.isNullOrEmpty(url?.fullScreenEffectMp4).not() && url != null)
                            url.fullScreenEffectMp4?.let {
                                mp4UrlList.add(Pair(it, item))
                            }
                    }
                }
            }
        }
        return mp4UrlList
    }

    private fun finalExecuteDownLoad(
            mp4Url: String,
            listener: DownloadListener? = null,
            isAutoLoad: Boolean,
            propsId: Int,
            propsName: String
    ) {
        Logger.d(TAG, "finalExecuteDownLoad called")

        // 统计次数
        val downLoadCount = getDownLoadCount(mp4Url)
        // The same md5 keys the attempt count here and names the local file in
        // getMp4ResourceLocalFileAbsPath.
        val md5Key = Mp4GiftManager.getMd5(mp4Url)

        if (downLoadCount > MAX_RETRY_COUNT) { // 累计一定的次数
            Logger.d(TAG, "mp4Url: $mp4Url , retry Down load currCount :$downLoadCount , over $MAX_RETRY_COUNT")
            listener?.onFailed(mp4Url)
            // Resetting lets a later call for this URL start again from zero instead of failing at
            // once.
            downLoadMap[md5Key] = 0 // 清空累积的次数
            return
        }

        val localFileAbsPath = getMp4ResourceLocalFileAbsPath(mp4Url)
        Logger.d(TAG, "finalExecuteDownLoad called mp4Url: $mp4Url")

        // The count is raised before the request so that the retry from the error callback reads
        // the higher value.
        downLoadMap[md5Key] = (downLoadCount + 1) // 累积多次下载

        RequestManager.instance()
                .submitDownloadRequest(mp4Url, localFileAbsPath, { response ->
                    Logger.d(TAG, "down load success , localPath : $response")
                    // The path returned in the response, not localFileAbsPath, is the one saved
                    // and reported.
                    Mp4GiftManager.saveLocalPath(mp4Url, response, isAutoLoad, propsId, propsName)
                    listener?.onSuccess(mp4Url, response)
                    // 下载成功，清空累积的次数
                    downLoadMap[md5Key] = 0
                }, { error ->
                    Logger.e(TAG, error)
                    // The retry reuses the same listener and flags, so the caller hears nothing
                    // until a success or the limit.
                    Logger.w(TAG, "down load failed, retry to down load again!")
                    // 重试，次数由 downLoadMap 限制
                    finalExecuteDownLoad(mp4Url, listener, isAutoLoad, propsId, propsName)
                }, {
                    // 下载进度不处理
                }, false)
    }

    private fun getDownLoadCount(mp4Url: String): Int {
        return downLoadMap[Mp4GiftManager.getMd5(mp4Url)] ?: 0
    }

    private fun getMp4ResourceLocalFileAbsPath(mp4Url: String): String {
        val mp4GiftManager = Mp4GiftManager
        return mp4GiftManager.getMp4FileStoreDir() + File.separator + mp4GiftManager.getMd5(mp4Url)
    }

    /**
     * 判断是否为技能礼物（类型为 17 的为技能礼物）
     */
    private fun isSkillGift(gift: GiftInfo): Boolean {
        return gift.type == 17
    }

    /**
     * 预加载礼物资源
     */
    fun onPreloadPelbeZaResource(gifts: List<GiftInfo>) {
        Logger.i(
                TAG, "onReceiveAllGiftLoadDoneEvent called thread : %s",
                Thread.currentThread().toString()
        )
        // Removing the pending task first makes repeated calls coalesce, so only the latest gift
        // list runs, after a delay counted from the last call.
        YYTaskExecutor.removeTask(preloadRunnable)
        preloadRunnable.setParam(gifts)
        YYTaskExecutor.execute(preloadRunnable, 10 * 1000L)
    }

    /**
     * 预加载指定资源（文件预加载）
     * @param mp4Url 礼物混屏资源地址
     * @param listener 单个文件的下载成功回调
     */
    fun preDownload(
            mp4Url: String,
            propsId: Int,
            propsName: String,
            listener: PreDownloadListener? = null
    ) {
        // Unlike the preload path, this checks neither for an existing local file nor for
        // recordList, so every call starts a download chain.
        Logger.i(TAG, "preDownload called preload %s %d %s", mp4Url, propsId, propsName)
        // @formatter:off
        val isAutoLoad = ServiceLocator.get<IGiftEffectCacheCore>(IGiftEffectCacheCore::class.java)?.isAutoLoadGift(
                propsId
        ) ?: false
        // @formatter:on
        finalExecuteDownLoad(
                mp4Url,
                PreDownloadListenerAdapter(listener),
                isAutoLoad,
                propsId,
                propsName
        )
    }
}
