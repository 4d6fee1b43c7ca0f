/*
 * Decides whether an audio file path may be used by checking, in order, its extension against a
 * supported list, its file name against encrypted-name marks, and its first bytes against hex
 * patterns. Every public entry point resolves the config afresh from an injected
 * AudioConfigProvider. It falls back to the built-in default when no provider exists, the lookup
 * throws, or the injected extension list is empty. filter runs all three checks and reports the
 * first one that rejects. The only shared state is the last logged config key, which keeps config
 * logging to one line per change.
 */
package com.yy.common.meltavo.biz.core

import audiofilter.AudioConfigProvider
import audiofilter.FilterConfig
import audiofilter.MagicRule
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.LogUtil
import java.io.RandomAccessFile

object AudioFileValidator {

    private const val TAG = "AudioFileValidator"
    /**
     * Caps the header read at 16 bytes, so a pattern longer than 32 hex digits can never match.
     */
    private const val MAX_HEADER_BYTES = 16

    @Volatile
    private var lastResolvedKey: String? = null

    /**
     * Fallback config used whenever no valid injected one exists; each "??" pair in a pattern
     * matches any byte.
     */
    private val DEFAULT_CONFIG = FilterConfig(
        version = 0,
        supportedExtensions = listOf("mp3", "aac", "wav", "m4a"),
        magicRules = listOf(
            MagicRule("mp3", listOf("494433", "FFFB", "FFFA", "FFF3", "FFF2", "FFE3", "FFE2")),
            MagicRule("aac", listOf("FFF1", "FFF0", "FFF9", "FFF8", "41444946")),
            MagicRule("wav", listOf("52494646????????57415645")),
            MagicRule("m4a", listOf("????????66747970"))
        ),
        encryptedMarks = listOf("mgg", "qmc", "mflac", "ncm", "kgm", "kwm", "[mqms2]")
    )

    enum class FilterRule {
        UNSUPPORTED_EXTENSION,
        MAGIC_MISMATCH,
        ENCRYPTED_MARK
    }

    data class AudioFilterResult(
        val allowed: Boolean,
        val rule: FilterRule? = null
    )

    /**
     * The name-only checks run before the magic check, so a marked name is rejected without
     * opening the file; an unsupported extension wins over an encrypted mark.
     */
    @JvmStatic
    fun filter(path: String): AudioFilterResult {
        val config = resolveConfig()
        if (!isExtensionAllowed(path, config)) {
            LogUtil.w(TAG, "filter audio, rule=UNSUPPORTED_EXTENSION, ext=${getExtension(path)}, file=$path")
            return AudioFilterResult(false, FilterRule.UNSUPPORTED_EXTENSION)
        }
        if (containsEncryptedMark(path, config)) {
            LogUtil.w(TAG, "filter audio, rule=ENCRYPTED_MARK, file=$path")
            return AudioFilterResult(false, FilterRule.ENCRYPTED_MARK)
        }
        if (!isSupportedFormat(path, config)) {
            LogUtil.w(TAG, "filter audio, rule=MAGIC_MISMATCH, ext=${getExtension(path)}, file=$path")
            return AudioFilterResult(false, FilterRule.MAGIC_MISMATCH)
        }
        return AudioFilterResult(true)
    }

    @JvmStatic
    fun isSupportedExtension(path: String): Boolean {
        return isExtensionAllowed(path, resolveConfig())
    }

    @JvmStatic
    fun isSupportedFormat(path: String): Boolean {
        return isSupportedFormat(path, resolveConfig())
    }

    @JvmStatic
    fun isEncrypted(path: String): Boolean {
        return containsEncryptedMark(path, resolveConfig())
    }

    /**
     * Provider lookup exceptions are logged and treated as no injection.
     */
    private fun resolveConfig(): FilterConfig {
        val injected = try {
            DartsApi.getDartsNullable(AudioConfigProvider::class.java)?.getAudioFilterConfig()
        } catch (e: Exception) {
            LogUtil.w(TAG, "resolveConfig getDartsNullable fail: ${e.message}")
            null
        }
        // An injected config with no supported extensions would reject every file, so it is
        // replaced by the default.
        val resolved = if (injected != null && hasSupportedExtensions(injected)) {
            logConfigOnce("injected", injected)
            injected
        } else {
            if (injected != null) {
                LogUtil.w(TAG, "resolveConfig injected invalid, fallback default, ${describeConfig(injected)}")
            }
            logConfigOnce("default", DEFAULT_CONFIG)
            DEFAULT_CONFIG
        }
        return resolved
    }

    private fun hasSupportedExtensions(config: FilterConfig): Boolean {
        return config.supportedExtensions.isNotEmpty()
    }

    private fun logConfigOnce(source: String, config: FilterConfig) {
        // Only counts of rules and marks enter the key, so edited patterns with the same counts
        // are not logged again.
        val key = "$source:${config.version}:${config.supportedExtensions.joinToString()}:${config.magicRules.size}:${config.encryptedMarks.size}"
        if (lastResolvedKey == key) return
        lastResolvedKey = key
        LogUtil.i(TAG, "resolveConfig use $source, ${describeConfig(config)}")
    }

