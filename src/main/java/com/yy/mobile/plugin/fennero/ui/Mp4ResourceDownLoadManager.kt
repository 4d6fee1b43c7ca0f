/*
 * Downloads MP4 files into an app-private directory, naming each file by the MD5 of its URL and
 * storing the saved path in default preferences under that same key. A later download call for the
 * same URL returns the stored path at once while the file still exists. A failed attempt
 * immediately calls download again; attempts per URL key are counted in a synchronized map, and
 * after three the listener gets onFailed. Success stores the path, notifies the listener, then
 * clears the count.
 */
package com.yy.mobile.plugin.fennero.ui

import com.yy.common.util.AppContextHolder
import com.yy.mobile.http.HttpDownloader
import com.yy.mobile.http.HttpResponse
import com.yy.mobile.http.RequestError
import com.yy.mobile.util.Md5Util
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper

import java.io.File
import java.util.Collections
import java.util.HashMap

import tv.athena.util.common.FileUtil

object Mp4ResourceDownLoadManager {

    const val TAG = "Mp4ResourceDownLoadManager"
    private const val MAX_RETRY_COUNT = 3

    /**
     * Values are nullable so that a reset can store null, which getDownloadCount reads back as 0.
     */
    private val downloadCounts = Collections.synchronizedMap(HashMap<String, Int?>())

    private fun getDownloadCount(mp4Url: String) = downloadCounts[getUrlKey(mp4Url)] ?: 0

    /**
     * Produces filesDir/resources/mp4/ followed by the URL's MD5 hex, so one URL always maps to
     * one file.
     */
    private fun getLocalFilePath(mp4Url: String) = "${getResourceDir()}${File.separator}${
        getUrlKey(
            mp4Url
        )
    }"

    private fun increaseDownloadCount(mp4Url: String) {
        downloadCounts[getUrlKey(mp4Url)] = getDownloadCount(mp4Url) + 1
    }

    private fun resetDownloadCount(mp4Url: String) {
        downloadCounts[getUrlKey(mp4Url)] = null
    }

    /**
     * Progress callbacks from the downloader are accepted and discarded.
     */
    private fun ignoreProgress(httpResponse: HttpResponse) {

    }

    private fun onDownloadSuccess(
        mp4Url: String,
        listener: DownloadListener?,
        localPath: String
    ) {
        Logger.info(TAG, "down load success , localPath : $localPath")
        saveLocalPath(mp4Url, localPath)
        listener?.onSuccess(mp4Url, localPath)
        // Clearing the count lets a later download of the same URL retry three times again if its
        // file is removed.
        resetDownloadCount(mp4Url)
    }

    private fun onDownloadFailed(
        mp4Url: String,
        listener: DownloadListener?,
        e: RequestError,
    ) {
        Logger.error(TAG, e)
        Logger.warn(TAG, "down load failed, retry to down load again!")
        // Retries by re-entering download; the count check there ends the loop. Trace: the count
        // goes 0 to 1, fail, 1 to 2, fail, 2 to 3, fail, then download sees 3 and reports
        // onFailed, giving three HTTP attempts.
        download(mp4Url, listener)
    }

    fun getSavedLocalPath(url: String): String? {
        return PrefHelper.getDefault().getString(getUrlKey(url))
    }

    fun getUrlKey(url: String): String {
        return Md5Util.getMD5String(url)
    }

    fun getResourceDir(): String {
        // The directory is created on every call, so callers need not prepare it first.
        val path = "${AppContextHolder.getInstance().filesDir}${File.separator}resources${File.separator}mp4"
        FileUtil.mkdirs(path)
        return path
    }

    fun saveLocalPath(url: String, localPath: String) {
        Logger.info(TAG, "saveLocalPath url = $url, localPath = $localPath")
        PrefHelper.getDefault().putString(getUrlKey(url), localPath)
    }

    fun download(mp4Url: String, listener: DownloadListener? = null) {
        val savedLocalPath = PrefHelper.getDefault().getString(getUrlKey(mp4Url))
        // A stored path is reused only while its file exists; if the file was deleted, the
        // download runs again and overwrites the stored path.
        if (!savedLocalPath.isNullOrEmpty() && File(savedLocalPath).exists()) {
            listener?.onSuccess(mp4Url, savedLocalPath)
            return
        }
        if (getDownloadCount(mp4Url) >= MAX_RETRY_COUNT) {
            Logger.errorMessage(TAG, "try 3 time and final fail")
            listener?.onFailed(mp4Url)
            return
        }
        // The attempt is counted before the request starts, so the failure callback already sees
        // the new count.
        increaseDownloadCount(mp4Url)
        // The downloader hands back the local path untyped, so it is cast to String before being
        // stored and reported.
        HttpDownloader.getInstance().download(mp4Url, getLocalFilePath(mp4Url), { localPath ->
            onDownloadSuccess(mp4Url, listener, localPath as String)
        }, { e ->
            onDownloadFailed(mp4Url, listener, e)
        }, { httpResponse ->
            ignoreProgress(httpResponse)
        }, false)
    }

    interface DownloadListener {
        fun onFailed(mp4Url: String)

        fun onSuccess(mp4Url: String, localFileAbsPath: String)
    }
}
