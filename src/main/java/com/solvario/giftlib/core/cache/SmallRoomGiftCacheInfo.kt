/*
 * Holds a small room's gift selection: tab index (-1 by default), count, and the chosen gift and
 * package entries.
 */
package com.solvario.giftlib.core.cache

import androidx.annotation.Keep
import com.solvario.giftlib.core.bean.GiftShowInfo

@Keep
data class SmallRoomGiftCacheInfo(
    val pageTabIndex: Int = -1,
    val selectNum: Int,
    val giftInfo: GiftShowInfo<*>?,
    val packageInfo: GiftShowInfo<*>?,
) {

    /**
     * Declared in the body, so equals, hashCode and copy ignore both mic fields.
     */
    var isAllMic: Boolean = false
    var chooseMicList: MutableSet<Long> = mutableSetOf()
}
