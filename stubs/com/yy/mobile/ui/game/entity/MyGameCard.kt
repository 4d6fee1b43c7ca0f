// Stand-in for the host app's user game card (com.yy.mobile.ui.game.entity.MyGameCard): a user's card for a game,
// with the property values chosen.
package com.yy.mobile.ui.game.entity

data class MyGameCard(
    val cardId: Long = 0L,
    val userCardId: Long = 0L,
    val name: String = "",
    val icon: String = "",
    val nickName: String = "",
    val detail: String = "",
    val items: List<OptionItem>? = null
) : java.io.Serializable
