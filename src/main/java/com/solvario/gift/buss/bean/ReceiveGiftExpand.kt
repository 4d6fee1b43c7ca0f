/*
 * Extends the sent-gift expand with a micCompere field and with sender and receiver lookups that
 * prefer flavor-specific nicknames from nickExt. getReceiverNick falls back to the parent's
 * receiver nick when no such nick is found. getSender starts from the parent's UserInfo, replaces
 * its nickname and fills in a missing avatar.
 */
package com.solvario.gift.buss.bean

import userinfo.UserInfoService

import androidx.annotation.Keep

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.MLog
import com.yy.peiwan.util.MultiFlavorNickUtils
import com.garvato.core.user.UserInfo

@Keep
class ReceiveGiftExpand(
        /**
         * 开麦主播
         */
        val micCompere: Long = -1L
) : CCSendGiftExpand() {

    companion object {
        private const val TAG = "ReceiveGiftExpand"
    }

    override fun getReceiverNick(): String {
        val nick = MultiFlavorNickUtils.getNickExtWithUid(getReceiverUid().toString(), nickExt, "")
        MLog.debug(TAG, "getReceiverNick nick:$nick $nickExt")
        // Because "" was passed as the default, a null or blank flavor nick falls back to the
        // parent's nick.
        return if (nick.isNullOrBlank()) super.getReceiverNick() else nick
    }

    override fun getSender(): UserInfo {
        //送礼人信息
        val nick = MultiFlavorNickUtils.getNickExtWithUid(sendUid.toString(), nickExt, sendNick)
        MLog.debug(TAG, "getSender nick:$nick $nickExt")
        return super.getSender().apply {
            nickName = nick
            // An existing icon URL is kept. Otherwise the cached user's avatar is used, or "" if
            // that avatar is null. senderAvatar is used only when the service or the cached user
            // is missing.
            if (this.iconUrl.isNullOrEmpty()) {
                val userInfoService: UserInfoService? = DartsApi.getDartsNullable(UserInfoService::class.java)
                userInfoService?.getCacheUserInfo(sendUid)?.let {
                    this.iconUrl = it.avatar ?: ""
                } ?: run {
                    this.iconUrl = senderAvatar
                }
            }
        }
    }
}
