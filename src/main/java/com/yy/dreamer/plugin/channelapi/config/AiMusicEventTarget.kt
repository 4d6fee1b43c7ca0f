/*
 * Supplies the channel plugin's answers to the GalraTraApi hooks, so that shared room, gift, share
 * and user-card code can ask this app how to behave. Most hooks are plain queries that either fall
 * through to the interface default or return a fixed value chosen here. A few hooks touch state
 * outside the class: the bundle of the current LiveChannelModel item (updateSlipItemData and
 * appendBundleExtra), the shared SVGA parser and its memory cache, the navigation and medal-cache
 * services, and the host configuration singleton. The class keeps no fields of its own besides the
 * logging TAG, and the shown code needs no call order between hooks.
 */
package com.yy.dreamer.plugin.channelapi.config

import medal.MedalCacheApi
import ServiceLocator2.ServiceLocator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.noober.background.drawable.DrawableCreator
import com.opensource.svgaplayer.SVGAParser
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.home.bean.RecommendItem
import com.yy.core.profile.bean.ActivityMedalConfig
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.model.EcologyNobleChannel
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.RoomManagerFragment
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.ColorUtil
import com.yy.mobile.util.NumberUtil
import io.reactivex.disposables.Disposable
import java.net.URL

/**
 * This is registered with Darts as the GalraTraApi implementation. Every override first traces
 * its name and arguments under "Inject_ZwFunImpl", then either defers to the interface default or
 * returns a fixed value. New overrides should keep the trace call first so the log order matches
 * the call order.
 */
@DartsRegister(dependent = ChannelPluginApis.GalraTraApi::class)
class AiMusicEventTarget : ChannelPluginApis.GalraTraApi {

