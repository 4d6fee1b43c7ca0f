/*
 * Builds a channel speaking-settings screen from five rows: speaking mode, default mic time, and
 * three guest-restriction switches. Each row is inflated from one item layout and appended to a
 * container. User actions become session channel-info update requests, each carrying one short
 * property key and a string value. Current state is read from ChannelInfoProvider when the view is
 * created and again when bus events arrive; those refresh the labels and switches and cache the
 * guest flags that the switch listeners read. Events are bound through PcSpeakSettingEventProxy in
 * onEventBind and released in onEventUnBind.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.channel.room.RoomController
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.garvato.core.channel.ChannelInfo
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.widget.MicTypeChoiceDialog
import com.yy.mobile.plugin.fennero.ui.components.widget.LanlaRoCallback
import com.yy.mobile.plugin.fennero.ui.widget.InputMicOrderTimeDialog
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.util.FragmentUtils2
import com.bratevik.api.IProtoMgr
import com.bratevik.api.sess.SessRequest
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import servicehub.ServiceHub
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class PcSpeakSettingFragment : BaseMainFragment() {

    /**
     * Row containers created in onViewCreated; they stay null until the view exists, hence the
     * safe calls everywhere.
     */
    private var modeItem: View? = null
    private var micTimeItem: View? = null
    private var forbidRobMicItem: View? = null
    private var forbidFreeVoiceItem: View? = null
    private var privateChatItem: View? = null

    private var modeText: TextView? = null
    private var micTimeText: TextView? = null

    /**
     * Switches looked up inside their rows; initListeners attaches to them and so has to run after
     * they are found.
     */
    private var guestLimitSwitch: SlideSwitch? = null
    private var freeVoiceSwitch: SlideSwitch? = null
    private var privateChatSwitch: SlideSwitch? = null
    private var spareItem: View? = null
    private var spareSwitch: SlideSwitch? = null

    /**
     * Flags cached by updateBaseChannelInfo and read by the switch listeners to choose which
     * requests to send; forbidMic holds the negation of guestJoinMaixu.
     */
    private var isGuestLimited = false
    private var forbidMic = false
    private var forbidGuestVoice = false
    /**
     * Created once and reused, so repeated bind and unbind cycles go through the same proxy.
     */
    private var eventBinder: EventBinder? = null
    private val logTag = "PcSpeakSettingFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.channel_pc_speak_setting, container, false)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = PcSpeakSettingEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every row is appended to this container in the order of the blocks below, so that order
        // is the on-screen order.
        val speakItem = view.findViewById<ViewGroup>(R.id.speak_contain)

        modeItem = createNormalItem(speakItem)
        modeItem?.let {
            initNormalItemView(
                it, getString(R.string.room_mode),
                isShowImage = false,
                showSwitchButton = false,
                showArrow = true,
                onClickListener = {
                    showMicStyleDialog()
                }
            )
            modeText = it.findViewById<TextView>(R.id.tv_desc)
            // A missing provider, channel info or mode gives null, which getVoiceTypeName shows as
            // the free-mode label.
            val configModeMode = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentMobileChannelInfo?.speakModal
            modeText?.text = getVoiceTypeName(configModeMode)
        }

        micTimeItem = createNormalItem(speakItem)
        micTimeItem?.let {
            initNormalItemView(
                it, getString(R.string.room_default_mic_time),
                isShowImage = false,
                showSwitchButton = false,
                showArrow = true,
                onClickListener = {
                    openDefaultMicDialog()
                }
            )
            // Filled by updateBaseChannelInfo with a trailing "s"; openDefaultMicDialog reads this
            // text back to pre-fill its dialog.
            micTimeText = it.findViewById<TextView>(R.id.tv_desc)
        }

        forbidRobMicItem = createNormalItem(speakItem)
        forbidRobMicItem?.let {
            initNormalItemView(
                it, getString(R.string.room_forbid_vistor_rob_mic),
                isShowImage = false,
                showSwitchButton = true,
                showArrow = false
            )
            guestLimitSwitch = it.findViewById<SlideSwitch>(R.id.cb_switch)
        }

        forbidFreeVoiceItem = createNormalItem(speakItem)
        forbidFreeVoiceItem?.let {
            initNormalItemView(
                it, getString(R.string.room_forbid_voice_in_free_mic),
                isShowImage = false,
                showSwitchButton = true,
                showArrow = false
            )
            freeVoiceSwitch = it.findViewById<SlideSwitch>(R.id.cb_switch)
        }

        privateChatItem = createNormalItem(speakItem)
        privateChatItem?.let {
            initNormalItemView(
                it, getString(R.string.room_forbid_vistor_private_chat),
                isShowImage = false,
                showSwitchButton = true,
                showArrow = false
            )
            privateChatSwitch = it.findViewById<SlideSwitch>(R.id.cb_switch)
        }

        // The initial channel state is applied to the switches before initListeners attaches the
        // slide listeners.
        updateBaseChannelInfo(ServiceLocator.get(ChannelInfoProvider::class.java)?.currentChannelInfo)
        initListeners()
    }

    /**
     * Inflating with a null root means the item's root layout_ attributes are not turned into
     * layout params; addView then gives it the container's defaults.
     */
    private fun createNormalItem(contain: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.chn_layout_item_zm_edit_info, null)
        contain.addView(view)
        return view
    }

    /**
     * Sets the title and shows or hides the icon, arrow and switch; a row click listener is set
     * only when one is passed, so the switch rows have none.
     */
    private fun initNormalItemView(
        itemView: View,
        title: String,
        isShowImage: Boolean,
        showSwitchButton: Boolean,
        showArrow: Boolean,
        onClickListener: View.OnClickListener? = null
    ) {
        if (onClickListener != null) {
            itemView.setOnClickListener(onClickListener)
        }
        val attrText = itemView.findViewById<TextView>(R.id.tv_attribute)
        val picImg = itemView.findViewById<ImageView>(R.id.iv_pic)
        val arrowImg = itemView.findViewById<ImageView>(R.id.iv_arrow)
        val switchBtn = itemView.findViewById<SlideSwitch>(R.id.cb_switch)

        attrText.text = title
        picImg.visibility = if (isShowImage) View.VISIBLE else View.GONE
        arrowImg.visibility = if (showArrow) View.VISIBLE else View.GONE
        switchBtn.visibility = if (showSwitchButton) View.VISIBLE else View.GONE
    }


    private fun initListeners() {
        guestLimitSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                // Both open and close check the click rate first, so a dropped tap sends nothing
                // and leaves the switch where it was.
                if (switchFrequentlyClick(guestLimitSwitch, true)) return
                Logger.debug(
                    "BaseRoomDetailFragment",
                    "mForbidVistorMicSwitch2   mIsGuestLimit=" + isGuestLimited + " mForbidMic =" + forbidMic + " "
                )

                // When guests are not yet limited, the guest limit is sent first and the rob-mic
                // request follows 1500 ms later, unless forbidMic already holds. For example,
                // isGuestLimited=false and forbidMic=false sends key 297 "1" now and key 296 "0"
                // after 1.5 s.
                if (!isGuestLimited) {
                    sendGuestLimit(true)
                    if (!forbidMic) {
                        handler.postDelayed({
                            sendAbortRobMic(true)
                        }, 1500)
                    }
                } else {
                    sendAbortRobMic(true)
                }
            }

            override fun close() {
                if (switchFrequentlyClick(guestLimitSwitch, false)) return
                // Closing sends only key 296 with "1"; the guest limit set on open is left as it
                // is.
                sendAbortRobMic(false)
            }
        })

        freeVoiceSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                Logger.debug("BaseRoomDetailFragment", "mForBidVistorVoiceInFreeSwitch open")
                if (switchFrequentlyClick(freeVoiceSwitch, true)) return

                // Same sequence as the rob-mic switch, checked against forbidGuestVoice: key 297
                // "1" now, then key 306 "1" after 1500 ms.
                if (!isGuestLimited) {
                    sendGuestLimit(true)
                    if (!forbidGuestVoice) {
                        handler.postDelayed({
                            sendAbortRobVoice(true)
                        }, 1500)
                    }
                } else {
                    sendAbortRobVoice(true)
                }
            }

            override fun close() {
                if (switchFrequentlyClick(freeVoiceSwitch, false)) return
                Logger.debug("BaseRoomDetailFragment", "mForBidVistorVoiceInFreeSwitch close")
                // Sends key 306 with "0"; the guest limit is not touched.
                sendAbortRobVoice(false)
            }
        })

        privateChatSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                if (switchFrequentlyClick(privateChatSwitch, true)) return
                // This switch does not depend on the guest limit; both directions report the same
                // event, then send key 311 with "1" on open or "0" on close.
                WellatoReporter.reportEvent("0013")
                sendAbortPublicChat(true)
            }

            override fun close() {
                if (switchFrequentlyClick(privateChatSwitch, false)) return
                WellatoReporter.reportEvent("0013")
                sendAbortPublicChat(false)
            }
        })
    }

    /**
     * Returns true when the tap should be dropped. Before checking, it always puts the switch back
     * to its previous position (!isOpen), so the new position shows only once
     * updateBaseChannelInfo sets it. When FragmentUtils2.isFastClick(1000) reports a fast click, a
     * toast is shown.
     */
    private fun switchFrequentlyClick(
        slideSwitch: SlideSwitch?,
        isOpen: Boolean
    ): Boolean {
        slideSwitch?.setChecked(!isOpen, false)
        if (FragmentUtils2.isFastClick(1000)) {
            toast("操作过于频繁，请稍后重试")
            return true
        }
        return false
    }

    /**
     * Pre-fills the dialog from the shown mic time: "30s" split on "s" gives "30". With empty text
     * no "content" argument is passed. The report event fires on every open, even when the
     * fragment is not an InputMicOrderTimeDialog and so gets no listener.
     */
    private fun openDefaultMicDialog() {
        val args = Bundle()
        val defaultTime = micTimeText?.text?.toString()
        if (!StringUtils2.isEmpty(defaultTime)) {
            args.putString("content", defaultTime!!.split("s")[0])
        }
        val dialogFragment = FragmentUtils2.getOrCreateFragment(
            activity, childFragmentManager, args,
            InputMicOrderTimeDialog::class.java, "InputMicOrderTimeDialog"
        )
        if (dialogFragment is InputMicOrderTimeDialog) {
            dialogFragment.listener = object : DialogCallbacks.InputDialogListener {
                override fun onExit() {

                }

                override fun confirm(content: String?): Boolean {
                    // Any non-empty input is sent unchanged under key 276; confirm returns true in
                    // both cases.
                    if (!StringUtils2.isEmpty(content)) {
                        Logger.info("BaseRoomDetailFragment", "set mic time: $content")
                        sendRequest(276, content.toString())
                    }
                    return true
                }

                override fun cancel() {

                }

            }
        }
        WellatoReporter.reportEvent("0017")
    }

    /**
     * Each sender turns its boolean into "1" or "0" for sendRequest; sendAbortRobMic is the one
     * that maps true to "0".
     */
    private fun sendGuestLimit(forbidVisitor: Boolean) {
        Logger.info("BaseRoomDetailFragment", "guestLimit: $forbidVisitor")
        sendRequest(
            297,
            (if (forbidVisitor) 1 else 0).toString()
        )
    }

    private fun sendAbortRobMic(allowRobMic: Boolean) {
        Logger.info("BaseRoomDetailFragment", "abortRobMic: $allowRobMic")
        sendRequest(
            296,
            (if (allowRobMic) 0 else 1).toString()
        )
    }

    private fun sendAbortRobVoice(allowVoice: Boolean) {
        Logger.info("BaseRoomDetailFragment", "abortRobVoice: $allowVoice")
        sendRequest(
            306,
            (if (allowVoice) 1 else 0).toString()
        )
    }

    private fun sendAbortPublicChat(abort: Boolean) {
        Logger.info("BaseRoomDetailFragment", "abortPublicChat: $abort")
        sendRequest(
            311,
            (if (abort) 1 else 0).toString()
        )
    }

    private fun sendAbortVisitorJoin(abort: Boolean) {
        Logger.info("BaseRoomDetailFragment", "abortVistorJoin: $abort")
        sendRequest(
            387,
            (if (abort) 1 else 0).toString()
        )
    }

    /**
     * Builds one SessUpdateChInfoReq for the current top and sub channel, falling back to 0 for
     * either id when the provider is missing. The value travels as the bytes of its string, UTF-8
     * by Kotlin's default. When the proto manager or its sess is null, nothing is sent.
     */
    private fun sendRequest(key: Short, value: String) {
        val topSid =
            ServiceLocator.get(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L
        val subSid =
            ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L
        val req = SessRequest.SessUpdateChInfoReq(topSid, subSid)
        req.setProps(key, value.toByteArray())
        ServiceHub.ProtoManagerFactory.create(IProtoMgr::class.java)
            ?.sess
            ?.sendRequest(req)
    }

    private fun showMicStyleDialog() {
        // The cached room detail is read from RoomController; a null controller or detail leaves
        // lorlenoChannel unchecked, so the dialog still opens.
        val roomController = ServiceLocator.get(RoomController::class.java)
        val roomDetailInfo = roomController?.getCachedRoomDetailInfo()
        // Mode changes are refused for lorlenoChannel rooms before any dialog is created. A missing
        // controller or room detail counts as allowed.
        if (roomDetailInfo?.lorlenoChannel == true) {
            toast("当前不支持更换发言模式")
            return
        }
        val dialogFragment =
            FragmentUtils2.getOrCreateFragment(
                activity, childFragmentManager, null, MicTypeChoiceDialog::class.java,
                "MicTypeChoiceDialog"
            )
        if (dialogFragment is MicTypeChoiceDialog) {
            dialogFragment.callback = object : LanlaRoCallback {
                // Free, Chair and MicQueue are each forwarded to changeVoiceStyle; any other mode
                // is dropped.
                override fun onSpeanMode(speankMode: MobileChannelInfo.SpeakModal) {
                    Logger.info("BaseRoomDetailFragment", "-----onSpeanMode speankMode=" + speankMode.name)
                    when (speankMode) {
                        MobileChannelInfo.SpeakModal.Free -> {
                            changeVoiceStyle(speankMode)
                        }

                        MobileChannelInfo.SpeakModal.Chair -> {
                            changeVoiceStyle(speankMode)
                        }

                        MobileChannelInfo.SpeakModal.MicQueue -> {
                            changeVoiceStyle(speankMode)
                        }

                        else -> {
                        }
                    }
                }

            }
        }
    }

    /**
     * Sends the mode's number() as a decimal string under key 275. The label is not changed here;
     * it updates when a mode event arrives.
     */
    private fun changeVoiceStyle(speakModal: MobileChannelInfo.SpeakModal) {
        sendRequest(
            275,
            speakModal.number().toString()
        )
    }

    /**
     * A null or unlisted mode shows the free-mode label.
     */
    private fun getVoiceTypeName(modeStyle: MobileChannelInfo.SpeakModal?): String {
        return when (modeStyle) {
            MobileChannelInfo.SpeakModal.Free -> "自由模式"
            MobileChannelInfo.SpeakModal.Chair -> "主席模式"
            MobileChannelInfo.SpeakModal.MicQueue -> "麦序模式"
            else -> "自由模式"
        }
    }

    /**
     * A null info changes nothing. A switch shows as checked only when both flags agree: with
     * isGuestLimited=true and guestJoinMaixu=true the rob-mic switch is off. A microTime of 30
     * shows "30s", which openDefaultMicDialog splits back to "30".
     */
    private fun updateBaseChannelInfo(info: ChannelInfo?) {
        if (info == null) return
        isGuestLimited = info.isGuestLimited
        forbidMic = !info.guestJoinMaixu
        forbidGuestVoice = info.forbidGuestVoice
        micTimeText?.text = info.microTime.toString() + "s"
        guestLimitSwitch?.setChecked(info.isGuestLimited && !info.guestJoinMaixu, false)
        freeVoiceSwitch?.setChecked(info.isGuestLimited && info.forbidGuestVoice, false)
        privateChatSwitch?.setChecked(info.guestSendMsgLimit, false)
        Logger.debug(
            "BaseRoomDetailFragment",
            "updateBaseChannelInfo isGuestLimited=" + isGuestLimited + " mForbidMic=" + forbidMic + " mForBidVistorVoice=" + forbidGuestVoice
        )
    }

    @BusEvent(scheduler = 2)
    fun onChangeMobileChannelModeSuccess(args: RoomClientOnChangeMobileChannelModeSuccessArgs) {
        // The event's values are only logged; the label is re-read from the provider's current
        // mobile channel info.
        val speakModal = args.speakModal
        val b = args.b
        Logger.info(logTag, "onChangeMobileChannelModeSuccess speakModal=$speakModal b=$b")
        modeText?.let {
            val configMode = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentMobileChannelInfo?.speakModal
            it.text = getVoiceTypeName(configMode)
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelChanged(arg: RoomClientOnChannelChangedArgs) {
        // An event without channel info is ignored; otherwise it refreshes the switches, mic time
        // and cached flags.
        val info = arg.mCurChannelInfo
        info?.let {
            Logger.info(logTag, "onChannelChanged info=" + it)
            updateBaseChannelInfo(it)
        }
    }

    @BusEvent(scheduler = 2)
    fun onUpdateMobileChannelInfo(arg: RoomClientUpdateMobileChannelInfoArgs) {
        // The mode comes directly from the event; a null info or mode returns before the label is
        // touched.
        val speakModal = arg.info?.speakModal ?: return
        Logger.debug("BaseRoomDetailFragment", "updateMobileChannelInfo spekMode=$speakModal")
        modeText?.text = getVoiceTypeName(speakModal)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reports only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            WellatoReporter.reportEventWithOptionalCommon("60132353")
        }
    }

}
