/*
 * Builds the room's top popup menu, with share, hide, quit and report entries. onCreateView
 * inflates the layout and stores its views in the nullable fields. onViewCreated then calls
 * initializeListener, which reads those fields to set each entry's visibility, label and click
 * handler, so inflation must come first. Share, hide and quit clicks record an event code, close
 * the side bar through the core API and post an EventBus event for other code to handle. Hiding a
 * KTV room may first ask for confirmation, and the channel and room-detail callbacks do nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.menu

import app.room.event.RoomDetailInfoEventArgs
import app.ixridor.GalraTraApi
import chatroom.QuitChatRoomEvent
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportBtnClickEventArgs
import channel.ui.event.TypeSourceArgs
import ktv.EventRegistry
import channel.JoinChannelEvent
import ConfigModule.ConfigService
import channel.LeaveChannelEvent
import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import app.seat.RoomSeatManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.LoginChecker
import com.yy.mobile.EventBus
import com.yy.mobile.util.ifTrue
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.RedDotType
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.events.ChannelCheckPermissionQuitEventArgs
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.dialog.DialogManager

/**
 * 房间顶部更多菜单 (分享、收起房间、退出房间、投诉)
 */
class ChannelTopMenuComponent : BaseRoomComponent() {

    companion object {
        /**
         * Log tag, used when the KTV confirmation dialog is cancelled.
         */
        const val TAG = "ChannelTopMenuComponent"
    }

    /**
     * These stay null until onCreateView runs, and any id missing from the layout leaves its field
     * null, so every later use goes through ?. calls.
     */
    private var shareButton: View? = null
    private var shareRedDot: View? = null
    private var hideButton: View? = null
    private var reportButton: View? = null
    private var shareText: TextView? = null
    private var hideText: TextView? = null
    private var quitLayout: LinearLayout? = null
    private var quitText: TextView? = null

    /**
     * True when the template manager reports a love, origin baby or pk room; a missing service
     * counts as false. The same result picks the shorter menu labels.
     */
    private fun canShowReport(): Boolean {
        return (ServiceLocator.getService(ITemplateManager::class.java)?.isLoveRoom() ?: false)
                || (ServiceLocator.getService(ITemplateManager::class.java)?.isOriginBabyRoom() ?: false)
                || (ServiceLocator.getService(ITemplateManager::class.java)?.isPkRoom() ?: false)
    }

    /**
     * Runs callback at once unless this is a KTV room where the user is seated and has sung songs.
     * In that case the callback runs only from the dialog's OK button.
     */
    private fun checkKtvBlock(callback: (() -> Unit)? = null) {
        if (ServiceLocator.getService(ITemplateManager::class.java)?.isKtvRoom() == true) {
            val isMeInSeat = DartsApi.getDartsNullable(RoomSeatManager::class.java)?.meInSeat() ?: false
            val hasSong = isMeInSeat && (ServiceLocator.getService(EventRegistry::class.java)?.isHasKtvSingSong ?: false)
            if (isMeInSeat && hasSong) {
                var title = "离开房间将清空已点歌曲，确认离开吗"
                // An anchor gets the "interrupts singing" wording instead of the "clears requested
                // songs" wording.
                if (ServiceLocator.getService(EventRegistry::class.java)?.isMeAnchor == true) {
                    title = "离开房间将中断演唱，确认离开吗"
                }
                DialogManager(context).showOkCancelDialog(
                    title, "确定", "取消", false, true, object : DialogCallbacks.OkCancelListener {
                        override fun onOk() {
                            callback?.invoke()
                        }

                        override fun onCancel() {
                            Logger.info(TAG, "toChannelProcessor cancel join channel")
                        }
                    }, null
                )
                // Without this return, the fall-through invoke below would run the callback before
                // the user answered the dialog.
                return
            }
        }

        callback?.invoke()
    }

    private fun initializeListener() {
        // 检查分享房间
        if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isEnableShare() == false) {
            shareButton?.visibility = View.GONE
        }

