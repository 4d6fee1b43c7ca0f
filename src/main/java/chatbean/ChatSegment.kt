package chatbean

/**
 * One piece of a custom chat message: its text, the key of its colour and the action a click on
 * it runs (none when empty).
 */
data class ChatSegment @JvmOverloads constructor(
    var text: String = "",
    var colorKey: String? = null,
    var action: String? = null
)
