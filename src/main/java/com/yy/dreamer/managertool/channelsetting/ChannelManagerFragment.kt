/*
 * Lets a channel manager change channel settings: the speak mode, the mic-order time and three
 * guest restriction switches. Every user action goes through sendChannelProp as a session update
 * with a short property key and a string value. The screen does not apply the change itself; it
 * waits for the channel events to redraw. pendingAbortType records which switch sent the last
 * request, so onChannelChanged can report whether that change took effect. onCreateView must find
 * the views before onViewCreated builds the list and attaches the listeners.
 */
package com.yy.dreamer.managertool.channelsetting

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.garvato.core.channel.ChannelInfo
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.widget.InputMicOrderTimeDialog
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.util.FragmentUtils2
import com.bratevik.api.IProtoMgr
import com.bratevik.api.sess.SessRequest
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import servicehub.ServiceHub
import message.TypedMessage
import user.ChannelInfoProvider

/**
 * 频道管理调节频道设置
 */
class ChannelManagerFragment : BaseMainFragmentWithScope() {
    /**
     * Shows the mic-order time as seconds with an "s" suffix; the click handler strips that suffix
     * to prefill the input dialog.
     */
    private var micTimeView: TextView? = null
    /**
     * Its on state is the inverse of guestJoinMaixu, unlike the other two switches, which follow
     * their channel flags directly.
     */
    private var abortRobMicSwitch: SlideSwitch? = null
    private var abortVoiceSwitch: SlideSwitch? = null
    private var abortPublicChatSwitch: SlideSwitch? = null
    private var micTimeLayout: View? = null
    private var lanlaRoList: RecyclerView? = null
    /**
     * selectedPosition stores a SpeakModal number rather than being set from a clicked row, and it
     * only changes when onMobileChannelInfoUpdated arrives.
     */
    private var lanlaRoAdapter: LanlaRoAdapter? = null

    /**
     * -1-无; 0-禁止抢麦; 1-禁止说话; 2-禁止公聊;
     */
    private var pendingAbortType = -1
    /**
     * Created lazily on the first onEventBind and reused across later bind and unbind cycles.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "ChannelManagerFragment"
    }


    private fun abortPublicChat(isOpenAbort: Boolean) {
        Logger.info(TAG, "abortPublicChat: $isOpenAbort")
        pendingAbortType = 2
        // Sends "1" when the switch is turned on and "0" when it is turned off.
        sendChannelProp(311.toShort(), (if (isOpenAbort) 1 else 0).toString() + "")
    }

    private fun abortRobMic(isOpenAbort: Boolean) {
        Logger.info(TAG, "abortRobMic: $isOpenAbort")
        pendingAbortType = 0
        // The value is inverted (on sends "0"), which matches bindChannelInfo showing this switch
        // as !guestJoinMaixu.
        sendChannelProp(296.toShort(), (if (isOpenAbort) 0 else 1).toString() + "")
    }

    private fun abortRobVoice(isOpenAbort: Boolean) {
        Logger.info(TAG, "abortRobVoice: $isOpenAbort")
        pendingAbortType = 1
        sendChannelProp(306.toShort(), (if (isOpenAbort) 1 else 0).toString() + "")
    }

    /**
     * Fills the adapter with three fixed entries whose type is the SpeakModal number, preselects
     * the current mode, then fills the switches and mic time from the current ChannelInfo.
     */
    private fun initLanlaRoList() {
        lanlaRoAdapter = LanlaRoAdapter()
        lanlaRoList?.setAdapter(lanlaRoAdapter)

        val data = ArrayList<TypedMessage>()
        data.add(TypedMessage(MobileChannelInfo.SpeakModal.Free.number(), "自由模式", "您可以随意发言"))
        data.add(TypedMessage(MobileChannelInfo.SpeakModal.Chair.number(), "主席模式", "只有管理员可以发言"))
        data.add(TypedMessage(MobileChannelInfo.SpeakModal.MicQueue.number(), "麦序模式", "只有麦序第一人和管理员可以发言"))
        lanlaRoAdapter?.setList(data)

        val mobileChannelInfo = ServiceLocator.getService(ChannelInfoProvider::class.java).currentMobileChannelInfo
        // A null mobile channel info or any other mode leaves selectedPosition untouched.
        when (mobileChannelInfo?.speakModal) {
            MobileChannelInfo.SpeakModal.Free -> lanlaRoAdapter?.selectedPosition = MobileChannelInfo.SpeakModal.Free.number()
            MobileChannelInfo.SpeakModal.Chair -> lanlaRoAdapter?.selectedPosition = MobileChannelInfo.SpeakModal.Chair.number()
            MobileChannelInfo.SpeakModal.MicQueue -> lanlaRoAdapter?.selectedPosition = MobileChannelInfo.SpeakModal.MicQueue.number()
            else -> {}
        }
        bindChannelInfo(ServiceLocator.getService(ChannelInfoProvider::class.java).currentChannelInfo)
    }

