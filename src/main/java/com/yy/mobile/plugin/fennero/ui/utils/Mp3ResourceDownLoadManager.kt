/*
 * Downloads audio files from URLs into a subfolder of the app cache directory and reports the
 * result through Mp3DownLoadListener. tryToPreLoadMp3Url raises a per-URL attempt counter kept in
 * downLoadMap. It then asks HttpDownloader to write to the path built by
 * getMp3ResourceLocalFileAbsPath. On success it records the local path in PrefHelper and clears
 * the counter; the failure callback calls tryToPreLoadMp3Url again, so retries run by recursion
 * through the downloader's callbacks. getFileListByPath and removeAllFileByPath work on the same
 * cache subfolder.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import com.yy.common.util.AppContextHolder
import com.yy.mobile.http.HttpDownloader
import com.yy.mobile.util.Md5Util
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import tv.athena.util.common.FileUtil
import java.io.File
import java.util.Collections
import java.util.HashMap

object Mp3ResourceDownLoadManager {
    const val TAG = "Mp3ResourceDownLoadManager"

    /**
     * Attempt counts keyed by the MD5 of the download URL; a missing or null entry reads as zero.
     */
    private val downLoadMap = Collections.synchronizedMap(HashMap<String, Int>())
    private const val MAX_RETRY_COUNT = 3

    /**
     * 加载mp3
     *
     * @param mp3Url 远端地址
     */
    fun tryToPreLoadMp3Url(
        mp3Url: String,
        listener: Mp3DownLoadListener? = null,
        path: String,
        fileName: String = ""
    ) {
        // With MAX_RETRY_COUNT at 3, calls one to three start downloads, and the fourth call, made
        // after the third failure, lands here. The count is not cleared on this path, so later
        // calls for the same URL report failure at once.
        if (getDownLoadCount(mp3Url) >= MAX_RETRY_COUNT) {
            Logger.error(TAG, "try 3 time and final fail")
            listener?.onFailed(mp3Url)
            return
        }

        // Raised before the download starts so that the recursive retry in the failure callback
        // sees the new count.
        increaseDownLoadCount(mp3Url)
        val localFileAbsPath = getMp3ResourceLocalFileAbsPath(mp3Url, path, fileName)
        val http = HttpDownloader.getInstance()
        http.download(
            mp3Url,
            localFileAbsPath,
            { localPath ->
                Logger.info(TAG, "down load success , localPath : $localPath")
                saveLocalPath(mp3Url, localPath, fileName)
                listener?.onSuccess(mp3Url, localPath)
                // Clearing the count after success lets a later call for the same URL start again
                // with three attempts.
                resetDownLoadCount(mp3Url)
            },
            { e ->
                Logger.error(TAG, e)
                Logger.warn(TAG, "down load failed, retry to down load again!")
                tryToPreLoadMp3Url(mp3Url, listener, path, fileName)
            },
            { response ->

            },
            false
        )
    }

    /**
     * 记录本地的 路径
     */
    fun saveLocalPath(url: String, localPath: String, fileName: String) {
        Logger.info(TAG, "saveLocalPath url = $url, localPath = $localPath")
        // A non-empty fileName takes precedence as the key, the same choice
        // getMp3ResourceLocalFileAbsPath makes for the file name.
        if (fileName != "") {
            PrefHelper.getDefault().putString(Md5Util.getMD5String(fileName), localPath)
        } else {
            PrefHelper.getDefault().putString(Md5Util.getMD5String(url), localPath)
        }

    }

    /**
     * Reads only the URL-keyed entry, so a path saved under a fileName key is not found here.
     */
    fun getLocalPath(url: String): String? {
        return PrefHelper.getDefault().getString(Md5Util.getMD5String(url))
    }

    private fun getMp3ResourceLocalFileAbsPath(mp3Url: String, path: String, fileName: String?): String {
        val mp3StoreDir = AppContextHolder.appContext.cacheDir.toString() +
                File.separator + "resources" +
                File.separator + path
        //创建需要的路径，如果不存在
        FileUtil.createDir(mp3StoreDir)
        // For example, path "bgm" and fileName "intro" give <cacheDir>/resources/bgm/intro.wav;
        // with fileName "" the MD5 of the URL replaces the name.
        return if (fileName != "") {
            mp3StoreDir + File.separator + fileName + ".wav"
        } else {
            mp3StoreDir + File.separator + Md5Util.getMD5String(mp3Url) + ".wav"
        }
    }


    fun getFileListByPath(path: String): List<File>? {
        val dir = AppContextHolder.appContext.cacheDir.toString() +
                File.separator + "resources" +
                File.separator + path
        Logger.debug(TAG, "getFileListByPath path: $dir")
        return FileUtil.getFileList(dir)
    }

    fun removeAllFileByPath(path: String) {
        val filePath = AppContextHolder.appContext.cacheDir.toString() +
                File.separator + "resources" +
                File.separator + path
        FileUtil.deleteAllFiles(filePath)
    }

    private fun increaseDownLoadCount(mp3Url: String) {
        val count = getDownLoadCount(mp3Url) + 1
        downLoadMap[Md5Util.getMD5String(mp3Url)] = count
    }

    private fun resetDownLoadCount(mp3Url: String) {
        // Stores null instead of removing the key; getDownLoadCount turns it back into 0.
        downLoadMap[Md5Util.getMD5String(mp3Url)] = null
    }

    private fun getDownLoadCount(mp3Url: String): Int {
        return downLoadMap[Md5Util.getMD5String(mp3Url)] ?: 0
    }

    interface Mp3DownLoadListener {
        //下载成功
        fun onSuccess(mp3Url: String, localFileAbsPath: String)

        //下载失败
        fun onFailed(mp3Url: String)
    }

}
