package gift.event

import com.solvario.giftlib.core.bean.GiftShowInfo

/**
 * 大头贴礼物点击发生响应
 */
class BigheadGiftClickEvent(val info: GiftShowInfo<*>)
