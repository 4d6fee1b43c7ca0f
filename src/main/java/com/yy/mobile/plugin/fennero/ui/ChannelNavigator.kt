/*
 * Routes channel-join requests and opens channel-side panels, the notice popup, wallet screens and
 * recharge dialogs, acting as the ChannelNavigator2 implementation. A join enters
 * toChannelProcessor, which rejects a 0/0 id, a fast repeat click and an interceptor veto, stores
 * auto-launch parameters, and then either joins at once or first asks the user to confirm leaving
 * the current room. The join itself runs through checkLoginStatusAndJoin into
 * joinChannelByTemplateId, which resolves the template id and either starts the transparent
 * processor activity or builds a JoinChannelIntent. The preference "key_join_channel_remind" is
 * written by the confirmation dialog's checkbox and read by later joins. Most UI helpers act on
 * the activity from GlobleActivityManager and do nothing when it is null or not a
 * FragmentActivity.
 */
package com.yy.mobile.plugin.fennero.ui

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.basemedia.channel.ChannelProcessorUtil
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.bubbleview.BubbleFrameLayout
import com.yy.android.bubbleview.BubbleStyle
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.IAuthCore
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.consts.Env
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.dreamer.webview.WebStyleParams
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.TemplateManager
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.alvoria.helper.SlideBgHelper as SlideBackgroundHelper
import com.yy.mobile.plugin.fennero.core.alvoria.helper.SlipJoinChannelHelper
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.core.utils.JoinHistoryRecorder
import com.yy.mobile.plugin.fennero.ui.components.edit.EditChannelNoticeDialogFragment
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.elvodex.toEditSignalChannelNoticeWeb
import com.yy.mobile.plugin.fennero.ui.components.online.ChannelVipComponent
import com.yy.mobile.plugin.fennero.ui.money.MyWalletActivity
import com.yy.mobile.plugin.fennero.ui.money.paywaysetting.PayWaySettingActivity
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.FirstRechargeDialogFragment
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.RechargeAmethystDialogFragment
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.RechargeJinbeiDialogFragment
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.RechargeJinzuanDialogFragment
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.RechargeRedCrystalDialogFragment
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.RechargeYbDialogFragment
import com.yy.mobile.plugin.fennero.ui.processor.ChannelProcessorTransparent
import com.yy.mobile.plugin.fennero.ui.widget.EditNoticeBtnView
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.PlayTypeUtils
import com.yy.android.bubbleview.BubblePopup
import com.garvato.core.channel.ChannelState
import com.garvato.core.live.livecore.JoinChannelIntent
import channelapi.ChannelApi as ChannelJoinInterceptor
import wellato.ChannelWellatoReporter
import ServiceLocator2.ServiceLocator
import roominfo.RoomInfoFiller
import launcher.EditTextCallback
import perf.PerfTimer
import joinprepare.JoinPrepareApi
import ktv.EventRegistry
import user.ChannelInfoProvider
import app.ixridor.GalraTraApi
import app.channel.room.RoomController
import app.seat.RoomSeatManager
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import org.json.JSONObject
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import java.util.HashMap

/**
 * DartsRegister binds this class to ChannelNavigator2. The companion's instance getter fetches the
 * registered implementation through ServiceLocator instead of constructing one.
 */
@DartsRegister(dependent = ChannelNavigator2::class)
public class ChannelNavigator() : ChannelNavigator2 {
    /**
     * Used as the log tag, and also as the fragment tag for the notice editors opened from the
     * notice popup.
     */
    val tag: String = "ChannelNavigator"

    /**
     * Gate in front of joinChannelByTemplateId. The join goes ahead only when there is a current
     * activity. When that activity is not a FragmentActivity and a login is in progress, the user
     * gets a please-wait toast and the join is dropped. With no current activity the request is
     * dropped silently. The join uses the passed context, not the current activity.
     */
    private fun checkLoginStatusAndJoin(
        context: Context,
        templateid: String?,
        topsid: Long,
        subSid: Long,
        password: String,
        bundle: Bundle?
    ) {
        var activity = GlobleActivityManager.getLifeCallback().getCurrentActivity()
        if (activity != null) {
            // The login-in-progress check applies only to non-FragmentActivity screens. From a
            // FragmentActivity the join proceeds even while a login is running.
            if (activity !is FragmentActivity && LoginHelper.isLogining()) {
                ToastUtil.show("正在登录中，请稍后")
                return
            }

            joinChannelByTemplateId(context, templateid, topsid, subSid, password, bundle)
        }
    }

