/*
 * Answers a feature-configuration interface that other channel and room code queries for flags,
 * fixed values and a few actions. Each override first logs its name and arguments through
 * LogInjectManager. It then does one of three things: returns a constant, defers to the interface
 * default through super, or looks up a service at call time through DartsApi or ServiceLocator and
 * works from its answer. The class holds no fields. State is shared only through outside objects:
 * the slip item model's Bundle, which updateSlipItemData and appendBundleExtra both write into,
 * the RoomStateUtil singleton, and the static FloatButtonManager.isResume flag. Service lookups
 * can return null, and each such path treats null as absent, giving a default value or doing
 * nothing.
 */
package com.yy.dreamer.plugin.channelapi.config

import app.ixridor.GalraTraApi as ChannelFeatureConfig
import ConfigModule.ConfigService as PerformanceService
import channel.ChannelService
import medal.MedalCacheApi as DecorationApi
import model.BaseItemModel as SlipItemModel
import ServiceLocator2.ServiceLocator
import app.room.ui.RoomTypeChecks
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import app.ixridor.IxriDor as SlipItemProvider
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.noober.background.drawable.DrawableCreator
import com.opensource.svgaplayer.SVGAParser
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.cloudgamequeue.FloatButtonManager
import com.yy.core.home.bean.RecommendItem
import com.yy.core.profile.bean.ActivityMedalConfig
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.model.EcologyNobleChannel
import com.yy.mobile.plugin.fennero.core.RoomStateUtil
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.RoomManagerFragment
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.ColorUtil as StringUtil
import com.yy.mobile.util.NumberUtil as ParseUtil
import io.reactivex.disposables.Disposable
import java.net.URL

/**
 * Registers this class with Darts as the implementation bound to the ChannelFeatureConfig
 * interface.
 */
@DartsRegister(dependent = ChannelFeatureConfig::class)
class ChannelFeatureConfigImpl : ChannelFeatureConfig {
    companion object{
        /**
         * Used only by the Logger calls in getActivityMedalFromCacheForDiff and
         * updateSlipItemData; each LogInjectManager call passes its own literal tag instead.
         */
        const val TAG = "YomiFunImpl"
    }

    /**
     * Chooses which medal key to look up, then asks the decoration cache for it. In a love room
     * the loveNickMedal key is used, otherwise voiceNickMedal. For example, with isLoveRoom true
     * and loveNickMedal "m1", the result is getActivityMedalFromCacheNew("m1").
     */
    override fun getActivityMedalFromCacheForDiff(info: UserExpandInfo?): ActivityMedalConfig? {
        LogInjectManager.info("Inject_YomiFunImpl", "getActivityMedalFromCacheForDiff", info)
        // The channel service is resolved on every call rather than kept, so the answer follows
        // whichever room is current at that moment.
        val dartsNullable = DartsApi.getDartsNullable(ChannelService::class.java)
        // If the channel service is not registered, isLoveRoom falls back to false, so the voice
        // medal branch is taken.
        val isLoveRoom = dartsNullable?.isLoveRoom ?: false
        Logger.i(TAG, "isLoveRoom=$isLoveRoom voice=${info?.voiceNickMedal}  love=${info?.loveNickMedal} ")
        return if (isLoveRoom) {
            // A null info or a null medal field becomes the empty string before the lookup. A
            // missing DecorationApi makes the whole method return null.
            DartsApi.getDartsNullable(DecorationApi::class.java)?.getActivityMedalFromCacheNew(
                info?.loveNickMedal ?: "")
        } else {
            DartsApi.getDartsNullable(DecorationApi::class.java)?.getActivityMedalFromCacheNew(
                info?.voiceNickMedal ?: "")
        }
    }

    /**
     * This is a pure pass-through: it logs and then uses the interface default. Many overrides
     * below have the same log-then-super shape, so their behavior comes entirely from the
     * interface.
     */
    override fun openSchemeByCheckHost(context: Context, scheme: String?) {
        LogInjectManager.info("Inject_YomiFunImpl", "openSchemeByCheckHost", context, scheme)
        super.openSchemeByCheckHost(context, scheme)
    }

