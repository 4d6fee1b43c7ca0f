package joinprepare

/**
 * Told just before the user joins a channel, so it can get ready.
 */
interface JoinPrepareApi {
    fun onPrepareJoinChannel()
}