        // A missing config service or audit config counts as disabled and hides the share button.
        val openShareRoom = ServiceLocator.getService(ConfigService::class.java)?.zwAuditConfig?.isChannelShareRoomEnable ?: false
        if (openShareRoom) {
            shareButton?.setOnClickListener {
                LoginChecker.checkLogin({
                    WellatoReporter.reportEventWithOptionalCommon("0003")

                    with(CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)) {
                        closeSideBar()
                        EventBus.getDefault().post(TypeSourceArgs.create(1))
                    }
                }, "10720_0003")
            }
            // For example, in a pk room the label reads "分享"; in any other room it reads "分享房间".
            shareText?.text = if (canShowReport()) "分享" else "分享房间"

            //  ugc房间检查邀请组队红点
            run checkRedDot@{
                // The red dot appears only in a UGC live room whose UGC room API reports an unread
                // UGC_TEAM_SUMMON item. return@checkRedDot leaves the run block early, so the GONE
                // line below applies to every other case.
                DartsApi.getDartsNullable(ITemplateManager::class.java)?.takeIf {
                    it.isUGCLive()
                }?.let { _ ->
                    DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.let {
                        if (it.findHasUnReadByModuleId(RedDotType.UGC_TEAM_SUMMON.value)) {
                            shareRedDot?.visibility = View.VISIBLE
                            return@checkRedDot
                        }
                    }
                }
                shareRedDot?.visibility = View.GONE
            }
        } else {
            shareButton?.visibility = View.GONE
        }

        // 配置要求隐藏时不显示收起按钮
        hideButton?.let { button ->
            (ServiceLocator.getService(GalraTraApi::class.java)?.hideSmallRoomButton()).ifTrue {
                button.visibility = View.GONE
                // Returning the non-null button keeps the ifTrue result from being null, so the ?:
                // run branch that makes the button visible is skipped.
                button
            } ?: run {
                button.visibility = View.VISIBLE
            }
        }
        // Hiding goes through the KTV confirmation and posts a permission-check quit event, not
        // the chat room quit event.
        hideButton?.setOnClickListener {
            checkKtvBlock {
                WellatoReporter.reportEventWithOptionalCommon("0004")
                CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).apply {
                    closeSideBar()
                    EventBus.getDefault().post(ChannelCheckPermissionQuitEventArgs())
                }
            }
        }
        hideText?.text = if (canShowReport()) "收起" else "收起房间"

        // Quitting skips the KTV confirmation and posts QuitChatRoomEvent directly.
        quitLayout?.setOnClickListener {
            WellatoReporter.reportEventWithOptionalCommon("0005")
            CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).apply {
                closeSideBar()
                EventBus.getDefault().post(QuitChatRoomEvent())
            }
        }
        quitText?.text = if (canShowReport()) "退出" else "退出房间"

        reportButton?.let { button ->
            canShowReport().ifTrue {
                button.visibility = View.VISIBLE
                // Same pattern as the hide button: a non-null result skips the branch that sets
                // GONE.
                button
            } ?: run {
                button.visibility = View.GONE
            }
        }
        // The listener is attached even when the button is hidden. Unlike the other entries, this
        // click does not close the side bar.
        reportButton?.setOnClickListener {
            WellatoReporter.reportEventWithOptionalCommon("0013")
            EventBus.getDefault().post(ReportBtnClickEventArgs())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the returned view is attached by the caller; apply returns the
        // inflated root after the fields are filled.
        return inflater.inflate(R.layout.layout_channel_top_popup_menu, container, false).apply {
            shareButton = findViewById<View>(R.id.channel_share_tv)
            shareRedDot = findViewById<View>(R.id.channel_share_reddot_iv)
            hideButton = findViewById<View>(R.id.channel_hide_tv)
            reportButton = findViewById<View>(R.id.channel_report_tv)
            shareText = findViewById<TextView>(R.id.channel_share_text)
            hideText = findViewById<TextView>(R.id.channel_hide_text)
            quitLayout = findViewById<LinearLayout>(R.id.channel_quit_tv)
            quitText = findViewById<TextView>(R.id.channel_quit_text)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the views are stored; before onCreateView every field is null and every
        // setup call would silently do nothing.
        initializeListener()
    }

    /**
     * The menu does not react to channel join, leave or room detail events; these overrides are
     * intentionally empty.
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {

    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {

    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {

    }

}
