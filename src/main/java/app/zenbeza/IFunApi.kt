/*
 * An interface of per-implementation hooks for a live-room client: feature flags, fixed sizes and
 * ids, string helpers and navigation entry points. Members without a body must be supplied by each
 * implementation. Every default body first logs a call record through LogInjectManager.info, using
 * the tag "Inject_IFunApi$DefaultImpls" and an array holding the method name, the receiver and the
 * arguments. The default then returns a constant, passes an argument through, or reads a shared
 * singleton or a ServiceLocator service. The interface declares no fields, so defaults that read
 * singletons can return different values as those singletons change.
 */
package app.zenbeza

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.yy.core.wellato.HeartStatistics
import com.yy.core.home.bean.RecommendItem
import com.yy.core.profile.bean.ActivityMedalConfig
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.dreamer.baseapi.common.FlavorHostConfig
import com.yy.mobile.dreamer.baseapi.common.ServerHostConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.model.EcologyNobleChannel
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi
import com.yy.peiwan.util.KtExtentionsUtil
import io.reactivex.disposables.Disposable
import ServiceLocator2.ServiceLocator
import camera.CameraTakePhotoApi as PhotoService
import channelmanager.ChannelManagerService as WalletService
import com.yy.mobile.util.StringUtils2 as StringUtil

/**
 * An implementation overrides only the defaults it wants to change, but must define every member
 * that has no body, or it will not compile.
 */
interface IFunApi {

    /**
     * Abstract and returns nothing. Any effect is made on the passed Bundle or elsewhere in the
     * implementation.
     */
    fun appendBundleExtra(target: Bundle)

