package joinrequest

/**
 * A request to join a channel's media streams: the user, the channel and its template.
 */
class ChannelJoinRequest(val uid: Long, val topSid: Long, val subSid: Long) {
    var templateId: Long = 0L

    override fun toString(): String = "ChannelJoinRequest(uid=$uid, topSid=$topSid, subSid=$subSid, templateId=$templateId)"
}