    override fun getHotTabId(): Int {
        LogInjectManager.info("Inject_YomiFunImpl", "getHotTabId")
        // A fixed tab id returned unchanged to every caller. It is paired with the recommend tab
        // id below.
        return 2000
    }

    override fun getRecommmendTabId(): Int {
        LogInjectManager.info("Inject_YomiFunImpl", "getRecommmendTabId")
        // A fixed tab id, distinct from the hot tab's 2000.
        return 2300
    }

    override fun onGiftItemClick(
        position: Int,
        giftId: Int,
        isChecked: Int,
        giftName: Long,
        badgeNum: String,
        activityStr: String
    ) {
        // All six arguments are logged as given and forwarded unchanged to the default handler.
        LogInjectManager.info("Inject_YomiFunImpl", "onGiftItemClick",position, giftId, isChecked, giftName, badgeNum, activityStr)
        super.onGiftItemClick(position, giftId, isChecked, giftName, badgeNum, activityStr)
    }

    override fun onGiftItemDisplay(
        position: Int,
        giftId: Int,
        isChecked: Int,
        giftName: Long,
        badgeNum: String,
        activityStr: String
    ) {
        // This mirrors onGiftItemClick for the display event, with the same arguments, logging and
        // delegation.
        LogInjectManager.info("Inject_YomiFunImpl", "onGiftItemDisplay",position, giftId, isChecked, giftName, badgeNum, activityStr)
        super.onGiftItemDisplay(position, giftId, isChecked, giftName, badgeNum, activityStr)
    }

    override fun getSuperGodNobleChannel(): EcologyNobleChannel {
        LogInjectManager.info("Inject_YomiFunImpl", "getSuperGodNobleChannel")
        // Every call returns the same enum constant, whatever the room state.
        return EcologyNobleChannel.YOMI
    }

    override fun sendGift(l: Int, l1: Int) {
        // Both integers are forwarded unchanged to the interface default.
        LogInjectManager.info("Inject_YomiFunImpl", "sendGift",l, l1)
        super.sendGift(l, l1)
    }

    override fun jumpToUserInfoActivity(
        fragmentActivity: FragmentActivity?,
        uid: Long,
        userInfoTabName: String?
    ): Disposable? {
        LogInjectManager.info("Inject_YomiFunImpl", "jumpToUserInfoActivity",fragmentActivity, uid, userInfoTabName)
        // This lookup uses ServiceLocator rather than DartsApi. If the navigation API is not
        // found, the call does nothing and produces no error.
        val dreamerNavigationUtilApi = ServiceLocator.get(DreamerNavigationUtilApi::class.java)
        // The fixed value 13 is passed through as the third argument. A null tab name is replaced
        // by "user_info_tab_moments" before navigating.
        dreamerNavigationUtilApi?.toUserInfo(fragmentActivity, uid, 13, userInfoTabName?:"user_info_tab_moments")
        // The result is null on every path, so callers never receive a Disposable to cancel the
        // navigation.
        return null
    }

    override fun handleSVGADecodeFromURL(url: URL, callback: SVGAParser.ParseCompletion?) {
        LogInjectManager.info("Inject_YomiFunImpl", "handleSVGADecodeFromURL",url, callback)
        // Decoding goes through the shared SVGAParser instance, with true as the second argument.
        // The callback, which may be null, is handed over unchanged.
        SVGAParser.shareParser().decodeFromURL(url, true, callback)
    }

    override fun handleSVGAEvictCache(assetsName: String?, targetrl: URL?) {
        LogInjectManager.info("Inject_YomiFunImpl", "handleSVGAEvictCache",assetsName, targetrl)
        // Only the URL reaches eviction; assetsName is logged but never used. A null targetrl is
        // passed straight through as the url argument.
        SVGAParser.evictOptMemory(url = targetrl)
    }

    override fun getAppBroadcastLogotype(): String {
        LogInjectManager.info("Inject_YomiFunImpl", "getAppBroadcastLogotype")
        // A fixed string value. It is returned as text, not as a number.
        return "108"
    }

