package gift.level

import com.solvario.giftlib.core.bean.GiftShowInfo

/**
 * 金额等级差异化判断
 */
interface GiftDiff {
    /**
     *
     * @param gift
     * @param level   传入的等级
     * @param count  使用count计算效果
     * @return 效果等级
     */
    fun getFenmeNix(gift: GiftShowInfo<*>, level: Int, count: Int): Int
}