    public companion object {
        public val instance: ChannelNavigator2
            get() {
                // Looked up on every read and not cached, so it returns whatever ServiceLocator
                // holds for ChannelNavigator2 at that moment.
                return ServiceLocator.get(ChannelNavigator2::class.java)
            }

        @JvmStatic
        private fun onNoticeActionClick(
            canEdit: Boolean,
            useNewElvoDexNotice: Boolean,
            navigator: ChannelNavigator,
            currentActivity: FragmentActivity,
            popupWindow: BubblePopup,
            anchorView: View
        ) {
            // The caller passes isElvoDex as canEdit. The new single-channel editor is used only
            // for PC rooms with the switch on, and every other case uses the classic editor.
            if (canEdit && useNewElvoDexNotice) {
                navigator.toEditSignalChannelNotice(
                    navigator.tag, currentActivity.supportFragmentManager
                )
            } else {
                WellatoReporter.reportClick("0006")
                navigator.toEditChannelNotice(
                    isEditTopSid = false,
                    tag = navigator.tag,
                    manager = currentActivity.supportFragmentManager,
                    callback = {
                    }
                )
            }
            // The popup is dismissed after either editor opens. Its dismiss listener, set in
            // showChannelNoticePopupWindow, then unbinds the edit button's events.
            popupWindow.dismiss()
        }

        @JvmStatic
        private fun unbindEditNoticeButton(
            anchorView: View
        ) {
            // This is the counterpart of onEventBind, which runs when the popup is shown. The ?.
            // call skips the unbind when the layout has no such view.
            anchorView.findViewById<EditNoticeBtnView>(R.id.ll_edit_notice)?.onEventUnBind()
        }

        @JvmStatic
        private fun onRemindCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                PrefHelper.getInstance().putBoolean("key_join_channel_remind", false)
            } else {
                PrefHelper.getInstance().putBoolean("key_join_channel_remind", true)
            }
        }
    }

    /**
     * 自定义偏好样式
     */
    private fun createCustomStyleParam(): WebStyleParams {
        // Style used only for the online-user web dialog: a top corner radius of 15.5 and a
        // vertical height ratio of 0.2. Every other WebStyleParams field keeps its default.
        return WebStyleParams(
            topCornerRadius = 15.5f,
            fromVerticalHeightRatio = .2f,
        )
    }

    /**
     * Returns true only when some channel state other than No_Channel is active and the target
     * differs from the current channel. A subSid of 0 is replaced with topSid before comparing.
     * Example: current channel 100/100 and a request for 100/0 gives subSidTemp 100, the same
     * channel, so false. A request for 200/0 gives true.
     */
    private fun isAlreadyInOtherChannel(topSid: Long, subSid: Long): Boolean {
        val dPrecell = ChannelApi.Factory.get()
        val subSidTemp = if (subSid == 0L) topSid else subSid
        return dPrecell.getChannelState() != ChannelState.No_Channel && (topSid != dPrecell.getCurrentChannelInfo().topSid || subSidTemp != dPrecell.getCurrentChannelInfo().subSid)
    }

    /**
     * Performs the actual join. It first resets the multi-kick-off event, pushes the tab, load and
     * template config to LiveChannelModel and records the from-tab id. Then it resolves the
     * template id: if already in exactly this channel, the current template is reused; otherwise
     * the literal strings "null" and "-1" become null. A blank result routes to
     * ChannelProcessorTransparent. Any other result saves the password, leaves the old room when
     * switching, and joins.
     */
    private fun joinChannelByTemplateId(
        context: Context,
        templateid: String?,
        topSid: Long,
        subSid: Long,
        password: String,
        extendInfo: Bundle?
    ) {
        Logger.info(tag, "joinchannel joinChannelByTemplateId ${System.currentTimeMillis()}")

        (RoomV2Core.getInstance() as FenneRoRoomCore).resetFenneRoMultiKickOffEvent()
        val isAlvoRia = extendInfo?.getBoolean("is_slip_channel", false) ?: false
        val homeTabId = extendInfo?.getInt("home_tab_id", 0) ?: 0
        val loadType = extendInfo?.getInt("extra_load_type", 0)
        // True only when the bundle carries the int 1 under KEY_JOIN_CHANNEL_FROM, which is what
        // appendJoinInRoomBundle sets. A null bundle gives null == 1, which is false.
        val isFromOfficialMessage =
            extendInfo?.getInt("KEY_JOIN_CHANNEL_FROM", 0) == 1

        Logger.info(
            tag, "joinChannelByTemplateId: isAlvoRia: $isAlvoRia, " +
                    "homeTabId: $homeTabId, loadType: $loadType"
        )

        val homeCategoryType = extendInfo?.getInt("home_category_type", 0)
        Logger.info(tag, "joinchannel IZWAlvoRiaCore#setupConfig ${System.currentTimeMillis()}")
        // Receives the raw ids plus templateid parsed to Long. A null or non-numeric template id
        // is passed as null.
        ServiceLocator.get(LiveChannelModel::class.java)?.setupConfig(
            homeTabId,
            homeCategoryType,
            topSid,
            subSid,
            templateid?.toLongOrNull(),
            loadType,
            extendInfo
        )
        //记录一次首页点击fromtabid
        ServiceLocator.get(ChannelInfoProvider::class.java).setFromTabId(homeTabId)

        Logger.info(tag, "joinchannel joinChannelByTemplateId after setupSlip ${System.currentTimeMillis()}")
        val dPrecall = ChannelApi.Factory.get()
        // Uses the same 0-means-top-channel rule as isAlreadyInOtherChannel. Here, though, only
        // the In_Channel state counts as "already there".
        val subSidTemp = if (subSid == 0L) topSid else subSid
        val templateid2 =
            if (dPrecall.getChannelState() == ChannelState.In_Channel && topSid == dPrecall.getCurrentChannelInfo().topSid && subSidTemp == dPrecall.getCurrentChannelInfo().subSid) {
                //已在该频道内，沿用当前的模板id
                dPrecall.getTemplateId()
            } else {
                // Treats the literal strings "null" and "-1" as having no template, so both take
                // the processor-activity branch below.
                if (templateid == "null" || templateid == "-1") null else templateid
            }
        // isNullOrBlank also sends an empty or whitespace-only template id to the processor
        // activity.
        if (templateid2.isNullOrBlank()) {
            var intErrorJoin = Intent(context, ChannelProcessorTransparent::class.java)
            if (extendInfo != null) {
                // In this branch templateid2 is always null or blank, so "temple_id" carries that
                // value and nothing else.
                intErrorJoin.putExtra("temple_id", templateid2)
                val it = extendInfo.keySet().iterator()
                while (it.hasNext()) {
                    val key = it.next()
                    // Every bundle entry is copied as a String. Non-String values such as ints,
                    // longs and booleans arrive as "", so the processor sees the key but loses the
                    // value.
                    intErrorJoin.putExtra(
                        key, (extendInfo.get(key) as? String) ?: ""
                    )
                }
            }
            // These typed extras are written after the copy loop, so they replace any same-named
            // keys copied above. For example, the int KEY_JOIN_CHANNEL_FROM first becomes "" and
            // is then set back to 0 or 1 here.
            intErrorJoin.putExtra("channel_sid", topSid)
            intErrorJoin.putExtra("channel_ssid", subSid)
            intErrorJoin.putExtra("channel_password", password)
            intErrorJoin.putExtra("KEY_JOIN_CHANNEL_FROM", if (isFromOfficialMessage) 1 else 0)
            Logger.info(tag, "joinchannel no templateId ${System.currentTimeMillis()}")

            // The processor activity is started from the passed context, not from the current
            // activity.
            EditTextCallback.startActivity(context, intErrorJoin)
            Logger.debug(tag, "========================================================")
            Logger.info(
                tag,
                "！！！！！no templateId sid:" + topSid + " subSid:" + subSid + "！！！！！！！"
            )
        } else {
            Logger.info(tag, "joinchannel JoinChannelIntent joinChannel ${System.currentTimeMillis()}")

            // The password is stored per top/sub pair before either join path runs. An empty
            // password from the toChannel overloads is stored as well.
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, password)

            //如果切换房间，原来房间存在的话， 走退出流程
            if (dPrecall.getChannelState() == ChannelState.In_Channel && !dPrecall.channelJoinExist(
                    topSid,
                    subSid
                ) && !isFromOfficialMessage
            ) {
                RoomV2Core.getInstance().leaveChannel()
            }

            if (isFromOfficialMessage) {
                SlipJoinChannelHelper.joinInRoom(templateid2, topSid, subSid, extendInfo, password)
            } else {
                val tempgs = HashMap<String, String>()
                // Only the stream info is forwarded as an extra parameter. The rest of the bundle
                // travels as extendInfo.
                extendInfo?.getString("channel_stream_info")?.let {
                    tempgs.put("channel_stream_info", it)
                }

                // The background URL is written into the caller's own Bundle object, so the caller
                // sees the new key too. With a null bundle no URL is set.
                extendInfo?.let {
                    val parameter = SlideBackgroundHelper.getBackgroundUrl(
                        topSid.toString(),
                        subSid.toString(),
                        templateid2,
                        null
                    )
                    it.putString("extra_room_background_url", parameter)
                }

                JoinChannelIntent.newBuilder(
                    topSid,
                    subSid
                ).templateId(templateid2).extendInfo(extendInfo).extraParams(tempgs).build().joinChannel(context)
            }
        }

        // Reported on both branches, including the no-template path to the processor activity.
        PerfTimer.instance.report("join_channel_result_task", "join_channel_result", true, true)
    }

    /**
     * Returns the pair (enterXiaoWo == 1, cardId). Null or empty input gives (false, -1). A parse
     * failure keeps whatever was read before it. If enterXiaoWo is missing, both keep their
     * defaults. For {"enterXiaoWo":1} with no cardId, getLong throws after enterXiaoWo is set,
     * giving (true, -1).
     */
    private fun parseEnterXiaoWo(jsonString: String?): Pair<Boolean, Long> {
        Logger.debug(tag, "parseEnterXiaoWo: $jsonString")

        var enterXiaoWo: Int = 0
        var cardId = -1L
        if (!jsonString.isNullOrEmpty()) {
            try {
                // 创建 JSONObject
                val jsonObject = JSONObject(jsonString)

                // 从 JSONObject 获取数据
                enterXiaoWo = jsonObject.getInt("enterXiaoWo")
                cardId = jsonObject.getLong("cardId")
            } catch (e: Exception) {
                Logger.error(tag, "isEnterXiaoWo exception:${e.message}")
            }
        }

        return Pair(enterXiaoWo == 1, cardId)
    }


    /**
     * 移除旧房任务
     */
    private fun removeMatrixJoinChannelTask(templateid2: String?) {
        // Only the two friend templates and TEMPLATE_ZHUIWAN stop PerfTimer tasks. Any other
        // template id, including null, is a no-op.
        if (DreamerTemplate.TEMPLATE_FRIEND.tpl == templateid2 || DreamerTemplate.TEMPLATE_FRIEND2.tpl == templateid2) {
            PerfTimer.instance.stop("mf_audio_first_frame_timecost")
            PerfTimer.instance.stop("mf_video_first_frame_timecost")
            PerfTimer.instance.stop("mf_channel_coreui_timecost")
        } else if (DreamerTemplate.TEMPLATE_ZHUIWAN.tpl == templateid2) {
            PerfTimer.instance.stop("selfbuild_channel_coreui_timecost")
            PerfTimer.instance.stop("selfbuild_audio_first_frame_timecost")
        }
    }

    /**
     * Reached from toRechargeDialog for the TEMPLATE_FRIEND template and from
     * toRechargeDialogByRoomType for ROOM_LOVE.
     */
    private fun toLoveRechargeDialog() {
        // The red crystal recharge needs GalraTraApi support and receiver room type 28.
        // Otherwise the amethyst recharge is shown.
        val darts = DartsApi.getDartsNullable(GalraTraApi::class.java)
        if (darts != null && darts.isSupportRedCrystalRecharge() &&
            GameCenterDispatcher.getReceiverCache().roomType == 28
        ) {
            toRechargeRedCrystalDialog()
        } else {
            toRechargeAmethystDialog()
        }
    }

    /**
     *根据不同房间类型弹出不同的充值弹窗
     */
    private fun toRechargeDialogByRoomType() {
        // The room type comes from ITemplateManager, not from the channel info used in
        // toRechargeDialog.
        val roomType = ServiceLocator.get(ITemplateManager::class.java).roomType
        // Any room type other than ROOM_BASE, ROOM_VOICE or ROOM_LOVE opens no dialog and logs
        // nothing.
        when (roomType) {
            RoomType.ROOM_BASE, RoomType.ROOM_VOICE -> {
                toRechargeJinZuanDialog()
            }

            RoomType.ROOM_LOVE -> {
                toLoveRechargeDialog()
            }

            else -> {
            }
        }
    }

    /**
     * Marks a bundle as an official-message join. The value 1 makes joinChannelByTemplateId skip
     * leaving the old room and join through SlipJoinChannelHelper. The same bundle is modified and
     * returned.
     */
    override fun appendJoinInRoomBundle(bundle: Bundle): Bundle {
        bundle.putInt("KEY_JOIN_CHANNEL_FROM", 1)
        return bundle
    }

    /**
     * Creates the find-play popup by class name, so that class must be on the classpath and extend
     * PopupComponent for the cast to succeed. Returns null for a missing, finishing or destroyed
     * activity, or for a null manager. Every call builds a new instance under the fixed tag
     * "ChannelFindPlayComponent".
     */
    override fun showChannelFindPlayComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle
    ): Fragment? {
        if (act == null || act.isFinishing || act.isDestroyed) return null
        if (manager == null) return null
        val fragment =
            Fragment.instantiate(act, "com.yy.dreamer.findplay.ChannelFindPlayComponent", bundle)
        fragment.arguments?.let {
            it.putAll(bundle)
        }
        // A freshly instantiated fragment is not yet added, so show runs on each call.
        if (!fragment.isAdded) (fragment as PopupComponent).show(
            manager,
            "ChannelFindPlayComponent"
        )
        return fragment
    }

    /**
     * 显示房间公告
     * @param currentActivity
     */
    override fun showChannelNoticePopupWindow(
        currentActivity: FragmentActivity,
        anchorView: View,
    ) {
        // The notice layout is inflated without a parent and wrapped in a BubblePopup whose arrow
        // points up at anchorView. ElvoDex or SyroVio rooms with the new notice switch on read the
        // official notice from ChannelInfoProvider. All other cases read the notice from
        // RoomController's cached room detail.
        val inflater = LayoutInflater.from(currentActivity)
        val noticeView = inflater.inflate(R.layout.channel_notice_layout, null)

        noticeView.contentDescription = "channel_notice_panel"
        val blNoticeContainer =
            noticeView.findViewById<BubbleFrameLayout>(R.id.bl_notice_container)
        val popupWindow =
            BubblePopup(
                noticeView,
                blNoticeContainer
            )
        // The popup cannot be cancelled by the user. It closes through dismiss, for example after
        // an editor is opened from its edit button.
        popupWindow.setCancelable(false)
        popupWindow.setOnDismissListener { unbindEditNoticeButton(noticeView) }
        // SyroVio rooms are treated as ElvoDex rooms here, both for choosing the editor and for
        // choosing the notice source.
        val isElvoDex = TemplateManager.getInstance().isElvoDex()
                || TemplateManager.getInstance().isSyroVioRoom()
        // When GalraTraApi is not registered, the new PC-room notice source is used by default.
        val useNewElvoDexNotice =
            DartsApi.getDartsNullable(GalraTraApi::class.java)?.isPcChannelNoticeUsePcChannel()
                ?: true

        // The popup is passed along so the click handler can dismiss it after opening the chosen
        // editor.
        noticeView.findViewById<View>(R.id.ll_edit_notice).setOnClickListener { v ->
            onNoticeActionClick(
                isElvoDex,
                useNewElvoDexNotice,
                this,
                currentActivity,
                popupWindow,
                v
            )
        }

        val loadNoticeInfo = if ((isElvoDex && useNewElvoDexNotice)) {
            ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurChannelOfficialNotice()
        } else {
            // 非PC房，或开关关闭时，使用房间详情里的公告
            var roomDetailInfo = ServiceLocator.get(RoomController::class.java)
                ?.getCachedRoomDetailInfo()
            roomDetailInfo?.notice
        }
        Logger.debug(tag, "showChannelNoticePopupWindow notice:$loadNoticeInfo")
        // A null, empty or whitespace-only notice shows the no-notice tip and hides both the text
        // and the gradient tag.
        val hasNotice = loadNoticeInfo?.isNotBlank() ?: false
        val tvNoNoticeTips = noticeView.findViewById<View>(R.id.tv_no_notice)
        if (!hasNotice) {
            tvNoNoticeTips.visibility = View.VISIBLE
            noticeView.findViewById<View>(R.id.tv_notice).visibility = View.GONE
            noticeView.findViewById<View>(R.id.tv_gradient_tag).visibility = View.GONE
        } else {
            tvNoNoticeTips.visibility = View.GONE
            val tvNotice = noticeView.findViewById<TextView>(R.id.tv_notice)
            tvNotice.visibility = View.VISIBLE
            // PlayTypeUtils decides whether the notice is HTML. HTML is rendered with
            // Html.fromHtml, and plain text is shown as is.
            tvNotice.text =
                if (PlayTypeUtils.isHtmlContent(loadNoticeInfo)) Html.fromHtml(loadNoticeInfo) else loadNoticeInfo
            // Makes a long notice scroll inside its TextView. The gradient tag is shown only when
            // there is notice text.
            tvNotice.movementMethod = ScrollingMovementMethod.getInstance()
            noticeView.findViewById<View>(R.id.tv_gradient_tag).visibility = View.VISIBLE
        }

        // Binds the edit button's events when the popup opens. The dismiss listener set above
        // unbinds them.
        noticeView.findViewById<EditNoticeBtnView>(R.id.ll_edit_notice)?.onEventBind()

        popupWindow.showArrowTo(anchorView, BubbleStyle.ArrowDirection.Up)

    }

    /**
     * Works like showChannelFindPlayComponent but accepts a null bundle. In that case the
     * arguments are left untouched.
     */
    override fun showChannelOpenGameComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle?
    ): Fragment? {
        if (act == null || act.isFinishing || act.isDestroyed) return null
        if (manager == null) return null
        val fragment =
            Fragment.instantiate(
                act,
                "com.yy.dreamer.opengame.ChannelOpenGameComponent",
                bundle
            )
        bundle?.let {
            fragment.arguments?.let {
                it.putAll(bundle)
            }
        }
        if (!fragment.isAdded) (fragment as PopupComponent).show(
            manager,
            "ChannelOpenGameComponent"
        )
        return fragment
    }

    /**
     * Only a FragmentActivity context opens the VIP component. Any other context is ignored.
     */
    override fun showChannelVipComponent(context: Context) {
        if (context is FragmentActivity) {
            ChannelVipComponent.showVipComponent(context)
        }
    }

    /**
     * Same pattern as showChannelOpenGameComponent, for ChannelGameComponent under its own fixed
     * tag.
     */
    override fun showChannlGameComponent(
        act: Activity?,
        manager: FragmentManager?,
        bundle: Bundle?
    ): Fragment? {
        if (act == null || act.isFinishing || act.isDestroyed) return null
        if (manager == null) return null
        val fragment =
            Fragment.instantiate(act, "com.yy.dreamer.opengame.ChannelGameComponent", bundle)
        bundle?.let {
            fragment.arguments?.let {
                it.putAll(bundle)
            }
        }
        if (!fragment.isAdded) (fragment as PopupComponent).show(
            manager,
            "ChannelGameComponent"
        )
        return fragment
    }

    /**
     * All toChannel overloads delegate to toChannelProcessor with an empty password. A missing
     * template id is passed as null.
     */
    override fun toChannel(context: Context, topSid: Long, subSid: Long) {
        toChannelProcessor(context, topSid, subSid, "", null, Bundle())
    }

    override fun toChannel(context: Context, topSid: Long, subSid: Long, bundle: Bundle?) {
        // This overload passes the bundle through as is, possibly null. The other overloads
        // substitute an empty Bundle.
        toChannelProcessor(context, topSid, subSid, "", null, bundle)
    }

    override fun toChannel(context: Context, sid: Long, subSid: Long, templateId: String?) {
        toChannelProcessor(context, sid, subSid, "", templateId, Bundle())
    }

    override fun toChannel(
        context: Context,
        sid: Long,
        subSid: Long,
        templateId: String?,
        bundle: Bundle?
    ) {
        toChannelProcessor(context, sid, subSid, "", templateId, bundle ?: Bundle())
    }

    override fun toChannelOnlineSelect(context: Context, pos: Int, lock: Boolean) {
        // Opens the "/channel/online" route with the seat position and lock flag as extras.
        ARouter.getInstance().build("/channel/online").withInt("key_seat_position", pos).withBoolean("key_seat_is_lock", lock).navigation(context)
    }

    override fun toChannelOnlineUser(context: Context) {
        if (context is FragmentActivity) {
            // Defaults: seat position 0 and inviteSeatOrder -1.
            toChannelOnlineUser(context, 0, -1)
        }
    }

    /**
     * Builds the online-user web page URL from the current channel and opens it in a web dialog.
     * Product environments use hdYoDomain and every other URI setting uses hdYoTestDomain. Nothing
     * happens unless the context is a FragmentActivity.
     */
    override fun toChannelOnlineUser(
        context: Context,
        pos: Int,
        inviteSeatOrder: Int
    ) {
        if (context is FragmentActivity) {
            Logger.info(tag, "toChannelOnlineUser: pos = $pos, inviteSeatOrder = $inviteSeatOrder")
            val baseUrl = if (Env.getInstance().getUriSetting() == Env.UriSetting.Product)
                "https://" + ApiConfig.getInstance().hdYoDomain()
            else
                "https://" + ApiConfig.getInstance().hdYoTestDomain()

            val channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo()
            // Sent as 1 only for ROOM_BASE and as 0 for every other room type.
            val isDorlaNia =
                if (ServiceLocator.get(ITemplateManager::class.java).roomType == RoomType.ROOM_BASE) 1 else 0
            // The mic list shows only for MicQueue speak mode when GalraTraApi allows it. A
            // missing GalraTraApi counts as not allowed.
            val showMicList = if (ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue && (DartsApi.getDartsNullable(GalraTraApi::class.java)?.canShowMicQueueListInOnLineDialog() ?: false)) 1 else 0
            // Honors are hidden only under the ZW mask type.
            val showHonor = PlatformUtil.getMaskType() != MaskType.ZW
            val isChatRoom = ServiceLocator.get(ITemplateManager::class.java).isChatRoom()
            Logger.info(tag, "toChannelOnlineUser: isDorlaNia = $isDorlaNia, showMicList = $showMicList, selectPos = $pos, showHonor=$showHonor")

            // isChatRoom is sent as showVoiceNoble. Example: channel 100/200, pos 3 and
            // inviteSeatOrder -1 produce
            // "...?sid=100&ssid=200&isDorlaNia=0&showMicList=0&selectPos=3&inviteSeatOrder=-1&showHonor=true&showVoiceNoble=false"
            // for a non-base chat-less room outside ZW mode.
            WebDialogHelper.showWebDialog(context, "$baseUrl/yo_room_online_micq_vip_page/index.html?sid=${channelInfo.topSid}&ssid=${channelInfo.subSid}&isDorlaNia=$isDorlaNia&showMicList=$showMicList&selectPos=$pos&inviteSeatOrder=$inviteSeatOrder&showHonor=$showHonor&showVoiceNoble=$isChatRoom", "location_params", null, null, false, createCustomStyleParam())
        }
    }

    override fun toChannelOnlineUser(
        context: Context,
        pos: Int,
        supportFragmentManager: FragmentManager
    ) {
        toChannelOnlineUser(context, pos)
    }

    override fun toChannelOnlineUser(
        context: Context,
        supportFragmentManager: FragmentManager
    ) {
        toChannelOnlineUser(context)
    }

    /**
     * Single entry point for every join. The order is: the 0/0 check, the fast-click check, an
     * optional interceptor veto, reading the bundle's auto-launch extras into RoomController,
     * running the optional prepare and room/seat fill hooks, and then one of four join branches.
     * The ChannelWellatoReporter report runs on every path that gets past the early returns.
     */
    override fun toChannelProcessor(
        context: Context,
        sid: Long,
        subSid: Long,
        password: String,
        templateId: String?,
        bundle: Bundle?
    ) {
        Logger.info(tag, "joinchannel toChannelProcessor ${System.currentTimeMillis()}")

        Logger.info(
            tag, "toChannelProcessor" +
                    " sid= " + sid +
                    " subSid = " + subSid +
                    " password= " + (if (password.isEmpty()) "" else "******") +
                    "  templateId= " + templateId
        )

        // Both ids 0 counts as a nonexistent room. The dialog uses JoinNoticeCallback, whose
        // buttons do nothing.
        if (sid == 0L && subSid == 0L) {
            Logger.error(tag, "toChannelProcessor parameter error return ")
            DialogManager(context).showOkCancelDialog("直播间不存在", false, JoinNoticeCallback())
            return
        }

        // The fast-click check is keyed on subSid alone.
        if (FragmentUtils2.isFastClick(subSid)) {
            Logger.error(tag, "toChannelProcessor isFastClick sid=$sid,subSid=$subSid return ")
            return
        }

        // A registered ChannelJoinInterceptor can veto the join by returning false. When none is
        // registered, the join continues.
        val interceptor = DartsApi.getDartsNullable(ChannelJoinInterceptor::class.java)
        if (interceptor != null && !interceptor.isContinueJoin(
                sid,
                subSid,
                password,
                templateId,
                bundle
            )
        ) {
            Logger.info(tag, "break join channel")
            return
        }

        val isAlvoRia =
            bundle?.getBoolean("is_slip_channel", false) ?: false
        // A key present in the bundle overrides the stored preference. The stored preference
        // defaults to true, so the confirmation shows unless it has been turned off.
        val isShowConfirmDialog =
            if (bundle?.get("key_join_channel_remind") != null) bundle.getBoolean(
                "key_join_channel_remind",
                true
            )
            else PrefHelper.getInstance().getBoolean("key_join_channel_remind", true)
        val cmd = bundle?.getString("extra_cmd", "")
        val loadType = bundle?.getInt("extra_load_type", 0)
        val enterScene = bundle?.getInt("extra_enter_scene", 0)
        val watchword = bundle?.getString("extra_watchword", "")
        val attributionFromXiaowo = bundle?.getString("extra_attribution_from", "")
        val attributionApp = bundle?.getString("extra_attribution_app", "")
        val enterXiaoWo = bundle?.getString("extra_enter_xiaowo", "")
        val toast = bundle?.getString("extra_toast", "")
        // The parsed pair feeds both the auto-launch parameters and the branch at the join
        // decision below, where enterXiaoWo == 1 forces a direct join.
        val enterXiaoWoState = parseEnterXiaoWo(enterXiaoWo)

        val roomController =
            ServiceLocator.get(RoomController::class.java)
        // Stored before any dialog appears, so the parameters are set even if the user later
        // cancels.
        roomController.setUpAutoLaunchParams(
            cmd,
            loadType,
            enterScene,
            watchword,
            attributionFromXiaowo,
            attributionApp,
            enterXiaoWoState,
            toast
        )
        // Each hook runs only when its Darts service is registered, and all of them run before any
        // confirmation dialog.
        DartsApi.getDartsNullable(JoinPrepareApi::class.java)?.onPrepareJoinChannel()
        DartsApi.getDartsNullable(RoomInfoFiller::class.java)?.fillRoomInfoIfNeed(
            sid,
            subSid,
            bundle
        )
        DartsApi.getDartsNullable(RoomInfoFiller::class.java)?.fillSeatsIfNeed(sid, subSid, bundle)

        // Joins directly when not in another channel, or when the XiaoWo flag is set. Otherwise a
        // team leader is asked to dissolve the team first, other users see the leave-confirmation
        // dialog when reminders are on, and with reminders off the join goes straight through.
        if (!isAlreadyInOtherChannel(sid, subSid) || enterXiaoWoState.first) {
            checkLoginStatusAndJoin(context, templateId, sid, subSid, password, bundle)
            // The login state is read after checkLoginStatusAndJoin. When not logged in, the
            // timers for the target template are stopped.
            if (!ServiceLocator.get(IAuthCore::class.java).isLogined()) {
                //未登录直接进入，移除旧房任务
                removeMatrixJoinChannelTask(templateId)
            }
            JoinHistoryRecorder.recordJoinRoom(sid, subSid, templateId)
        } else if (ServiceLocator.get(RoomController::class.java).isMeKhTeamLeader()) {
            // Confirming dissolves the current team, then joins and records history. Cancelling
            // only calls the default handler, so no join happens.
            DialogManager(context).setOkCancelDialogContainer(
                true,
                "温馨提示",
                context.resources?.getString(R.string.chapi_me_kh_team_leader_leave_chl) ?: "",
                "确认并离开",
                "取消",
                true,
                object : DialogCallbacks.DefaultOkCancel() {
                    override fun onOk() {
                        ServiceLocator.get(RoomController::class.java).dissolveMyCurrentKhTeam()
                        checkLoginStatusAndJoin(context, templateId, sid, subSid, password, bundle)
                        JoinHistoryRecorder.recordJoinRoom(sid, subSid, templateId)
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                }, false, 17, null
            )
        } else if (isShowConfirmDialog) {
            // The message depends on the room. In a KTV room where the user is seated and a song
            // is queued, the anchor is told singing will stop and anyone else is told the queued
            // songs will be cleared. Every other case gets the generic close-current-room message.
            val st = when {
                ServiceLocator.get(ITemplateManager::class.java).isKtvRoom() -> {
                    val isSinging = DartsApi.getDartsNullable(RoomSeatManager::class.java)?.meInSeat() == true && ServiceLocator.get(EventRegistry::class.java).isHasKtvSingSong()
                    if (isSinging) {
                        if (ServiceLocator.get(EventRegistry::class.java).isMeAnchor()) {
                            "离开房间将中断演唱，确认离开吗"
                        } else {
                            "离开房间将清空已点歌曲，确认离开吗"
                        }
                    } else {
                        "进入该房间的同时，将会关闭所在房间"
                    }
                }
                else -> "进入该房间的同时，将会关闭所在房间"
            }
            // The checkbox in this dialog writes the remind preference through
            // onRemindCheckedChanged. The ok button joins, and cancel only logs.
            DialogManager(context).showRemindDialog(st,
                "确定", "取消", false, true,
                object : DialogCallbacks.OkCancelListener {
                    override fun onOk() {
                        checkLoginStatusAndJoin(context, templateId, sid, subSid, password, bundle)
                        JoinHistoryRecorder.recordJoinRoom(sid, subSid, templateId)
                    }

                    override fun onCancel() {
                        Logger.info(tag, "toChannelProcessor cancel join channel")
                    }
                },
                { buttonView, isChecked -> onRemindCheckedChanged(buttonView, isChecked) })

            // The template's timers are stopped as soon as the dialog is shown, before the user
            // answers.
            removeMatrixJoinChannelTask(templateId)
        } else {
            // Reminders are off, so the join starts without confirmation even though another
            // channel is active.
            checkLoginStatusAndJoin(context, templateId, sid, subSid, password, bundle)
            if (!ServiceLocator.get(IAuthCore::class.java).isLogined()) {
                //未登录直接进入，移除旧房任务
                removeMatrixJoinChannelTask(templateId)
            }
            JoinHistoryRecorder.recordJoinRoom(sid, subSid, templateId)
        }
        // Reported on every path past the early returns, including a dialog that is later
        // cancelled.
        ServiceLocator.get(ChannelWellatoReporter::class.java)?.reportData(3)
    }


    override fun toGalraTraEdit(context: Context) {
        // Delegates to the GalraTraNavigator registered in ServiceLocator.
        ServiceLocator.get(GalraTraNavigator::class.java).toGalraTraEdit(context)
    }

    override fun toGalraTraEdit(context: Context, autoOpenNoticeEdit: Boolean, autoOpenRoomTagGameId: Long) {
        ServiceLocator.get(GalraTraNavigator::class.java).toGalraTraEdit(context, autoOpenNoticeEdit, autoOpenRoomTagGameId)
    }


    /**
     * The toChannelWithPwd overloads funnel into toChannelProcessor. A null bundle becomes an
     * empty Bundle and a missing template id becomes null.
     */
    override fun toChannelWithPwd(context: Context, sid: Long, subSid: Long, password: String) {
        toChannelWithPwd(context, sid, subSid, password, Bundle())
    }

    override fun toChannelWithPwd(
        context: Context,
        sid: Long,
        subSid: Long,
        password: String,
        bundle: Bundle?
    ) {
        toChannelWithPwd(context, sid, subSid, password, null, bundle ?: Bundle())
    }

    override fun toChannelWithPwd(
        context: Context,
        sid: Long,
        subSid: Long,
        password: String,
        templateId: String?,
        bundle: Bundle?
    ) {
        toChannelProcessor(context, sid, subSid, password, templateId, bundle ?: Bundle())
    }


    override fun toEditChannelNotice(
        isEditTopSid: Boolean,
        tag: String,
        manager: FragmentManager,
        callback: () -> Unit
    ) {
        // A new editor fragment is created on each call. callback goes into the fragment, and tag
        // names it in the manager.
        val c: EditChannelNoticeDialogFragment =
            EditChannelNoticeDialogFragment(isEditTopSid, callback)
        c.show(manager, tag)
    }

    override fun toEditSignalChannelNotice(tag: String, manager: FragmentManager) {
        // Delegates to the toEditSignalChannelNoticeWeb helper with the same tag and manager.
        toEditSignalChannelNoticeWeb(tag, manager)
    }

    override fun toFirstRechargeDialog(
        giftpackageid: Int,
        cost: Double,
        appid: Int,
        type: Int,
        toUid: Long,
        chargeCfgId: String,
        rechargeType: Int
    ) {
        Logger.info(tag, "toFirstRechargeDialog")
        // Does nothing unless the current activity is a FragmentActivity. All parameters are
        // passed to the dialog as Bundle arguments under fixed keys.
        val activity = GlobleActivityManager.getLifeCallback().getCurrentActivity()
        if (activity != null) {
            if (activity is FragmentActivity) {
                val f = FirstRechargeDialogFragment()
                val arg = Bundle()
                arg.putInt("RECHARGE_GIFT_ID", giftpackageid)
                arg.putDouble("PARAM_RECHARGE_MONEY", cost)
                arg.putInt("RECHARGE_GIFT_APP_ID", appid)
                arg.putLong("RECHARGE_TARGET_UID", toUid)
                arg.putInt("RECHARGE_GIFT_TYPE", type)
                arg.putString("RECHARGE_CHARGE_CFG_ID", chargeCfgId)
                arg.putInt("RECHARGE_TYPE", rechargeType)
                f.setArguments(arg)
                f.show(activity.supportFragmentManager, "FirstRechargeDialogFragment")
            }
        }
    }

    override fun toGameSelect(context: Context) {
        // Opens the "/channel/game/select" route from the given context.
        ARouter.getInstance().build("/channel/game/select").navigation(context)
    }

    override fun toMyWallet() {
        Logger.info(tag, "->toMyWallet ")
        // Opens the wallet on its default tab, launched from the current activity. Nothing happens
        // when there is none.
        GlobleActivityManager.getLifeCallback().getCurrentActivity()?.let {
            EditTextCallback.launchActivity(
                it, Intent(it, MyWalletActivity::class.java)
            )
        }
    }

    override fun toMyWallet(tabIndex: Int) {
        Logger.info(tag, "toMyWallet tabIndex: $tabIndex")
        GlobleActivityManager.getLifeCallback().getCurrentActivity()?.let {
            val intent = Intent(it, MyWalletActivity::class.java)
            // The tab index is passed as the KEY_TAB_INDEX extra.
            intent.putExtra("KEY_TAB_INDEX", tabIndex)
            EditTextCallback.launchActivity(it, intent)
        }
    }

    override fun toMyWallet(tabIndex: Int, currencyType: Int) {
        Logger.info(tag, "toMyWallet tabIndex=$tabIndex currencyType=$currencyType")
        GlobleActivityManager.getLifeCallback().getCurrentActivity()?.let {
            val intent = Intent(it, MyWalletActivity::class.java)
            intent.putExtra("KEY_TAB_INDEX", tabIndex)
            // The currency type is added as KEY_CURRENCY_TYPE next to the tab index.
            intent.putExtra("KEY_CURRENCY_TYPE", currencyType)
            EditTextCallback.launchActivity(it, intent)
        }
    }

    override fun toPayWaySetting() {
        Logger.info(tag, "->toPayWaySetting ")
        // Launched from the current activity. Nothing happens when there is none.
        GlobleActivityManager.getLifeCallback().getCurrentActivity()?.let {
            EditTextCallback.launchActivity(
                it, Intent(it, PayWaySettingActivity::class.java)
            )
        }
    }

    override fun toPayWaySettingDesc() {
        // Delegates to the GalraTraNavigator registered in ServiceLocator.
        ServiceLocator.get(GalraTraNavigator::class.java).toPayWaySettingDesc()
    }

    override fun toRechargeAmethystDialog() {
        Logger.info(tag, "toRechargeAmethystDialog")
        // Each recharge dialog follows the same pattern: it is shown on the current
        // FragmentActivity under the tag "Navigator", and nothing happens when there is no such
        // activity.
        val activity = GlobleActivityManager.getLifeCallback().getCurrentActivity()
        if (activity != null) {
            if (activity is FragmentActivity) {
                (RechargeAmethystDialogFragment() as DreamerBasePopupComponent).show(
                    activity.supportFragmentManager,
                    "Navigator"
                )
            }
        }
    }

    override fun toRechargeDialog() {
        Logger.info(tag, "toRechargeDialog")
        // The template comes from the current channel info, defaulting to "0" when that info is
        // null. If PlayTypeUtils does not read it as a positive id, ChannelApi's template id is
        // used instead. Only a positive id equal to TEMPLATE_FRIEND leads to the love recharge;
        // everything else is decided by room type.
        val info = ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentChannelInfo()
        var templateid = info?.templateid ?: "0"
        if (PlayTypeUtils.toTemplateIdLong(templateid) <= 0) {
            templateid = ChannelApi.Factory.get().getTemplateId()
        }
        if (PlayTypeUtils.toTemplateIdLong(templateid) > 0 && templateid == DreamerTemplate.TEMPLATE_FRIEND.tpl) {
            toLoveRechargeDialog()
        } else {
            toRechargeDialogByRoomType()
        }
    }

    override fun toRechargeJinBeiDialog() {
        Logger.info(tag, "toRechargeJinBeiDialog")
        // Same current-FragmentActivity pattern as the other recharge dialogs, showing the Jinbei
        // dialog.
        val activity = GlobleActivityManager.getLifeCallback().getCurrentActivity()
        if (activity != null) {
            if (activity is FragmentActivity) {
                (RechargeJinbeiDialogFragment() as DreamerBasePopupComponent).show(
                    activity.supportFragmentManager,
                    "Navigator"
                )
            }
        }
    }

    override fun toRechargeJinZuanDialog() {
        Logger.info(tag, "toRechargeJinZuanDialog")
        // Same pattern, showing the Jinzuan dialog. toRechargeDialogByRoomType uses it for base
        // and voice rooms.
        val activity = GlobleActivityManager.getLifeCallback().getCurrentActivity()
        if (activity != null) {
            if (activity is FragmentActivity) {
                (RechargeJinzuanDialogFragment() as DreamerBasePopupComponent).show(
                    activity.supportFragmentManager,
                    "Navigator"
                )
            }
        }
    }

    override fun toRechargeRedCrystalDialog() {
        Logger.info(tag, "toRechargeRedCrystalDialog")
        // Same pattern, showing the red crystal dialog. toLoveRechargeDialog reaches it when red
        // crystal recharge is supported.
        val activity = GlobleActivityManager.getLifeCallback().getCurrentActivity()
        if (activity != null) {
            if (activity is FragmentActivity) {
                (RechargeRedCrystalDialogFragment() as DreamerBasePopupComponent).show(
                    activity.supportFragmentManager,
                    "Navigator"
                )
            }
        }
    }

    override fun toRechargeYbDialog() {
        Logger.info(tag, "toRechargeYb")
        // Same pattern, showing the Yb dialog.
        val activity = GlobleActivityManager.getLifeCallback().getCurrentActivity()
        if (activity != null) {
            if (activity is FragmentActivity) {
                (RechargeYbDialogFragment() as DreamerBasePopupComponent).show(
                    activity.supportFragmentManager,
                    "Navigator"
                )
            }
        }
    }

    /**
     * Both callbacks are empty, so the "room does not exist" dialog shown by toChannelProcessor
     * only informs the user and triggers nothing.
     */
    class JoinNoticeCallback : DialogCallbacks.OkCancelListener {
        override fun onCancel() {
        }

        override fun onOk() {
        }

    }
}
