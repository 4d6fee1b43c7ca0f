/*
 * Records one tab's selected gift together with its type and receivers.
 */
package gift.model

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftType

data class TabGiftCacheInfo(var giftType: GiftType, var giftInfo: GiftShowInfo<*>, var receivers: MutableList<Long>)
