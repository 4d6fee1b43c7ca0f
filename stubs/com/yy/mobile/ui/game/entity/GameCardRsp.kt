// Stand-in for the host app's game card list answer (com.yy.mobile.ui.game.entity.GameCardRsp).
package com.yy.mobile.ui.game.entity

data class GameCardRsp(val isSuccess: Boolean = true, val data: List<GameCardInfo>? = null) : java.io.Serializable
