/*
 * Maps a gift mp4 URL to a local file path through the URL's MD5 key, which is stored in
 * preferences. It also builds the two cache directories under the app data dir. Each saved
 * download is recorded with the effect cache core under one of two LRU names. The downloader calls
 * saveLocalPath after a download finishes and getLocalPath before starting one, so it can skip
 * files it already has.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift

import ServiceLocator2.ServiceLocator
import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore
import com.yy.mobile.util.Md5Util
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import tv.athena.util.common.FileUtil
import java.io.File

internal object Mp4GiftCache {
    const val TAG = "Mp4GiftManager"
    /**
     * Returns the path last saved under this URL's key. That file may no longer exist, so the
     * downloader checks that it exists before trusting the path.
     */
    fun getLocalPath(url: String): String? {
        val urlMd5 = getUrlKey(url)
        return PrefHelper.getInstance().getString(urlMd5)
    }

    /**
     * The same URL always gives the same key. The downloader uses this key both as the preference
     * key and as the downloaded file's name.
     */
    fun getUrlKey(url: String): String {
        return Md5Util.getMD5String(url)
    }

    /**
     * mp4 缓存目录
     */
    fun getPlayCacheDir(): String {
        val mp4DirPath =
            AppContextHolder.getInstance().dataDir.toString() + File.separator + "gift" + File.separator + "playCache"
        // The directory is created on every call, so callers can write into the returned path
        // right away.
        FileUtil.createDir(mp4DirPath)
        return mp4DirPath
    }

    /**
     * Mp4 礼物特效文件（动效文件） 缓存目录
     */
    fun getEffectDir(): String {
        val mp4DirPath =
            AppContextHolder.getInstance().dataDir.toString() + File.separator + "gift" + File.separator + "Effect"
        FileUtil.createDir(mp4DirPath)
        return mp4DirPath
    }

    /**
     * 缓存下载 mp4 的 本地文件地址（可播放文件）
     */
    fun saveLocalPath(url: String, localPath: String, isAutoLoad: Boolean, propsId: Int, propsName: String) {
        Logger.debug(TAG, "saveLocalPath url = $url, localPath = $localPath, isAutoLoad = $isAutoLoad")
        val urlMd5 = getUrlKey(url)
        PrefHelper.getInstance().putString(urlMd5, localPath)
        // isAutoLoad picks which LRU name the effect cache core files this path under.
        val lruName = if (isAutoLoad) "AUTO_LOAD_GIFT_LRU" else "NORMAL_GIFT_LRU"
        ServiceLocator.get(IGiftEffectCacheCore::class.java).put(lruName, localPath, propsId, propsName)
    }
}
