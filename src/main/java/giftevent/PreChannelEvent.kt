package giftevent

import com.solvario.giftlib.core.bean.GiftShowInfo

/**
 * Posted when a gift of the big-head panel is clicked: the gift clicked.
 */
class PreChannelEvent(val giftInfo: GiftShowInfo<*>) {
    override fun toString(): String = "PreChannelEvent(giftInfo=$giftInfo)"
}
