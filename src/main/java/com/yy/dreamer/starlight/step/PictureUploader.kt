/*
 * Saves a starlight moment's bitmap as a PNG in the app cache directory, uploads it through the
 * BS2 upload service, and records progress in StarLightStore per moment and picture type.
 * saveAndUpload stores the local file path first. A successful startUpload deletes the file and
 * overwrites that same entry with the returned URL. retry can re-save a new bitmap, return a
 * stored URL, or re-upload the stored file. Upload failures are reported with code 3006.
 */
package com.yy.dreamer.starlight.step

import android.graphics.Bitmap
import app.starlight.StarLightMoment
import upload.Bs2Response
import upload.Bs2UploadService
import coroutine.Dispatchers2
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.core.utils.await
import com.yy.dreamer.starlight.exception.StarLightException
import com.yy.dreamer.starlight.statistic.StarLightReporter
import com.yy.dreamer.starlight.store.StarLightStore
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import com.yy.peiwan.util.FragmentUtils2
import java.io.File
import kotlinx.coroutines.withContext
import tv.athena.util.common.FileUtil

class PictureUploader(private val starLight: StarLightMoment) {

    companion object {
        private const val TAG = "PictureUpload#STARLIGHT#"
        /**
         * A key is the prefix plus seqId, "_" and type, so seqId 42 with cover gives
         * upload_local_path_42_1. The local path and the remote URL share this key, so the URL
         * replaces the path.
         */
        private const val KEY_PREFIX = "upload_local_path_"

        private fun storeLocalPath(star: StarLightMoment, type: Int, file: File) {
            StarLightStore.putString2(
                KEY_PREFIX + "${star.seqId}_$type",
                file.absolutePath
            )
        }

        private fun storeRemoteUrl(star: StarLightMoment, type: Int, remoteUrl: String) {
            StarLightStore.putString2(
                KEY_PREFIX + "${star.seqId}_$type",
                remoteUrl
            )
        }

        private fun loadPath(star: StarLightMoment, type: Int): String? {
            return StarLightStore.getString2(KEY_PREFIX + "${star.seqId}_$type")
        }

        private fun removePath(star: StarLightMoment, type: Int) {
            StarLightStore.remove2(KEY_PREFIX + "${star.seqId}_$type")
        }
    }

    /**
     * Throws StarLightException when the preference flag for the type is set. Screenshot checks
     * its own flag; every other type checks the cover flag. Both flags default to false.
     */
    private fun maybeFailUpload(type: Int, msg: String) {
        val failUploadScreenshot by lazy { PrefHelper.getPreferences().getBoolean("starlight_failed_upload_screenshot", false) }
        val failUploadCover by lazy { PrefHelper.getPreferences().getBoolean("starlight_failed_upload_cover", false) }

        when (type) {
            PictureUploadType.UPLOAD_SCREENSHOT -> {
                if (failUploadScreenshot) {
                    throw StarLightException(message = msg)
                }
            }
            else -> {
                if (failUploadCover) {
                    throw StarLightException(message = msg)
                }
            }
        }
    }

    /**
     * A failure to delete the uploaded file is only logged, so the URL is still recorded
     * afterwards.
     */
    private fun deleteFile(file: File) {
        try {
            FileUtil.delete(file)
        } catch (e: Exception) {
            Logger.errorWithArgs(TAG, "deleteFile ${file.absolutePath}", e)
        }
    }

    private suspend fun startUpload(picFile: File, type: Int): Bs2Response? {
        Logger.info(TAG, "start ${picFile.absolutePath}")

        if (!picFile.exists()) {
            Logger.warn(TAG, "${picFile.absolutePath} not exists")
            StarLightReporter.report(3006, "${picFile.absolutePath} not exists", starLight)
            return null
        }

        Logger.info(TAG, "picFile ${picFile.absolutePath} length:${picFile.length()}")
        // The upload runs on the IO dispatcher. If the upload service is unavailable or the call
        // yields null, resp is null, nothing is reported and null is returned.
        val resp = withContext(Dispatchers2.io()) {
            val uploader = DartsApi.getDartsNullable(Bs2UploadService::class.java) ?: return@withContext null
            uploader.uploadToBs2Observable(picFile.absolutePath, 0, 0x260)?.await()
        }
        resp?.run {
            // Success needs code 0 and a non-blank response; anything else is reported as 3006,
            // and null is returned.
            if (code == 0 && !response.isNullOrBlank()) {
                deleteFile(picFile)
                storeRemoteUrl(starLight, type, response)
            } else {
                StarLightReporter.report(3006, "upload failed:${resp.response}", starLight)
            }
            Logger.info(TAG, "response:$resp")
        }
        return resp?.takeIf { it.code == 0 && !it.response.isNullOrBlank() }
    }

    /**
     * Forgets the stored path or URL for this type. The picture file itself is not deleted here.
     */
    fun clearRecord(type: Int) {
        Logger.info(TAG, "clear record ${starLight.seqId} $type")
        removePath(starLight, type)
    }

    fun getCachedPath(type: Int): String? {
        return loadPath(starLight, type)
    }

    /**
     * With a bitmap, it is saved and uploaded anew. Otherwise the stored entry is used: it is
     * returned as-is when it is a URL, or uploaded when it is a local file. Null means there is no
     * entry or the upload failed.
     */
    suspend fun retry(sourceBitmap: Bitmap?, type: Int): String? {
        // 模拟上传失败
        if (AppContextHolder.getAppContext().isDebugMode) {
            maybeFailUpload(type, "retry upload $type failed")
        }

        Logger.info(TAG, "retry ${starLight.seqId} $type")
        if (sourceBitmap != null) {
            return saveAndUpload(sourceBitmap, type)?.response
        }
        val file = loadPath(starLight, type)
        if (file == null) {
            Logger.warn(TAG, "${starLight.seqId} no cache found")
            return null
        }

        // An entry starting with "http" was written by storeRemoteUrl after an earlier success, so
        // no new upload is needed.
        if (file.startsWith("http")) return file

        return startUpload(File(file), type)?.response
    }

    suspend fun saveAndUpload(sourceBitmap: Bitmap, type: Int): Bs2Response? {
        Logger.info(TAG, "start")

        // The cache directory is created if it is missing. The file name uses System.nanoTime() to
        // keep successive pictures apart.
        val marsDir = AppContextHolder.getAppContext().cacheDir
        if (!marsDir.exists()) {
            marsDir.mkdirs()
        }

        val picFile = File(marsDir, "starlight_${System.nanoTime()}.png")

        FragmentUtils2.saveBitmap(sourceBitmap, picFile.absolutePath)

        // 模拟上传失败
        if (AppContextHolder.getAppContext().isDebugMode) {
            maybeFailUpload(type, "start upload $type failed")
        }

        // The path is stored only once the file exists, and before the upload starts. A failed
        // upload therefore leaves a local path that retry can upload later.
        if (picFile.exists()) {
            storeLocalPath(starLight, type, picFile)
            return startUpload(picFile, type)
        } else {
            Logger.warn(TAG, "save file ${picFile.absolutePath}")
            StarLightReporter.report(3006, "save ${picFile.absolutePath} failed", starLight)
        }
        return null
    }
}
