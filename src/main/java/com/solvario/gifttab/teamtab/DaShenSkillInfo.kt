/*
 * Describes one skill: its price, order and team counts, media urls, gift limit, quick counts and
 * coupon info.
 */
package com.solvario.gifttab.teamtab

import androidx.annotation.Keep

@Keep
data class DaShenSkillInfo(
        // 技能的所属大神uid
        val uid: Long?,

        // 技能的图标
        val icon: String?,

        // 技能类型id
        val skillId: Long?,

        // 技能的名字
        val name: String?,

        // 技能名字的图片
        val nameImage: String,

        // 技能的价格
        val price: Long?,

        // 技能价格的单位
        val priceUnit: String?,

        // 订单的数量
        val orders: Long?,

        // 此技能的团队数量
        val teamCount: Long?,

        // 技能声音的url
        val audio: String?,

        // 段位等级的标识
        val rankLevel: String?,

        // 最多可以点的个数
        val maxGiftCount: Int?,

        // 快捷点击的数量
        val quickCounts: List<DaShenQuickCount>?,

        // 折扣信息
        val couponInfo: DaShenCouponInfo?
)
