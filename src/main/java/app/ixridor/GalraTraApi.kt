/*
 * Declares the hooks through which a live-room module asks its host app for feature switches, ids,
 * text, resources and navigation. Most members carry defaults: many are fixed switch values or
 * empty callbacks, and some forward to singletons or services found through CoreApiManager,
 * ServiceLocator, ApiConfig, HostConfigProvider or HeartStatistics. The members without a body
 * must be supplied by each implementation. No state is kept in the interface itself, and no member
 * requires another to be called first. The price-description default parses the first line of a
 * gift description with a regex, and the channel-page check compares the visible activity's class
 * name.
 */
package app.ixridor

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.opensource.svgaplayer.SVGAParser
import com.yy.core.wellato.HeartStatistics
import com.yy.core.home.bean.RecommendItem
import com.yy.core.profile.bean.ActivityMedalConfig
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.model.EcologyNobleChannel
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi
import com.yy.peiwan.util.KtExtentionsUtil
import io.reactivex.disposables.Disposable
import camera.CameraTakePhotoApi
import channelmanager.ChannelManagerService
import ServiceLocator2.ServiceLocator
import com.yy.mobile.util.StringUtils2
import java.net.URL

/**
 * An implementation only has to override the members that have no body, such as the tab ids, the
 * SVGA handlers and jumpToUserInfoActivity; every other member falls back to the default shown
 * here.
 */
interface GalraTraApi {

    /**
     * Has no default, so each implementation decides which extras to write into the caller's
     * target bundle.
     */
    fun appendBundleExtra(target: Bundle)

    fun canSendVallaRex(): Boolean = true
    fun canShowMicQueueListInOnLineDialog(): Boolean = true
    fun canShowPrivateChatBtnInUserCard(): Boolean = true
    fun clickCloseChannel(sid: Long, ssid: Long) {
    }
    /**
     * By default the room class passes through unchanged, and a null input stays null.
     */
    fun convertRoomClass(roomClass: Int?): Int? = roomClass
    fun getActivityMedalFromCacheForDiff(expandInfo: UserExpandInfo?): ActivityMedalConfig?
    fun getActivityMediaFromUserInfo(info: ZyUserInfo?): String?
    fun openSchemeByCheckHost(context: Context, scheme: String?) {
    }
    fun forceStopAudioPublish(): Boolean = false
    /** 全部频道的礼物条的屏蔽设置 */
    fun getAllChGiftBannerSwitchMask(): Int
    fun getAppBroadcastLogotype(): String
    /**
     * The default ignores the activity and returns 52f even when it is null.
     */
    fun getChatBottomMargin(activity: Activity?): Float {
        return 52f
    }
    fun getHotTabId(): Int
    fun getLoadUserSize(): Int = 30
    fun getMoneyString(): String = "金钻"
    /**
     * Reads ApiConfig's singleton on every call, so a host name changed at runtime is picked up by
     * the next call.
     */
    fun getMultiFlavorHostName(): String =
        ApiConfig.getInstance().hostName()
    /** 获取主播位贵族标识宽度 */
    fun getNobleVipSeatWidth(): Float {
        // The result is 80 dp converted to pixels by KtExtentionsUtil, so the value depends on the
        // device's screen density.
        return KtExtentionsUtil.dpToPx(80)
    }

    /** 取礼物描述第一行中括号部分作为价格描述 */
    fun getPriceDesc(giftDesc: String?, priceLong: Long, price: String?): String {
        // A missing description yields an empty string rather than null.
        if (giftDesc == null) {
            return ""
        }

        var priceDesc = ""

        // The text is split on newlines, and only the first line is searched for a bracketed
        // price.
        val originArr = giftDesc.split("\n")
        if (originArr.isEmpty()) {
            return ""
        }
        // The opening class matches an ASCII "(", a full-width "（" or a literal "^", and the
        // greedy ".*" runs to the last ")" or "）" on the line. For example, "玫瑰（10金钻）" gives
        // "（10金钻）", and "a(1)b(2)" gives "(1)b(2)".
        val pattern = Regex("[(（^].*[)）]")
        val matchResult = pattern.find(originArr[0])
        // Logs the first line and the matched text; the match shows as null when nothing matched.
        com.yy.mobile.util.log.Logger.info("PriceDesc", "or=${originArr[0]}, match=${matchResult?.value}")
        // When nothing matched, priceDesc keeps its initial empty string, so the method never
        // returns null.
        matchResult?.let { priceDesc = it.value }
        return priceDesc
    }
    /**
     * A null item gives a null cover; the title getter below follows the same rule.
     */
    fun getRecommendItemCover(item: RecommendItem?): String? = item?.cover
    fun getRecommendItemTitle(item: RecommendItem?): String? = item?.title
    fun getRecommmendTabId(): Int
    fun getReportChannelEntSource(): String =
        HeartStatistics.instance().reportChnEnt
    fun getSafeNoticeLinkColor(): String = ""
    fun getSubChannelItemBg(isSelected: Boolean): Drawable
    fun getSuperGodNobleChannel(): EcologyNobleChannel
    fun getTemplateIdInTiebaInsertLive(): String = ""
    fun handleNobleGap(): Boolean = false
    fun handleSVGADecodeFromURL(url: URL, callback: SVGAParser.ParseCompletion?)
    /**
     * Both arguments default to null, so callers can pass only an asset name, only a URL, or
     * neither.
     */
    fun handleSVGAEvictCache(assetsName: String? = null, url: URL? = null)
    fun hideRoomEdit(): Boolean = false
    fun hideSmallRoomButton(): Boolean = false

