package t3

/** Prepares a channel join: preloads the seat users' avatars (uid and url pairs) of the channel. */
interface JoinChannelPrepare {
    fun putToPreload(topSid: Long, subSid: Long, seats: List<Pair<Long, String>>, clearOld: Boolean)
}