    override fun getReportChannelEntSource(): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getReportChannelEntSource"))
        // Because this returns super's value, changing the interface default also changes what
        // this app reports. The same holds for every override below that ends in a super call,
        // while the overrides that return literals are immune to such changes.
        return super.getReportChannelEntSource()
    }

    override fun onGiftItemDisplay(type: Int, position: Int, count: Int, giftId: Long, giftName: String, giftUrl: String) {
        // The trace array holds the method label and then the arguments in parameter order, so
        // each log line can be read against the signature. The gift fields are logged exactly as
        // the caller passed them, before the default handler sees them.
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("onGiftItemDisplay", type, position, count, giftId, giftName, giftUrl))
        super.onGiftItemDisplay(type, position, count, giftId, giftName, giftUrl)
    }

    override fun onGiftItemClick(type: Int, position: Int, count: Int, giftId: Long, giftName: String, giftUrl: String) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("onGiftItemClick", type, position, count, giftId, giftName, giftUrl))
        super.onGiftItemClick(type, position, count, giftId, giftName, giftUrl)
    }

    override fun serverHostKey(): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("serverHostKey"))
        return super.serverHostKey()
    }

    /**
     * Returns the fixed id 300 on every call instead of the interface default. Code that matches
     * tabs by this id must use the same number.
     */
    override fun getRecommmendTabId(): Int {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getRecommmendTabId"))
        return 300
    }

    override fun useCustomShareContentForRoom(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("useCustomShareContentForRoom"))
        return super.useCustomShareContentForRoom()
    }

    override fun getRecommendItemTitle(item: RecommendItem?): String? {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getRecommendItemTitle", item))
        return super.getRecommendItemTitle(item)
    }

    override fun getRecommendItemCover(item: RecommendItem?): String? {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getRecommendItemCover", item))
        return super.getRecommendItemCover(item)
    }

    override fun skip2DorteRex(context: Context) {
        // The trace records this call under the label "skip2PcManager", not under the method's own
        // name, so a log search for this hook needs that label.
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("skip2PcManager", context))
        // Any Context that is not a FragmentActivity, such as an application context or a plain
        // Activity, makes this method do nothing, and it gives no error or fallback.
        if (context is FragmentActivity) {
            RoomManagerFragment.showRoomDetailComponent(context)
        }
    }

    override fun isHideVipEntrance(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isHideVipEntrance"))
        return super.isHideVipEntrance()
    }

    override fun getHotTabId(): Int {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getHotTabId"))
        // Fixed id 1000, returned unconditionally. Like the recommend tab id above, it ignores the
        // interface default.
        return 1000
    }

    override fun isHideMicButtonWhenLossPermission(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isHideMicButtonWhenLossPermission"))
        // Always false, so the interface default is never consulted for the mic-button rule.
        return false
    }

    override fun isUseUserCardABTest(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isUseUserCardABTest"))
        return super.isUseUserCardABTest()
    }

    override fun updateSlipItemData(zWRoomTagGroupType: ZWRoomTagGroupType?, roomDetailInfo: RoomDetailInfo?, gameCenter: RoomInfoResp?) {
        // The trace is written before the current item is looked up, so a call is logged even when
        // nothing is written afterwards.
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("updateSlipItemData", zWRoomTagGroupType, roomDetailInfo, gameCenter))
        // 仅当当前滑动项的 sid/ssid 与房间信息一致时写入布局配置
        val bean = ServiceLocator.get(LiveChannelModel::class.java)?.current()
        // All three checks must pass: roomInfo is present, and both its sid and its ssid equal the
        // current item's ids after parsing. Example: a current item with sid "123" and ssid "456"
        // and a roomInfo of 123/456 leads to a write. A roomInfo of 123/457 skips the write and
        // logs nothing under TAG.
        if (gameCenter?.roomInfo != null
            && gameCenter.roomInfo?.sid == NumberUtil.parseLong(bean?.sid ?: "")
            && gameCenter.roomInfo?.ssid == NumberUtil.parseLong(bean?.ssid ?: "")
        ) {
            // Uses the class TAG with Logger, not the "Inject_ZwFunImpl" trace tag, and runs only
            // on a match. This line therefore shows that a write was attempted, while the trace
            // above shows only that the hook was called.
            Logger.info(TAG, "update slip layoutConfig: ${bean?.sid}, ${bean?.ssid}: ${gameCenter.layoutConfig}")
            // The bundle is keyed by "extra_room_layout_config", so readers must use this exact
            // key. A null layoutConfig is still stored under it. Nothing is written when the
            // selected item or its bundle is null.
            bean?.bundle?.putString("extra_room_layout_config", gameCenter.layoutConfig)
        }
    }

    override fun isEnableShare(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isEnableShare"))
        // Sharing is switched on unconditionally. Unlike the nearby share hooks, this one does not
        // consult the default.
        return true
    }

    override fun needUserOwAvatarFillChannelLogo(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("needUserOwAvatarFillChannelLogo"))
        return super.needUserOwAvatarFillChannelLogo()
    }

    override fun needTailIcon(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("needTailIcon"))
        return super.needTailIcon()
    }

    override fun needShowUserCardRoleContainer(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("needShowUserCardRoleContainer"))
        return super.needShowUserCardRoleContainer()
    }

    override fun isSupportRemoteCustomBg(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportRemoteCustomBg"))
        return super.isSupportRemoteCustomBg()
    }

    override fun isEnableGroupTicket(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isEnableGroupTicket"))
        // Group tickets are always disabled, whatever the interface default says.
        return false
    }

    override fun isSupportSuperNoble(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportSuperNoble"))
        // Always true. It goes together with getSuperGodNobleChannel below, which names the
        // channel that super-noble features use.
        return true
    }

    override fun showPrivateChatBtn(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("showPrivateChatBtn"))
        return super.showPrivateChatBtn()
    }

    override fun needCheckRecommendItem(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("needCheckRecommendItem"))
        return super.needCheckRecommendItem()
    }

    override fun isSupportShareLogo(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportShareLogo"))
        return super.isSupportShareLogo()
    }

    override fun isUseYoPlaneStyle(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isUseYoPlaneStyle"))
        return super.isUseYoPlaneStyle()
    }

    override fun getTemplateIdInTiebaInsertLive(): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getTemplateIdInTiebaInsertLive"))
        return super.getTemplateIdInTiebaInsertLive()
    }

    override fun getSuperGodNobleChannel(): EcologyNobleChannel {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getSuperGodNobleChannel"))
        // Returns the same enum constant on every call, so any code that branches on the noble
        // channel always takes the DREAMER branch for this app.
        return EcologyNobleChannel.DREAMER
    }

    override fun setFloatButtonManagerResume(isResume: Boolean) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("setFloatButtonManagerResume", isResume))
        super.setFloatButtonManagerResume(isResume)
    }

    override fun needExtraReportShare(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("needExtraReportShare"))
        return super.needExtraReportShare()
    }

    override fun getNobleVipSeatWidth(): Float {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getNobleVipSeatWidth"))
        return super.getNobleVipSeatWidth()
    }

    override fun isSupportRoomDetailRoomTagItem(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportRoomDetailRoomTagItem"))
        return super.isSupportRoomDetailRoomTagItem()
    }

    override fun isSupportNobleInChat(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportNobleInChat"))
        return super.isSupportNobleInChat()
    }

    override fun isUseYYPlaneStyle(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isUseYYPlaneStyle"))
        return super.isUseYYPlaneStyle()
    }

    override fun isUserCardReportUseReportPerson(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isUserCardReportUseReportPerson"))
        return super.isUserCardReportUseReportPerson()
    }

    override fun lovePriceDescInterceptor(price: String?): String? {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("lovePriceDescInterceptor", price))
        return super.lovePriceDescInterceptor(price)
    }

    override fun isShowMedal(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowMedal"))
        return super.isShowMedal()
    }

    override fun isShowHonorGradle(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowHonorGradle"))
        return super.isShowHonorGradle()
    }

    override fun isElvoDexNeedMoreBottomAction(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isElvoDexNeedMoreBottomAction"))
        // Always false, so callers never add the extra bottom actions through this hook.
        return false
    }

    override fun clickCloseChannel(sid: Long, ssid: Long) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("clickCloseChannel", sid, ssid))
        super.clickCloseChannel(sid, ssid)
    }

    override fun isShowTagTitleIcon(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowTagTitleIcon"))
        // This and the next two flags, the ZennoRio entry and the info button, are all fixed to
        // true.
        return true
    }

    override fun isShowChannelBottomOperation(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowChannelBottomOperation"))
        return super.isShowChannelBottomOperation()
    }

    override fun isShowZennoRio(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowZennoRio"))
        return true
    }

    override fun isShowInfoButton(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowInfoButton"))
        return true
    }

    override fun isShowYBAmountInQuadeLio(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowYBAmountInQuadeLio"))
        return super.isShowYBAmountInQuadeLio()
    }

    // 管理工具菜单一直展示
    override fun isShowManagerToolMenu(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowManagerToolMenu"))
        // Returns true on every call, with no check of the user's role here. Any permission check
        // for the tool menu must happen in the caller.
        return true
    }

    override fun isNeedPcChannelWelcomeMsg(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isNeedPcChannelWelcomeMsg"))
        return super.isNeedPcChannelWelcomeMsg()
    }

    override fun isSupportContactInFeedback(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportContactInFeedback"))
        return super.isSupportContactInFeedback()
    }

    override fun isSupportCollectRoom(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportCollectRoom"))
        return super.isSupportCollectRoom()
    }

    override fun isSupportImMsgInUserCard(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportImMsgInUserCard"))
        return super.isSupportImMsgInUserCard()
    }

    override fun isSupportPrivateChat(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportPrivateChat"))
        return super.isSupportPrivateChat()
    }

    override fun isSupportBlockUser(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportBlockUser"))
        return super.isSupportBlockUser()
    }

    override fun isSupportChangeRoomTagBroadcastMessage(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportChangeRoomTagBroadcastMessage"))
        return super.isSupportChangeRoomTagBroadcastMessage()
    }

    override fun isSupportVipSeatAndEnter(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportVipSeatAndEnter"))
        return super.isSupportVipSeatAndEnter()
    }

    override fun isSupportPlaneBroadcast(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportPlaneBroadcast"))
        return super.isSupportPlaneBroadcast()
    }

    override fun isSupportFocusInPcDorlaNia(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportFocusInPcDorlaNia"))
        return super.isSupportFocusInPcDorlaNia()
    }

    override fun getMoneyString(): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getMoneyString"))
        // The currency label is a fixed literal that does not go through Android resources, so it
        // does not change with the device locale.
        return "金钻"
    }

    override fun isSupportBgm(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportBgm"))
        return super.isSupportBgm()
    }

    override fun getChatBottomMargin(activity: Activity?): Float {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getChatBottomMargin", activity))
        return super.getChatBottomMargin(activity)
    }

    override fun isSupportTopMenu(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportTopMenu"))
        return super.isSupportTopMenu()
    }

    override fun isSupportSubChannelEnter(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportSubChannelEnter"))
        return super.isSupportSubChannelEnter()
    }

    override fun isSupportFamilyJinZuan(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportFamilyJinZuan"))
        return super.isSupportFamilyJinZuan()
    }

    override fun isSupportNobleInUserEnter(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportNobleInUserEnter"))
        return super.isSupportNobleInUserEnter()
    }

    override fun isSupportRoomDetailArea2Items(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportRoomDetailArea2Items"))
        return super.isSupportRoomDetailArea2Items()
    }

    override fun forceStopAudioPublish(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("forceStopAudioPublish"))
        return super.forceStopAudioPublish()
    }

    override fun getAppBroadcastLogotype(): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getAppBroadcastLogotype"))
        // Returned as a String, not as a number. Callers that compare it must compare text.
        return "109"
    }

    override fun getMultiFlavorHostName(): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getMultiFlavorHostName"))
        // Reads the host name from the HostConfigProvider singleton on every call, with no caching
        // here. A change in that provider shows up on the next call.
        return HostConfigProvider.getInstance().hostName()
    }

    override fun isSupportFocusRoom(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportFocusRoom"))
        return super.isSupportFocusRoom()
    }

    override fun isChannelActivity(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isChannelActivity"))
        return super.isChannelActivity()
    }

    override fun isSupportCollectElvoDex(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportCollectElvoDex"))
        return super.isSupportCollectElvoDex()
    }

    override fun isSupportRoomNoticeEdit(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportRoomNoticeEdit"))
        return super.isSupportRoomNoticeEdit()
    }

    override fun isSupportChannelSetting(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportChannelSetting"))
        return super.isSupportChannelSetting()
    }

    override fun isSupportVallaRexSwitch(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportVallaRexSwitch"))
        return super.isSupportVallaRexSwitch()
    }

    override fun canSendVallaRex(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("canSendVallaRex"))
        return super.canSendVallaRex()
    }

    override fun isEnableTicketMsg(msg: String): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isEnableTicketMsg", msg))
        // Returns false for every message. The msg argument is only written to the trace and never
        // inspected.
        return false
    }

    override fun isSupportImMsgEnter(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportImMsgEnter"))
        return super.isSupportImMsgEnter()
    }

    override fun isUnion(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isUnion"))
        return super.isUnion()
    }

    override fun isHideRankLayout(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isHideRankLayout"))
        // The rank layout is always hidden.
        return true
    }

    override fun setTheme(activity: Activity?) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("setTheme", activity))
        super.setTheme(activity)
    }

    override fun isShowGrowLevel(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowGrowLevel"))
        // Both grow-level flags, this one and isSupportGrowLevel below, are fixed to true. Callers
        // that check either one get the same answer.
        return true
    }

    override fun isSupportGrowLevel(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportGrowLevel"))
        return true
    }

    override fun getActivityMedalFromCacheForDiff(userExpandInfo: UserExpandInfo?): ActivityMedalConfig? {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getActivityMedalFromCacheForDiff", userExpandInfo))
        // Looks up MedalCacheApi through Darts on each call. If no implementation is registered,
        // the safe call returns null without touching the cache. A null userExpandInfo or a null
        // loveNickMedal is passed to the cache as an empty string, not as null.
        return (DartsApi.getDartsNullable(MedalCacheApi::class.java) as MedalCacheApi?)
            ?.getActivityMedalFromCacheNew(userExpandInfo?.loveNickMedal.orEmpty())
    }

    override fun getActivityMediaFromUserInfo(userCard: ZyUserInfo?): String? {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getActivityMediaFromUserInfo", userCard))
        // The return type allows null, but this body never returns null. A missing userCard or a
        // missing loveNickMedal gives an empty string, so callers that test for null will not see
        // a missing medal that way.
        return userCard?.loveNickMedal.orEmpty()
    }

    override fun isSupportMgDisableVoiceItem(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportMgDisableVoiceItem"))
        return super.isSupportMgDisableVoiceItem()
    }

    override fun isForceNewUserCard(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isForceNewUserCard"))
        return super.isForceNewUserCard()
    }

    override fun toRechargeJinzuanDialog() {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("toRechargeJinzuanDialog"))
        super.toRechargeJinzuanDialog()
    }

    override fun isSupportJinzuanRecharge(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportJinzuanRecharge"))
        // Gold-diamond recharge is reported as unsupported, yet toRechargeJinzuanDialog above
        // still forwards to the default handler. The next hook reports red-crystal recharge as
        // supported.
        return false
    }

    override fun isSupportRedCrystalRecharge(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportRedCrystalRecharge"))
        return true
    }

    override fun appendBundleExtra(extra: Bundle) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("appendBundleExtra", extra))
        // Bundle.putAll copies every key of extra into the current item's bundle and replaces any
        // value already stored under the same key. That includes the "extra_room_layout_config"
        // key that updateSlipItemData writes. If LiveChannelModel, its current item or the bundle
        // is null, the extras are dropped without notice. The model is fetched through Darts here
        // and through ServiceLocator in updateSlipItemData.
        DartsApi.getDartsNullable(LiveChannelModel::class.java)?.current()?.bundle?.putAll(extra)
    }

    override fun getLoadUserSize(): Int {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getLoadUserSize"))
        return super.getLoadUserSize()
    }

    override fun isSupportMoreWonderful(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportMoreWonderful"))
        return super.isSupportMoreWonderful()
    }

    override fun isUseNewPcDetailFragment(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isUseNewPcDetailFragment"))
        // Always true, so the newer PC detail fragment is the only path that this hook selects.
        return true
    }

    override fun isShowUserCardManagerItemEntry(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowUserCardManagerItemEntry"))
        return super.isShowUserCardManagerItemEntry()
    }

    override fun isShowAnchorGradle(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowAnchorGradle"))
        return super.isShowAnchorGradle()
    }

    override fun isPcChannelNoticeUsePcChannel(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isPcChannelNoticeUsePcChannel"))
        return super.isPcChannelNoticeUsePcChannel()
    }

    override fun getAllChGiftBannerSwitchMask(): Int {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getAllChGiftBannerSwitchMask"))
        // A fixed mask value, returned without reading any setting.
        return 8
    }

    override fun openSchemeByCheckHost(context: Context, scheme: String?) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("openSchemeByCheckHost", context, scheme))
        super.openSchemeByCheckHost(context, scheme)
    }

    override fun takePhoto(activity: Activity?, maxNumber: Int, requestCode: Int, aspect: Int) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("takePhoto", activity, maxNumber, requestCode, aspect))
        super.takePhoto(activity, maxNumber, requestCode, aspect)
    }

    override fun isEnableAnonymousShare(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isEnableAnonymousShare"))
        return super.isEnableAnonymousShare()
    }

    override fun isSupportCopyRoomId(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportCopyRoomId"))
        return super.isSupportCopyRoomId()
    }

    override fun getPriceDesc(prefix: String?, price: Long, suffix: String?): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getPriceDesc", prefix, price, suffix))
        return super.getPriceDesc(prefix, price, suffix)
    }

    override fun subscribe(topic: String) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("subscribe", topic))
        super.subscribe(topic)
    }

    override fun toMyWalletPage() {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("toMyWalletPage"))
        super.toMyWalletPage()
    }

    override fun sendMsg(msg: String) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("sendMsg", msg))
        super.sendMsg(msg)
    }

    override fun isSupportManagerToolSwitch(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportManagerToolSwitch"))
        return super.isSupportManagerToolSwitch()
    }

    override fun convertRoomClass(roomClass: Int?): Int? {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("convertRoomClass", roomClass))
        // 小游戏、开黑接待、KTV、技能类房间统一按网游分类处理
        return when {
            // Example: a roomClass equal to PC_KTV's tagGroupId comes back as PC_ONLINE_GAME's
            // tagGroupId, while any other id, including PC_ONLINE_GAME's own, is returned
            // unchanged. A null roomClass matches no branch, so null is returned.
            roomClass == ZWRoomTagGroupType.PC_MINI_GAME.tagGroupId ||
                    roomClass == ZWRoomTagGroupType.PC_LORLENO_JIEDAI.tagGroupId ||
                    roomClass == ZWRoomTagGroupType.PC_KTV.tagGroupId ||
                    roomClass == ZWRoomTagGroupType.PC_SKILL.tagGroupId -> ZWRoomTagGroupType.PC_ONLINE_GAME.tagGroupId
            else -> roomClass
        }
    }

    override fun onUbcEvent(eventId: String, map: String, from: String) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("onUbcEvent", eventId, map, from))
        super.onUbcEvent(eventId, map, from)
    }

    override fun sendGift(id: Int, value: Int) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("sendGift", id, value))
        super.sendGift(id, value)
    }

    override fun handleSVGADecodeFromURL(url: URL, completionBlock: SVGAParser.ParseCompletion?) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("handleSVGADecodeFromURL", url, completionBlock))
        // Decodes through the shared SVGAParser instance. The completionBlock is passed on as it
        // is, so the result reaches the caller only through that callback, and a null block means
        // the caller receives nothing.
        SVGAParser.shareParser().decodeFromURL(url, true, completionBlock)
    }

    override fun handleSVGAEvictCache(cacheKey: String?, url: URL?) {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("handleSVGAEvictCache", cacheKey, url))
        // Evicts by URL alone. The cacheKey argument appears only in the trace, so two calls with
        // different keys but the same URL have the same effect.
        SVGAParser.evictOptMemory(url = url)
    }

    override fun isSupportCreateSubChannel(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportCreateSubChannel"))
        // Creating sub-channels is always allowed.
        return true
    }

    override fun jumpToUserInfoActivity(act: FragmentActivity?, dstUid: Long, type: String?): Disposable? {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("jumpToUserInfoActivity", act, dstUid, type))
        // Always opens the user page with the fixed value 13 as the third argument. A null type
        // falls back to "user_info_tab_moments", so the navigation call always receives a tab
        // name.
        ServiceLocator.get(DreamerNavigationUtilApi::class.java)
            .toUserInfo(act, dstUid, 13, type ?: "user_info_tab_moments")
        // The navigation call's result is not kept. Callers always get null and therefore have
        // nothing to dispose or cancel.
        return null
    }

    override fun hideSmallRoomButton(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("hideSmallRoomButton"))
        return super.hideSmallRoomButton()
    }

    override fun hideRoomEdit(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("hideRoomEdit"))
        return super.hideRoomEdit()
    }

    override fun replaceAnalyzerMsgAppName(msg: String): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("replaceAnalyzerMsgAppName", msg))
        // Kotlin's String.replace swaps every occurrence and is case-sensitive. Example: "YY room
        // YY" becomes the fixed label in both places, while "yy" or "Yy" stays as it is.
        return msg.replace("YY", "知偶")
    }

    override fun sideBarWonderfulId(): Int {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("sideBarWonderfulId"))
        return super.sideBarWonderfulId()
    }

    override fun sideBarRecommendId(): Int {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("sideBarRecommendId"))
        return super.sideBarRecommendId()
    }

    override fun isPcShowPsuInTop(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isPcShowPsuInTop"))
        // Always true, so the PSU entry is placed at the top in PC rooms.
        return true
    }

    /**
     * The game card view is always off. PC basic rooms still follow isShowGameCardInPcDorlaNia
     * below.
     */
    override fun isShowGameCardView(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowGameCardView"))
        return false
    }

    override fun getSafeNoticeLinkColor(): String {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getSafeNoticeLinkColor"))
        // Returned as a hex colour string, not as a colour int. Callers must parse it before use.
        return "#FFB200"
    }

    override fun canShowPrivateChatBtnInUserCard(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("canShowPrivateChatBtnInUserCard"))
        return super.canShowPrivateChatBtnInUserCard()
    }

    override fun canShowMicQueueListInOnLineDialog(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("canShowMicQueueListInOnLineDialog"))
        return super.canShowMicQueueListInOnLineDialog()
    }

    override fun isElvoDexUseNewBottomComponent(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isElvoDexUseNewBottomComponent"))
        // Always true, so callers always use the new bottom component for this room type.
        return true
    }

    override fun isSupportRoleTypeInChat(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportRoleTypeInChat"))
        return super.isSupportRoleTypeInChat()
    }

    override fun trimMemory(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("trimMemory"))
        return super.trimMemory()
    }

    override fun handleNobleGap(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("handleNobleGap"))
        return super.handleNobleGap()
    }

    override fun isShowPortrait(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowPortrait"))
        // The portrait is always shown.
        return true
    }

    override fun isSupportForceOldUserCard(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isSupportForceOldUserCard"))
        return super.isSupportForceOldUserCard()
    }

    override fun isLantaRenNewManagerSystem(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isLantaRenNewManagerSystem"))
        return super.isLantaRenNewManagerSystem()
    }

    override fun isShowGameCardInPcDorlaNia(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowGameCardInPcDorlaNia"))
        // This follows the interface default, unlike isShowGameCardView above, which is always
        // false. The two flags can therefore disagree.
        return super.isShowGameCardInPcDorlaNia()
    }

    override fun isShowSubChannelNameInPcDorlaNiaTicket(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowSubChannelNameInPcDorlaNiaTicket"))
        return super.isShowSubChannelNameInPcDorlaNiaTicket()
    }

    override fun getSubChannelItemBg(selected: Boolean): Drawable {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("getSubChannelItemBg", selected))
        // The two states differ in colour and in the extra setGradientAngle(0) step that only the selected
        // branch calls. Change both branches together when adjusting the item shape.
        return if (selected) {
            // The start and end colours are the same resource, so the gradient draws as a single
            // flat colour. Each call builds a new Drawable, so callers do not share one instance
            // between items.
            DrawableCreator.Builder()
                    .setGradientColor(ColorUtil.getColor(R.color.color_e14fda), ColorUtil.getColor(R.color.color_e14fda))
                    .setGradientAngle(0).build()
        } else {
            // The unselected state also uses the same colour at both ends, so it renders as a
            // solid fill too.
            DrawableCreator.Builder()
                    .setGradientColor(ColorUtil.getColor(R.color.color_0A0E1A), ColorUtil.getColor(R.color.color_0A0E1A))
                    .build()
        }
    }

    override fun isShowLorbeRel(): Boolean {
        LogInjectManager.info("Inject_ZwFunImpl", arrayOf<Any?>("isShowLorbeRel"))
        return super.isShowLorbeRel()
    }

    companion object {
        /**
         * Used only by the Logger call in updateSlipItemData. The per-method traces use their own
         * "Inject_ZwFunImpl" tag, so the two tags do not match when filtering logs.
         */
        const val TAG = "ZwFunImpl"
    }
}
