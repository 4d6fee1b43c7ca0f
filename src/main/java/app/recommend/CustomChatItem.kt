package app.recommend

/**
 * Only content is non-null and defaults to empty; every other field defaults to null.
 */
data class CustomChatItem(
    var content: String = "",
    var color: String? = null,
    var action: String? = null,
    var isImage: Boolean? = null,
    var imageUrl: String? = null,
    var width: Int? = null,
    var height: Int? = null,
    var uid: Long? = null
)
