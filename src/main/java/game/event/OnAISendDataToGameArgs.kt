/*
 * Immutable pair of evt and data strings, read only through getters.
 */
package game.event

/**
 * ai -》 游戏
 **/
class OnAISendDataToGameArgs(
    private val evt: String,
    private val data: String
) {
    fun getData(): String = this.data

    fun getEvt(): String = this.evt
}
