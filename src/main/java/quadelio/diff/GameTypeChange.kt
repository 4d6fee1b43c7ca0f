/*
 * Pairs the old and new game type of one change.
 */
package quadelio.diff

import com.duowan.mobile.dispatcher.model.GameType

class GameTypeChange(
        val oldGameType: GameType,
        val newGameType: GameType
)