    /**
     * Must run after initLanlaRoList, because lanlaRoAdapter is null before it and the safe call
     * would silently attach no item listener.
     */
    private fun setupListeners() {
        lanlaRoAdapter?.setOnItemClickListener { adapter, view, position ->
            if (FragmentUtils2.isFastClick(1000)) {
                toast("操作过于频繁，请稍后重试")
                return@setOnItemClickListener
            }
            // 基础房间不支持切换麦序模式
            val roomType = ServiceLocator.getService(ITemplateManager::class.java).roomType
            // Base rooms are rejected here, before any request is built.
            if (roomType == RoomType.ROOM_BASE) {
                toast("当前房间不支持切换麦序模式")
                return@setOnItemClickListener
            }
            // Clicking the mode that is already selected sends nothing.
            val bean = lanlaRoAdapter?.getItem(position) as TypedMessage
            if (bean.type == lanlaRoAdapter?.selectedPosition) {
                return@setOnItemClickListener
            }
            Logger.info(TAG, "set speak mode: " + bean.type)
            // The selection is not moved here; the highlight changes only when the server's mobile
            // channel info update comes back.
            sendChannelProp(275.toShort(), bean.type.toString() + "")
        }
        micTimeLayout?.setOnClickListener { v ->
            val activity = getActivity() ?: return@setOnClickListener
            val bundle = Bundle()
            // For example "30s" splits into "30" and "", and "30" is passed as "content"; when the
            // text is empty, the bundle gets no "content" key.
            val content = micTimeView?.text?.toString()
            if (!StringUtils2.isEmpty(content)) {
                val split = content?.split("s")
                bundle.putString("content", split?.get(0))
            }

            val fragment = FragmentUtils2.showFragment(activity, activity.supportFragmentManager, bundle, InputMicOrderTimeDialog::class.java, "InputMicOrderTimeDialog")
            // The listener is attached only when showFragment returns the dialog type, so any
            // other result leaves the dialog without a confirm handler.
            if (fragment is InputMicOrderTimeDialog) {
                fragment.listener = object : DialogCallbacks.InputDialogListener {
                            override fun cancel() {}
                            // Returns true even when the input is empty, and non-empty input is
                            // sent as typed, with no numeric check in this code.
                            override fun confirm(content: String?): Boolean {
                                if (!StringUtils2.isEmpty(content)) {
                                    Logger.info(TAG, "set mic time: $content")
                                    sendChannelProp(276.toShort(), content + "")
                                }
                                return true
                            }

                            override fun onExit() {}
                        }
            }
        }
        abortRobMicSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                // applySwitchChange always puts the switch back to its previous state; a true
                // result means the click was throttled, so no request is sent.
                if (applySwitchChange(abortRobMicSwitch, true)) {
                    return
                }
                abortRobMic(true)
            }

