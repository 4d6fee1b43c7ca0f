/*
 * Holds a draw result that Gson fills from snake_case JSON keys named by @SerializedName; @Keep
 * keeps the class intact. The blind-box flag is an Int, not a Boolean, and the count, id and draw
 * result are Long values.
 */
package com.solvario.giftlib.core.error

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TiebaFlowerDrawResult(
    /**
     * 是否开启盲盒
     */
    @SerializedName("is_blind_box_open")
    val isBlindBoxOpen: Int,
    /**
     * 礼物名称
     */
    @SerializedName("gift_name")
    val giftName: String,
    /**
     * 礼物图标
     */
    @SerializedName("gift_icon")
    val giftIcon: String,
    /**
     *  送礼数量
     */
    @SerializedName("gift_num")
    val giftNum: Long,
    /**
     *  礼物ID
     */
    @SerializedName("gift_id")
    val giftId: Long,
    /**
     * 抽奖结果
     */
    @SerializedName("draw_result")
    val drawResult: Long,
)
