package bs2

/**
 * The answer of the file store to an upload made on joining a channel: its result code (0: done)
 * and the stored file's URL.
 */
data class JoinResponse @JvmOverloads constructor(val code: Int = 0, val url: String? = null)