            override fun close() {
                if (applySwitchChange(abortRobMicSwitch, false)) {
                    return
                }
                abortRobMic(false)
            }
        })
        abortVoiceSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                if (applySwitchChange(abortVoiceSwitch, true)) {
                    return
                }
                abortRobVoice(true)
            }

            override fun close() {
                if (applySwitchChange(abortVoiceSwitch, false)) {
                    return
                }
                abortRobVoice(false)
            }
        })
        abortPublicChatSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                if (applySwitchChange(abortPublicChatSwitch, true)) {
                    return
                }
                abortPublicChat(true)
            }

            override fun close() {
                if (applySwitchChange(abortPublicChatSwitch, false)) {
                    return
                }
                abortPublicChat(false)
            }
        })
    }

    /**
     * Targets the current top and sub channel ids; if the IProtoMgr service or its sess is null,
     * the request is dropped without notice.
     */
    private fun sendChannelProp(key: Short, value: String) {
        var req = SessRequest.SessUpdateChInfoReq(ServiceLocator.getService(ChannelInfoProvider::class.java).currentTopSid, ServiceLocator.getService(ChannelInfoProvider::class.java).currentSubSid)
        // Kotlin's toByteArray encodes the value as UTF-8.
        req.setProps(key, value.toByteArray())
        ServiceHub.getService(IProtoMgr::class.java)?.sess?.sendRequest(req)
    }

    /**
     * Resets the switch to !isOpen before the throttle check, so the switch only shows the new
     * state once onChannelChanged rebinds it.
     */
    private fun applySwitchChange(ss: SlideSwitch?, isOpen: Boolean): Boolean {
        ss?.setState(!isOpen, false)
        if (FragmentUtils2.isFastClick(1000)) {
            toast("操作过于频繁，请稍后重试")
            return true
        }
        return false
    }

    /**
     * With a null info, the mic time reads "0s", the rob mic switch shows on, and the voice and
     * public chat switches show off.
     */
    private fun bindChannelInfo(currentChannelInfo: ChannelInfo?) {
        micTimeView?.text = (currentChannelInfo?.microTime ?: 0).toString() + "s"
        val isRobMic = currentChannelInfo?.guestJoinMaixu ?: false
        abortRobMicSwitch?.setState(!isRobMic, false)
        val isSpeak = currentChannelInfo?.forbidGuestVoice ?: false
        abortVoiceSwitch?.setState(isSpeak, false)
        val talk = currentChannelInfo?.guestSendMsgLimit ?: false
        abortPublicChatSwitch?.setState(talk, false)
    }

    @BusEvent(scheduler = 2)
    fun onChannelChanged(arg: RoomClientOnChannelChangedArgs) {
        val newInfo: ChannelInfo? = arg.mCurChannelInfo

        val txt = micTimeView?.text?.toString()
        // When newInfo is null the comparison string becomes "nulls", so a mismatch is reported.
        if (!StringUtils2.isEqual(txt, newInfo?.microTime.toString() + "s")) {
            WellatoReporter.reportEvent10722("0011")
        }
        // The switch still shows !oldGuestJoinMaixu, so the new guestJoinMaixu matches it only if
        // the server value changed. For example, old false shows the switch on, and a new value of
        // true means the change took effect.
        if (pendingAbortType == 0) {
            // 禁止抢麦开关状态与 guestJoinMaixu 相反
            if (abortRobMicSwitch?.getState() == newInfo?.guestJoinMaixu) {
                val params = mutableMapOf<String, String>()
                params["swth_oper_eft"] = if (newInfo !== null && !newInfo.guestJoinMaixu) "0" else "1"
                WellatoReporter.reportEvent10722("0012", params)
            }
        }
        if (pendingAbortType == 1) {
            // These two switches follow their flags directly, so a difference between the reverted
            // switch and the new flag means the flag changed.
            if (abortVoiceSwitch?.getState() != newInfo?.forbidGuestVoice) {
                val params = mutableMapOf<String, String>()
                params["swth_oper_eft"] = if (newInfo !== null && newInfo.forbidGuestVoice) "1" else "0"
                WellatoReporter.reportEvent10722("0013", params)
            }
        }
        if (pendingAbortType == 2) {
            if (abortPublicChatSwitch?.getState() != newInfo?.guestSendMsgLimit) {
                val params = mutableMapOf<String, String>()
                params["swth_oper_eft"] = if (newInfo !== null && newInfo.guestSendMsgLimit) "1" else "0"
                WellatoReporter.reportEvent10722("0014", params)
            }
        }
        // Cleared on every channel change, even one unrelated to the pending switch, so only the
        // first change after a request is judged.
        pendingAbortType = -1
        bindChannelInfo(newInfo)
    }

    @BusEvent(scheduler = 2)
    fun onMobileChannelInfoUpdated(arg: RoomClientUpdateMobileChannelInfoArgs) {
        // A null info or speakModal skips both the report and the selection update.
        arg.getInfo()?.speakModal?.let {
            if (it.number() != lanlaRoAdapter?.selectedPosition) {
                // The report encodes MicQueue as 1, Free as 2 and Chair as 3; any other mode stays
                // 0.
                var modeEft = 0
                if (it.number() == MobileChannelInfo.SpeakModal.MicQueue.number()) {
                    modeEft = 1
                } else if (it.number() == MobileChannelInfo.SpeakModal.Free.number()) {
                    modeEft = 2
                } else if (it.number() == MobileChannelInfo.SpeakModal.Chair.number()) {
                    modeEft = 3
                }
                val params = mutableMapOf<String, String>()
                params["msg_type_oper_eft"] = "$modeEft"
                WellatoReporter.reportEvent10722("0010", params)

            }

            // Set even when unchanged, keeping the adapter in step with the server after a request
            // from the click handler.
            lanlaRoAdapter?.selectedPosition = it.number()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pc_channel_manager, container, false)
        // The IDs must exist in fragment_pc_channel_manager; a missing one leaves its field null,
        // and every later use of it is skipped by safe calls.
        micTimeView = view?.findViewById<TextView>(R.id.tv_mic_time)
        abortRobMicSwitch = view?.findViewById(R.id.switch_abort_rob_mic)
        abortVoiceSwitch = view?.findViewById(R.id.switch_abort_voice)
        abortPublicChatSwitch = view?.findViewById(R.id.switch_abort_public_chat)
        micTimeLayout = view?.findViewById(R.id.rl_mic_time)
        lanlaRoList = view?.findViewById(R.id.rcv_speak_mode)
        return view
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ChannelManagerEventProxy()
        }
        // Called on each bind, but the binder is created only once.
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is built before the listeners are attached; the view-shown report "0009" is
        // sent each time the view is created.
        initLanlaRoList()
        setupListeners()
        WellatoReporter.reportEvent10722("0009")
    }

}
