/*
 * Holds one mic seat's reward-panel data: seat index, user id, avatar, nickname, corner label,
 * all-mic and initial-selection flags, nickname tag and team. getSeatLabel maps index 0 to the
 * host label and any other index to a numbered guest label.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

/**
 * @Description 麦位信息
 */
data class MicRewardDataNew(
    var index: Int,
    var uid: Long,
    var avatar: String,//头像
    var nickName: String,//昵称
    var showIndexSeatStr: String = "",//角标
    var supportAllMic: Boolean = true,//是否支持全麦
    var isInitChoose: Boolean = false,//初始选中
    var nickExt: String = "",//昵称标签
    var team: Int = 0//队伍
) {
    /**
     * 麦位字符串，可能为空字符串
     */
    fun getSeatStr(): String = showIndexSeatStr

    /**
     * 麦位文案：0 号为房主，其余为“X号嘉宾”
     * @see [index]
     */
    fun getSeatLabel(): String = if (index == 0) "房主" else "${index}号嘉宾"

    /**
     * Replaces the data-class generated text with a fixed field list that leaves out team.
     */
    override fun toString(): String {
        return "MicRewardDataNew(index=$index, uid=$uid, avatar='$avatar', nickName='$nickName', " +
            "showIndexSeatStr='$showIndexSeatStr', supportAllMic=$supportAllMic, isInitChoose=$isInitChoose, " +
            "nickExt=$nickExt)"
    }
}