    private fun describeConfig(config: FilterConfig): String {
        return "version=${config.version}, supported=${config.supportedExtensions.joinToString("/")}, magicRules=${config.magicRules.size}, encryptedMarks=${config.encryptedMarks.size}"
    }

    private fun isExtensionAllowed(path: String, config: FilterConfig): Boolean {
        val ext = getExtension(path)
        if (ext.isEmpty()) return false
        return config.supportedExtensions.any { it.equals(ext, ignoreCase = true) }
    }

    private fun isSupportedFormat(path: String, config: FilterConfig): Boolean {
        val ext = getExtension(path)
        if (ext.isEmpty()) return false
        // The extension is checked again here because the public isSupportedFormat can be called
        // without filter.
        if (config.supportedExtensions.none { it.equals(ext, ignoreCase = true) }) return false
        // Only the first rule whose extension matches is used; later duplicates are ignored.
        val rule = config.magicRules.firstOrNull { it.extension.equals(ext, ignoreCase = true) }
        val patterns = rule?.patterns
        // 没有对应规则时直接放行
        if (patterns.isNullOrEmpty()) {
            LogUtil.i(TAG, "magic check skipped, no rule, ext=$ext, file=$path")
            return true
        }
        // A file that cannot be opened or read counts as a mismatch.
        val header = try {
            readHeader(path, MAX_HEADER_BYTES)
        } catch (e: Exception) {
            LogUtil.w(TAG, "read magic header fail, file=$path, err=${e.message}")
            return false
        }
        // A 0- or 1-byte file fails here before any pattern is tried.
        if (header.size < 2) {
            LogUtil.w(TAG, "magic check fail, header too short, size=${header.size}, file=$path")
            return false
        }
        if (patterns.any { matchesHexPattern(header, it) }) return true

        // Content matching another supported type is still accepted, e.g. a ".mp3" file whose
        // bytes match the m4a rule passes.
        val matchedRule = findSupportedMagicRule(header, config)
        if (matchedRule != null) {
            LogUtil.i(
                TAG,
                "magic check fallback matched, ext=$ext, matchedExt=${matchedRule.extension}, header=${headerToHex(header)}, file=$path"
            )
            return true
        }

        LogUtil.w(TAG, "magic check mismatch, ext=$ext, header=${headerToHex(header)}, file=$path")
        return false
    }

    /**
     * Rules for extensions outside supportedExtensions are skipped, and the first matching rule in
     * list order wins.
     */
    private fun findSupportedMagicRule(header: ByteArray, config: FilterConfig): MagicRule? {
        return config.magicRules
            .asSequence()
            .filter { rule -> config.supportedExtensions.any { it.equals(rule.extension, ignoreCase = true) } }
            .firstOrNull { rule ->
                rule.patterns?.any { pattern -> matchesHexPattern(header, pattern) } == true
            }
    }

    private fun headerToHex(header: ByteArray): String {
        // Logs at most 8 bytes as uppercase hex, masking with 0xFF so negative bytes print as two
        // digits.
        return header.take(8).joinToString(separator = "") { byte -> "%02X".format(byte.toInt() and 0xFF) }
    }

    private fun containsEncryptedMark(path: String, config: FilterConfig): Boolean {
        if (config.encryptedMarks.isEmpty()) return false
        val fileName = getFileName(path)
        // Only the file name is searched, case-insensitively, so a mark in a directory name does
        // not reject, but "/x/song.ncm.mp3" is rejected.
        return config.encryptedMarks.any { mark ->
            fileName.contains(mark, ignoreCase = true)
        }
    }

    private fun getExtension(path: String): String {
        val dot = path.lastIndexOf('.')
        // "a/b.MP3" gives "mp3"; "song." and "song" give "".
        if (dot < 0 || dot >= path.length - 1) return ""
        return path.substring(dot + 1).lowercase()
    }

    private fun getFileName(path: String): String {
        // Takes whichever separator comes last, so both '/' and '\\' paths work.
        val slash = maxOf(path.lastIndexOf('/'), path.lastIndexOf('\\'))
        val start = if (slash >= 0) slash + 1 else 0
        return path.substring(start).lowercase()
    }

    private fun readHeader(path: String, len: Int): ByteArray {
        RandomAccessFile(path, "r").use { raf ->
            val size = minOf(len.toLong(), raf.length()).toInt()
            if (size <= 0) return ByteArray(0)
            val buf = ByteArray(size)
            raf.readFully(buf)
            return buf
        }
    }

    private fun matchesHexPattern(header: ByteArray, hex: String): Boolean {
        // For "????????66747970", len is 8: bytes 0–3 are skipped and bytes 4–7 compared, so
        // headers shorter than 8 bytes fail. Odd-length or non-hex patterns return false.
        val normalized = hex.replace(" ", "")
        if (normalized.length % 2 != 0) return false
        val len = normalized.length / 2
        if (len == 0 || len > header.size) return false
        for (i in 0 until len) {
            val token = normalized.substring(i * 2, i * 2 + 2)
            if (token == "??") continue
            val value = try {
                token.toInt(16)
            } catch (e: NumberFormatException) {
                return false
            }
            // Both sides are masked so signed bytes compare as 0–255.
            if ((header[i].toInt() and 0xFF) != (value and 0xFF)) return false
        }
        return true
    }
}
