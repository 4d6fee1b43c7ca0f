/*
 * Immutable play flag whose toString prints it under another event name.
 */
package bgm

data class BgmPlayState(
    val playing: Boolean
) {
    override fun toString(): String {
        return "MeltaVoMusicPlayStateEvent(play=$playing)"
    }
}