    override fun getAllChGiftBannerSwitchMask(): Int {
        LogInjectManager.info("Inject_YomiFunImpl", "getAllChGiftBannerSwitchMask")
        // A fixed mask value handed back to callers.
        return 4
    }

    override fun getSubChannelItemBg(isSelected: Boolean): Drawable {
        LogInjectManager.info("Inject_YomiFunImpl", "getSubChannelItemBg",isSelected)
        // The selected state fills with the color_white_10 resource and the unselected state with
        // color_0A0E1A. Both are solid fills with no border or corners set.
        val builder = if (isSelected) {
            DrawableCreator.Builder().setSolidColor(StringUtil.getColor(R.color.color_white_10))
        } else {
            DrawableCreator.Builder().setSolidColor(StringUtil.getColor(R.color.color_0A0E1A))
        }
        // A new Builder and drawable are made on every call, so nothing is cached between calls.
        val drawable = builder.build()
        return drawable
    }

    /**
     * 是否显示匿名分享入口
     */
    override fun isEnableAnonymousShare(): Boolean {
        // The anonymous share switch is false while isEnableShare below returns true, so the two
        // share switches give different answers.
        LogInjectManager.info("Inject_YomiFunImpl", "isEnableAnonymousShare")
        return false
    }

    override fun isEnableShare(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isEnableShare")
        return true
    }

    override fun updateSlipItemData(
        enterCacheInfo: ZWRoomTagGroupType?,
        roomDetailInfo: RoomDetailInfo?,
        gameCenterItem: RoomInfoResp?
    ) {
        LogInjectManager.info("Inject_YomiFunImpl", "updateSlipItemData",enterCacheInfo, roomDetailInfo, gameCenterItem)
        // The slip provider is looked up through ServiceLocator here, while appendBundleExtra
        // finds it through DartsApi.
        val slip = ServiceLocator.get(SlipItemProvider::class.java)
        // The slip model stores sid and ssid as strings, so both are parsed to Long before being
        // compared with the response's numeric ids.
        val slipModel: SlipItemModel? = slip?.getSlipItemModel()
        // Only apply the layout config when the current slip item is the same channel and sub channel
        if (gameCenterItem?.roomInfo != null &&
            ParseUtil.safeParseLong(slipModel?.getSid() ?: "") == gameCenterItem.roomInfo?.sid) {
            // The ssid check is nested inside the sid check. For example, slip sid "123" and ssid
            // "456" against roomInfo sid 123 and ssid 456 writes the config, but ssid 457 writes
            // nothing.
            if (ParseUtil.safeParseLong(slipModel?.getSsid() ?: "") == gameCenterItem.roomInfo?.ssid) {
                Logger.d(TAG, "update slip layoutConfig: ${slipModel?.getSid()}, ${slipModel?.getSsid()}: ${gameCenterItem.layoutConfig}")
                // Only layoutConfig is stored. enterCacheInfo and roomDetailInfo are logged but
                // not used. The key shares the Bundle with appendBundleExtra, so a later putAll
                // that carries the same key replaces this value.
                slipModel?.getBundle()?.putString("extra_room_layout_config", gameCenterItem.layoutConfig)
            }
        }
    }

    override fun appendBundleExtra(bundle: Bundle) {
        LogInjectManager.info("Inject_YomiFunImpl", "appendBundleExtra",bundle)
        // The provider is resolved through DartsApi at call time. If it or its model is missing,
        // the incoming bundle is dropped without notice.
        val slip = DartsApi.getDartsNullable(SlipItemProvider::class.java)
        val slipModel: SlipItemModel? = slip?.getSlipItemModel()
        // putAll copies every key from bundle into the slip model's Bundle and overwrites any
        // existing entries with the same keys.
        slipModel?.getBundle()?.putAll(bundle)
    }

    override fun getReportChannelEntSource(): String {
        LogInjectManager.info("Inject_YomiFunImpl", "getReportChannelEntSource")
        // The report source comes from the interface default.
        return super.getReportChannelEntSource()
    }

