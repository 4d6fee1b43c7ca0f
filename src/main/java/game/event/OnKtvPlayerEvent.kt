/*
 * Mutable data holder of songId, event and errorCode, with value equality.
 */
package game.event

data class OnKtvPlayerEvent(
    var songId: Int,
    var event: Int,
    var errorCode: Int
)
