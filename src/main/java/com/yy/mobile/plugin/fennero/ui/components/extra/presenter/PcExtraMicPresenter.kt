/*
 * Drives a single up/down-mic button for a channel that uses a mic queue. It derives a UI state
 * from login status, the channel's speak mode, the queue contents and admin or guest restrictions,
 * renders that state onto an icon, a label and a root view, and on click acts according to the
 * state last rendered. Callers attach an activity, which binds bus events, and then call
 * bindViews, which runs the first refresh. Bus handlers call refresh, which recomputes the whole
 * state each time rather than patching it; the queue-update handler does so only when logged in
 * with a non-empty list. Once unbound, the activity is dropped and rendering stops, because
 * setUpDownUIState needs a live activity.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import app.room.core.IBaseRoomCore as SyriRelConfig

import micevent.AdminRolesChangeEventArgs
import micevent.ControlMicEventArgs
import micevent.DisableVoiceEventArgs
import micevent.FirstAddMicEventArgs
import micevent.FirstMicStopUpdateClockEventArgs
import micevent.MicQueueUpdateEventArgs
import micevent.MicStateClearEventArgs
import micevent.MicStateDisableEventArgs
import micevent.MicStateLeaveEventArgs
import micevent.MicStateTurnEventArgs
import micevent.StopClockEventArgs

import userperm.UserPermEventArgs

import micstate.MicStateInfoEventArgs

import user.ChannelCore

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs
import com.yy.mobile.plugin.fennero.core.IChannelNavigator
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics as StatUtils
import com.yy.mobile.plugin.fennero.ui.presenter.BasePresenter
import com.yy.mobile.plugin.fennero.ui.presenter.bottom.UIStyle
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.BaseActivity
import com.yy.peiwan.baseui.BaseCompatActivity
import com.yy.peiwan.baseui.widget.dialog.DefaultDialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import ServiceLocator2.ServiceLocator

import dialog.IDialogManager

class PcExtraMicPresenter : BasePresenter() {

    /**
     * Set by bindViews; rendering reaches these views through safe calls, so a state applied
     * before binding simply skips them.
     */
    var iconView: ImageView? = null

    var textView: TextView? = null

    var rootView: View? = null

    /**
     * Several states render alike but differ on click: upMic and micQueueNoLogin share a look, as
     * do guestrobMic and adminCtrlMic; noMic and otherNoLogin hide the button entirely.
     */
    enum class UpDownUIState {
        upMic,
        downMic,
        noLintenerMic,
        noMic,
        adminCtrlMic,
        guestrobMic,
        micQueueNoLogin,
        otherNoLogin,
        inMicWaiting // 排麦中
    }

    var activity: FragmentActivity? = null
    /**
     * Created on the first bind and reused by later binds, so detaching and attaching again does
     * not allocate a new binder.
     */
    private var eventBinder: EventBinder? = null

    var uiStyle = UIStyle.Normal

    /**
     * Written only by setUpDownUIState after its liveness check, so once the activity is gone it
     * keeps the last rendered value, and clicks dispatch on that value.
     */
    var upDownState = UpDownUIState.noMic

    companion object {
        const val TAG = "PcExtraMicPresenter"
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = PcExtraMicPresenterBinder()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Events are unbound before the activity is cleared; with a null activity isActivityAlive
     * returns false, so any later refresh renders nothing.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        super.onEventUnBind()
        activity = null
    }

    //申请上麦或者下麦
    private fun onUpDownBtnClick(view: View) {
        Logger.info(TAG, "mUpDownBtnClickListener---${upDownState}")
        when (upDownState) {
            // Joining is refused locally when the queue is already full: with a max of 20 and 20
            // uids queued, the toast is shown and no join request is sent.
            UpDownUIState.upMic -> {
                StatUtils.report("0001")
                // 申请上麦
                if (ServiceLocator.get(ElvoDexCore::class.java).currentMicQueue.size >= ServiceLocator.get(SyriRelConfig::class.java).getMaxMicUserSize()) {
                    ToastUtil.show(activity!!.resources.getString(R.string.channel_pc_seat_max_number))
                } else {
                    ServiceLocator.get(ElvoDexCore::class.java).sessMicJoinReq()
                }
            }

            UpDownUIState.downMic, UpDownUIState.noLintenerMic -> {
                StatUtils.report("0002")
                //下麦
                showDownMicConfirm()
            }

            UpDownUIState.guestrobMic -> {
                // 游客抢麦
                ToastUtil.show(activity!!.resources.getString(R.string.channel_pc_admin_guest_forbid_mic))
            }

            UpDownUIState.adminCtrlMic -> {
                //管理关麦
                ToastUtil.show(activity!!.resources.getString(R.string.channel_pc_admin_disable_mic))
            }

            // A logged-out user in a queue channel is sent to login; otherNoLogin falls to the
            // else branch, and that state hides the button anyway.
            UpDownUIState.micQueueNoLogin -> {
                toLogin2()
            }

            UpDownUIState.inMicWaiting -> {
                StatUtils.report("0003")
                // 排麦中，显示已排麦
                ServiceLocator.get(IChannelNavigator::class.java)
                    .navigate(view.context, 1)
            }

            else -> {
                // others not handle
            }
        }
    }

    /**
     * 更新界面状态
     * @param state 界面状态
     */
    private fun setUpDownUIState(state: UpDownUIState) {
        // Returning here also skips the assignment below, so the stored state stays as it was when
        // the activity is finishing or destroyed.
        if (!isActivityAlive()) {
            return
        }
        Logger.info(TAG, "setUpDownUIState  state : $state")
        upDownState = state
        when (state) {
            // The click handler tells these two apart; this is also the only branch that resets
            // the label alpha to 1.
            UpDownUIState.upMic, UpDownUIState.micQueueNoLogin -> {
                textView?.text = activity!!.resources.getString(R.string.channel_pc_up_mic)
                rootView?.visibility = View.VISIBLE
                rootView?.isClickable = true
                iconView?.setImageResource(R.drawable.channel_operation_up_mic)
                rootView?.setOnClickListener(clickListener)
                textView?.alpha = 1.0f
            }

            UpDownUIState.downMic, UpDownUIState.noLintenerMic -> {
                textView?.text = activity!!.resources.getString(R.string.channel_pc_down_mic)
                rootView?.visibility = View.VISIBLE
                rootView?.isClickable = true
                rootView?.setOnClickListener(clickListener)
                iconView?.setImageResource(R.drawable.channel_operation_down_mic)
            }

            // These look like the up-mic button and stay clickable, so a tap shows the toast that
            // explains why joining is blocked.
            UpDownUIState.guestrobMic, UpDownUIState.adminCtrlMic -> {
                textView?.text = activity!!.resources.getString(R.string.channel_pc_up_mic)
                rootView?.visibility = View.VISIBLE
                rootView?.isClickable = true
                iconView?.setImageResource(R.drawable.channel_operation_up_mic)
                rootView?.setOnClickListener(clickListener)

            }

            UpDownUIState.inMicWaiting -> {
                // indexOf gives -1 when absent and 0 at the head, and max clamps both to 1; a uid
                // at position 3 shows rank 3. This state is only chosen when the uid is queued but
                // is not the top uid.
                val index = Math.max(
                    ServiceLocator.get(ElvoDexCore::class.java).currentMicQueue.indexOf(
                        LoginHelper.getUid()
                    ), 1
                )
                rootView?.visibility = View.VISIBLE
                iconView?.setImageResource(R.drawable.channel_operation_wait_mic)
                textView?.text =
                    textView!!.context?.getString(R.string.channel_pc_micqueue_wating_rank, index)
                rootView?.setOnClickListener(clickListener)

            }

            // Besides hiding the view, the listener is removed so a hidden button cannot dispatch
            // a stale state.
            UpDownUIState.noMic, UpDownUIState.otherNoLogin -> {
                rootView?.visibility = View.GONE
                rootView?.isClickable = false
                rootView?.setOnClickListener(null)
            }

            else -> {
            }

        }

    }


    /**
     * Called by the punish handler before refreshing, so the button is recomputed after the mic is
     * closed.
     */
    private fun closeMic() {
        Logger.info(TAG, "closeMic")
        ServiceLocator.get(ChannelCore::class.java).closeSyriRel()
    }


    private fun showDownMicConfirm() {
        dialogManager2?.showOkCancelDialog(
            "是否下麦?",
            "确定",
            "取消",
            object : IDialogManager.OkCancelListener {
                override fun onOk() {
                    ServiceLocator.get(ElvoDexCore::class.java).sessMicLeaveReq()
                }

                override fun onCancel() {

                }

            }
        )

    }


    /**
     * Call this before bindViews; the refresh there renders only while an attached activity is
     * alive.
     */
    fun attach(activity: FragmentActivity) {
        this.activity = activity
        onEventBind()
    }

    /**
     * Uses the activity's own dialog manager for the two base activity types and otherwise builds
     * a default one around the activity, passing null when none is attached.
     */
    val dialogManager2: IDialogManager?
        get() = when (activity) {
            null -> DefaultDialogManager(activity)
            is BaseCompatActivity -> (activity as BaseCompatActivity?)?.dialogManager
            is BaseActivity -> (activity as BaseActivity?)?.dialogManager
            else -> DefaultDialogManager(activity)
        }


    // 已登录
    fun isLoggedIn(): Boolean {
        return LoginHelper.isLogined()
    }

    private fun openMic() {
        Logger.info(TAG, "openMic")
        ServiceLocator.get(ChannelCore::class.java).let {
            it.openSyriRel(activity, ChannelOpenMicType.DEFAULT, true, null)
        }
    }

    /**
     * 更新上下麦状态
     */
    private fun updateUpDownState() {
        val state: UpDownUIState
        if (isLoggedIn()) {
            if (ServiceLocator.get(ChannelCore::class.java).currentMobileChannelInfo.speakModal ==
                MobileChannelInfo.SpeakModal.MicQueue
            ) {
                if (ServiceLocator.get(ElvoDexCore::class.java).currentMicQueue.contains(LoginHelper.getUid())) {
                    val topUid = ServiceLocator.get(ElvoDexCore::class.java).currentTopMicId
                    if (LoginHelper.getUid() == topUid) { // 自己在首麦
                        state = if (ServiceLocator.get(ElvoDexCore::class.java).topMicIntervaladdMic == 0) UpDownUIState.downMic else UpDownUIState.noLintenerMic
                    } else {
                        state = UpDownUIState.inMicWaiting
                    }
                } else if (ServiceLocator.get(ChannelCore::class.java).currentChannelInfo.isDisableMic) {
                    // 被管理禁麦
                    state = UpDownUIState.adminCtrlMic
                } else if (ServiceLocator.get(ChannelCore::class.java).currentChannelLoginUserPowerInfo.isChannelGuest(
                        ServiceLocator.get(ChannelCore::class.java).currentTopSid,
                        ServiceLocator.get(ChannelCore::class.java).currentSubSid
                    ) && !ServiceLocator.get(ChannelCore::class.java).currentChannelInfo.guestJoinMaixu
                ) {
                    // 游客抢麦
                    Logger.info(TAG, "onMicQueue not MicSpeakUIState.guestrobSpeaking")
                    state = UpDownUIState.guestrobMic
                } else {
                    // 可申请上麦
                    state = UpDownUIState.upMic
                }
            } else {
                //不是排麦模式
                state = UpDownUIState.noMic
            }
        } else {
            //未登录状态
            state =
                if (ServiceLocator.get(ChannelCore::class.java).currentMobileChannelInfo.speakModal ==
                    MobileChannelInfo.SpeakModal.MicQueue
                ) {
                    // Logged out, only the speak mode matters; queue mode shows an up-mic button
                    // that leads to login.
                    UpDownUIState.micQueueNoLogin
                } else {
                    UpDownUIState.otherNoLogin
                }

        }
        setUpDownUIState(state)
    }


    /**
     * isDestroyed needs API level 17, hence the annotation; a null activity counts as not alive.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun isActivityAlive(): Boolean {
        return activity?.let {
            (!it.isFinishing && !it.isDestroyed)
        } ?: false
    }


    /**
     * One listener is shared by all visible states; it reads upDownState when tapped, not when it
     * was set.
     */
    private val clickListener = View.OnClickListener { v ->
        // 上下麦相关的视图全部处理
        onUpDownBtnClick(v)
    }

    /**
     * Refreshes at once so the views show the current state without waiting for a bus event.
     */
    fun bindViews(iv: ImageView, tv: TextView, rootView: View) {
        iconView = iv
        textView = tv
        this.rootView = rootView
        this.refresh()
    }

    //监听模式麦克限制
    @BusEvent(scheduler = 2)
    fun onAdminRolesChange(args: AdminRolesChangeEventArgs?) {
        Logger.info(TAG, "onChannelAdminRolesChange ")
        this.refresh()
    }

    /**
     * Besides the refresh, the local mic is closed when the event names the logged-in uid and
     * isDisable is true.
     */
    @BusEvent(scheduler = 2)
    fun onDisableVoice(args: DisableVoiceEventArgs) {
        Logger.info(TAG, "onChannelDisableVoiceEvent userId=${args.userId}")
        this.refresh()
        if (LoginHelper.isLogined() && args.userId == LoginHelper.getUid() && args.isDisable) {
            ServiceLocator.get(ChannelCore::class.java).closeSyriRel()
        }
    }

    //申请上麦和下麦
    @BusEvent(scheduler = 2)
    fun onControlMic(args: ControlMicEventArgs) {
        Logger.info(
            TAG,
            "onSyriRelStateControlMic isControlMicMic=${args.isControlMic} time=${args.time} admin=${args.admin}"
        )
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMicStateDisable(args: MicStateDisableEventArgs) {
        Logger.info(
            TAG,
            "onSyriRelStateDisable isDisableMic=${args.isDisableMic} admin=${args.admin}"
        )
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMicStateFirstAddMic(args: FirstAddMicEventArgs) {
        Logger.info(TAG, "onSyriRelStateFirstAddMic micUid=${args.micUid}")
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMicStateFirstMicStopUpdateClock(args: FirstMicStopUpdateClockEventArgs) {
        Logger.info(
            TAG,
            "onSyriRelStateFirstMicStopUpdateClock interval=${args.interval}"
        )
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMicStateIsClear(args: MicStateClearEventArgs?) {
        Logger.info(TAG, "onSyriRelStateIsClear")
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMicStateIsLeave(args: MicStateLeaveEventArgs?) {
        Logger.info(TAG, "onSyriRelStateisLeave ")
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMicStateStopClock(args: StopClockEventArgs) {
        Logger.info(TAG, "onMicStateStopClock interval=${args.interval}")
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMicStateTurn(args: MicStateTurnEventArgs) {
        Logger.info(TAG, "onMicStateTurn micUid=${args.micUid} time=${args.time}")
        this.refresh()
    }

    /**
     * Refreshes only for a logged-in user and a non-empty list; an empty list or a logged-out user
     * leaves the button as it was.
     */
    @BusEvent(scheduler = 2)
    fun updateCurrentSyriRelQueue(args: MicQueueUpdateEventArgs) {
        Logger.info(
            TAG,
            "updateCurrentSyriRelQueue micList=${args.micList} oldTopUid=${args.oldTopUid} newTopUid=${args.newTopUid} changeTop=${args.changeTop}"
        )
        //刷新麦序
        if (LoginHelper.isLogined() && !CollectionUtils.isEmpty(args.micList)) {
            this.refresh()
        }
    }

    /**
     * The mic is closed first so the refresh sees the state after closing.
     */
    @BusEvent(scheduler = 2)
    fun onRoomPunish(args: GalraTraPunishEventArgs) {
        Logger.info(TAG, "GalraTraPunishEvent $args")
        this.closeMic()
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onRoomQueryPunish(args: GalraTraQueryPunishEventArgs) {
        Logger.info(TAG, "onGalraTraQueryPunishEvent $args")
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onSyriRelStateIsLeave(args: UserPermEventArgs) {
        Logger.info(TAG, "onGetUserPermRes info=${args.info}")
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMobileChannelInfoUpdate(args: RoomClientUpdateMobileChannelInfoArgs) {
        Logger.info(TAG, "updateMobileChannelInfo info=${args.info}")
        this.refresh()
    }

    @BusEvent(scheduler = 2)
    fun onMicStateInfo(args: MicStateInfoEventArgs) {
        Logger.info(TAG, "onMicStateInfoEvent isOpen=${args.openState == 1}")
        this.refresh()
    }

    /**
     * Single entry point for every handler and for bindViews; it always recomputes from the core
     * services.
     */
    private fun refresh() {
        updateUpDownState()
    }


    /**
     * Reached from a micQueueNoLogin click and passes the attached activity, which is null after
     * unbinding.
     */
    fun toLogin2() {
        ServiceLocator.get(DreamerNavigationUtilApi::class.java).toLogin(activity, false, false)
    }

}
