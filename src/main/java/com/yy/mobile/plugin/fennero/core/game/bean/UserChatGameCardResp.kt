/*
 * Response holding a list of game card messages, built on BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.game.bean

import com.yy.core.room.protocol.BaseEntity

data class UserChatGameCardResp(
    var data: List<GameCardMessage>
) : BaseEntity()
