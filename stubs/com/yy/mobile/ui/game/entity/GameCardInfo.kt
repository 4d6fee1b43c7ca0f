// Stand-in for the host app's game card kind (com.yy.mobile.ui.game.entity.GameCardInfo): a game users can make a
// card for, with its properties.
package com.yy.mobile.ui.game.entity

data class GameCardInfo(
    val cardId: Long = 0L,
    val name: String = "",
    val icon: String = "",
    val items: MutableList<GameCardItem> = mutableListOf()
) : java.io.Serializable
