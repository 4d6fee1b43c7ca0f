package broadcast

/**
 * A focus broadcast of the room: its JSON content ("uri" and "data").
 */
class FocusBroadcastEvent @JvmOverloads constructor(val content: String? = null) {
    override fun toString(): String = "FocusBroadcastEvent(content=$content)"
}
