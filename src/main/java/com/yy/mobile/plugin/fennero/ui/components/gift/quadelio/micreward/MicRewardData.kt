/*
 * Holds one mic seat as a reward target: its seat index, user id, display text, a team number and
 * selection flags, with a seat label derived from the index.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

data class MicRewardData(
    var index: Int,
    var uid: Long,
    var avatar: String,
    var nickName: String,
    var showIndexSeatStr: String = "",
    var supportAllMic: Boolean = true,
    var isInitChoose: Boolean = false,
    var nickExt: String = "",
    var team: Int = 0,
) {

    fun getIndexSeatStr(): String = showIndexSeatStr

    /**
     * Index 0 gives the fixed first label, and any other index is followed by a suffix, so index 3
     * gives "3号嘉宾".
     */
    fun getSeatLabel():String = if (index == 0L.toInt()) "房主" else "${index}号嘉宾"

    override fun toString(): String {
        return "MicRewardDataNew(index=$index, uid=$uid, avatar='$avatar', nickName='$nickName', " +
            "showIndexSeatStr='$showIndexSeatStr', supportAllMic=$supportAllMic, isInitChoose=$isInitChoose, " +
            "nickExt=$nickExt)"
    }
}
