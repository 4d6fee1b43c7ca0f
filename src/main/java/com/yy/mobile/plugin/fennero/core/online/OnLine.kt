/*
 * Holds one online user's profile as parsed from a response, marked @Keep so code shrinking leaves
 * it intact. Every field except useNewMedal and userMedal is nullable and has no default, so each
 * must be passed. isSpeak is the only field that can be reassigned.
 */
package com.yy.mobile.plugin.fennero.core.online

import androidx.annotation.Keep

import com.yy.mobile.dreamer.medalconfig.bean.UserMedal

@Keep
data class OnLine(

    var isSpeak : Boolean?,
    /**
     * "avatar": "",
     */
    val avatar: String?,

    /**
     * "dayScore": 0,
     */
    val dayScore: Long?,

    /**
     * "ecologyNobleIcon": "",
     */
    val ecologyNobleIcon: String?,

    /**
     * "friendNobleIcon": "",
     */
    val friendNobleIcon: String?,

    /**
     * "gender": 0,
     */
    val gender: Int?,

    /**
     * "honorLevelIcon": "",
     */
    val honorLevelIcon: String?,

    /**
     * "mgrType": 0,
     */
    val mgrType: Int?,

    val nick: String?,

    /**
     * "role": 0,
     */
    val role: Int?,

    val uid: Long?,

    val useNewMedal: Int = 0,

    val userMedal: MutableList<UserMedal>? = null

    )
