/*
 * Seven Int constants, GAME_TYPE_0 to GAME_TYPE_6, each equal to the number in its name.
 */
package watchlive.game

object GameTypes {
    const val GAME_TYPE_0 = 0
    const val GAME_TYPE_1 = 1
    const val GAME_TYPE_2 = 2
    const val GAME_TYPE_3 = 3
    const val GAME_TYPE_4 = 4
    const val GAME_TYPE_5 = 5
    const val GAME_TYPE_6 = 6
}
