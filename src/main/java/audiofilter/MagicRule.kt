package audiofilter

/**
 * The header patterns of one audio format: hex bytes, "??" matching any byte.
 */
data class MagicRule(val extension: String, val patterns: List<String>? = null)