    override fun getSafeNoticeLinkColor(): String {
        LogInjectManager.info("Inject_YomiFunImpl", "getSafeNoticeLinkColor")
        // A fixed color string in #RRGGBB form, returned as text for the caller to parse.
        return "#FFB200"
    }

    override fun getActivityMediaFromUserInfo(userInfo: ZyUserInfo?): String? {
        LogInjectManager.info("Inject_YomiFunImpl", "getActivityMediaFromUserInfo",userInfo)
        // This uses the same love-room test as getActivityMedalFromCacheForDiff. A missing channel
        // service makes the comparison false, so the voice medal is chosen.
        return if (DartsApi.getDartsNullable(ChannelService::class.java)?.isLoveRoom == true) {
            // Although the return type is nullable, both branches replace null with the empty
            // string, so the result is never null.
            userInfo?.loveNickMedal ?: ""
        } else {
            userInfo?.voiceNickMedal ?: ""
        }
    }

    override fun getMoneyString(): String {
        LogInjectManager.info("Inject_YomiFunImpl", "getMoneyString")
        // A fixed currency label, returned as a literal string rather than loaded from a resource.
        return "金钻"
    }

    override fun isShowPortrait(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowPortrait")
        // These three display switches are fixed to false here.
        return false
    }

    override fun isHideMicButtonWhenLossPermission(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isHideMicButtonWhenLossPermission")
        return false
    }

    override fun isHideRankLayout(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isHideRankLayout")
        return false
    }

    override fun isUseYYPlaneStyle(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isUseYYPlaneStyle")
        // This plane style switch and the next both defer to the interface default.
        return super.isUseYYPlaneStyle()
    }

    override fun isUseYoPlaneStyle(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isUseYoPlaneStyle")
        return super.isUseYoPlaneStyle()
    }

