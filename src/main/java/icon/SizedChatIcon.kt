package icon

/**
 * A chat icon drawn at a scale of the text's width and height.
 */
class SizedChatIcon @JvmOverloads constructor(
    val widthScale: Float,
    val heightScale: Float,
    res: Int = 0,
    url: String? = null
) : ChatIcon(res, url)
