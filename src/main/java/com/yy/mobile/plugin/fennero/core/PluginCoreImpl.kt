/*
 * Acts as the registered ChannelManagerService and turns channel-screen requests into calls on
 * other services. These requests cover recharge and wallet navigation, entering a channel, user
 * cards, the edit and notice dialogs, game cards and room-info lookups. The class keeps no state
 * of its own: every method looks up its collaborator at call time through ServiceLocator.getCore,
 * DartsApi.getDartsNullable or CoreApiManager.instance.getApi. Lookups through getDartsNullable
 * are chained with ?., so when that service is not registered the request does nothing instead of
 * throwing. Each toChannel overload first runs the teenager-mode check, so no navigation starts
 * while that mode is on.
 */
package com.yy.mobile.plugin.fennero.core

import app.channel.admin.ChannelTypeChangeEventArgs
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportBtnClickEventArgs
import channel.ui.event.TypeSourceArgs
import channelmanager.ChannelManagerService
import teenager.DialogManager as TeenagerModeService
import app.channel.join.ChannelJoiner
import helper.ActivityHelper
import launcher.EditTextCallback as ActivityStarter
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import channel.messaging.PublicScreenMessenger
import ConfigModule.ConfigService
import app.ixridor.GalraTraApi
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.garvato.core.channel.ChannelState
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.dreamer.usercard.biz.ChannelUserCardWrapperActivity
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.dreamer.webview.WebStyleParams
import com.yy.mobile.EventBus
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.plugin.fennero.ui.GalraTraHost
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.api.PreventSettingNavigator
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.utils.ChannelConvert
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.ui.components.edit.CommonChannelNoticePopComponent
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.ZensaTraInfoEditComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.web.AstroTable
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.IBaseForZennoRio
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.FragmentUtils
import io.reactivex.Observable
import com.yy.mobile.util.StringUtils2

/**
 * Suppresses the lint CheckResult warning for the whole class, which covers every call whose
 * return value is dropped.
 */
@SuppressLint("CheckResult")
@DartsRegister(dependent = ChannelManagerService::class, lazyLoad = false)
class PluginCoreImpl : ChannelManagerService {

    companion object {
        /**
         * Tag passed to every Logger call in this class.
         */
        private const val TAG = "PluginCoreImpl"
    }

    /**
     * Returns false and shows the limit dialog when TeenagerModeService reports teenager mode as
     * open, otherwise returns true. The toChannel overloads navigate only on a true result.
     */
    private fun checkPermission(context: Context): Boolean {
        return if (ServiceLocator.getCore(TeenagerModeService::class.java).getTeenagerModeOpenState()) {
            ServiceLocator.getCore(TeenagerModeService::class.java).showTeenagerModeLimitDialog(context)
            false
        } else {
            true
        }
    }

