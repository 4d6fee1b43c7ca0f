/*
 * Classifies image URLs as GIF or WebP by their text alone; null or blank input is neither.
 */
package app.image.format

import android.net.Uri

import java.util.Locale

/**
 * 图片 URL 类型判断工具。
 */
object ImageUrlChecker {

    /**
     * Checks the URI path so the query is skipped: "/a.GIF?v=1" has path "/a.gif", giving true; a
     * null path or a parse error falls back to the whole URL.
     */
    fun isGifUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return try {
            val path = Uri.parse(url).path?.lowercase(Locale.ROOT) ?: url.lowercase(Locale.ROOT)
            path.endsWith(".gif")
        } catch (e: Exception) {
            url.lowercase(Locale.ROOT).endsWith(".gif")
        }
    }

    /**
     * Tries the URL suffix first, then the parsed path, then a format marker such as format=webp.
     */
    fun isWebpUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val lower = url.lowercase(Locale.ROOT)
        if (lower.endsWith(".webp") || lower.contains(".webp?")) return true
        val path = try { Uri.parse(url).path } catch (e: Exception) { null }
        if (path != null && path.endsWith(".webp", ignoreCase = true)) return true
        return lower.contains("format=webp") || lower.contains("format/webp") || lower.contains("format,webp")
    }
}
