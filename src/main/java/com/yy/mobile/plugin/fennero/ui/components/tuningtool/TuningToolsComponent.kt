/*
 * A bottom-sheet dialog that lets the user toggle audio effects and set speaker and mic volume
 * through the AudioTuning service. onViewCreated binds the bus event proxy. initView then sets the
 * seek bars from the service and fills a horizontal list with integer button types: 1 and 2
 * always, and 5 and 6 only in a chat room that is not KTV. initListener attaches the handlers
 * last. Most button clicks read a state from AudioTuning, write its inverse, show a toast and
 * redraw the list. Turning reverb on while a voice changer is active first asks the user and
 * resets the changer.
 */
package com.yy.mobile.plugin.fennero.ui.components.tuningtool

import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import audio.AudioDeviceApi

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.tuning.TuningMarker
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SetSelectVoiceChangerResp
import com.yy.mobile.plugin.fennero.core.voicechanger.event.VoiceChangerListUpdateEvent
import com.yy.mobile.plugin.fennero.ui.components.tuningtool.button.TuningButtonAdapter
import com.yy.mobile.plugin.fennero.ui.components.voicechanger.VoiceChangerPopupComponent
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.DeviceUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBaseBottomSheetDialogComponent
import com.yy.peiwan.baseui.widget.dialog.DialogManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 调音台，选择麦上场景调音和声音设置
 */
class TuningToolsComponent : DreamerBaseBottomSheetDialogComponent() {
    companion object {
        const val TAG = "TuningToolsComponent"
    }
    /**
     * Set in onCreateView; initView works on the view handed to onViewCreated rather than this
     * field.
     */
    private var rootView: ViewGroup? = null
    private var tuningList: RecyclerView? = null
    private var louderSpeakSeekBar: IndicatorSeekBar? = null
    private var micSeekBar: IndicatorSeekBar? = null

    private var titleView: TextView? = null

    /**
     * Items are button type codes, not positions, and the click handler dispatches on those codes.
     */
    private var buttonAdapter: TuningButtonAdapter? = null
    /**
     * Created once and reused if the view is recreated; bound in onViewCreated and unbound in
     * onDestroyView.
     */
    private var eventBinder: EventBinder? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun initListener() {
        louderSpeakSeekBar?.setOnSeekChangeListener(ChannelVolumeListener())
        micSeekBar?.setOnSeekChangeListener(MicVolumeListener())
        // Item codes outside the when branches do nothing except trigger the refresh at the end.
        buttonAdapter?.setOnItemClickListener { adapter, view, position ->
            val type = buttonAdapter?.getItem(position)
            when (type) {
                // 混响
                1 -> onMixButtonClick()

                // 耳返
                2 -> {
                    // If AudioTuning is not registered, the state reads as false and the setter is
                    // skipped, but the toast and report still run as though the feature was being
                    // turned on.
                    val isOpenEarMonitor = ServiceLocator.getService(AudioTuning::class.java)?.isEarMonitor() ?: false
                    ServiceLocator.getService(AudioTuning::class.java)?.setEarMonitor(!isOpenEarMonitor)
                    toast(if (isOpenEarMonitor) "已关闭耳返" else "已开启，带上有线耳机后可以听到自己的声音")
                    // The reported value is the new state, so "1" means ear monitoring is now on.
                    val eventValue = if (isOpenEarMonitor) "0" else "1"
                    WellatoReporter.reportEvent10729("0005", mutableMapOf("swth_ste" to eventValue))
                }
                // 麦克风降噪
                3 -> {
                    val isOpenAudioDenoise = ServiceLocator.getService(AudioTuning::class.java)?.isAudioDenoise() ?: false
                    ServiceLocator.getService(AudioTuning::class.java)?.setAudioDenoise(!isOpenAudioDenoise)
                    toast(if (isOpenAudioDenoise) "已关闭麦克风降噪，其他人可能会听到杂音" else "已开启麦克风降噪")
                }
                // Vad
                4 -> {
                    val isOpenVad = ServiceLocator.getService(AudioTuning::class.java)?.isAudioVad() ?: false
                    ServiceLocator.getService(AudioTuning::class.java)?.setAudioVad(!isOpenVad)
                    toast(if (isOpenVad) "已关闭Vad" else "已开启Vad")
                }
                // AI降噪
                6 -> {
                    // Toggling happens only once AudioDeviceApi reports its AI denoise library and
                    // resources are loaded. A missing API counts as not loaded, so the user only
                    // sees the wait toast.
                    val isOpenAiDenoise = DartsApi.getDartsNullable(AudioDeviceApi::class.java)?.isAiDeNoiseLibAndResLoaded() == true
                    if (isOpenAiDenoise) {
                        Logger.info(TAG, "AI降噪库已激活")
                        val isEnableAiDenoise = ServiceLocator.getService(AudioTuning::class.java)?.isAiAudioDenoise() ?: false
                        ServiceLocator.getService(AudioTuning::class.java)?.setAiAudioDenoise(!isEnableAiDenoise)
                        toast(if (isEnableAiDenoise) "已关闭AI降噪" else "已开启，将为你降低背景噪音")
                    } else {
                        Logger.warn(TAG, "AI降噪库未激活")
                        toast("AI降噪库加载中，请稍后")
                    }
                }
                // 变声器
                5 -> {
                    // State changes made in the popup come back through
                    // onVoiceChangerListUpdateEvent, which redraws the buttons.
                    VoiceChangerPopupComponent.show(context, parentFragmentManager)
                }
            }
            // Redraws every button after any click, including paths where nothing changed yet,
            // such as the AI denoise wait toast or an open reverb confirm dialog.
            buttonAdapter?.notifyDataSetChanged()
        }
    }