    override fun trimMemory(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "trimMemory")
        // Always true, whatever the current state.
        return true
    }

    override fun serverHostKey(): String {
        LogInjectManager.info("Inject_YomiFunImpl", "serverHostKey")
        // The host key and the host name below both come from the interface defaults.
        return super.serverHostKey()
    }

    override fun getMultiFlavorHostName(): String {
        LogInjectManager.info("Inject_YomiFunImpl", "getMultiFlavorHostName")
        return super.getMultiFlavorHostName()
    }

    override fun canSendVallaRex(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "canSendVallaRex")
        return super.canSendVallaRex()
    }

    override fun showPrivateChatBtn(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "showPrivateChatBtn")
        return super.showPrivateChatBtn()
    }

    override fun needUserOwAvatarFillChannelLogo(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "needUserOwAvatarFillChannelLogo")
        return super.needUserOwAvatarFillChannelLogo()
    }

    override fun replaceAnalyzerMsgAppName(msg: String): String {
        LogInjectManager.info("Inject_YomiFunImpl", "replaceAnalyzerMsgAppName",msg)
        // Every occurrence is replaced, not just the first. Matching is case-sensitive, so other
        // spellings of the substring are left as they are.
        return msg.replace("YY", "Yo")
    }

    override fun needShowUserCardRoleContainer(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "needShowUserCardRoleContainer")
        return super.needShowUserCardRoleContainer()
    }

    override fun hideRoomEdit(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "hideRoomEdit")
        return super.hideRoomEdit()
    }

    override fun handleNobleGap(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "handleNobleGap")
        return super.handleNobleGap()
    }

    override fun isLantaRenNewManagerSystem(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isLantaRenNewManagerSystem")
        return super.isLantaRenNewManagerSystem()
    }

    override fun isSupportMgDisableVoiceItem(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportMgDisableVoiceItem")
        return super.isSupportMgDisableVoiceItem()
    }

    override fun setFloatButtonManagerResume(isResume: Boolean) {
        LogInjectManager.info("Inject_YomiFunImpl", "setFloatButtonManagerResume",isResume)
        // Writes a static flag shared by everything that reads FloatButtonManager.isResume; the
        // most recent call decides its value.
        FloatButtonManager.isResume = isResume
    }

    override fun isSupportBgm(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportBgm")
        return super.isSupportBgm()
    }

    override fun hideSmallRoomButton(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "hideSmallRoomButton")
        return super.hideSmallRoomButton()
    }

    override fun forceStopAudioPublish(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "forceStopAudioPublish")
        return super.forceStopAudioPublish()
    }

    override fun getNobleVipSeatWidth(): Float {
        LogInjectManager.info("Inject_YomiFunImpl", "getNobleVipSeatWidth")
        // The seat width comes from the interface default.
        return super.getNobleVipSeatWidth()
    }

    override fun lovePriceDescInterceptor(priceDesc: String?): String? {
        LogInjectManager.info("Inject_YomiFunImpl", "lovePriceDescInterceptor",priceDesc)
        // The price text passes through unchanged to the default interceptor, null included.
        return super.lovePriceDescInterceptor(priceDesc)
    }

    override fun isUseUserCardABTest(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isUseUserCardABTest")
        return super.isUseUserCardABTest()
    }

    override fun isEnableTicketMsg(msg: String): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isEnableTicketMsg",msg)
        // Always false; msg is only logged and never examined.
        return false
    }

    override fun isEnableGroupTicket(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isEnableGroupTicket")
        // The group ticket switch reads the group chat tab flag from the audit config. A missing
        // service, config or flag gives false.
        val enable = DartsApi.getDartsNullable(PerformanceService::class.java)
            ?.zwAuditConfig?.isGroupChatTabEnable ?: false
        return enable
    }
    override fun isShowManagerToolMenu(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowManagerToolMenu")
        // The manager tool menu is fixed to hidden.
        return false
    }

    override fun getPriceDesc(priceDesc: String?, defPrice: Long, priceUnit: String?): String {
        LogInjectManager.info("Inject_YomiFunImpl", "getPriceDesc",priceDesc, defPrice, priceUnit)
        // All three price arguments go to the interface default unchanged.
        return super.getPriceDesc(priceDesc, defPrice, priceUnit)
    }

    override fun canShowMicQueueListInOnLineDialog(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "canShowMicQueueListInOnLineDialog")
        return super.canShowMicQueueListInOnLineDialog()
    }

    override fun isElvoDexNeedMoreBottomAction(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isElvoDexNeedMoreBottomAction")
        // A fixed false, set against the isElvoDexUseNewBottomComponent switch further down, which
        // is fixed to true.
        return false
    }

    override fun isShowLorbeRel(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowLorbeRel")
        // Because this calls through the override, a single query writes two log entries,
        // isShowLorbeRel followed by isShowAnchorGradle.
        return isShowAnchorGradle()
    }

    /**
     * This is true for skill, mini game, KTV and PC chat rooms; every other room type gets the
     * interface default. The || chain stops at the first true check. isShowLorbeRel and
     * isShowHonorGradle both route through here, so changing this rule changes all three.
     */
    override fun isShowAnchorGradle(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowAnchorGradle")
        // RoomStateUtil.get() is fetched again for each check rather than once, so every test
        // reads the singleton as it is at that moment.
        return if(RoomStateUtil.get().isZensaTra ||
            RoomStateUtil.get().isMiniGameRoom ||
            RoomStateUtil.get().isKtvRoom ||
            RoomStateUtil.get().isSyroVioRoom){
            true
        }else{
            // This is reached only when all four room-state checks are false.
            super.isShowAnchorGradle()
        }
    }

    override fun isShowGrowLevel(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowGrowLevel")
        // A fixed true. isSupportGrowLevel further down is also fixed to true.
        return true
    }

    /**
     * Like isShowLorbeRel, this follows isShowAnchorGradle exactly. Give it its own logic here if
     * the honor display must diverge.
     */
    override fun isShowHonorGradle(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowHonorGradle")
        return isShowAnchorGradle()
    }

    override fun isShowMedal(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowMedal")
        return super.isShowMedal()
    }

    override fun isSupportNobleInUserEnter(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportNobleInUserEnter")
        // This and the info button switch below are fixed to true.
        return true
    }

    override fun isShowInfoButton(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowInfoButton")
        return true
    }

    override fun getTemplateIdInTiebaInsertLive(): String {
        LogInjectManager.info("Inject_YomiFunImpl", "getTemplateIdInTiebaInsertLive")
        return super.getTemplateIdInTiebaInsertLive()
    }

    override fun getChatBottomMargin(activity: Activity?): Float {
        LogInjectManager.info("Inject_YomiFunImpl", "getChatBottomMargin", activity)
        // The activity, which may be null, goes to the default margin computation unchanged.
        return super.getChatBottomMargin(activity)
    }

    override fun convertRoomClass(classId: Int?): Int? {
        LogInjectManager.info("Inject_YomiFunImpl", "convertRoomClass", classId)
        // A null classId goes to the interface default, which decides the result for null.
        return super.convertRoomClass(classId)
    }

    override fun toMyWalletPage() {
        LogInjectManager.info("Inject_YomiFunImpl", "toMyWalletPage")
        // Navigation to the wallet page happens entirely in the interface default.
        super.toMyWalletPage()
    }

    override fun getLoadUserSize(): Int {
        LogInjectManager.info("Inject_YomiFunImpl", "getLoadUserSize")
        return super.getLoadUserSize()
    }

    override fun isForceNewUserCard(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isForceNewUserCard")
        return super.isForceNewUserCard()
    }

    override fun getRecommendItemCover(recommendItem: RecommendItem?): String? {
        LogInjectManager.info("Inject_YomiFunImpl", "getRecommendItemCover", recommendItem)
        // The recommend item's cover and title both come from the interface defaults.
        return super.getRecommendItemCover(recommendItem)
    }

    override fun getRecommendItemTitle(recommendItem: RecommendItem?): String? {
        LogInjectManager.info("Inject_YomiFunImpl", "getRecommendItemTitle", recommendItem)
        return super.getRecommendItemTitle(recommendItem)
    }

    override fun needCheckRecommendItem(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "needCheckRecommendItem")
        return super.needCheckRecommendItem()
    }

    override fun isPcShowPsuInTop(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isPcShowPsuInTop")
        // These true-returning switches down to isSupportCollectRoom are fixed and do not depend
        // on room state.
        return true
    }

    override fun isSupportJinzuanRecharge(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportJinzuanRecharge")
        return true
    }

    override fun isElvoDexUseNewBottomComponent(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isElvoDexUseNewBottomComponent")
        return true
    }

    override fun toRechargeJinzuanDialog() {
        LogInjectManager.info("Inject_YomiFunImpl", "toRechargeJinzuanDialog")
        // The recharge dialog opens through the interface default, even though
        // isSupportJinzuanRecharge above returns true as a constant.
        super.toRechargeJinzuanDialog()
    }

    override fun isUseNewPcDetailFragment(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isUseNewPcDetailFragment")
        return true
    }

    override fun isSupportShareLogo(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportShareLogo")
        return true
    }

    override fun isSupportFamilyJinZuan(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportFamilyJinZuan")
        return true
    }

    override fun isSupportSuperNoble(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportSuperNoble")
        return true
    }

    override fun isSupportCollectRoom(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportCollectRoom")
        return true
    }

    override fun isSupportVallaRexSwitch(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportVallaRexSwitch")
        return super.isSupportVallaRexSwitch()
    }

    override fun isSupportContactInFeedback(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportContactInFeedback")
        return super.isSupportContactInFeedback()
    }

    override fun takePhoto(
        activity: Activity?,
        callbackId: Int,
        requestCode: Int,
        permissionCode: Int
    ) {
        LogInjectManager.info("Inject_YomiFunImpl", "takePhoto",activity, callbackId, requestCode, permissionCode)
        // All four arguments go to the default photo handler unchanged.
        super.takePhoto(activity, callbackId, requestCode, permissionCode)
    }

    override fun isSupportFocusInPcDorlaNia(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportFocusInPcDorlaNia")
        return super.isSupportFocusInPcDorlaNia()
    }

    override fun isSupportCreateSubChannel(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportCreateSubChannel")
        return super.isSupportCreateSubChannel()
    }

    override fun isSupportForceOldUserCard(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportForceOldUserCard")
        return super.isSupportForceOldUserCard()
    }

    override fun isSupportFocusRoom(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportFocusRoom")
        return super.isSupportFocusRoom()
    }

    override fun clickCloseChannel(uid: Long, sid: Long) {
        LogInjectManager.info("Inject_YomiFunImpl", "clickCloseChannel",uid, sid)
        // The close action runs in the interface default, with uid and sid forwarded as given.
        super.clickCloseChannel(uid, sid)
    }

    override fun isSupportVipSeatAndEnter(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportVipSeatAndEnter")
        return super.isSupportVipSeatAndEnter()
    }

    override fun isSupportSubChannelEnter(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportSubChannelEnter")
        return super.isSupportSubChannelEnter()
    }

    override fun canShowPrivateChatBtnInUserCard(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "canShowPrivateChatBtnInUserCard")
        return super.canShowPrivateChatBtnInUserCard()
    }

    override fun isSupportBlockUser(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportBlockUser")
        return super.isSupportBlockUser()
    }

    override fun needTailIcon(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "needTailIcon")
        return super.needTailIcon()
    }

    override fun needExtraReportShare(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "needExtraReportShare")
        // A fixed true, together with useCustomShareContentForRoom further down.
        return true
    }

    override fun isSupportImMsgInUserCard(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportImMsgInUserCard")
        return super.isSupportImMsgInUserCard()
    }

    override fun isSupportImMsgEnter(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportImMsgEnter")
        return super.isSupportImMsgEnter()
    }

    override fun isSupportManagerToolSwitch(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportManagerToolSwitch")
        return super.isSupportManagerToolSwitch()
    }

    override fun isSupportRoomNoticeEdit(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportRoomNoticeEdit")
        return super.isSupportRoomNoticeEdit()
    }

    override fun isSupportGrowLevel(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportGrowLevel")
        return true
    }

    override fun isShowSubChannelNameInPcDorlaNiaTicket(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowSubChannelNameInPcDorlaNiaTicket")
        return super.isShowSubChannelNameInPcDorlaNiaTicket()
    }

    override fun isUserCardReportUseReportPerson(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isUserCardReportUseReportPerson")
        return super.isUserCardReportUseReportPerson()
    }

    override fun useCustomShareContentForRoom(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "useCustomShareContentForRoom")
        return true
    }

    override fun isHideVipEntrance(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isHideVipEntrance")
        return super.isHideVipEntrance()
    }

    override fun isShowChannelBottomOperation(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowChannelBottomOperation")
        return super.isShowChannelBottomOperation()
    }

    override fun isUnion(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isUnion")
        return super.isUnion()
    }

    override fun onUbcEvent(action: String, value: String, extend: String) {
        LogInjectManager.info("Inject_YomiFunImpl", "onUbcEvent",action, value, extend)
        // The event is logged here and then forwarded unchanged to the interface default.
        super.onUbcEvent(action, value, extend)
    }

    override fun sendMsg(msg: String) {
        LogInjectManager.info("Inject_YomiFunImpl", "sendMsg",msg)
        // This and subscribe below only log and forward their string to the default.
        super.sendMsg(msg)
    }

    override fun subscribe(r: String) {
        LogInjectManager.info("Inject_YomiFunImpl", "subscribe",r)
        super.subscribe(r)
    }

    override fun skip2DorteRex(context: Context) {
        // The log entry is labeled skip2PcManager, not the method's own name, so search the logs
        // for that label.
        LogInjectManager.info("Inject_YomiFunImpl", "skip2PcManager", context)
        // Contexts that are not a FragmentActivity are ignored with no fallback, because the room
        // detail component needs a FragmentActivity to show.
        if (context is FragmentActivity) {
            RoomManagerFragment.showRoomDetailComponent(context)
        }
    }

    override fun isSupportRedCrystalRecharge(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportRedCrystalRecharge")
        return super.isSupportRedCrystalRecharge()
    }

    override fun isPcChannelNoticeUsePcChannel(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isPcChannelNoticeUsePcChannel")
        return super.isPcChannelNoticeUsePcChannel()
    }

    override fun isNeedPcChannelWelcomeMsg(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isNeedPcChannelWelcomeMsg")
        return super.isNeedPcChannelWelcomeMsg()
    }

    override fun isSupportMoreWonderful(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportMoreWonderful")
        return super.isSupportMoreWonderful()
    }

    override fun isShowTagTitleIcon(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowTagTitleIcon")
        // The tag title icon is fixed to hidden.
        return false
    }

    override fun sideBarWonderfulId(): Int {
        LogInjectManager.info("Inject_YomiFunImpl", "sideBarWonderfulId")
        // Both side bar ids come from the interface defaults.
        return super.sideBarWonderfulId()
    }

    override fun sideBarRecommendId(): Int {
        LogInjectManager.info("Inject_YomiFunImpl", "sideBarRecommendId")
        return super.sideBarRecommendId()
    }

    override fun isSupportRemoteCustomBg(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportRemoteCustomBg")
        return super.isSupportRemoteCustomBg()
    }

    override fun isChannelActivity(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isChannelActivity")
        return super.isChannelActivity()
    }

    override fun isShowZennoRio(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowZennoRio")
        // A fixed false.
        return false
    }

    /**
     * 是否支持房间tag item
     */
    override fun isSupportRoomDetailRoomTagItem(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportRoomDetailRoomTagItem")
        return super.isSupportRoomDetailRoomTagItem();
    }

    /**
     * 是否支持房间标签二级页2个item
     */
    override fun isSupportRoomDetailArea2Items(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportRoomDetailArea2Items")
        return super.isSupportRoomDetailArea2Items()
    }

    override fun isShowGameCardView(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowGameCardView")
        // This general game card switch is true while the PcDorlaNia game card switch below is
        // false.
        return true;
    }

    override fun isShowGameCardInPcDorlaNia(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowGameCardInPcDorlaNia")
        return false
    }

    override fun setTheme(activity: Activity?) {
        LogInjectManager.info("Inject_YomiFunImpl", "setTheme", activity)
        super.setTheme(activity)
    }

    override fun isShowUserCardManagerItemEntry(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowUserCardManagerItemEntry")
        return super.isShowUserCardManagerItemEntry()
    }

    override fun isSupportRoleTypeInChat(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportRoleTypeInChat")
        // Decided at each call by RoomTypeChecks.isNotObbeVia() rather than by a constant.
        return RoomTypeChecks.isNotObbeVia()
    }

    override fun isSupportNobleInChat(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportNobleInChat")
        // The noble display in chat comes from the interface default.
        return super.isSupportNobleInChat()
    }

    override fun isSupportChannelSetting(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportChannelSetting")
        return super.isSupportChannelSetting()
    }

    override fun isSupportChangeRoomTagBroadcastMessage(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportChangeRoomTagBroadcastMessage")
        return super.isSupportChangeRoomTagBroadcastMessage()
    }

    override fun isSupportCopyRoomId(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportCopyRoomId")
        return super.isSupportCopyRoomId()
    }

    override fun isSupportTopMenu(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportTopMenu")
        return super.isSupportTopMenu()
    }

    override fun isSupportCollectElvoDex(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportCollectElvoDex")
        return super.isSupportCollectElvoDex()
    }

    override fun isSupportPrivateChat(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportPrivateChat")
        return super.isSupportPrivateChat()
    }

    override fun isShowYBAmountInQuadeLio(): Boolean {
        LogInjectManager.info("Inject_YomiFunImpl", "isShowYBAmountInQuadeLio")
        return super.isShowYBAmountInQuadeLio()
    }

    override fun isSupportPlaneBroadcast(): Boolean {
        // The last switch, like most after isShowUserCardManagerItemEntry, simply uses the
        // interface default.
        LogInjectManager.info("Inject_YomiFunImpl", "isSupportPlaneBroadcast")
        return super.isSupportPlaneBroadcast()
    }
}
