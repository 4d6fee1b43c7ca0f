/*
 * Holds game card map key names; each value matches the same-named key in GameCardMessage's
 * companion, which is the set toMap reads.
 */
package com.yy.mobile.plugin.fennero.core.game.bean

object GameCardKeys {
    const val KEY_CARD_ID = "cardId"
    const val KEY_ICON = "icon"
    const val KEY_UID = "uid"
    const val KEY_USER_NICK_NAME = "nickName"
    const val KEY_AVATAR_URL = "avatarUrl"
    const val KEY_NICK_NAME = "gameNickName"
    const val KEY_ITEMS = "items"
    const val KEY_GAME_NAME = "gameName"
    const val KEY_RANK_ICON = "rankIcon"
    const val KEY_GAME_SCREENSHOT = "gameScreenshot"
}
