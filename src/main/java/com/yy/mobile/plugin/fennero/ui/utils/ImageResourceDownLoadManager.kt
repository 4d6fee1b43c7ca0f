/*
 * Downloads images with OkHttp into rootDir/resources/image, naming each file by the MD5 of its
 * URL and recording the saved path in PreferenceStore under that same MD5 key. downLoadImage
 * reuses a recorded path whose file still exists; otherwise it enqueues an asynchronous request.
 * Each failure calls downLoadImage again, and the per-URL counter in downLoadMap stops this after
 * MAX_RETRY_COUNT attempts. preloadImagesOrFallback downloads the default image first, then
 * preloadImages fetches the distinct URLs and reports the url-to-path map once every URL has
 * finished.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import tv.athena.util.common.FileUtil
import tv.athena.util.encode.MD5Util
import tv.athena.util.pref.PreferenceStore

object ImageResourceDownLoadManager {
    const val TAG = "ImageDownLoadManager"

    /**
     * Created on first use; SYNCHRONIZED ensures concurrent first calls share one client instance.
     */
    private val okHttpClientHolder: Lazy<OkHttpClient> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OkHttpClient() }

    /**
     * 资源文件的下载回调
     */
    public interface DownLoadListener {
        /**
         * 下载成功
         */
        fun onSuccess(mp4Url: String, localFileAbsPath: String)

        /**
         * 下载失败
         */
        fun onFailed(mp4Url: String)
    }

    /**
     * 资源文件的批量下载回调
     */
    public interface BatchLoadListener {
        /**
         * 下载成功
         */
        fun onSuccess(result: Map<String, String>)

        /**
         * 下载失败
         */
        fun onFailed(result: Map<String, String>)
    }

    /**
     * The counter is incremented before each request, so a URL that keeps failing is requested at
     * most 3 times: counts 1, 2, 3, and then the check sees 3 and reports onFailed.
     */
    private const val MAX_RETRY_COUNT = 3

    /**
     * 各 url（以 md5 为 key）的下载次数
     */
    private val downLoadMap = Collections.synchronizedMap(HashMap<String, Int?>())

    private fun getOkHttpClient(): OkHttpClient {
        return okHttpClientHolder.value
    }

    /**
     * A missing key and a key cleared to null both count as 0 attempts.
     */
    private fun getRetryCount(mp4Url: String) = downLoadMap[getUrlMd5(mp4Url)] ?: 0

    private fun incrementRetryCount(mp4Url: String) {
        downLoadMap[getUrlMd5(mp4Url)] = getRetryCount(mp4Url) + 1
    }

    private fun clearRetryCount(mp4Url: String) {
        downLoadMap[getUrlMd5(mp4Url)] = null
    }

    /**
     * 下载文件的本地路径
     */
    private fun buildLocalPath(rootDir: String, mp4Url: String): String = getResourceDirectory(rootDir) + File.separator + getUrlMd5(mp4Url)

    /**
     * 获取文件的下载路径
     */
    public fun getResourceDirectory(rootDir: String): String {
        val dreamerResourceDir = rootDir + File.separator + "resources" + File.separator + "image"
        FileUtil.createDirectory(dreamerResourceDir)
        return dreamerResourceDir
    }

    /**
     * 获取已下载的资源的绝对文件路径
     *
     * @param url
     *
     * @return String?
     **/
    public fun getSavedLocalPath(url: String): String? {
        // Reads the key that saveLocalPath writes, which is the URL's MD5; the stored file may
        // have been removed since, so downLoadImage also checks that it exists.
        return PreferenceStore.getInstance()?.getString(getUrlMd5(url))
    }

    /***
     * 获取url的md5值
     *
     * @param url
     *
     * @return String
     **/
    public fun getUrlMd5(url: String): String {
        return MD5Util.getMD5String(url)
    }

    /***
     * 保存下载得到的文件路径
     *
     * @param url
     * @param localPath
     **/
    public fun saveLocalPath(url: String, localPath: String) {
        Log.i(TAG, "saveLocalPath url = " + url + ", localPath = " + localPath)
        PreferenceStore.getInstance()?.putString(getUrlMd5(url), localPath)
    }

    /**
     * 将 http connection 内容保存到文件
     *
     * @param response
     * @param savePath
     */
    private fun saveResponseToFile(response: Response, savePath: String) {
        val buf = ByteArray(2048)
        var len = 0
        var sum: Long = 0
        var inputStream: InputStream? = null
        var os: FileOutputStream? = null
        try {
            inputStream = response.body()?.byteStream()
            // Used only for the logged percentage: with a total of 8192 bytes, a running sum of
            // 4096 logs 50.
            val total = response.body()?.contentLength() ?: 0L

            val file = File(savePath)
            os = FileOutputStream(file)

            while (true) {
                // 没有输入流时 len 保持上一次的值
                len = inputStream?.read(buf) ?: len
                if (len != -1) {
                    os.write(buf, 0, len)
                    sum += len.toLong()
                    val progress = (sum * 1.0f / total * 100).toInt()
                    Log.e(TAG, "download progress : " + progress)
                } else {
                    break
                }
            }
            os.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "download failed : " + e.message)
            // Removing the partial file makes the exists check in downLoadImage's onResponse treat
            // this as a failed attempt and retry.
            File(savePath).delete()
        } finally {
            // Both streams are closed whether the copy finished or threw.
            inputStream?.close()
            os?.close()
        }
    }

    fun downLoadImage(rootDir: String, ImageUrl: String, listener: DownLoadListener? = null) {
        val localPath = getSavedLocalPath(ImageUrl)
        // Cache hit: the listener is called synchronously on the caller's thread, and the retry
        // counter is not touched.
        if (!localPath.isNullOrEmpty() && File(localPath).exists()) {
            Log.d(TAG, "localPath exist , ImageUrl:$ImageUrl, localPath : $localPath")
            listener?.onSuccess(ImageUrl, localPath)
            return
        }
        // The count is cleared only after a successful download, so a URL that hit the limit fails
        // immediately on later calls unless its file is already saved.
        if (getRetryCount(ImageUrl) >= MAX_RETRY_COUNT) {
            Log.e(TAG, "try $MAX_RETRY_COUNT time and final fail")
            listener?.onFailed(ImageUrl)
            return
        }
        // Incremented before enqueueing, so the recursive calls from the callbacks below see the
        // updated count.
        incrementRetryCount(ImageUrl)
        val downloadLocalPath = buildLocalPath(rootDir, ImageUrl)
        val request = Request.Builder().url(ImageUrl).addHeader("Connection", "close").build()
        getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, " " + e.localizedMessage)
                Log.w(TAG, "down load failed, retry to down load again!")
                // Retries run from OkHttp's callback thread, so listener calls after a network
                // attempt arrive on a background thread.
                downLoadImage(rootDir, ImageUrl, listener)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    Log.w(TAG, "down load failed, code : ${response.code()}")
                    // Closing the failed response releases its connection before the next attempt.
                    response.close()
                    downLoadImage(rootDir, ImageUrl, listener)
                    return
                }
                Log.i(TAG, "down load success , localPath : $downloadLocalPath")
                // 将 Response 写入到文件输出流中
                saveResponseToFile(response, downloadLocalPath)
                // The file is missing only when saveResponseToFile hit an error and deleted it, so
                // this counts as a failed attempt.
                if (!File(downloadLocalPath).exists()) {
                    downLoadImage(rootDir, ImageUrl, listener)
                    return
                }
                saveLocalPath(ImageUrl, downloadLocalPath)
                listener?.onSuccess(ImageUrl, downloadLocalPath)
                clearRetryCount(ImageUrl)
            }
        })
    }

    /**
     * 批量下载
     */
    private fun preloadImages(rootDir: String, imageUrls: List<String>, defaultUrl: String?, listener: BatchLoadListener?) {
        // Deduplicating matters because completion is detected by comparing the map's size with
        // this list's size; duplicate URLs would never fill extra entries.
        val distinctImageUrls = imageUrls.distinct()
        val result = LinkedHashMap<String, String>()
        // With no URLs, onSuccess is called at once with the empty map and the loop below does
        // nothing.
        if (distinctImageUrls.isEmpty()) {
            listener?.onSuccess(result)
        }

        for (imageUrl in distinctImageUrls) {
            downLoadImage(rootDir, imageUrl, object : DownLoadListener {
                override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
                    // Callbacks can arrive concurrently on OkHttp threads or synchronously for
                    // cached files, so every update and size check holds the lock on result.
                    synchronized(result) {
                        result[mp4Url] = localFileAbsPath
                        Log.d(TAG, "innerPreLoadImageUrl onSuccess [${result.size}:${imageUrls.size}]")
                        // Whichever callback fills the last entry decides the outcome: with three
                        // URLs where two succeed and the last one fails, onFailed receives all
                        // three entries.
                        if (result.size == distinctImageUrls.size) {
                            Log.d(TAG, "innerPreLoadImageUrl all onSuccess")
                            listener?.onSuccess(result)
                        }
                    }
                }

                override fun onFailed(mp4Url: String) {
                    synchronized(result) {
                        // A failed URL maps to the fallback path, or to an empty string when none
                        // was given.
                        if (defaultUrl != null) {
                            result[mp4Url] = defaultUrl
                        } else {
                            result[mp4Url] = ""
                        }
                        Log.d(TAG, "innerPreLoadImageUrl onFailed [${result.size}:${imageUrls.size}]")
                        if (result.size == distinctImageUrls.size) {
                            Log.d(TAG, "innerPreLoadImageUrl all onFailed")
                            listener?.onFailed(result)
                        }
                    }
                }
            })
        }
    }

    fun preloadImagesOrFallback(rootDir: String, imageUrls: List<String>, defaultUrl: String?, listener: BatchLoadListener? = null) {
        // Without a default, failed entries are mapped to an empty string.
        if (defaultUrl == null || defaultUrl.isEmpty()) {
            preloadImages(rootDir, imageUrls, "", listener)
        } else {
            // The default image is downloaded first, and its local path becomes the value recorded
            // for every URL that fails; if the default itself fails, failed entries get an empty
            // string.
            downLoadImage(rootDir, defaultUrl, object : DownLoadListener {
                override fun onSuccess(mp4Url: String, localFileAbsPath: String) = preloadImages(rootDir,imageUrls, localFileAbsPath, listener)
                override fun onFailed(mp4Url: String) = preloadImages(rootDir, imageUrls, "", listener)
            })
        }
    }
}
