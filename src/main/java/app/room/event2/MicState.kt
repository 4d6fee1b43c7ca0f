/*
 * Wraps one integer state; companion values run from zero to four, but the constructor accepts any
 * integer.
 */
package app.room.event2

//房间麦序状态
class MicState constructor(val micState: Int) {
    companion object {
        val STATE_IDLE: Int = 0
        val STATE_ACTIVE: Int = 1
        val STATE_MUTED: Int = 2
        val STATE_LOCKED: Int = 3
        val STATE_WAITING: Int = 4
    }
}