    /**
     * The log array keeps a fixed order: method name, then this, then the arguments in parameter
     * order. New defaults in this interface follow the same shape.
     */
    fun canSendVallaRex(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("canSendVallaRex", this))
        return true
    }

    fun canShowMicQueueListInOnLineDialog(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("canShowMicQueueListInOnLineDialog", this))
        return true
    }

    fun canShowPrivateChatBtnInUserCard(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("canShowPrivateChatBtnInUserCard", this))
        return true
    }

    /**
     * The default only logs sid and ssid. It closes nothing, so an implementation that needs a
     * close action must override this.
     */
    fun clickCloseChannel(sid: Long, ssid: Long) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("clickCloseChannel", this, sid, ssid))
    }

    /**
     * Identity by default: a null roomClass comes back as null, and any Int comes back unchanged,
     * for example 3 returns 3.
     */
    fun convertRoomClass(roomClass: Int?): Int? {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("convertRoomClass", this, roomClass))
        return roomClass
    }

    /**
     * Returns false without touching any audio state. Only an override can report that a stop
     * happened.
     */
    fun forceStopAudioPublish(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("forceStopAudioPublish", this))
        return false
    }

    /**
     * Abstract and null-tolerant on both sides. The implementation decides what a null expandInfo
     * yields.
     */
    fun getActivityMedalFromCacheForDiff(expandInfo: UserExpandInfo?): ActivityMedalConfig?

    fun getActivityMediaFromUserInfo(info: ZyUserInfo?): String?

    fun getAllChGiftBannerSwitchMask(): Int

    fun getAppBroadcastLogotype(): String

    /**
     * Returns 52.0f whatever the activity is, including null. The activity is only logged. The
     * value is returned as is, unlike getNobleVipSeatWidth, which converts through dp2px.
     */
    fun getChatBottomMargin(activity: Activity?): Float {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getChatBottomMargin", this, activity))
        return 52.0f
    }

    fun getHotTabId(): Int

    /**
     * A constant 30 on every call. An implementation that needs a different size overrides this.
     */
    fun getLoadUserSize(): Int {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getLoadUserSize", this))
        return 30
    }

    /**
     * Returns a fixed two-character string written as unicode escapes. No resource or locale
     * lookup is made.
     */
    fun getMoneyString(): String {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getMoneyString", this))
        return "\u91d1\u94bb"
    }

    /**
     * Reads FlavorHostConfig.getInstance() on each call rather than caching, so it reflects that
     * singleton's current host name.
     */
    fun getMultiFlavorHostName(): String {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getMultiFlavorHostName", this))
        return FlavorHostConfig.getInstance().hostName()
    }

    /**
     * Converts 80 through DimensionHelper.dp2px on each call, so the result follows the display
     * density in effect at call time.
     */
    fun getNobleVipSeatWidth(): Float {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getNobleVipSeatWidth", this))
        return KtExtentionsUtil.DimensionHelper.dp2px(80)
    }

    /**
     * Returns the bracketed part of the first line of the gift description, or "" if there is none.
     */
    fun getPriceDesc(giftDesc: String?, priceLong: Long, price: String?): String {
        // priceLong and price appear only in this log record; the result comes from giftDesc
        // alone.
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getPriceDesc", this, giftDesc, priceLong, price))
        // Stays "" when giftDesc is null or when the first line has no match.
        var desc = ""
        if (giftDesc != null) {
            // Only element 0 is examined. For "Rose (10)\nsecond line", the text after the newline
            // is ignored.
            val list = giftDesc.split("\n")
            if (list.isEmpty()) {
                return ""
            }
            val result = Regex("[(\uff08^].*[)\uff09]").find(list[0])
            // Logs the raw first line and the matched text under the tag "PriceDesc". The match
            // prints as null when nothing was found.
            Logger.info("PriceDesc", "or=${list[0]}, match=${result?.value}")
            if (result != null) {
                desc = result.value
            }
        }
        return desc
    }

    /**
     * Null-safe: a null item yields null instead of throwing. getRecommendItemTitle below follows
     * the same pattern for title.
     */
    fun getRecommendItemCover(item: RecommendItem?): String? {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getRecommendItemCover", this, item))
        return item?.cover
    }

    fun getRecommendItemTitle(item: RecommendItem?): String? {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getRecommendItemTitle", this, item))
        return item?.title
    }

    fun getRecommmendTabId(): Int

    /**
     * Reads reportChnEnt from the HeartStatistics instance at call time, so the value tracks
     * whatever that object holds now.
     */
    fun getReportChannelEntSource(): String {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getReportChannelEntSource", this))
        return HeartStatistics.instance().reportChnEnt
    }

    fun getSafeNoticeLinkColor(): String

    fun getSubChannelItemBg(isSelected: Boolean): Drawable

    fun getSuperGodNobleChannel(): EcologyNobleChannel

    /**
     * An empty string by default. Callers receive "" instead of null when no template id is
     * configured.
     */
    fun getTemplateIdInTiebaInsertLive(): String {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("getTemplateIdInTiebaInsertLive", this))
        return ""
    }

    /**
     * The default is false. As with hideRoomEdit and hideSmallRoomButton below, only an override
     * turns it on.
     */
    fun handleNobleGap(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("handleNobleGap", this))
        return false
    }

    fun hideRoomEdit(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("hideRoomEdit", this))
        return false
    }

    fun hideSmallRoomButton(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("hideSmallRoomButton", this))
        return false
    }

    /**
     * Asks CoreApiManager for the IBearMainApi implementation and reads its currently visible
     * activity.
     */
    fun isChannelActivity(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isChannelActivity", this))
        val currentVisibleActivity = CoreApiManager.getInstance()
                .getApi(IBearMainApi::class.java).currentVisibleActivity
        // True only when an activity is visible and its simple class name equals
        // "LiveTemplateActivity". A null activity gives false. Renaming that class, or a different
        // class with the same simple name in another package, changes the result.
        return currentVisibleActivity != null &&
                StringUtil.isEqual("LiveTemplateActivity", currentVisibleActivity.javaClass.simpleName)
    }

    fun isEnableAnonymousShare(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isEnableAnonymousShare", this))
        return true
    }

    fun isEnableGroupTicket(): Boolean

    fun isEnableShare(): Boolean

    fun isEnableTicketMsg(text: String): Boolean

    /**
     * Both user-card forcing flags default to false: this one and isSupportForceOldUserCard below.
     * Neither forced card applies unless overridden.
     */
    fun isForceNewUserCard(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isForceNewUserCard", this))
        return false
    }

    /**
     * Defaults to true. isHideVipEntrance just below defaults to false, so each hide flag keeps
     * its own default.
     */
    fun isHideMicButtonWhenLossPermission(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isHideMicButtonWhenLossPermission", this))
        return true
    }

    fun isHideRankLayout(): Boolean

    fun isHideVipEntrance(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isHideVipEntrance", this))
        return false
    }

    fun isNeedPcChannelWelcomeMsg(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isNeedPcChannelWelcomeMsg", this))
        return true
    }

    fun isPcChannelNoticeUsePcChannel(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isPcChannelNoticeUsePcChannel", this))
        return true
    }

    /**
     * Defaults to true. Its counterpart isElvoDexUseNewBottomComponent has no body and must be
     * decided by each implementation.
     */
    fun isElvoDexNeedMoreBottomAction(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isElvoDexNeedMoreBottomAction", this))
        return true
    }

    fun isElvoDexUseNewBottomComponent(): Boolean

    fun isPcShowPsuInTop(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isPcShowPsuInTop", this))
        return false
    }

    fun isShowAnchorGradle(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowAnchorGradle", this))
        return false
    }

    /**
     * Defaults to false, together with isShowAnchorGradle above and isShowHonorGradle below.
     */
    fun isShowLorbeRel(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowLorbeRel", this))
        return false
    }

    fun isShowChannelBottomOperation(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowChannelBottomOperation", this))
        return true
    }

    fun isShowZennoRio(): Boolean

    fun isShowGameCardInPcDorlaNia(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowGameCardInPcDorlaNia", this))
        return true
    }

    fun isShowGameCardView(): Boolean

    fun isShowGrowLevel(): Boolean

    fun isShowHonorGradle(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowHonorGradle", this))
        return false
    }

    fun isShowInfoButton(): Boolean

    fun isShowManagerToolMenu(): Boolean

    fun isShowMedal(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowMedal", this))
        return true
    }

    fun isShowPortrait(): Boolean

    fun isShowSubChannelNameInPcDorlaNiaTicket(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowSubChannelNameInPcDorlaNiaTicket", this))
        return true
    }

    fun isShowTagTitleIcon(): Boolean

    fun isShowUserCardManagerItemEntry(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowUserCardManagerItemEntry", this))
        return true
    }

    /**
     * Defaults to false, unlike most isShow defaults in this interface, which return true.
     */
    fun isShowYBAmountInQuadeLio(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isShowYBAmountInQuadeLio", this))
        return false
    }

    fun isSupportBgm(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportBgm", this))
        return true
    }

    fun isSupportBlockUser(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportBlockUser", this))
        return true
    }

    fun isSupportChangeRoomTagBroadcastMessage(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportChangeRoomTagBroadcastMessage", this))
        return true
    }

    fun isSupportVallaRexSwitch(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportVallaRexSwitch", this))
        return true
    }

    fun isSupportChannelSetting(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportChannelSetting", this))
        return true
    }

    fun isSupportCollectElvoDex(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportCollectElvoDex", this))
        return true
    }

    fun isSupportCollectRoom(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportCollectRoom", this))
        return true
    }

    fun isSupportContactInFeedback(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportContactInFeedback", this))
        return true
    }

    fun isSupportCopyRoomId(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportCopyRoomId", this))
        return true
    }

    /**
     * Defaults to false. isSupportJinzuanRecharge below is abstract, so each implementation
     * chooses that one explicitly.
     */
    fun isSupportFamilyJinZuan(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportFamilyJinZuan", this))
        return false
    }

    fun isSupportFocusInPcDorlaNia(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportFocusInPcDorlaNia", this))
        return true
    }

    fun isSupportFocusRoom(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportFocusRoom", this))
        return true
    }

    /**
     * Defaults to false. It pairs with isForceNewUserCard, which is also false by default.
     */
    fun isSupportForceOldUserCard(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportForceOldUserCard", this))
        return false
    }

    /**
     * Defaults to false. isShowGrowLevel is abstract, so the two grow-level answers come from
     * different places.
     */
    fun isSupportGrowLevel(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportGrowLevel", this))
        return false
    }

    fun isSupportImMsgEnter(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportImMsgEnter", this))
        return true
    }

    fun isSupportImMsgInUserCard(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportImMsgInUserCard", this))
        return true
    }

    fun isSupportJinzuanRecharge(): Boolean

    fun isSupportManagerToolSwitch(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportManagerToolSwitch", this))
        return true
    }

    fun isSupportMgDisableVoiceItem(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportMgDisableVoiceItem", this))
        return true
    }

    fun isSupportMoreWonderful(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportMoreWonderful", this))
        return true
    }

    fun isSupportNobleInChat(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportNobleInChat", this))
        return true
    }

    fun isSupportNobleInUserEnter(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportNobleInUserEnter", this))
        return true
    }

    fun isSupportPlaneBroadcast(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportPlaneBroadcast", this))
        return true
    }

    fun isSupportPrivateChat(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportPrivateChat", this))
        return true
    }

    fun isSupportRemoteCustomBg(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportRemoteCustomBg", this))
        return true
    }

    fun isSupportRoleTypeInChat(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportRoleTypeInChat", this))
        return true
    }

    fun isSupportRoomDetailArea2Items(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportRoomDetailArea2Items", this))
        return true
    }

    fun isSupportRoomDetailRoomTagItem(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportRoomDetailRoomTagItem", this))
        return true
    }

    fun isSupportRoomNoticeEdit(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportRoomNoticeEdit", this))
        return true
    }

    /**
     * Defaults to false, while the other isSupport defaults nearby return true.
     */
    fun isSupportShareLogo(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportShareLogo", this))
        return false
    }

    fun isSupportSubChannelEnter(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportSubChannelEnter", this))
        return true
    }

    fun isSupportSuperNoble(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportSuperNoble", this))
        return true
    }

    fun isSupportTopMenu(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportTopMenu", this))
        return true
    }

    fun isSupportVipSeatAndEnter(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isSupportVipSeatAndEnter", this))
        return true
    }

    /**
     * Defaults to false. It takes no arguments and does not depend on the current room.
     */
    fun isUnion(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isUnion", this))
        return false
    }

    fun isUseNewPcDetailFragment(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isUseNewPcDetailFragment", this))
        return false
    }

    fun isUseUserCardABTest(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isUseUserCardABTest", this))
        return true
    }

    /**
     * This flag defaults to false and isUseYoPlaneStyle defaults to true. The two are independent,
     * and nothing here stops an override from returning true for both.
     */
    fun isUseYYPlaneStyle(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isUseYYPlaneStyle", this))
        return false
    }

    fun isUseYoPlaneStyle(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isUseYoPlaneStyle", this))
        return true
    }

    fun isUserCardReportUseReportPerson(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isUserCardReportUseReportPerson", this))
        return false
    }

    fun isLantaRenNewManagerSystem(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("isLantaRenNewManagerSystem", this))
        return true
    }

    /**
     * Kotlin does not let an override redeclare the default for userInfoDefTab, so callers that
     * omit it always get null. The returned Disposable, or null, is handed to the caller.
     */
    fun jumpToUserInfoActivity(act: FragmentActivity?, uid: Long, userInfoDefTab: String? = null): Disposable?

    fun lovePriceDescInterceptor(giftString: String?): String? {
        // Identity by default: the gift string, including null, is returned unchanged.
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("lovePriceDescInterceptor", this, giftString))
        return giftString
    }

    /**
     * Defaults to true, as does needCheckRecommendItem's neighbour needShowUserCardRoleContainer
     * below. needExtraReportShare, by contrast, defaults to false.
     */
    fun needCheckRecommendItem(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("needCheckRecommendItem", this))
        return true
    }

    fun needExtraReportShare(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("needExtraReportShare", this))
        return false
    }

    fun needShowUserCardRoleContainer(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("needShowUserCardRoleContainer", this))
        return true
    }

    fun needTailIcon(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("needTailIcon", this))
        return true
    }

    fun needUserOwAvatarFillChannelLogo(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("needUserOwAvatarFillChannelLogo", this))
        return true
    }

    /**
     * The default only logs. Nothing is reported or sent, so tracking requires an override.
     * onGiftItemDisplay below behaves the same way.
     */
    fun onGiftItemClick(pageSize: Int, pos: Int, categoryId: Int, giftId: Long, name: String, price: String) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls",
                arrayOf<Any?>("onGiftItemClick", this, pageSize, pos, categoryId, giftId, name, price))
    }

    fun onGiftItemDisplay(pageIndex: Int, itemIndex: Int, categoryId: Int, giftId: Long, name: String, price: String) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls",
                arrayOf<Any?>("onGiftItemDisplay", this, pageIndex, itemIndex, categoryId, giftId, name, price))
    }

    /**
     * event has a default of "4799" but comes before parameters that have none. To use that
     * default, a caller must pass type and value by name, for example onUbcEvent(type = "a", value
     * = "b").
     */
    fun onUbcEvent(event: String = "4799", type: String, value: String) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("onUbcEvent", this, event, type, value))
    }

    /**
     * The default only logs context and scheme. No scheme is checked or opened, and a null scheme
     * is accepted.
     */
    fun openSchemeByCheckHost(context: Context, scheme: String?) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("openSchemeByCheckHost", this, context, scheme))
    }

    /**
     * Abstract. The implementation builds the returned string from tip.
     */
    fun replaceAnalyzerMsgAppName(tip: String): String

    /**
     * Log only by default: no gift is sent for giftId and count. sendMsg and subscribe below
     * behave the same way.
     */
    fun sendGift(giftId: Int, count: Int) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("sendGift", this, giftId, count))
    }

    fun sendMsg(loc: String) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("sendMsg", this, loc))
    }

    /**
     * Reads ServerHostConfig rather than the FlavorHostConfig used by getMultiFlavorHostName. The
     * two host names come from separate singletons.
     */
    fun serverHostKey(): String {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("serverHostKey", this))
        return ServerHostConfig.getInstance().hostName()
    }

    fun setFloatButtonManagerResume(isResume: Boolean) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("setFloatButtonManagerResume", this, isResume))
    }

    /**
     * A null activity is skipped. Android applies Activity.setTheme only to views created after
     * the call, so this must run before the activity's content view is set.
     */
    fun setTheme(activity: Activity?) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("setTheme", this, activity))
        activity?.setTheme(R.style.FenneRoTransparent)
    }

    fun showPrivateChatBtn(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("showPrivateChatBtn", this))
        return true
    }

    /**
     * Returns the constant 8200 on every call. sideBarWonderfulId below returns 8000.
     */
    fun sideBarRecommendId(): Int {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("sideBarRecommendId", this))
        return 8200
    }

    fun sideBarWonderfulId(): Int {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("sideBarWonderfulId", this))
        return 8000
    }

    /**
     * Abstract with a non-null Context. The implementation decides where to navigate.
     */
    fun skip2DorteRex(context: Context)

    fun subscribe(loc: String) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("subscribe", this, loc))
    }

    /**
     * Needs a photo service registered in ServiceLocator. Because of the cast to a non-null type,
     * a null lookup throws here instead of being skipped. Otherwise all four arguments are
     * forwarded unchanged.
     */
    fun takePhoto(act: Activity?, requestCode: Int, method: Int, style: Int) {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls",
                arrayOf<Any?>("takePhoto", this, act, requestCode, method, style))
        (ServiceLocator.getService(PhotoService::class.java) as PhotoService).takePhoto(act, requestCode, method, style)
    }

    fun toMyWalletPage() {
        // The nullable cast plus ?. means that a missing wallet service makes this call do nothing
        // after logging. toRechargeJinzuanDialog below uses the same lookup.
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("toMyWalletPage", this))
        (ServiceLocator.getService(WalletService::class.java) as WalletService?)?.toWallet()
    }

    fun toRechargeJinzuanDialog() {
        // Uses the same service type as toMyWalletPage. A null lookup skips the dialog silently.
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("toRechargeJinzuanDialog", this))
        (ServiceLocator.getService(WalletService::class.java) as WalletService?)?.toRechargeJinzuanDialog()
    }

    /**
     * Returns true by default without releasing anything itself.
     */
    fun trimMemory(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("trimMemory", this))
        return true
    }

    fun updateSlipItemData(zWRoomTagGroupType: ZWRoomTagGroupType?, roomDetailInfo: RoomDetailInfo?,
                           roomInfo: RoomInfoResp?) {
        // Log only by default. All three arguments may be null and none is inspected.
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls",
                arrayOf<Any?>("updateSlipItemData", this, zWRoomTagGroupType, roomDetailInfo, roomInfo))
    }

    /**
     * Defaults to false, so the default share path stays in use unless an implementation overrides
     * this.
     */
    fun useCustomShareContentForRoom(): Boolean {
        LogInjectManager.info("Inject_IFunApi\$DefaultImpls", arrayOf<Any?>("useCustomShareContentForRoom", this))
        return false
    }
}
