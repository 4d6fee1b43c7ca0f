// Stand-in for the host app's user game card list answer (com.yy.mobile.ui.game.entity.MyGameCardRsp).
package com.yy.mobile.ui.game.entity

data class MyGameCardRsp(val isSuccess: Boolean = true, val data: List<MyGameCard>? = null) : java.io.Serializable
