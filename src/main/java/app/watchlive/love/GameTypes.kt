/*
 * Compile-time integer constants 0 to 6, inlined into Kotlin and Java callers at build time.
 */
package app.watchlive.love

object GameTypes {
    const val GAME_TYPE_0: Int = 0
    const val GAME_TYPE_1: Int = 1
    const val GAME_TYPE_2: Int = 2
    const val GAME_TYPE_3: Int = 3
    const val GAME_TYPE_4: Int = 4
    const val GAME_TYPE_5: Int = 5
    const val GAME_TYPE_6: Int = 6
}
