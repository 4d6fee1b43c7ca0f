package expandinfo

/**
 * Fetches the public-screen display settings of the user in the current channel (force: query
 * even when they are cached).
 */
interface ExpandInfoProcessor {
    fun queryUserPublicScreenExpandConfig(force: Boolean)
}
