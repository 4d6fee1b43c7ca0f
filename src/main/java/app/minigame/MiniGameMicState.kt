/*
 * Wraps an integer mic state, meant to match one of the companion constants zero through four.
 */
package app.minigame

class MiniGameMicState(val micState: Int) {

    companion object {
        val STATE_NO_LOGIN = 0
        val STATE_NOT_IN_SEAT = 1
        val STATE_IN_SEAT = 2  //在话筒但是并不在说话
        val STATE_SPEAKING = 3
        val STATE_FORBID_SPEAK = 4
    }
}
