/*
 * Caches a gift panel selection: the tab index (default -1), a count, and an optional gift entry
 * and package entry.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep
import tv.athena.gift.core.giftapi.bean.GiftInfo

@Keep
data class RoomGiftCacheInfo(val pageTabIndex: Int = -1,
                             val selectNum:Int,
                             val giftInfo:GiftInfo?,
                             val packageInfo: GiftInfo?) {

    var isAllMic = false

    /**
     * LinkedHashSet keeps the chosen ids in insertion order and drops duplicates.
     */
    var chooseMicList:MutableSet<Long> = LinkedHashSet()

    /**
     * isAllMic and chooseMicList are declared in the body, so this string and the data-class
     * equality both leave them out.
     */
    override fun toString(): String {
        return "RoomGiftCacheInfo(pageTabIndex=$pageTabIndex, selectNum=$selectNum, giftInfo=$giftInfo, packageInfo=$packageInfo)"
    }
}
