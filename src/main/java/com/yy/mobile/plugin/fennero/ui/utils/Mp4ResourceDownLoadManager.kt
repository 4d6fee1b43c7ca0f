/*
 * Downloads MP4 files into the directory given by Mp4GiftCache.getEffectDir and remembers each
 * local path in PrefHelper under Mp4GiftCache.getUrlKey of the URL. tryToPreLoadMp4Url first hands
 * back a stored path through the listener without downloading. Otherwise it counts the attempt in
 * downLoadMap and starts HttpDownloader. The downloader's failure callback calls
 * tryToPreLoadMp4Url again until three attempts are used. On success the path is saved before the
 * listener runs, and the count is cleared afterwards.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import com.yy.common.util.AppContextHolder
import com.yy.mobile.http.HttpDownloader
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftCache
import com.yy.mobile.util.Md5Util
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import tv.athena.util.common.FileUtil
import java.io.File
import java.util.Collections
import java.util.HashMap

/**
 * mp4 资源相关的管理
 */
object Mp4ResourceDownLoadManager {
    const val TAG = "Mp4ResourceDownLoadManager"

    private const val MAX_RETRY_COUNT = 3

    /**
     * 记录每个下载链接的下载次数, 次数过多不再重试，避免死循环
     */
    private val downLoadMap = Collections.synchronizedMap(HashMap<String, Int>())

    /**
     * 尝试预加载Mp4.
     *
     * @param mp4Url 需要加载的mp4 URL地址
     */
    fun tryToPreLoadMp4Url(mp4Url: String, listener: Mp4DownLoadListener? = null) {
        //如果本地已经有了就直接返回
        val filePath = PrefHelper.getDefault().getString(Mp4GiftCache.getUrlKey(mp4Url))
        // A stored path skips both the retry limit and the download; only a non-empty value counts
        // as stored.
        if (!filePath.isNullOrEmpty()) {
            listener?.onSuccess(mp4Url, filePath)
            return
        }

        // The fourth call, made after three failed downloads, reports onFailed here and leaves the
        // count at 3, so later calls for this URL also fail at once.
        if (getDownLoadCount(mp4Url) >= MAX_RETRY_COUNT) {
            Logger.error(TAG, "try 3 time and final fail")
            listener?.onFailed(mp4Url)
            return
        }

        // Must come before the download so that the retry from the failure callback sees the
        // raised count.
        increaseDownLoadCount(mp4Url)

        val localFileAbsPath = getMp4ResourceLocalFileAbsPath(mp4Url)
        val http = HttpDownloader.getInstance()
        http.download(
            mp4Url,
            localFileAbsPath,
            { localPath ->
                Logger.info(TAG, "down load success , localPath : $localPath")
                // Saving before onSuccess means a listener that calls tryToPreLoadMp4Url again is
                // answered from the stored path.
                saveLocalPath(mp4Url, localPath)
                listener?.onSuccess(mp4Url, localPath)
                resetDownLoadCount(mp4Url)
            },
            { e ->
                Logger.error(TAG, e)
                Logger.warn(TAG, "down load failed, retry to down load again!")
                tryToPreLoadMp4Url(mp4Url, listener)
            },
            { response ->

            },
            false
        )
    }

    fun getMd5(url: String): String {
        return Md5Util.getMD5String(url)
    }

    /**
     * Builds and creates <cacheDir>/resources/mp4; downloads in this object go to
     * Mp4GiftCache.getEffectDir instead.
     */
    fun getMp4FileStoreDir(): String {
        val mp4Path = AppContextHolder.appContext.cacheDir.toString() +
                File.separator + "resources" +
                File.separator + "mp4"

        //创建需要的路径，如果不存在
        FileUtil.createDir(mp4Path)
        return mp4Path
    }

    /**
     * 记录本地的 路径
     */
    fun saveLocalPath(url: String, localPath: String) {
        Logger.info(TAG, "saveLocalPath url = $url, localPath = $localPath")
        PrefHelper.getDefault().putString(Mp4GiftCache.getUrlKey(url), localPath)
    }

    /**
     * Looks up the key getMd5(url), whereas saveLocalPath writes under
     * Mp4GiftCache.getUrlKey(url).
     */
    fun getLocalPath(url: String): String? {
        return PrefHelper.getDefault().getString(getMd5(url))
    }

    private fun increaseDownLoadCount(mp4Url: String) {
        val count = getDownLoadCount(mp4Url) + 1
        downLoadMap[Mp4GiftCache.getUrlKey(mp4Url)] = count
    }

    private fun resetDownLoadCount(mp4Url: String) {
        // Stores null rather than removing the key; getDownLoadCount turns it into 0.
        downLoadMap[Mp4GiftCache.getUrlKey(mp4Url)] = null
    }

    private fun getDownLoadCount(mp4Url: String): Int {
        return downLoadMap[Mp4GiftCache.getUrlKey(mp4Url)] ?: 0
    }


    private fun getMp4ResourceLocalFileAbsPath(mp4Url: String): String {
        // The file is named by the URL key alone, with no extension added.
        return Mp4GiftCache.getEffectDir() + File.separator + Mp4GiftCache.getUrlKey(mp4Url)
    }


    interface Mp4DownLoadListener {

        /**
         * 下载成功
         * @param mp4Url 下载的url
         * @param localFileAbsPath 存储的本地路径
         */
        fun onSuccess(mp4Url: String, localFileAbsPath: String)

        /**
         * 下载失败
         *
         * @param mp4Url 下载的url
         */
        fun onFailed(mp4Url: String)
    }

}
