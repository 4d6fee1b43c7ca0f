package audiofilter

/**
 * Which audio files may be played: the allowed extensions, the header patterns of each format and
 * the name marks of encrypted files; version tells configurations apart.
 */
data class FilterConfig(
    val version: Int = 0,
    val supportedExtensions: List<String> = emptyList(),
    val magicRules: List<MagicRule> = emptyList(),
    val encryptedMarks: List<String> = emptyList()
)
