/*
 * Converts any GiftShowInfo into a SimpleGiftInfo, turning its id into an Int with toInt().
 */
package com.solvario.gift.buss.bean

import com.solvario.giftlib.core.bean.GiftShowInfo

fun GiftShowInfo<*>.swapToSimple() = SimpleGiftInfo(type, id.toInt(), name)
