package icon

/**
 * An icon shown before a chat message: a drawable resource or an image URL.
 */
open class ChatIcon @JvmOverloads constructor(val res: Int = 0, val url: String? = null)
