/*
 * Copies a bold number font from the APK assets into cache/fonts and exposes its absolute path.
 * getBoldFontPath calls loadBoldFontIfNeed, which starts a copy on the IO dispatcher only when no
 * load is marked as running. The getter does not wait, so early calls usually return null until
 * the coroutine stores the path. A failed load clears the flag so a later call retries. A
 * successful one leaves the flag set, so the stored path is reused without any further copying.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift

import com.yy.common.util.AppContextHolder
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.util.log.Logger

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.io.copyTo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob

/**
 * MP4 动态文字效果 —— 粗体字体复制与路径缓存
 *
 * 从 APK assets/fonts/ 复制 YYNumber-Bold 字体文件到缓存目录，返回绝对路径。缓存于后续调用。
 */
object Mp4TextEffectFontLoader {

    private const val TAG = "Mp4TextEffectFontLoader"

    /**
     * Makes the existence check and the copy one step, so two loads can't write the same cache
     * file at once.
     */
    private val LOCK = Any()

    /**
     * 通过静态持有缓存
     */
    @Volatile
    private var boldFontPath: String? = null

    /**
     * Set when a load starts and cleared only on failure, so after a success no further loads are
     * launched.
     */
    private val loading = AtomicBoolean(false)

    /**
     * SupervisorJob keeps one failed copy from cancelling the scope, so later retries can still
     * launch.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))

    fun getBoldFontPath(): String? {
        // Returns the current value without waiting, so it is null until the first background copy
        // completes.
        loadBoldFontIfNeed()
        Logger.d(TAG, "getBoldFontPath = " + boldFontPath)
        return boldFontPath
    }

    fun loadBoldFontIfNeed() {
        // Only the caller that flips the flag from false to true launches a load; concurrent
        // callers return immediately.
        if (loading.compareAndSet(false, true)) {
            Logger.i(TAG, "loadBoldFontIfNeed start")
            scope.launch {
                // A failed load stores null here, replacing any earlier value.
                boldFontPath = getCachedFontPath()
                Logger.i(TAG, "loadBoldFontIfNeed end, mBoldFontPath = " + boldFontPath)
            }
        }
    }

    /**
     * 从 assets/fonts/ 复制字体到缓存目录下的 fonts/ 目录，并返回该文件的绝对路径；失败时返回 null
     */
    private fun getCachedFontPath(): String? {
        return try {
            val cacheFontDir = File(AppContextHolder.getAppContext().cacheDir, FONT_DIR)
            if (!cacheFontDir.exists()) {
                val ok = cacheFontDir.mkdirs()
                if (!ok) {
                    Logger.w(TAG, "Failed to create font directory: ${cacheFontDir.absolutePath}")
                    // Clearing the flag lets the next getBoldFontPath call try again.
                    loading.set(false)
                    return null
                }
            }

            // The asset path and cache name share one file name, e.g. fonts/YYNumber-Bold.ttf when
            // TTF is supported.
            val assetsPath: String = "$FONT_DIR/${getFontFileName()}"
            val cacheFileName: String = getFontFileName()
            val cacheFile = File(cacheFontDir, cacheFileName)

            // 如果缓存文件不存在，从 assets 复制，需要加锁，多次调用有等待，不需要并发处理
            synchronized(LOCK) {
                // An existing cache file is reused as is; partial files are removed by
                // copyFontFromAssets when a copy fails.
                if (!cacheFile.exists()) {
                    copyFontFromAssets(assetsPath, cacheFile)
                }
            }

            cacheFile.absolutePath
        } catch (t: Exception) {
            Logger.e(TAG, "Failed to copy font to cache", t)
            loading.set(false)
            null
        }
    }

    /**
     * 从 assets 复制单个字体文件
     */
    private fun copyFontFromAssets(assetPath: String, targetFile: File) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = AppContextHolder.getAppContext().context.assets.open(assetPath)
            outputStream = FileOutputStream(targetFile)
            inputStream.copyTo(outputStream)
            outputStream.flush()
            Logger.i(TAG, "Font copied from assets: $assetPath to ${targetFile.absolutePath}")
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to copy font from assets: $assetPath", e)
            // 尝试清理不完整的文件
            try {
                if (targetFile.exists()) {
                    targetFile.delete()
                }
            } catch (deleteException: Exception) {
                Logger.e(TAG, "Failed to delete incomplete font file", deleteException)
            }
            // Rethrowing makes getCachedFontPath log the error, clear the loading flag and return
            // null.
            throw e
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to close input stream", e)
            }
            try {
                outputStream?.close()
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to close output stream", e)
            }
        }
    }

    private fun getFontFileName(): String {
        // Chooses the TTF file when the platform supports it and the OTF file otherwise, which
        // fixes both the asset and cache names.
        return if (PlatformUtil.isTtfFontSupported()) BOLD_FONT_TTF else BOLD_FONT_OTF
    }

    private const val FONT_DIR = "fonts"

    private const val BOLD_FONT_OTF = "YYNumber-Bold.otf"

    private const val BOLD_FONT_TTF = "YYNumber-Bold.ttf"
}
