package com.yy.mobile.plugin.fennero.core.game.bean

import androidx.annotation.Keep

/**
 * One entry of a game card message's items, read from its JSON; toMap joins the values.
 */
@Keep
data class GameCardItem(
    /** 条目内容 */
    var value: String = ""
)
