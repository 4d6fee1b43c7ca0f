/*
 * Declares a navigation contract for channel and payment screens. The companion object holds route
 * path constants, and the methods open channels, online-user lists, notice editors, wallets, game
 * pickers and recharge dialogs. The overloads of toChannel, toChannelWithPwd, toChannelOnlineUser
 * and toMyWallet take more inputs step by step, such as a template id, a password, an args Bundle
 * or a tab index. The interface keeps no state and asks for no call order.
 */
package com.yy.mobile.plugin.fennero.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

interface ChannelRouter {
    companion object {
        /**
         * The six route paths are compile-time constants, so annotations and when branches can use
         * them. None of the methods below takes a path as an argument.
         */
        const val CHANNEL_ONLINE = "/channel/online"

        /**
         * 房间编辑
         */
        const val PC_CHANNEL_MANAGE = "/pc/channel/manager"

        const val PC_CHANNEL_PREVENT_SETTING = "/pc/channel/preventsetting"

        const val PC_CHANNEL_MEMBER_ACTIVE = "/pc/channel/memberactive"

        /**
         * 游戏选择器
         */
        const val GAME_SELECT = "/channel/game/select"

        const val PAY_WAY_SETTING = "/pay/setting"
        const val CLOUD_GAME_TENCENT = "/cloud/tencent"
    }

    fun toChannelOnlineSelect(
        context: Context,
        position: Int,
        isLock: Boolean
    )

    fun toChannelOnlineUser(context: Context)

    /**
     * The defaults are pos 0 and inviteSeatOrder -1. A Kotlin call with only a context therefore
     * matches both this overload and the one-parameter one, and Kotlin resolves it to the
     * one-parameter overload because that needs no default values. Java callers see only the full
     * three-argument signature.
     */
    fun toChannelOnlineUser(context: Context, pos: Int = 0, inviteSeatOrder: Int = -1)

    fun toChannelOnlineUser(context: Context, supportFragmentManager: FragmentManager)

    /**
     * The FragmentManager overloads take the caller's manager alongside the context. The other
     * toChannelOnlineUser overloads take only the context and optional position values.
     */
    fun toChannelOnlineUser(context: Context, pos: Int, supportFragmentManager: FragmentManager)

    fun toChannel(
        context: Context,
        sid: Long,
        subSid: Long
    )

    fun toChannel(
        context: Context,
        sid: Long,
        subSid: Long,
        args: Bundle?
    )

    fun toChannel(
        context: Context,
        sid: Long,
        subSid: Long,
        templateId: String?
    )

    fun toChannel(
        context: Context,
        sid: Long,
        subSid: Long,
        templateId: String?,
        args: Bundle?
    )

    /**
     * Its parameter list is the same as the six-argument toChannelWithPwd, and the password here
     * is non-null.
     */
    fun toChannelProcessor(
        context: Context,
        sid: Long,
        subSid: Long,
        password: String,
        templateId: String?,
        args: Bundle?
    )

    fun toChannelWithPwd(
        context: Context,
        sid: Long,
        subSid: Long,
        password: String,
        templateId: String?,
        args: Bundle?
    )

    fun toChannelWithPwd(
        context: Context,
        sid: Long,
        subSid: Long,
        password: String
    )

    fun toChannelWithPwd(
        context: Context,
        sid: Long,
        subSid: Long,
        password: String,
        args: Bundle?
    )

    fun toGalraTraEdit(context: Context)

    fun toGalraTraEdit(
        context: Context,
        autoOpenNoticeEdit: Boolean,
        autoOpenRoomTagGameId: Long
    )

    fun showChannelNoticePopupWindow(
        activity: FragmentActivity,
        anchorView: View
    )

    /**
     * Callers should pass on the returned Bundle, because the signature does not say that the
     * argument itself is changed.
     */
    fun appendJoinInRoomBundle(bundle: Bundle): Bundle

    /**
     * Only giftPackageId, cost and appId are required. For example, toFirstRechargeDialog(1, 6.0,
     * 2) sends type 0, targetUid 0L and rechargeType 0, with chargeCfgId and payChannel left at
     * "".
     */
    fun toFirstRechargeDialog(
        giftPackageId: Int,
        cost: Double,
        appId: Int,
        type: Int = 0,
        targetUid: Long = 0L,
        chargeCfgId: String = "",
        rechargeType: Int = 0,
        payChannel: String = ""
    )

    fun showChannelFindPlayComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle
    ): Fragment?

    fun showChannelVipComponent(context: Context)

    fun toEditChannelNotice(
        isEditTopSid: Boolean,
        tag: String,
        manager: FragmentManager,
        callback: Function0<Unit>
    )

    fun toEditSignalChannelNotice(
        tag: String,
        manager: FragmentManager
    )

    /**
     * The wallet and recharge entry points take no Context, unlike the channel navigation methods.
     */
    fun toMyWallet()
    fun toMyWallet(tabIndex: Int)
    fun toMyWallet(tabIndex: Int, currencyType: Int)

    fun toRechargeAmethystDialog()

    fun toRechargeRedCrystalDialog()

    fun toRechargeYbDialog()

    fun toRechargeJinBeiDialog()

    fun toRechargeJinZuanDialog()

    /**
     * The bundle is nullable here, unlike in showChannelFindPlayComponent. Each component method
     * may return a null Fragment.
     */
    fun showChannelOpenGameComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle?
    ): Fragment?

    fun showChannlGameComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle?
    ): Fragment?

    fun toRechargeDialog()

    fun toGameSelect(context: Context)

    fun toPayWaySetting()
    fun toPayWaySettingDesc()
}
