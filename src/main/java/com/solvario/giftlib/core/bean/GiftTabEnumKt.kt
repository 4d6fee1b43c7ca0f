/*
 * Maps a numeric tab id to a GiftTabEnum entry by its defaultIndex, falling back to Gift for
 * unknown ids.
 */
package com.solvario.giftlib.core.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

const val TAB_ID_0 = 0
const val TAB_ID_1 = 1
const val TAB_ID_2 = 2
const val TAB_ID_3 = 3
const val TAB_ID_4 = 4
const val TAB_ID_5 = 5
const val TAB_ID_6 = 6
const val TAB_ID_7 = 7
const val TAB_ID_8 = 8
const val TAB_ID_9 = 9
const val TAB_ID_10 = 10
const val TAB_ID_11 = 11

/**
 * Scans the entries in declaration order, so if two share a defaultIndex the first one wins. An id
 * with no match, such as -1, returns Gift.
 */
fun getTab(tabID: Int): GiftTabEnum {
    LogInjectManager.info("Inject_GiftTabEnumKt", arrayOf("getTab",tabID));
    GiftTabEnum.values().forEach {
        if (it.defaultIndex == tabID) {
            return it
        }
    }
    return GiftTabEnum.Gift
}
