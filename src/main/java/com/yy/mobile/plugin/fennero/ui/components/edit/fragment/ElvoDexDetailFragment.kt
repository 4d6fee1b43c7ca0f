/*
 * Builds the room-type-specific part of a room detail settings screen on top of
 * BaseRoomDetailFragment. It adds rows for speaking mode, default mic time and three
 * guest-restriction switches, and it can redirect notice display and editing. User actions leave
 * through sendRequest or the base helpers guestLimit, abortRobMic, abortRobVoice and
 * abortPublicChat. Incoming bus events and onActivityCreated write channel state back into the
 * rows and into the cached flags guestLimited, forbidMic and forbidGuestVoice, which the switch
 * listeners read. The row view fields stay null until fetchArea2ByRoomType fills them, and every
 * write to them is a safe call, so updates that arrive earlier are dropped.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.garvato.core.channel.ChannelInfo
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2 as ChannelNavigator
import com.yy.mobile.plugin.fennero.core.baseroom.bean.GalraTraEditDataResponse
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.widget.MicTypeChoiceDialog
import com.yy.mobile.plugin.fennero.ui.components.widget.LanlaRoCallback
import com.yy.mobile.plugin.fennero.ui.widget.InputMicOrderTimeDialog
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.util.FragmentUtils
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import app.channel.model.TextHolder
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class ElvoDexDetailFragment : BaseRoomDetailFragment() {
    /**
     * 发言方式View
     */
    private var area2View: View? = null

    /**
     * 默认麦序时长
     */
    private var micTimeView: View? = null
    /**
     * 禁止访客抢麦
     */
    private var forbidRobMicView: View? = null

    /**
     * 禁止访客游客自由麦
     */
    private var freeVoiceView: View? = null

    /**
     * 禁止访客私聊
     */
    private var privateChatView: View? = null

    /**
     * 语音模式
     */
    private var lanlaRoText: TextView? = null

    /**
     * 默认麦序时长
     */
    private var microTimeText: TextView? = null

    /**
     * 禁止访客抢麦
     */
    private var guestLimitSwitch: SlideSwitch? = null

    /**
     * 禁止访客游客自由麦
     */
    private var forbidVoiceSwitch: SlideSwitch? = null

    /**
     * 禁止访客私聊
     */
    private var privateChatSwitch: SlideSwitch? = null

    /**
     * 访客发言限制
     */
    private var guestRowView: View? = null
    /**
     * 访客发言限制
     */
    private var guestSwitch: SlideSwitch? = null

    /**
     * Copied from ChannelInfo.isGuestLimited in updateBaseChannelInfo. The open() listeners read
     * it to decide whether guest limiting must be switched on before the specific restriction is
     * sent.
     */
    private var guestLimited: Boolean = false
    /**
     * Holds the inverse of ChannelInfo.guestJoinMaixu, so true means guests may not join the mic
     * queue.
     */
    private var forbidMic: Boolean = false
    /**
     * Copied from ChannelInfo.forbidGuestVoice. The free-mic switch's open() listener reads it to
     * skip a redundant abortRobVoice(true).
     */
    private var forbidGuestVoice: Boolean = false


    /**
     * Created on the first onEventBind and kept after unbinding, so later binds reuse the same
     * proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * 更换发声模式
     */
    private fun changeVoiceStyle(speakModal: MobileChannelInfo.SpeakModal) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("changeVoiceStyle",speakModal))
        //send change voice type  request to logic
        val requestBody = speakModal.number().toString()
        sendRequest(275,requestBody)
    }
    /**
     * 更换发声模式弹窗
     */
    private fun showMicStyleDialog() {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("showMicStyleDialog"))
        val roomController: RoomController? =
            ServiceLocator.get(RoomController::class.java)
        // The check below needs both the controller and its cached detail info. If either is
        // missing, the dialog opens anyway.
        val roomInfo = roomController?.getCachedRoomDetailInfo()
        // Lorleno channels reject a mode change with a toast before the choice dialog is shown.
        if (roomController != null && roomInfo != null && roomInfo.lorlenoChannel) {
            toast("当前不支持更换发言模式")
            return
        }
        val fragment = FragmentUtils.showFragment(
            activity, childFragmentManager, null,
            MicTypeChoiceDialog::class.java, "MicTypeChoiceDialog"
        )
        // If showFragment returns anything other than a MicTypeChoiceDialog, no callback is
        // attached and a pick in the dialog sends nothing.
        if (fragment is MicTypeChoiceDialog) {
            fragment.callback = object : LanlaRoCallback {
                override fun onSpeanMode(speankMode: MobileChannelInfo.SpeakModal) {
                    LogInjectManager.info("Inject_ElvoDexDetailFragment\$showMicStyleDialog\$1",arrayOf("onSpeanMode",speankMode))
                    Logger.d("BaseRoomDetailFragment", "-----onSpeanMode speankMode=${speankMode.name}")
                    // Only Free, Chair and MicQueue are forwarded. Any other SpeakModal value is
                    // ignored without a request.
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
     * 获取发声模式
     */
    private fun getLanlaRoName(modal: MobileChannelInfo.SpeakModal?): String {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("switchVoiceTypeNameStr",modal))
        // A null or unrecognised mode falls through to the same label as Free, so an unknown state
        // displays as "自由模式".
        return when (modal) {
            MobileChannelInfo.SpeakModal.Free -> {
                "自由模式"
            }
            MobileChannelInfo.SpeakModal.Chair -> {
                "主席模式"
            }
            MobileChannelInfo.SpeakModal.MicQueue -> {
                "麦序模式"
            }
            else -> {
                "自由模式"
            }
        }
    }



    /**
     * 更新基本频道信息
     */
    private fun updateBaseChannelInfo(info: ChannelInfo?) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("updateBaseChannelInfo",info))
        // A null ChannelInfo leaves the cached flags and every row untouched.
        if (info != null) {
            guestLimited = info.isGuestLimited
            forbidMic = !info.guestJoinMaixu
            forbidGuestVoice =  info.forbidGuestVoice

            // Shown with an "s" suffix, for example 60 becomes "60s". openDefaultMicDialog strips
            // the suffix again when it pre-fills its input.
            microTimeText?.text = "${info.microTime}s"
            // Checked only when guest limiting is on and guests cannot join the queue. For
            // example, isGuestLimited=false with guestJoinMaixu=false gives forbidMic=true but an
            // unchecked switch.
            guestLimitSwitch?.setChecked(info.isGuestLimited && !info.guestJoinMaixu, false)
            // This switch likewise needs guest limiting on as well as forbidGuestVoice. The
            // private-chat switch on the next line mirrors guestSendMsgLimit alone.
            forbidVoiceSwitch?.setChecked(info.isGuestLimited && info.forbidGuestVoice, false)
            privateChatSwitch?.setChecked(info.guestSendMsgLimit,false)
            Logger.i("BaseRoomDetailFragment", "updateBaseChannelInfo isGuestLimited=$guestLimited mForbidMic=$forbidMic mForBidVistorVoice=¥mForBidVistorVoice")
        }
    }


    /**
     * 刷新频道公告文本
     */
    private fun updateNotice() {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("updateNotice"))
        val api = DartsApi.getDartsNullable(GalraTraApi::class.java)
        // Only when GalraTraApi is present and reports true. Otherwise the notice text is left to
        // whatever the base class set.
        if (api?.isPcChannelNoticeUsePcChannel() == true) {
            val channelInfoProvider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
            val notice = channelInfoProvider?.getCurChannelOfficialNotice()
            getTvRoomNotice()?.let {
                // A null or empty official notice shows the placeholder "暂无公告".
                it.text = if (notice.isNullOrEmpty()) "暂无公告" else notice
            }
        }
    }

    /**
     * 编辑房间公告
     */
    override fun onEditNotice() {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("onEditNotice"))
        val api = DartsApi.getDartsNullable(GalraTraApi::class.java)
        // If the flag is on but no ChannelNavigator is registered, the tap does nothing and does
        // not fall back to the base editor.
        if (api?.isPcChannelNoticeUsePcChannel() == true) {
            ServiceLocator.get(ChannelNavigator::class.java)
                ?.toEditSignalChannelNotice("BaseRoomDetailFragment", childFragmentManager)
        }else{
            super.onEditNotice()
        }
    }

    override fun updatePendingView(response:GalraTraEditDataResponse){
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("updatePendingView",response))
        // The base class fills the view first. In the flag-on mode the notice text is then
        // overwritten from ChannelInfoProvider and the notice check view is hidden.
        super.updatePendingView(response)
        val api = DartsApi.getDartsNullable(GalraTraApi::class.java)
        if (api?.isPcChannelNoticeUsePcChannel() == true) {
            updateNotice()
            getNoticeCheck()?.visibility = View.GONE
        }
    }

    override fun updateView(roomDetailInfo: RoomDetailInfo) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("updateView",roomDetailInfo))
        super.updateView(roomDetailInfo)
        // The notice is re-read after every base update, so in flag-on mode it always replaces
        // what super.updateView wrote.
        updateNotice()
    }


    /**
     * 频道改变
     */
    @BusEvent(scheduler = 2)
    fun onChannelChanged(ev: RoomClientOnChannelChangedArgs) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("onChannelChanged",ev))
        val curInfo: ChannelInfo? = ev.mCurChannelInfo
        Logger.d("BaseRoomDetailFragment", "onChannelChanged info=$curInfo")
        // Re-syncs the cached flags, the mic-time text and all three switches from the new
        // channel's info.
        updateBaseChannelInfo(curInfo)
    }

    /**
     * 更新频道公告
     */
    @BusEvent(scheduler = 2)
    fun onUpdateNotice(manager: TextHolder) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("onUpdateNotice",manager))
        // The TextHolder argument is not read; the event only triggers a fresh lookup through
        // updateNotice.
        updateNotice()
    }


    /**
     * 更新发声模式
     */
    @BusEvent(scheduler = 2)
    fun onMobileChannelInfoUpdated(ev: RoomClientUpdateMobileChannelInfoArgs) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("updateMobileChannelInfo",ev))

        val channelInfo = ev.info
        // A null info or null speakModal keeps the current label. This differs from
        // getLanlaRoName, which maps null to the Free label.
        if (channelInfo != null) {
            val spekMode = channelInfo.speakModal
            if (spekMode != null) {
                Logger.i("BaseRoomDetailFragment", "updateMobileChannelInfo spekMode=$spekMode")
                lanlaRoText?.text = getLanlaRoName(spekMode)
            }
        }
    }

    /**
     * 通知逻辑更新默认麦序时长
     */
    private fun openDefaultMicDialog() {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("openDefaultMicDialog"))
        val bundle = Bundle()
        val content: String? = microTimeText?.text?.toString()

        if(!StringUtils.isEmpty(content)) {
            // Pre-fills the dialog with the text before the first "s", for example "60s" gives
            // "60". If the text is empty, no "content" key is put in the bundle.
            bundle.putString("content", content!!.split("s")[0])
        }

        val fragment = FragmentUtils.showFragment(
            activity, childFragmentManager, bundle,
            InputMicOrderTimeDialog::class.java, "InputMicOrderTimeDialog"
        )
        if (fragment is InputMicOrderTimeDialog) {
            fragment.listener = object : DialogCallbacks.InputDialogListener {
                override fun confirm(microTime: String?): Boolean {
                    LogInjectManager.info("Inject_ElvoDexDetailFragment\$openDefaultMicDialog\$1",arrayOf("confirm",microTime))
                    // Non-empty input is sent unchanged under request code 276. confirm returns
                    // true whether or not a request went out, and microTimeText is not updated
                    // here.
                    if(!StringUtils.isEmpty(microTime)) {
                        Logger.d("BaseRoomDetailFragment", "set mic time: $microTime")
                        sendRequest(276,microTime.toString())
                    }
                    return true
                }

                override fun onExit() {
                    LogInjectManager.info("Inject_ElvoDexDetailFragment\$openDefaultMicDialog\$1",arrayOf("onExit"))
                }

                override fun cancel() {
                    LogInjectManager.info("Inject_ElvoDexDetailFragment\$openDefaultMicDialog\$1",arrayOf("cancel"))
                }
            }
        }
        // Reported on every call after showFragment, whether or not the dialog appeared or a value
        // is later confirmed.
        WellatoReporter.reportEvent("0017")
    }


    public override fun fetchArea2ByRoomType(area2: ViewGroup) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("fetchArea2ByRoomType",area2))
        // The comparison with false returns early only when GalraTraApi exists and says the items
        // are unsupported. If the API is absent, the rows are still built.
        if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportRoomDetailArea2Items() == false) {
            return
        }
        // When createNewNormalItem returns null, the apply block is skipped. The row's field and
        // its subtext view then stay null, and later updates to them are no-ops.
        area2View = createNewNormalItem(area2)?.apply {
            initNormalItemView(this,getString(R.string.room_mode), showImg = false, showSwitch = false, showArrow = true, listener = { view ->
                LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("fetchArea2ByRoomType\$lambda-1\$lambda-0",this@ElvoDexDetailFragment,view))
                showMicStyleDialog()
            })
            lanlaRoText = this.findViewById<TextView>(R.id.tv_room_item_subtext)
            lanlaRoText?.let {
                // The initial label comes from the current mobile channel info. A missing provider
                // or missing info shows the Free label.
                val modal = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentMobileChannelInfo()?.speakModal
                it.text = getLanlaRoName(modal)
            }
        }

        micTimeView = createNewNormalItem(area2)?.apply {
            initNormalItemView(this,getString(R.string.room_default_mic_time), showImg = false, showSwitch = false, showArrow = true, listener = { view ->
                LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("fetchArea2ByRoomType\$lambda-3\$lambda-2",this@ElvoDexDetailFragment,view))
                openDefaultMicDialog()
            })
            microTimeText = this.findViewById<TextView>(R.id.tv_room_item_subtext)
        }

        forbidRobMicView = createNewNormalItem(area2)?.apply {
            initNormalItemView(this,getString(R.string.room_forbid_vistor_rob_mic), showImg = false, showSwitch = true, showArrow = false, listener = null)
            guestLimitSwitch = this.findViewById<SlideSwitch>(R.id.cb_switch)
            guestLimitSwitch?.let {
                it.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun close() {
                        LogInjectManager.info("Inject_ElvoDexDetailFragment\$fetchArea2ByRoomType\$3\$1",arrayOf("close"))
                        // When switchFrequentlyClick returns true for this switch and target
                        // state, the toggle is dropped without any request.
                        if(switchFrequentlyClick(guestLimitSwitch,false)){
                            return
                        }
                        // Turning off only lifts the rob-mic restriction; guest limiting stays as
                        // it is.
                        abortRobMic(false)
                    }

                    override fun open() {
                        LogInjectManager.info("Inject_ElvoDexDetailFragment\$fetchArea2ByRoomType\$3\$1",arrayOf("open"))
                        if(switchFrequentlyClick(guestLimitSwitch,true)){
                            return
                        }

                        Logger.i("BaseRoomDetailFragment", "mForbidVistorMicSwitch2   mIsGuestLimit=$guestLimited mForbidMic =$forbidMic ")
                        // Worked cases: guestLimited=false with forbidMic=false sends
                        // guestLimit(true), then abortRobMic(true) 1500 ms later on handler.
                        // guestLimited=false with forbidMic=true sends only guestLimit(true).
                        // guestLimited=true sends abortRobMic(true) at once. The flags change only
                        // through updateBaseChannelInfo.
                        if (!guestLimited) {
                            guestLimit(true)
                            if (!forbidMic) {
                                handler.postDelayed({
                                    LogInjectManager.info("Inject_ElvoDexDetailFragment\$fetchArea2ByRoomType\$3\$1",arrayOf("open\$lambda-0",this@ElvoDexDetailFragment))
                                    abortRobMic(true)
                                }, 1500L)
                            }
                        } else {
                            abortRobMic(true)
                        }
                    }
                })
            }
        }

        freeVoiceView = createNewNormalItem(area2)?.apply {
            initNormalItemView(this,getString(R.string.room_forbid_voice_in_free_mic), showImg = false, showSwitch = true, showArrow = false, listener = null)
            forbidVoiceSwitch = this.findViewById<SlideSwitch>(R.id.cb_switch)
            forbidVoiceSwitch?.let {
                it.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun close() {
                        LogInjectManager.info("Inject_ElvoDexDetailFragment\$fetchArea2ByRoomType\$4\$1",arrayOf("close"))
                        if(switchFrequentlyClick(forbidVoiceSwitch,false)){
                            return
                        }
                        Logger.i("BaseRoomDetailFragment", "mForBidVistorVoiceInFreeSwitch close")
                        // Turning off lifts only the free-mic voice restriction and leaves guest
                        // limiting on.
                        abortRobVoice(false)
                    }

                    override fun open() {
                        LogInjectManager.info("Inject_ElvoDexDetailFragment\$fetchArea2ByRoomType\$4\$1",arrayOf("open"))
                        Logger.i("BaseRoomDetailFragment", "mForBidVistorVoiceInFreeSwitch open")
                        if(switchFrequentlyClick(forbidVoiceSwitch,true)){
                            return
                        }
                        // Follows the same decision as the rob-mic switch but reads
                        // forbidGuestVoice. For example, guestLimited=false with
                        // forbidGuestVoice=false sends guestLimit(true), then abortRobVoice(true)
                        // 1500 ms later.
                        if (!guestLimited) {
                            guestLimit(true)
                            if (!forbidGuestVoice) {
                                handler.postDelayed({
                                    LogInjectManager.info("Inject_ElvoDexDetailFragment\$fetchArea2ByRoomType\$4\$1",arrayOf("open\$lambda-0",this@ElvoDexDetailFragment))
                                    abortRobVoice(true)
                                }, 1500L)
                            }
                        } else {
                            abortRobVoice(true)
                        }
                    }
                })
            }
        }


        privateChatView = createNewNormalItem(area2)?.apply {
            initNormalItemView(this,getString(R.string.room_forbid_vistor_private_chat), showImg = false, showSwitch = true, showArrow = false, listener = null)
            privateChatSwitch = this.findViewById<SlideSwitch>(R.id.cb_switch)
            privateChatSwitch?.let {
                it.setSlideListener(object : SlideSwitch.SlideListener {
                    override fun close() {
                        LogInjectManager.info("Inject_ElvoDexDetailFragment\$fetchArea2ByRoomType\$5\$1",arrayOf("close"))
                        if(switchFrequentlyClick(privateChatSwitch,false)){
                            return
                        }
                        // Both directions report the same event and then pass the new state to
                        // abortPublicChat. Unlike the other switches, this one has no guest-limit
                        // precondition.
                        WellatoReporter.reportEvent("0013")
                        abortPublicChat(false)

                    }

                    override fun open() {
                        LogInjectManager.info("Inject_ElvoDexDetailFragment\$fetchArea2ByRoomType\$5\$1",arrayOf("open"))
                        if(switchFrequentlyClick(privateChatSwitch,true)){
                            return
                        }
                        WellatoReporter.reportEvent("0013")
                        abortPublicChat(true)
                    }
                })
            }
        }
    }

    /**
     * Adds no rows, so the third area gets nothing from this class.
     */
    public override fun fetchArea3ByRoomType(area2: ViewGroup) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("fetchArea3ByRoomType",area2))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("onActivityCreated",savedInstanceState))
        super.onActivityCreated(savedInstanceState)

        // Seeds the cached flags and row states from the current ChannelInfo once super has run,
        // before any onChannelChanged event arrives.
        val currentChannelInfo = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()

        updateBaseChannelInfo(currentChannelInfo)
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("onEventBind"))
        super.onEventBind()
        // Lazily creates the proxy that routes the @BusEvent methods. super.onEventBind runs first
        // so that base-class subscriptions are in place too.
        if (eventBinder == null) {
            eventBinder = ElvoDexDetailEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ElvoDexDetailFragment",arrayOf("onEventUnBind"))
        super.onEventUnBind()
        // Unbinds but keeps the instance, so the next onEventBind binds the same proxy again.
        eventBinder?.unBindEvent()
    }
}