    /**
     * The recharge and wallet methods hold no logic of their own and only forward to the matching
     * ChannelNavigator2 call.
     */
    override fun toRechargeYbDialog() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toRechargeYbDialog()
    }

    override fun toRechargeRedCrystalDialog() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toRechargeRedCrystalDialog()
    }

    /**
     * Draws the grade for uid into the given view through ImageLoader, with the flag fixed to
     * true. clickAnchorGradle forwards here.
     */
    fun showAnchorGradle(uid: Long, view: View){
        ImageLoader.showGradle(view, uid, true)
    }

    /**
     * Nothing opens when context is null or cannot be resolved to a FragmentActivity. Only the log
     * line is written in that case. openUserCard is a plain alias of this method.
     */
    fun showUserCard(uid : Long, context: Context?){
        Logger.info(TAG, "openUserCard=uid=${uid}")
        context?.let { nonNullContext ->
            ActivityHelper.getFragmentActivity(nonNullContext)?.let { act ->
                CoreApiManager.instance.getApi(IChannelUserCardApi::class.java)
                    .show(act, act.supportFragmentManager, uid)
            }
        }
    }

    /**
     * 打开送广播组件
     * @param context android.content.Context a Context
     *
     * @return void 打开送广播
     */
    fun openSendBroadcast(context: Context) {
        // The error branch also runs when the activity resolves but DreamerRoomApi is not
        // registered. In that case the ?. chain inside let yields null, which triggers the ?: run
        // block and logs the same message.
        ActivityHelper.getFragmentActivity(context)?.let { act ->
            DartsApi.getDartsNullable(DreamerRoomApi::class.java)
                ?.showChannelSendBroadCastComponent(act, act.supportFragmentManager)
        } ?: run {
            Logger.error(TAG, "!!!!!!getFragmentActivity is null")
        }
    }

    /**
     * 使用layout的配置的取判断，如果有值则认为需要使用layout，如果有由于扩张背景，如果都为空，则使用默认
     * @param layoutConfig String
     * @param background String
     * @param outBundle android.os.Bundle
     *
     * @return android.os.Bundle
     */
    override fun appendExtraArgsWithBundleV3(
        layoutConfig: String?,
        background: String?,
        outBundle: Bundle?
    ): Bundle? {
        // Each extra is written only when its string is non-empty, so both, one or neither key can
        // end up in the bundle. For example, layoutConfig "" with background "x" adds only
        // extra_room_background_url. A null outBundle is returned as null.
        Logger.info(
            TAG,
            "appendExtraArgsWithBundleV3 layoutConfig=$layoutConfig, background=$background"
        )
        if (!StringUtils2.isEmpty(layoutConfig)) {
            outBundle?.run {
                putString("extra_room_layout_config", layoutConfig)
            }
        }
        if (!StringUtils2.isEmpty(background)) {
            outBundle?.run {
                putString("extra_room_background_url", background)
            }
        }
        return outBundle
    }

    /**
     * 用户房间信息卡
     * @param uid Long
     * @param context android.content.Context
     *
     * @return void
     */
    fun openUserCard(uid: Long, context: Context?) {
        showUserCard(uid, context)
    }

    /**
     * 去充值紫水晶页面
     * @return void
     */
    override fun toRechargeAmethystDialog() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toRechargeAmethystDialog()
    }

    /**
     * 去充值紫水晶页面
     * @return void
     */
    fun toAmethystRecharge() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toRechargeAmethystDialog()
    }

    /**
     * 去独立充值钻石页面
     * @param act Activity
     * @param channelId Long
     *
     * @return void
     */
    fun toJinzuanRecharge(act: Activity?, channelId: Long) {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toRechargeJinZuanDialog()
    }

    /**
     * 举报频道
     * @param context android.content.Context
     * @param bundle android.os.Bundle
     */
    fun reportGalraTra(context: Context?, bundle: Bundle?) {
        Logger.info(TAG, "reportGalraTra")
        // This method performs no reporting itself. It only posts ReportBtnClickEventArgs, and
        // whatever subscribes to that event on the EventBus handles the report.
        EventBus.getDefault().post(ReportBtnClickEventArgs())
    }

    /**
     * 更新房间类型
     * @param gameType kotlin.Int
     * @param subGameType kotlin.Int
     */
    fun updateRoomGameType(gameType: Int, subGameType: Int) {
        // The new game type is stored in RoomIdentityProvider first. Only afterwards is the
        // current channel info read from FenneRoRoomCore and the type-change event posted.
        ServiceLocator.getCore(RoomIdentityProvider::class.java).updateRoomGameType(
            gameType,
            subGameType
        )
        val channelInfo = FenneRoRoomCore.getSharedInstance().currentChannelInfo
        EventBus.getDefault().post(
            ChannelTypeChangeEventArgs(
                oldChannelType = channelInfo.channelType,
                currentChannelType = channelInfo.channelType
            )
        )
    }

    /**
     * 设置频道音量
     * @param volume kotlin.Int
     */
    fun setVolume(volume: Int) {
        // Does nothing when AudioTuning is not registered. The volume is forwarded unchanged with
        // no range check here.
        DartsApi.getDartsNullable(AudioTuning::class.java)?.setChannelVolume(volume)
    }

    /**
     * 显示频道分享
     * @param context android.content.Context
     * @param bundle android.os.Bundle
     */
    fun showGalraTraShare(context: Context?, bundle: Bundle?) {
        Logger.info(TAG, "showGalraTraShare")
        // The share UI is opened by whichever subscriber handles this TypeSourceArgs event.
        EventBus.getDefault().post(TypeSourceArgs.create(3))
    }

    /**
     * 进入频道
     * @param context android.content.Context
     * @param sid Long
     * @param subSid Long
     * @param templateId String
     */
    fun toChannel(context: Context, sid: Long, subSid: Long, templateId: String?) {
        // The four toChannel overloads differ only in which of templateId and args they forward.
        // Each one is gated by checkPermission(context).
        if (checkPermission(context)) {
            ServiceLocator.getCore(ChannelNavigator2::class.java).toChannel(context, sid, subSid, templateId)
        }
    }

    /**
     * 进入频道
     * @param context android.content.Context
     * @param sid Long
     * @param subSid Long
     * @param args android.os.Bundle
     */
    fun toChannel(context: Context, sid: Long, subSid: Long, args: Bundle?) {
        if (checkPermission(context)) {
            ServiceLocator.getCore(ChannelNavigator2::class.java).toChannel(context, sid, subSid, args)
        }
    }

    /**
     * 进入频道
     * @param context android.content.Context
     * @param sid Long
     * @param subSid Long
     */
    fun toChannel(context: Context, sid: Long, subSid: Long) {
        if (checkPermission(context)) {
            ServiceLocator.getCore(ChannelNavigator2::class.java).toChannel(context, sid, subSid)
        }
    }

    /**
     * 进入频道
     * @param context android.content.Context
     * @param sid Long
     * @param subSid Long
     * @param templateId String
     * @param args android.os.Bundle
     */
    fun toChannel(context: Context, sid: Long, subSid: Long, templateId: String?, args: Bundle?) {
        // Only this overload logs a timestamp before the permission check.
        Logger.info(TAG, "joinchannel toChannel ${System.currentTimeMillis()}")
        if (checkPermission(context)) {
            ServiceLocator.getCore(ChannelNavigator2::class.java).toChannel(context, sid, subSid, templateId, args)
        }
    }

    /**
     * 去充值金豆页面
     * @return void
     */
    fun toRechargeJinbeiDialog() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toRechargeJinBeiDialog()
    }

    /**
     * 用户卡片
     * @param activity android.content.Context
     * @param uid Long
     * @param centerView android.view.ViewGroup
     * @param showChatBtn Boolean
     * @param wrapper Boolean
     * @param defShowTab String
     * @param args android.os.Bundle
     *
     * @return void 对应kt 默认用户卡片
     */
    fun showChannelUserInfoCard(
        activity: Context?,
        uid: Long,
        centerView: ViewGroup?,
        showChatBtn: Boolean,
        wrapper: Boolean,
        defShowTab: String?,
        args: Bundle
    ) {
        // The wrapper path opens ChannelUserCardWrapperActivity. centerView cannot travel in an
        // Intent, so it is handed over through the static setCenterView before the activity
        // starts. Because args is merged last, any of its keys that match the named extras
        // overwrite them.
        if (wrapper) {
            Intent(activity, ChannelUserCardWrapperActivity::class.java).also { intent ->
                intent.putExtra("key_uid", uid)
                intent.putExtra("key_show_private_chat_btn", showChatBtn)
                intent.putExtra("extra_user_info_show_tab", defShowTab)
                intent.putExtras(args)
                ChannelUserCardWrapperActivity.setCenterView(centerView)
                ActivityStarter.start(activity, intent)
            }
        } else {
            // The in-place path shows the card through IChannelUserCardApi with a false flag. A
            // null defShowTab falls back to "user_info_tab_moments", and nothing happens if the
            // context does not resolve to a FragmentActivity.
            ActivityHelper.getFragmentActivity(activity)?.let { act ->
                CoreApiManager.instance.getApi(IChannelUserCardApi::class.java).show(
                    act,
                    act.supportFragmentManager,
                    uid,
                    false,
                    defShowTab ?: "user_info_tab_moments",
                    args
                )
            }
        }
    }

    /**
     * 用户卡片
     * @param activity android.content.Context
     * @param uid Long
     * @param centerView android.view.ViewGroup
     * @param showChatBtn Boolean
     * @param wrapper Boolean
     * @param defShowTab String
     *
     * @return void 对应kt 默认用户卡片
     */
    fun showChannelUserInfoCard(
        activity: Context?,
        uid: Long,
        centerView: ViewGroup?,
        showChatBtn: Boolean,
        wrapper: Boolean,
        defShowTab: String?
    ) {
        // Fills in an empty Bundle, so the full overload always receives a non-null args.
        showChannelUserInfoCard(
            activity,
            uid,
            centerView,
            showChatBtn,
            wrapper,
            defShowTab,
            Bundle()
        )
    }

    /**
     * 用户卡片
     * @param activity android.content.Context
     * @param uid Long
     * @param centerView android.view.ViewGroup
     * @param showChatBtn Boolean
     * @param wrapper Boolean
     *
     * @return void
     */
    fun showChannelUserInfoCard(
        activity: Context?,
        uid: Long,
        centerView: ViewGroup?,
        showChatBtn: Boolean,
        wrapper: Boolean
    ) {
        // Fills in "user_info_tab_moments" as the default tab.
        showChannelUserInfoCard(
            activity,
            uid,
            centerView,
            showChatBtn,
            wrapper,
            "user_info_tab_moments"
        )
    }

    /**
     * 用户卡片
     * @param activity android.content.Context
     * @param uid Long
     * @param centerView android.view.ViewGroup
     *
     * @return void
     */
    fun showChannelUserInfoCard(activity: Context?, uid: Long, centerView: ViewGroup?) {
        // The shortest overload resolves to showChatBtn false, wrapper true, the moments tab and
        // an empty Bundle. It therefore always takes the wrapper-activity path.
        showChannelUserInfoCard(activity, uid, centerView, false, true)
    }

    /**
     * 主播等级头像框
     * @param uid Long
     * @param view android.view.View
     */
    fun clickAnchorGradle(uid: Long, view: View){
        showAnchorGradle(uid, view)
    }

    /**
     * 打开充值钻石页面
     *
     * @return void
     */
    override fun toRechargeJinzuanDialog() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toRechargeJinZuanDialog()
    }

    /**
     * 显示频道设置页面
     * @param context android.content.Context
     * @param bundle android.os.Bundle
     *
     * @return void
     */
    override fun showGalraTraEdit(context: Context?, bundle: Bundle?) {
        // When context is null, falls back to the activity held by GlobleActivityManager's
        // lifecycle callback. The method returns early only if both are null.
        val currentAct = context ?: GlobleActivityManager.getLifeCallback()?.activity
        Logger.info(TAG, "showGalraTraEdit currentAct: $currentAct")
        if (currentAct == null) {
            Logger.info(TAG, "showGalraTraEdit error currentAct is null")
            return
        }
        // roomId becomes an empty string when RoomController is unregistered or returns no id.
        // That case is only logged as a warning, and the URL is still built with the empty value.
        val roomId = DartsApi.getDartsNullable(RoomController::class.java)?.getRoomId()?.toString() ?: ""
        if (roomId.isBlank()) {
            Logger.warn(TAG, "showGalraTraEdit but room id empty")
        }
        val url = AstroTable.EditRoom.getUrl(mapOf("roomId" to roomId))
        Logger.debug(TAG, "showGalraTraEdit:$url")
        // A URL on the config's blacklist selects the native ZensaTraInfoEditComponent, which
        // receives bundle. A URL not on the list, or an unregistered ConfigService (the value
        // defaults to false), selects the web dialog.
        val isAllowWebDialog = DartsApi.getDartsNullable(ConfigService::class.java)?.getWebOrNativeConfig()?.isHitBlackList(url) ?: false
        if(isAllowWebDialog) {
            ActivityHelper.getFragmentActivity(currentAct)?.let { act ->
                FragmentUtils.showFragment(
                    act, act.supportFragmentManager, bundle,
                    ZensaTraInfoEditComponent::class.java, "ZensaTraInfoEditComponent"
                )
            }
        } else {
            // The web dialog is sized by widthRatio and given a 12f corner radius. The bundle is
            // not passed on this path.
            WebDialogHelper.show(currentAct, url,
                webStyleParams = WebStyleParams(
                    widthRatio = 0.8259912f,
                    cornerRadius = 12f
                ))
        }
    }

    /**
     * 跳转继续充值
     *
     * @return void
     */
    override fun toRechargeDialog() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toRechargeDialog()
    }

    /**
     * 跳转频道管理
     * @param context android.content.Context
     *
     * @return void
     */
    override fun toChannelManager(context: Context) {
        // Channel management is opened through GalraTraApi.skip2DorteRex with the given context.
        ServiceLocator.getCore(GalraTraApi::class.java).skip2DorteRex(context)
    }

    /**
     * 跳转频道防护设置
     * @param context android.content.Context
     *
     * @return void
     */
    fun toChannelPreventSetting(context: Context) {
        // Does nothing when PreventSettingNavigator is not registered.
        DartsApi.getDartsNullable(PreventSettingNavigator::class.java)?.navigaitonToPreventsetting(context)
    }

    /**
     * 跳转钱包
     * @return void
     */
    override fun toWallet() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toMyWallet()
    }

    /**
     * 跳转钱包
     * @param tabIndex kotlin.Int
     *
     * @return void
     */
    fun toWallet(tabIndex: Int) {
        // tabIndex, and currencyType in the next overload, are forwarded unchanged to toMyWallet.
        ServiceLocator.getCore(ChannelNavigator2::class.java).toMyWallet(tabIndex)
    }

    /**
     * 跳转钱包
     * @param tabIndex kotlin.Int
     * @param currencyType kotlin.Int
     *
     * @return void
     */
    fun toWallet(tabIndex: Int, currencyType: Int) {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toMyWallet(tabIndex, currencyType)
    }

    /**
     * 显示频道公告
     * @param context android.content.Context
     * @param bundle android.os.Bundle
     */
    fun showGalraTraNotice(context: Context?, bundle: Bundle?) {
        // Uses the same context fallback as showGalraTraEdit. When no activity is found it returns
        // silently, and the notice component is shown without arguments.
        val currentAct = context ?: GlobleActivityManager.getLifeCallback()?.activity
        Logger.info(TAG, "showGalraTraNotice currentAct: $currentAct")
        currentAct?.let {
            ActivityHelper.getFragmentActivity(currentAct)?.let { act ->
                FragmentUtils.showFragmentWithoutArgs(
                    act, act.supportFragmentManager,
                    CommonChannelNoticePopComponent::class.java, "CommonChannelNoticePopComponent"
                )
            }
        }
    }

    /**
     * 发送游戏卡片消息
     * @param cardId Long
     * @param userCardId Long
     */
    fun sendGameCard(cardId: Long?, userCardId: Long?) {
        // This compares against com.garvato.core.channel.ChannelState, not the imported
        // com.yy.core.channel.ChannelState. Nothing is sent unless both ids are non-null and
        // GamePluginService is registered.
        if (ChannelApi.Factory.get().getChannelState() == com.garvato.core.channel.ChannelState.In_Channel) {
            if (cardId != null && userCardId != null) {
                // isAutoSend is fixed to false for every card sent through this method.
                DartsApi.getDartsNullable(GamePluginService::class.java)?.let {
                    it.sendGameCard(
                        cardId,
                        userCardId,
                        isAutoSend = false
                    )
                }
            }
        }
    }

    /**
     * 跳转支付方式
     */
    fun toPayWaySetting() {
        ServiceLocator.getCore(ChannelNavigator2::class.java).toPayWaySetting()
    }

    /**
     * 打开玩法中心游戏网页
     * @param gameIndex Long
     */
    fun toPlayCenterWebPage(gameIndex: Long) {
        // gameIndex is narrowed with toInt(), so values outside the Int range wrap. For example,
        // 4294967297L becomes 1 before it reaches clickGame.
        CoreApiManager.instance.getApi(IChannelBottomSheetApi::class.java)
            .clickGame(gameIndex.toInt())
    }

    /**
     * 发送公屏消息
     * @param message java.lang.String
     */
    fun sendChannelMessage(message: String?) {
        // The message is forwarded as is, including a null value.
        ServiceLocator.getCore(PublicScreenMessenger::class.java).sendMessage(message)
    }

    /**
     * 获取频道页Activity
     * @return IBaseForZennoRio
     */
    fun getChannelActivityForZennoRio(): IBaseForZennoRio? {
        // May return null, as the host's baseForZennoRio property allows.
        return ServiceLocator.getCore(GalraTraHost::class.java).baseForZennoRio
    }

    override fun getPbPlatformInfo(): ProtoTypes.InfoBlock {
        // Builds the platform info block from the pbBizSystemInfo of the room identity the user
        // currently holds.
        return ServiceLocator.getCore(RoomIdentityProvider::class.java).getCurInRoomIdentity().pbBizSystemInfo.getWithCurrentIdentity()
    }

    fun getCurrentTemplateId(): String? {
        // RoomV2Core.getInstance() is cast to FenneRoRoomCore, which throws ClassCastException if
        // the instance is of any other type. Outside a channel the result is the empty string, not
        // null. Inside a channel it is whatever ChannelJoiner reports.
        if ((RoomV2Core.getInstance() as FenneRoRoomCore).getChannelState() == ChannelState.In_Channel) {
            return ServiceLocator.getCore(ChannelJoiner::class.java).getTemplateId()
        }
        return ""
    }

    /**
     * 获取小直播信息
     */
    fun getSmallLiveInfo(): RoomSmallLiveInfo? {
        val roomDetailInfo: RoomDetailInfo? =
            ServiceLocator.getCore(RoomController::class.java).getCachedRoomDetailInfo()
        // Popularity is read even on paths that do not use it.
        val roomPopularity: Long = ServiceLocator.getCore(RoomController::class.java).getRoomPopularity()
        var roomSmallLiveInfo: RoomSmallLiveInfo? = null
        // Love, PK and origin baby rooms take their info from IGalraTraApi even if a cached
        // detail exists. Other rooms need the cached detail, and the result is null when it is
        // absent. Popularity is read in every case.
        if (ServiceLocator.getCore(ITemplateManager::class.java).isLoveRoom()
            || ServiceLocator.getCore(ITemplateManager::class.java).isPkRoom()
            || ServiceLocator.getCore(ITemplateManager::class.java).isOriginBabyRoom()
        ) {
            roomSmallLiveInfo = CoreApiManager.instance.getApi(IGalraTraApi::class.java)
                .getLoveRoomSmallLiveInfo()
        } else if (roomDetailInfo != null) {
            // Only this branch combines the cached detail with the popularity value through
            // ChannelConvert.
            roomSmallLiveInfo = ChannelConvert.toRoomSmallLiveInfo(roomDetailInfo, roomPopularity)
        }
        return roomSmallLiveInfo
    }

    /**
     * 查询房间详情
     * @param topSid Long
     * @param subSid Long
     * @param refresh Boolean
     *
     * @return io.reactivex.Observable<RoomSmallLiveInfo>
     */
    fun queryRoomDetailInfo(topSid: Long, subSid: Long, refresh: Boolean): Observable<RoomSmallLiveInfo> {
        // Forwards all three arguments to RoomController. Whether refresh bypasses any cache is
        // decided there, not here.
        return ServiceLocator.getCore(RoomController::class.java).queryRoomDetailInfo(topSid, subSid, refresh)
    }

}