    /** 当前可见页面是否为直播模板页 */
    fun isChannelActivity(): Boolean {
        // Asks the main API registered with CoreApiManager for the activity that is currently
        // visible.
        val activity =
                (CoreApiManager.getInstance().getApi(IBearMainApi::class.java) as IBearMainApi).currentVisibleActivity
        // Only the simple class name is compared, so the package is ignored, and a subclass or a
        // renamed class with a different simple name does not count as the live template page.
        return activity != null
                && StringUtils2.equal("LiveTemplateActivity", activity.javaClass.simpleName)
    }
    fun isEnableAnonymousShare(): Boolean = true
    fun isEnableGroupTicket(): Boolean = false
    fun isEnableShare(): Boolean = true
    fun isEnableTicketMsg(text: String): Boolean

    fun isForceNewUserCard(): Boolean = false
    fun isHideMicButtonWhenLossPermission(): Boolean = true
    fun isHideRankLayout(): Boolean = true
    fun isHideVipEntrance(): Boolean {
        return true
    }
    fun isNeedPcChannelWelcomeMsg(): Boolean {
        return false
    }
    fun isPcChannelNoticeUsePcChannel(): Boolean {
        return false
    }
    fun isElvoDexNeedMoreBottomAction(): Boolean {
        return false
    }
    fun isElvoDexUseNewBottomComponent(): Boolean {
        return true
    }
    fun isPcShowPsuInTop(): Boolean {
        return true
    }
    fun isShowAnchorGradle(): Boolean {
        return false
    }
    fun isShowLorbeRel(): Boolean {
        return true
    }
    fun isShowChannelBottomOperation(): Boolean {
        return true
    }
    fun isShowZennoRio(): Boolean = true
    fun isShowGameCardInPcDorlaNia(): Boolean = false
    fun isShowGameCardView(): Boolean = true
    fun isShowGrowLevel(): Boolean = true
    fun isShowHonorGradle(): Boolean = true
    fun isShowInfoButton(): Boolean = true
    fun isShowManagerToolMenu(): Boolean = true
    fun isShowMedal(): Boolean = true
    fun isShowPortrait(): Boolean = true
    fun isShowSubChannelNameInPcDorlaNiaTicket(): Boolean = true
    fun isShowTagTitleIcon(): Boolean = true
    fun isShowUserCardManagerItemEntry(): Boolean = false
    fun isShowYBAmountInQuadeLio(): Boolean = false
    fun isSupportBgm(): Boolean = true
    fun isSupportBlockUser(): Boolean = true
    fun isSupportChangeRoomTagBroadcastMessage(): Boolean = false
    fun isSupportVallaRexSwitch(): Boolean = false
    fun isSupportChannelSetting(): Boolean = true
    fun isSupportCollectElvoDex(): Boolean = true
    fun isSupportCollectRoom(): Boolean = true
    fun isSupportContactInFeedback(): Boolean = true
    fun isSupportCopyRoomId(): Boolean = true
    fun isSupportCreateSubChannel(): Boolean = true
    fun isSupportFamilyJinZuan(): Boolean = true
    fun isSupportFocusInPcDorlaNia(): Boolean = true
    fun isSupportFocusRoom(): Boolean = true
    fun isSupportForceOldUserCard(): Boolean = false
    fun isSupportGrowLevel(): Boolean = true
    fun isSupportImMsgEnter(): Boolean = true
    fun isSupportImMsgInUserCard(): Boolean = true
    fun isSupportJinzuanRecharge(): Boolean = true
    fun isSupportManagerToolSwitch(): Boolean = true
    fun isSupportMgDisableVoiceItem(): Boolean = false
    fun isSupportMoreWonderful(): Boolean = true
    fun isSupportNobleInChat(): Boolean = true
    fun isSupportNobleInUserEnter(): Boolean = true

    /** 侧边栏入口 id */
    fun sideBarRecommendId(): Int = 8200
    /**
     * The wonderful entry defaults to id 8000, while the recommend entry above defaults to 8200.
     */
    fun sideBarWonderfulId(): Int = 8000

