/*
 * Models a broadcast payload that is deserialized by field name and derives share state and
 * display values from it. Share eligibility and message text look up the logged-in user in
 * userList, while the moment id and replay url fall back to the sender uid's entry. Sender avatar
 * and nick are parsed from a JSON object in universalExt, keyed by a host name.
 */
package com.yy.dreamer.starlight.api

import app.ixridor.GalraTraApi

import app.starlight.PublicScreenUser

import com.google.gson.annotations.SerializedName
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.util.log.Logger

import org.json.JSONObject

import app.gift.serial.JsonUtils

data class PublicScreenNotifyBroadcast(
    @SerializedName("uid")
    val uid: Long,
    @SerializedName("universalExt")
    val universalExt: String,
    @SerializedName("shareBg")
    val shareBg: String,
    @SerializedName("screenshot")
    val screenshot: String,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("replayData")
    val replayData: String, // 回放数据
    @SerializedName("defaultText")
    val defaultText: String,
    @SerializedName("userInfo")
    val userList: List<PublicScreenUser>?
) : BaseEntity() {

    /**
     * Entry in userList whose uidAlias equals the current login uid; null when the list is null or
     * has no match.
     */
    private val hostUserInfo: PublicScreenUser?
        get() {
            val uid = LoginHelper.getCurrentUid()
            return userList?.firstOrNull { it.uidAlias == uid }
        }

    private val isDreamerHost: Boolean
        get() {
            return when (PlatformUtil.getMaskType()) {
                // Only the YOMI and ZW mask types count; every other mask type makes canShare
                // false.
                MaskType.YOMI, MaskType.ZW ->
                    true
                else -> false
            }
        }

    fun canShare(): Boolean {
        return isDreamerHost && hostUserInfo != null
    }

    fun getMessageText(): String {
        return if (canShare()) {
            // Even when sharing is allowed, a null textAlias falls back to defaultText.
            hostUserInfo?.textAlias ?: defaultText
        } else {
            defaultText
        }
    }

    fun getMomentId(): Long {
        // Unlike canShare, this falls back to the sender uid's entry, so users who are not the
        // host still get an id; it is 0 when neither entry matches.
        val hostInfo = userList?.firstOrNull { it.uidAlias == LoginHelper.getCurrentUid() }
            ?: userList?.firstOrNull { it.uidAlias == uid }
        return hostInfo?.momentIdAlias ?: 0L
    }

    fun getReplayUrl(): String {
        val hostInfo = userList?.firstOrNull { it.uidAlias == LoginHelper.getCurrentUid() }
            ?: userList?.firstOrNull { it.uidAlias == uid }
        return hostInfo?.replayUrlAlias ?: ""
    }

    fun getSenderAvatar(): String {
        val avatar = getUserExpand()?.sendAvatar
        if (avatar == null) {
            Logger.info("IStarLightYypApi#STARLIGHT#", "getSenderAvatar by expand null")
        }
        return avatar ?: ""
    }

    fun getSenderNick(): String {
        val senderNick = getUserExpand()?.getSenderNick(uid)
        if (senderNick == null) {
            Logger.info("IStarLightYypApi#STARLIGHT#", "getSenderNick by expand null")
        }
        // Both null and empty nicks yield an empty string, but only null is logged.
        return if (senderNick.isNullOrEmpty()) "" else senderNick
    }

    fun getUserExpand(): UserExpandInfo? {
        return try {
            val jsonObject = JSONObject(universalExt)
            val galraTraApi = DartsApi.getDartsNullable(GalraTraApi::class.java)
            // The key is the multi-flavor host name when that API is available, otherwise the
            // configured host name; a missing key gives an empty string to parse.
            val userExpandString = jsonObject.optString(
                (galraTraApi?.getMultiFlavorHostName()
                    ?: ApiConfig.getInstance().hostName())
            )
            JsonUtils.fromJson(
                userExpandString,
                UserExpandInfo::class.java
            )
        } catch (e: Exception) {
            // Malformed universalExt JSON or a failed parse is logged and turned into null.
            Logger.error("PublicScreenNotifyBroadcast", "getUserExpand", e)
            null
        }
    }
}
