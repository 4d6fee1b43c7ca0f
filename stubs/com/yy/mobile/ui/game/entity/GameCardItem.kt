// Stand-in for the host app's game card property (com.yy.mobile.ui.game.entity.GameCardItem): a property of a game's
// card, its kind and its choices (comma separated).
package com.yy.mobile.ui.game.entity

data class GameCardItem(val key: String = "", val name: String = "", val type: Int = 0, val options: String = "") : java.io.Serializable
