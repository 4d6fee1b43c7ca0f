/*
 * Holds one recommend game list response: the result and message from BaseEntity, the games, and
 * the categories that their category values point to.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 推荐游戏列表：游戏和它们的分类（[RecommendGameInfo.category] 对应 [RecommendGameCategory.id]）
 */
@Keep
class RecommendGameList : BaseEntity() {
    /**
     * Starts as an empty list, so a response without games reads as no games.
     */
    var data: List<RecommendGameInfo> = emptyList()
    var categories: MutableList<RecommendGameCategory> = mutableListOf()

    override fun toString(): String =
        "RecommendGameList(result=$result, msg=$msg, data=$data, categories=$categories)"
}
