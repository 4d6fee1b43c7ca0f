/*
 * Declares the navigation contract for channel features: entering rooms with or without a
 * password, template id and extra Bundle, opening wallet and recharge pages, and attaching channel
 * fragments or popups. It holds no state, and every argument is passed straight to the
 * implementation. Callers supply a Context, FragmentManager or Activity where the target UI needs
 * one. Several entry points come as chains of overloads that each add one argument, so callers can
 * pass only what they have.
 */
package com.yy.mobile.plugin.fennero.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

interface ChannelNavigator2 {
    /**
     * Path-shaped string constants shared with callers; no member of this interface reads them.
     */
    companion object {
        const val CHANNEL_ONLINE = "/channel/online"
        const val GAME_SELECT = "/channel/game/select"
        const val PAY_WAY_SETTING = "/pay/setting"
        const val PC_CHANNEL_MANAGE = "/pc/channel/manager"
        const val PC_CHANNEL_PREVENT_SETTING = "/pc/channel/preventsetting"
        const val PC_CHANNEL_MEMBER_ACTIVE = "/pc/channel/memberactive"
        const val CLOUD_GAME_TENCENT = "/cloud/tencent"
    }

    /**
     * Returns a Bundle, so callers can use the result directly when building extras for joining a
     * room; whether it returns the same instance depends on the implementation.
     */
    fun appendJoinInRoomBundle(bundle: Bundle): Bundle
    /**
     * 首充弹窗
     * @param giftPackageId 礼包id
     * @param cost 弹窗展示价格
     * @param appId 礼包appId
     * @param type 游戏错位分类
     * @param targetUid 目标uid
     * @param[chargeCfgId] 充值id
     * @param[rechargeType] 充值类型
     */
    fun toFirstRechargeDialog(giftPackageId:Int, cost: Double,
                              appId: Int, type: Int = 0, targetUid: Long = 0L,
                              chargeCfgId: String = "", rechargeType: Int = 0)
    fun toEditSignalChannelNotice(tag: String, manager: FragmentManager)
    /**
     * The callback takes no arguments and returns nothing; when or whether it runs depends on the
     * implementation.
     */
    fun toEditChannelNotice(isEditTopSid: Boolean, tag: String, manager: FragmentManager, callback: () -> Unit)

    /**
     * 密码频道
     */
    fun toChannelWithPwd(context: Context, sid: Long, subSid: Long, password:String)
    /**
     * Same password entry plus optional extras; args may be null.
     */
    fun toChannelWithPwd(context: Context, sid: Long, subSid: Long, password:String, args: Bundle?)
    /**
     * Widest password overload: templateId and args are both nullable.
     */
    fun toChannelWithPwd(context: Context, sid: Long, subSid: Long, password:String,
                         templateId: String?, args: Bundle?)
    /**
     * 普通房间
     */
    fun toChannel(context: Context, sid: Long, subSid: Long)

    /**
     * The plain room entry gains args, templateId, or both across these overloads; each extra
     * parameter is nullable.
     */
    fun toChannel(context: Context, sid: Long, subSid: Long, args: Bundle?)
    fun toChannel(context: Context, sid: Long, subSid: Long, templateId: String?)
    fun toChannel(context: Context, sid: Long, subSid: Long, templateId: String?, args: Bundle?)
    /**
     * Takes the same full argument set as the widest password overload, with the same nullability
     * for templateId and args.
     */
    fun toChannelProcessor(context: Context, sid: Long, subSid: Long, password: String,
                           templateId: String?, args: Bundle?)

    /**
     * 房间管理-设置频道公告
     */
    fun toGalraTraEdit(context: Context)
    /**
     * Overload that also passes two values for the page to open with: whether to open the notice
     * editor automatically, and a room-tag game id.
     */
    fun toGalraTraEdit(context: Context, autoOpenNoticeEdit : Boolean, autoOpenRoomTagGameId : Long)

    /**
     * 上麦
     */
    fun toChannelOnlineUser(context: Context, supportFragmentManager: FragmentManager)
    /**
     * Adds a starting position to the overload above and still needs a FragmentManager.
     */
    fun toChannelOnlineUser(context: Context, pos: Int, supportFragmentManager: FragmentManager)
    /**
     * Callers can omit pos (0) and inviteSeatOrder (-1), and this overload needs no
     * FragmentManager.
     */
    fun toChannelOnlineUser(context: Context, pos: Int = 0, inviteSeatOrder: Int = -1)

    fun toChannelOnlineSelect(context: Context, position: Int, isLock: Boolean)

    /**
     * 游戏选择
     */
    fun toGameSelect(context: Context)

    /**
     * 我的钱包（积分）
     */
    fun toMyWallet()
    /**
     * 我的钱包（积分 红钻 金豆）
     */
    fun toMyWallet(tabIndex: Int)
    /**
     * 我的钱包（积分 红钻 金豆 金钻 紫水晶）
     */
    fun toMyWallet(tabIndex: Int, currencyType: Int)

    /**
     * 星钻充值页面
     */
    fun toRechargeDialog()
    /**
     * 金豆页面
     */
    fun toRechargeJinBeiDialog()
    /**
     * 金钻页面
     */
    fun toRechargeJinZuanDialog()
    /**
     * 紫水晶页面
     */
    fun toRechargeAmethystDialog()
    /**
     * 红钻页面
     */
    fun toRechargeRedCrystalDialog()
    /**
     * Y币页面
     */
    fun toRechargeYbDialog()



    /**
     * A call with only a Context resolves here rather than to the defaulted overload above,
     * because Kotlin prefers the candidate that needs no default values.
     */
    fun toChannelOnlineUser(context: Context)
    fun showChannelVipComponent(context: Context)
    fun toPayWaySetting()
    fun toPayWaySettingDesc()
    /**
     * @param [act] 可传null
     */
    fun showChannlGameComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle?
    ): Fragment?
    fun showChannelOpenGameComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle?
    ): Fragment?
    fun showChannelNoticePopupWindow(activity: FragmentActivity, anchorView: View)

    /**
     * Unlike the two component methods above, bundle is non-null here, so callers must always
     * supply one.
     */
    fun showChannelFindPlayComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle
    ): Fragment?

}
