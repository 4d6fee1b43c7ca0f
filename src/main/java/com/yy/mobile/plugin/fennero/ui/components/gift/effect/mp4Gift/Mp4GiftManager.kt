/*
 * Maps each MP4 gift effect URL to a saved local file path and supplies the gift directories under
 * the app root. saveLocalPath stores the path under the URL's MD5 key and records it in a named
 * effect cache. getLocalPath later reads it back with the same key.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift

import ServiceLocator2.ServiceLocator

import com.yy.common.util.AppEnvironment
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore
import com.yy.mobile.util.Md5Utils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.AuditConfigService

import java.io.File

import tv.athena.util.common.FileUtil

object Mp4GiftManager {
    const val TAG = "Mp4GiftManager"

    /**
     * Finds a path only for a URL already passed to saveLocalPath, since both use the same MD5
     * key.
     */
    fun getLocalPath(url: String): String? {
        return AuditConfigService.get().getString(getMd5(url))
    }

    fun getMd5(url: String): String {
        return Md5Utils.getMD5String(url)
    }

    fun getMp4FileCacheDir():String {
        // Both directory getters run mkdirs on every call before returning the path.
        var dir = AppEnvironment.get().getRootDir().toString() + File.separator + "gift" + File.separator + "playCache"
        FileUtil.mkdirs(dir)
        return dir
    }

    fun getMp4FileStoreDir():String{
        var dir = AppEnvironment.get().getRootDir().toString() + File.separator + "gift" + File.separator + "Effect"
        FileUtil.mkdirs(dir)
        return dir
    }

    fun saveLocalPath(url: String, localPath: String, isAutoLoad: Boolean, propsId: Int, propsName: String) {
        Logger.info(TAG, "saveLocalPath url = $url, localPath = $localPath, isAutoLoad = $isAutoLoad")
        AuditConfigService.get().putString(getMd5(url), localPath)
        // isAutoLoad picks which of two named caches records this path.
        val cacheName = if (isAutoLoad) "AUTO_LOAD_GIFT_LRU" else "NORMAL_GIFT_LRU"
        (ServiceLocator.get(IGiftEffectCacheCore::class.java) as IGiftEffectCacheCore).put(cacheName, localPath, propsId, propsName)
    }
}
