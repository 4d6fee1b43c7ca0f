package gift.event

import com.solvario.giftlib.core.bean.GiftShowInfo

/**
 * 大头贴礼物选中事件
 */
class BigheadGiftSelectedEvent(val info: GiftShowInfo<*>,
                               val left: Boolean)
