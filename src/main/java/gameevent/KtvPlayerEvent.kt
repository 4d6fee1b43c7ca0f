/*
 * Mutable data holder for a song id, event code and error code, compared by all three.
 */
package gameevent

data class KtvPlayerEvent(
    var songId: Int,
    var event: Int,
    var errorCode: Int,
)
