package roomevent

/** A channel event of the given type; reqFunctionNodeEvent asks the room for a function node. */
class ChannelEvents(val type: Int) {
    companion object {
        fun reqFunctionNodeEvent(node: Int): ChannelEvents = ChannelEvents(node)
    }
}
