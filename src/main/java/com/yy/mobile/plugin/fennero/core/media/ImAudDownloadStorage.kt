/*
 * Keeps downloaded IM-AUD files in a size-bounded cache directory. A download checks the declared
 * length with validateContentLength, gets a sibling temp file from createTempFile2, fills it
 * through writeStream, then moves it into place with commitTempFile. findValidCache refreshes an
 * entry's modification time on every hit, so trimCache's oldest-first eviction drops the least
 * recently used entries.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * maxEntryBytes bounds a single file, maxCacheBytes bounds all aud files together, and bufferSize
 * is the chunk size writeStream reads.
 */
class ImAudDownloadStorage(
    private val directory: File,
    private val maxEntryBytes: Long,
    private val maxCacheBytes: Long,
    private val bufferSize: Int
) {
    init {
        require(maxEntryBytes > 0)
        // The cache must be able to hold at least one entry of the largest allowed size.
        require(maxCacheBytes >= maxEntryBytes)
        require(bufferSize > 0)
    }

    fun resolveCacheFile(name: String): File {
        LogInjectManager.info("Inject_ImAudDownloadStorage", arrayOf<Any?>("cacheFile", name))
        return File(directory, name)
    }

    fun commitTempFile(tempFile: File, cacheFile: File): File {
        LogInjectManager.info("Inject_ImAudDownloadStorage", arrayOf<Any?>("commit", tempFile, cacheFile))
        // Empty or oversized temp files are rejected before they can replace an existing entry.
        if (!tempFile.isFile || tempFile.length() <= 0 || tempFile.length() > maxEntryBytes) {
            throw IOException("Invalid IM-AUD temporary file")
        }
        val parent = cacheFile.parentFile ?: directory
        if (!parent.exists() && !parent.mkdirs()) {
            throw IOException("Unable to create IM-AUD cache directory")
        }
        // The old entry is deleted before renameTo runs, so if the rename then fails, that entry
        // is already gone.
        if (cacheFile.exists() && !cacheFile.delete()) {
            throw IOException("Unable to replace IM-AUD cache file")
        }
        if (!tempFile.renameTo(cacheFile)) {
            throw IOException("Unable to commit IM-AUD cache file")
        }
        // Re-checks the moved file and stamps its time, so a fresh commit counts as newest.
        return findValidCache(cacheFile) ?: throw IOException("Invalid IM-AUD cache file")
    }

    fun createTempFile2(cacheFile: File): File {
        LogInjectManager.info("Inject_ImAudDownloadStorage", arrayOf<Any?>("createTempFile", cacheFile))
        val parent = cacheFile.parentFile ?: directory
        if (!parent.exists() && !parent.mkdirs()) {
            throw IOException("Unable to create IM-AUD cache directory")
        }
        // For "a.aud" this gives something like "a.aud.<random>.tmp", whose extension is tmp, so
        // trimCache never counts or deletes it.
        return File.createTempFile("${cacheFile.name}.", IM_AUD_TEMP_FILE_SUFFIX, parent)
    }

    fun findValidCache(cacheFile: File): File? {
        LogInjectManager.info("Inject_ImAudDownloadStorage", arrayOf<Any?>("findValidCache", cacheFile))
        // Missing paths and directories return null without deleting anything.
        if (!cacheFile.isFile) return null
        if (cacheFile.length() <= 0 || cacheFile.length() > maxEntryBytes) {
            cacheFile.delete()
            return null
        }
        cacheFile.setLastModified(System.currentTimeMillis())
        return cacheFile
    }

    // Drops invalid entries, then evicts the oldest ones (except protectedFile) until the cache fits maxCacheBytes.
    fun trimCache(protectedFile: File) {
        LogInjectManager.info("Inject_ImAudDownloadStorage", arrayOf<Any?>("trimCache", protectedFile))
        var total = 0L
        // listFiles returns null for an unreadable or missing directory, which becomes an empty
        // list.
        val candidates = directory.listFiles { file ->
            LogInjectManager.info("Inject_ImAudDownloadStorage", arrayOf<Any?>("trimCache\$lambda-1", file))
            file.isFile && file.extension == IM_AUD_CACHE_FILE_EXTENSION
        }?.toList().orEmpty()
            .mapNotNull { file ->
                val length = file.length()
                if (length <= 0 || length > maxEntryBytes) {
                    file.delete()
                    null
                } else {
                    total += length
                    file
                }
            }
        // Example: with maxCacheBytes 100 and aud files of 60 (oldest), 50 and 40, total is 150.
        // Deleting the 60 brings it to 90 and trimming stops.
        if (total <= maxCacheBytes) return
        candidates.sortedBy { it.lastModified() }.forEach { file ->
            if (total <= maxCacheBytes) return
            if (file.absolutePath == protectedFile.absolutePath) return@forEach
            val length = file.length()
            // A failed delete does not lower total, so eviction moves on to the next older file.
            if (file.delete()) {
                total -= length
            }
        }
    }

    fun validateContentLength(contentLength: Long) {
        LogInjectManager.info("Inject_ImAudDownloadStorage", arrayOf<Any?>("validateContentLength", contentLength))
        // Only a declared length above the limit fails; zero or negative values pass, and
        // writeStream still enforces the limit.
        if (contentLength > maxEntryBytes) {
            throw ImAudDownloadTooLargeException()
        }
    }

    fun writeStream(
        input: InputStream,
        tempFile: File,
        ensureActive: () -> Unit = {
            LogInjectManager.info("Inject_ImAudDownloadStorage\$write\$1", arrayOf<Any?>("invoke"))
        }
    ): Long {
        LogInjectManager.info("Inject_ImAudDownloadStorage", arrayOf<Any?>("write", input, tempFile, ensureActive))
        // use closes the output even when an exception is thrown. The partial temp file stays on
        // disk.
        return tempFile.outputStream().buffered().use { output ->
            var total = 0L
            val buffer = ByteArray(bufferSize)
            while (true) {
                // Runs before every read, so the caller can abort the copy by throwing from
                // ensureActive.
                ensureActive()
                val read = input.read(buffer)
                if (read < 0) break
                total += read
                // The check comes before writing. With a limit of 10, reads of 8 then 4 throw at
                // 12, leaving 8 bytes written.
                if (total > maxEntryBytes) {
                    throw ImAudDownloadTooLargeException()
                }
                output.write(buffer, 0, read)
            }
            total
        }
    }

    private companion object {
        const val IM_AUD_CACHE_FILE_EXTENSION = "aud"
        const val IM_AUD_TEMP_FILE_SUFFIX = ".tmp"
    }
}
