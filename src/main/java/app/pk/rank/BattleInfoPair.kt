/*
 * Holds optional battle info for a left and a right side, both defaulting to null.
 */
package app.pk.rank

import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaBattleInfo

class BattleInfoPair(
    val left: MidaTiaBattleInfo? = null,
    val right: MidaTiaBattleInfo? = null
)