    fun isSupportRoomNoticeEdit(): Boolean = true
    fun sendGift(giftId: Int, count: Int) {
    }
    fun sendMsg(loc: String) {
    }
    /**
     * resolveServerHost calls this when an implementation is registered; otherwise it reads the
     * same HostConfigProvider host name directly.
     */
    fun serverHostKey(): String = HostConfigProvider.getInstance().hostName()
    fun setFloatButtonManagerResume(isResume: Boolean) {
    }

    /** 频道页使用透明主题 */
    fun setTheme(activity: Activity?) {
        // Android applies a theme only to views inflated after the call, so callers need to invoke
        // this before the activity sets its content view; a null activity is ignored.
        activity?.setTheme(R.style.FenneRoTransparent)
    }
    fun subscribe(loc: String) {
    }
    fun takePhoto(act: Activity?, requestCode: Int, method: Int, style: Int) {
        (ServiceLocator.getService(CameraTakePhotoApi::class.java) as CameraTakePhotoApi).takePhoto(act, requestCode, method, style)
    }
    fun toMyWalletPage() {
        (ServiceLocator.getService(ChannelManagerService::class.java) as ChannelManagerService?)?.toWallet()
    }
    fun toRechargeJinzuanDialog() {
        (ServiceLocator.getService(ChannelManagerService::class.java) as ChannelManagerService?)?.toRechargeJinzuanDialog()
    }

    fun trimMemory(): Boolean = true

    fun updateSlipItemData(
        zWRoomTagGroupType: ZWRoomTagGroupType?,
        roomDetailInfo: RoomDetailInfo?,
        roomInfo: RoomInfoResp?
    ) {
    }
    fun isUseUserCardABTest(): Boolean = true
    fun isSupportPlaneBroadcast(): Boolean = true
    fun isSupportPrivateChat(): Boolean = false
    fun isSupportRedCrystalRecharge(): Boolean = false
    fun isSupportRemoteCustomBg(): Boolean = true
    fun isSupportRoleTypeInChat(): Boolean = false
    fun isSupportRoomDetailArea2Items(): Boolean = true
    fun isSupportRoomDetailRoomTagItem(): Boolean = false
    /**
     * By default the gift string is returned unchanged, and null stays null.
     */
    fun lovePriceDescInterceptor(giftString: String?): String? = giftString
    fun isSupportShareLogo(): Boolean = true
    fun isSupportSubChannelEnter():Boolean = true
    fun isSupportSuperNoble(): Boolean
    fun isSupportTopMenu(): Boolean = true
    fun isSupportVipSeatAndEnter(): Boolean = true
    fun onGiftItemClick(pageSize: Int, pos: Int, categoryId: Int, giftId: Long, name: String, price: String) {
    }
    fun onGiftItemDisplay(pageIndex: Int, itemIndex: Int, categoryId: Int, giftId: Long, name: String, price: String) {
    }
    /**
     * The event name defaults to "4799", so callers usually pass only type and value.
     */
    fun onUbcEvent(event: String = "4799", type: String, value: String) {
    }
    fun isUnion(): Boolean = false
    fun isUseNewPcDetailFragment(): Boolean
    fun isUseYYPlaneStyle(): Boolean = false
    fun isUseYoPlaneStyle(): Boolean = true
    fun isUserCardReportUseReportPerson(): Boolean = false

    fun useCustomShareContentForRoom(): Boolean = false

    fun showPrivateChatBtn(): Boolean = true

    fun needCheckRecommendItem(): Boolean = true
    fun needExtraReportShare(): Boolean = false
    fun needShowUserCardRoleContainer(): Boolean = true

    fun needTailIcon(): Boolean = true

    fun needUserOwAvatarFillChannelLogo(): Boolean = true

    /**
     * Has no default; each implementation decides how the app name in the tip text is replaced.
     */
    fun replaceAnalyzerMsgAppName(tip: String): String

    fun skip2DorteRex(context: Context)

    /**
     * 管理员使用新版管理员
     */
    fun isLantaRenNewManagerSystem():Boolean = true

    /**
     * Has no default. The caller may dispose of the returned Disposable to cancel the work it
     * started, and userInfoDefTab defaults to null when no starting tab is given.
     */
    fun jumpToUserInfoActivity(act: FragmentActivity?, uid:Long, userInfoDefTab:String? = null): Disposable?

    /** Takes the user into the room uid is in (the user card's home button); the default does nothing. */
    fun enterChannel(activity: Activity, uid: Long) {
    }

    /** Opens the private chat with uid (the user card's person-page item); the default does nothing. */
    fun openPrivateChat(activity: Activity, uid: Long) {
    }

    /** Reports a user-card data event (eventType such as "click", at position); the default reports nothing. */
    fun reportDataCardEvent(eventType: String, position: String) {
    }

    /** Reports a click on a room button (action such as "click", on target); the default reports nothing. */
    fun reportChannelClick(action: String, target: String) {
    }

    /** Reports a click on the activity bar (action such as "click", on element); the default reports nothing. */
    fun reportActivityBarClick(action: String, element: String) {
    }

}