    private fun initView(rootView: ViewGroup) {
        tuningList = rootView.findViewById<RecyclerView>(R.id.rcv_tuning)
        louderSpeakSeekBar = rootView.findViewById<IndicatorSeekBar>(R.id.seekbar_louder_speak)
        micSeekBar = rootView.findViewById<IndicatorSeekBar>(R.id.seekbar_mic)

        titleView = rootView.findViewById<TextView>(R.id.tv_tuning_title)
        // Only a logged-in user can clear the stored migrate-tips key by tapping the title.
        titleView?.setOnClickListener {
            if (AppContextHolder.getAppContext().isLogin()) {
                CommonKVStore.instance.mmkv.edit().remove("key_manager_tool_migrate_tips") // 重置迁徙提示流程
                toast("清除成功")
            }
        }
        // Falls back to 100 when the service is missing. The listeners are attached later in
        // initListener, so setting progress here does not write the volume back or send a report.
        var channelVolume = ServiceLocator.getService(AudioTuning::class.java)?.getChannelVolume()?: 100
        louderSpeakSeekBar?.setProgress(channelVolume)
        var micVolume = ServiceLocator.getService(AudioTuning::class.java)?.getMicVolume()?: 100
        micSeekBar?.setProgress(micVolume)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        tuningList?.layoutManager = linearLayoutManager
        // Buttons appear in the order they are added, so reverb and ear monitor always come first.
        buttonAdapter = TuningButtonAdapter().apply {
            // 混响、耳返
            addData(1)
            addData(2)
        }

        /**
         * 仅在语聊房显示，KTV不需要变声功能
         */
        DartsApi.getDartsNullable(ITemplateManager::class.java)?.let {
            // Both conditions must hold; a room that is a chat room and also KTV gets no voice
            // changer or AI denoise buttons.
            if (it.isChatRoom() && !it.isKtvRoom()) {//语聊房显示
                Logger.info(TAG, "增加变声器和ai降噪入口")
                buttonAdapter?.addData(5)
                buttonAdapter?.addData(6)
            }
        }
        tuningList?.adapter = buttonAdapter
    }

    /**
     * The voice changer check runs only when reverb is currently off. Example: reverb off and a
     * changer active shows the dialog. OK resets the changer and turns reverb on, while Cancel
     * leaves both unchanged. With reverb already on, the click just turns it off.
     */
    private fun onMixButtonClick() {
        val isMixOpen = ServiceLocator.getService(AudioTuning::class.java)?.isSoundMix() ?: false
        var hasActiveVoiceChanger: Boolean = if (!isMixOpen) {
            DartsApi.getDartsNullable(VoiceChangerService::class.java)
                ?.hasActiveVoiceChanger() ?: false
        } else {
            false
        }
        if (hasActiveVoiceChanger) {
            Logger.info(TAG, "onMixButtonClick show confirm dialog")
            dialogManager?.showOkCancelDialog("进行混响后将会取消变声效果", "确认", "取消", true, object : DialogCallbacks.OkCancelListener {
                override fun onCancel() {
                    Logger.info(TAG, "onMixButtonClick confirm dialog onCancel")
                }

                override fun onOk() {
                    Logger.info(TAG, "onMixButtonClick confirm dialog onOk")
                    resetVoiceChangerAndSetMixStatus()
                }
            })
        } else {
            setMixStatus(!isMixOpen)
        }
    }

