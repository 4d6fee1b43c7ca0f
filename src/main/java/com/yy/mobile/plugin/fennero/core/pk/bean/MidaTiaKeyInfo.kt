/*
 * Holds one snapshot of a room's match state as parsed from JSON, with each property bound by
 * @SerializedName to a snake_case key such as "remain_duration" or "matched_info". Nested objects
 * and lists map to the other MidaTia bean types in this package. Every property is nullable and
 * defaults to null, so a key missing from the payload leaves its property null, and readers must
 * null-check each value before use.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * Gson fills these properties through reflection, and nothing else sets them, so both annotations
 * keep the shrinker from removing or renaming this class and its fields.
 */
@Keep
@DontProguardClass
data class MidaTiaKeyInfo(
        @SerializedName("room_type")
        val roomType: Int? = null,
        @SerializedName("server_time")
        val serverTime: Long? = null,
        @SerializedName("game_type")
        val gameType: Int? = null,
        @SerializedName("status")
        val status: Int? = null,
        @SerializedName("start_time")
        val startTime: Long? = null,
        @SerializedName("duration")
        val duration: Long? = null,
        @SerializedName("remain_duration")
        val remainDuration: Long? = null,
        @SerializedName("matched_info")
        val matchedInfo: MidaTiaMatchedInfo? = null,
        @SerializedName("guest_info")
        val guestInfo: List<MidaTiaGuestInfo>? = null,
        @SerializedName("weapon_info")
        val weaponInfo: List<MidaTiaWeaponInfo>? = null,
        @SerializedName("punishment_result")
        val punishmentResult: MidaTiaPunishmentResult? = null,
        @SerializedName("quick_send")
        val quickSend: MidaTiaPropInfo? = null,
        @SerializedName("compere_info")
        val compereInfo: MidaTiaGuestInfo? = null, //主持人信息
        @SerializedName("battle_info")
        val battleInfo: List<MidaTiaBattleInfo>? = null,
        @SerializedName("punish_start_time")
        val punishStartTime: Long? = null,
        @SerializedName("punish_duration")
        val punishDuration: Long? = null,
        @SerializedName("compere_team")
        val compereTeam: Long? = null,
        @SerializedName("compere_onoff_time")
        val compereOnoffTime: Long? = null,
        @SerializedName("game_result")
        val gameResult: Int? = null,
        @SerializedName("manual")
        val manual: Int? = null,
        @SerializedName("recv_rank_list")
        val recvRankList: List<MidaTiaContributorRankInfo>? = null,
        @SerializedName("full_user_charm")
        val fullUserCharm: List<MidaTiaUserCharmInfo>? = null,
        @SerializedName("nick_ext")
        val nickExt: String? = null,
        @SerializedName("session_id")
        val sessionId: Long? = null,
        @SerializedName("act_id")
        val actId: String? = null,
)
