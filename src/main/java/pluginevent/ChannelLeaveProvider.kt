package pluginevent

/** A private text another user sent in the room, as the session SDK posts it on the "Live" bus: sender, nick, text, extra info. */
class ChannelLeaveProvider(
    val uid: Long,
    val nick: String,
    val text: String,
    val extInfo: Map<String, String>
)