    /**
     * 若当前开启了变声，设置混音模式时重置变声为无变声
     */
    private fun resetVoiceChangerAndSetMixStatus() {
        Logger.info(TAG, "resetVoiceChangerAndSetMixStatus")
        val voiceChangerService = DartsApi.getDartsNullable(VoiceChangerService::class.java)
        // The request runs on the io scheduler and its result is only logged on the main thread.
        // The subscription is registered through addDisposable.
        voiceChangerService?.setSelectVoiceChanger(0)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({res ->
                Logger.info(TAG, "setSelectVoiceChanger result = $res")
            },{error ->
                Logger.error(TAG, "setSelectVoiceChanger onError", error)
            })?.let {
                addDisposable(it)
            }
        // Reverb is turned on right away without waiting for the reset result, so it is set even
        // if the request fails.
        setMixStatus(true)
    }

    private fun setMixStatus(isOpen: Boolean) {
        ServiceLocator.getService(AudioTuning::class.java)?.setSoundMix(isOpen)
        toast(if (isOpen) "已开启混响" else "已关闭混响")

        val eventValue = if (isOpen) "1" else "0"
        // Reports the new reverb state under event "0004", matching the ear monitor report's value
        // convention.
        WellatoReporter.reportEvent10729("0004", mutableMapOf("swth_ste" to eventValue))
        buttonAdapter?.notifyDataSetChanged()
    }

    @BusEvent
    fun onEarMonitorStateChangeEvent(args: TuningMarker) {
        //耳返状态变化后刷新按钮状态
        Logger.info(TAG, "onEarMonitorStateChangeEvent")
        buttonAdapter?.notifyDataSetChanged()
    }

    @BusEvent
    fun onVoiceChangerListUpdateEvent(args: VoiceChangerListUpdateEvent) {
        //收到变声器列表更新事件后刷新调音台变声按钮状态
        Logger.info(TAG, "onVoiceChangerListUpdateEvent")
        buttonAdapter?.notifyDataSetChanged()
    }


    /**
     * Applies a full-view dialog theme before the dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    /**
     * Builds a window that is cancelable by outside touch, dims what is behind it by 0.2, sits at
     * the bottom and fills the screen. The navigation bar is tinted only on devices that have one.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window?.setDimAmount(0.2f)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window?.setWindowAnimations(R.style.AnimTran)
            window?.setGravity(Gravity.BOTTOM)
            window?.setBackgroundDrawableResource(R.color.module_channel_dialog_bg)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            if (DeviceUtils.hasNavigationBar()) {
                window?.setNavigationBarColor(ResUtils.getColor(R.color.color_99000000))
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so size and placement come from the window settings in
        // onCreateDialog.
        rootView = inflater.inflate(R.layout.dialog_tuning_tools, null) as ViewGroup
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here pairs with the bind in onViewCreated, so each view lifetime binds exactly
        // once.
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (eventBinder == null) {
            eventBinder = TuningToolsEventProxy()
        }
        // Bound before the adapter exists. The bus handlers use safe calls on buttonAdapter, so an
        // event that arrives before initView is ignored.
        eventBinder!!.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        WellatoReporter.reportEvent10729("0001")
        // initView must run before initListener, because initListener reads the seek bars and the
        // adapter that initView creates.
        initView(view as ViewGroup)
        initListener()
    }

    /**
     * Applies the speaker volume live on every drag step. Only the final value on release is
     * reported, under event "0002". A drag ending at 37 sets the volume repeatedly but sends one
     * report with volu = "37".
     */
    class ChannelVolumeListener : OnSeekChangeListener {
        override fun onSeeking(params: SeekParams?) {
            ServiceLocator.getService(AudioTuning::class.java)?.setChannelVolume(params?.progress ?: 0)
        }

        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            val params = seekBar?.progress ?: 0
            WellatoReporter.reportEvent10729("0002", mutableMapOf("volu" to params.toString()))
        }
    }

    /**
     * Same pattern for mic volume: it is set on every drag step and reported once on release under
     * event "0003".
     */
    class MicVolumeListener: OnSeekChangeListener {
        override fun onSeeking(params: SeekParams?) {
            ServiceLocator.getService(AudioTuning::class.java)?.setMicVolume(params?.progress ?: 0)
        }

        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            val params = seekBar?.progress ?: 0
            WellatoReporter.reportEvent10729("0003", mutableMapOf("volu" to params.toString()))
        }
    }
}
