/*
 * Shows a bottom-anchored settings dialog where the user switches automatic TTS reception on or
 * off, adjusts six progress values and picks one of two assignment types. Each setting is read
 * from the TtsState service when the view is built. Switch and seek-bar callbacks write each
 * change straight back to that service, so the dialog keeps no settings of its own beyond its
 * views. The auto switch shows or hides the two config layouts, and it can only be turned on while
 * AudioDeviceApi reports the microphone as open. All six seek-bar listeners share the single
 * TtsProgress fetched at view creation and hand it back to TtsState when a drag ends.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import audio.AudioDeviceApi
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.tts.TtsProgress
import com.yy.mobile.plugin.fennero.core.tts.TtsState
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * AI自动接待设置弹窗
 */
class ChannelAISpeakComponent : DreamerBasePopupComponent() {

    /**
     * Mirrors TtsState.autoTTSStatus; turning it on or off also shows or hides both config
     * layouts.
     */
    private var autoTtsSwitch: SlideSwitch? = null
    /**
     * Both config layouts are always shown or hidden together, and INVISIBLE rather than GONE
     * keeps their space reserved so the fixed-height dialog does not reflow.
     */
    private var aiConfigLayout: LinearLayout? = null
    private var aiConfigLayout2: LinearLayout? = null

    private var speakFreeSeekBar: IndicatorSeekBar? = null
    private var backgroundSeekBar: IndicatorSeekBar? = null
    private var enterSeekBar: IndicatorSeekBar? = null
    private var chatSeekBar: IndicatorSeekBar? = null
    private var giftSeekBar: IndicatorSeekBar? = null
    private var singSeekBar: IndicatorSeekBar? = null

    /**
     * user1Switch and user2Switch act as a pair of radio buttons for TtsState.uidType, where user1
     * stands for 0 and user2 for 1.
     */
    private var user1Switch: SlideSwitch? = null
    private var user2Switch: SlideSwitch? = null

    /**
     * These start at -1 and are filled in onCreate; when RoomController is not registered, the two
     * room ids become 0.
     */
    private var topSid: Long = -1
    private var subSid: Long = -1
    private var uid: Long = -1

    companion object {
        const val TAG = "ChannelAISpeakComponent"
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is created, so the dialog is built with
        // this theme.
        setStyle(0, R.style.Dialog_black_full)
        uid = LoginHelper.getUid()
        topSid = ServiceLocator.getService(RoomController::class.java)?.getRoomTopSid() ?: 0
        subSid = ServiceLocator.getService(RoomController::class.java)?.getRoomSubSid() ?: 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside or pressing back dismisses the dialog; the window below it is dimmed to
        // 0.2, and the dialog spans the full width at a fixed 496dp height converted to pixels for
        // the device density.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setDimAmount(0.2f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(R.style.AnimBottomInAndOut)
            setBackgroundDrawableResource(R.color.clear)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this@ChannelAISpeakComponent.context, 496f))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the inflated view is returned without being added to the
        // container here.
        return inflater.inflate(R.layout.layout_channel_ai_speak, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView(view)
    }

    private fun initializeView(view: View) {
        // 初始化自动接待开关
        aiConfigLayout = view.findViewById(R.id.ai_config)
        aiConfigLayout2 = view.findViewById(R.id.ai_config2)
        // Both layouts are shown only when the stored status is exactly true; a missing TtsState
        // counts as off, so reopening the dialog restores the saved choice.
        if (ServiceLocator.getService(TtsState::class.java)?.autoTTSStatus == true) {
            aiConfigLayout?.visibility = View.VISIBLE
            aiConfigLayout2?.visibility = View.VISIBLE
        }else{
            aiConfigLayout?.visibility = View.INVISIBLE
            aiConfigLayout2?.visibility = View.INVISIBLE
        }
        autoTtsSwitch = view.findViewById(R.id.auto_tts_switch)
        autoTtsSwitch?.setState(ServiceLocator.getService(TtsState::class.java)?.autoTTSStatus == true)
        autoTtsSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                // Turning the switch on requires an open microphone; otherwise the switch is
                // forced back to off and a toast is shown, and TtsState is left unchanged.
                if (ServiceLocator.getService(AudioDeviceApi::class.java)?.isOpenMic == true) {
                    aiConfigLayout?.visibility = View.VISIBLE
                    aiConfigLayout2?.visibility = View.VISIBLE
                    ServiceLocator.getService(TtsState::class.java)?.autoTTSStatus = true
                } else {
                    autoTtsSwitch?.setState(false)
                    ToastUtil.show("需要开启麦克风才能使用自动接待功能")
                }
            }

            override fun close() {
                aiConfigLayout?.visibility = View.INVISIBLE
                aiConfigLayout2?.visibility = View.INVISIBLE
                ServiceLocator.getService(TtsState::class.java)?.autoTTSStatus = false
            }
        })

        // The slideable flag reflects the microphone state at the moment the view is built and is
        // not checked again while the dialog stays open.
        autoTtsSwitch?.setSlideable(ServiceLocator.getService(AudioDeviceApi::class.java)?.isOpenMic == true)

        speakFreeSeekBar = view.findViewById(R.id.seek_speek_free)
        backgroundSeekBar = view.findViewById(R.id.seek_background)
        enterSeekBar = view.findViewById(R.id.seek_enter)
        chatSeekBar = view.findViewById(R.id.seek_chat)
        giftSeekBar = view.findViewById(R.id.seek_gift)
        singSeekBar = view.findViewById(R.id.seek_sing)

        // 读取进度
        val autoProgress: TtsProgress? = ServiceLocator.getService(TtsState::class.java)?.autoProgress

        speakFreeSeekBar?.setProgress(autoProgress?.readSpeakFreeProgress()?:0)
        backgroundSeekBar?.setProgress(autoProgress?.readBackgroundProgress()?:0)
        enterSeekBar?.setProgress(autoProgress?.readEnterProgress()?:0)
        chatSeekBar?.setProgress(autoProgress?.readChatProgress()?:0)
        giftSeekBar?.setProgress(autoProgress?.readGiftProgress()?:0)
        singSeekBar?.setProgress(autoProgress?.readSingProgress()?:0)

        // 设置监听器
        speakFreeSeekBar?.setOnSeekChangeListener(SpeakFreeSeekListener(autoProgress))

        backgroundSeekBar?.setOnSeekChangeListener(BackgroundSeekListener(autoProgress))

        enterSeekBar?.setOnSeekChangeListener(EnterSeekListener(autoProgress))

        chatSeekBar?.setOnSeekChangeListener(ChatSeekListener(autoProgress))

        giftSeekBar?.setOnSeekChangeListener(GiftSeekListener(autoProgress))

        singSeekBar?.setOnSeekChangeListener(SingSeekListener(autoProgress))

        // 选择指派类型开关
        user1Switch = view.findViewById(R.id.user1)
        user2Switch = view.findViewById(R.id.user2)

        // 读取指派类型状态
        when(ServiceLocator.getService(TtsState::class.java)?.uidType ?: 0){
            0-> {
                user1Switch?.setState(true)
                user2Switch?.setState(false)
            }
            1->{
                user1Switch?.setState(false)
                user2Switch?.setState(true)
            }
        }

        // close() turns user1 back on, so the type can only change by opening the other switch,
        // which keeps the selection from ever ending with neither on.
        user1Switch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                user1Switch?.setState(true)
                user2Switch?.setState(false)
                ServiceLocator.getService(TtsState::class.java)?.uidType = 0
            }

            override fun close() {
                user1Switch?.setState(true)
            }
        })

        // Mirrors user1Switch: opening it selects type 1 and turns user1 off, while closing it is
        // undone at once.
        user2Switch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                user1Switch?.setState(false)
                user2Switch?.setState(true)
                ServiceLocator.getService(TtsState::class.java)?.uidType = 1
            }

            override fun close() {
                user2Switch?.setState(true)
            }
        })
    }

    /**
     * The value is saved only when the finger lifts and intermediate positions are ignored; for
     * example, a drag from 10 to 40 gives a single setSpeakFreeProgress(40) call.
     */
    class SpeakFreeSeekListener(private val autoProgress: TtsProgress?): OnSeekChangeListener {
        override fun onSeeking(seekParams: SeekParams?) {
        }

        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            autoProgress?.setSpeakFreeProgress(seekBar?.progress ?: 0)
            // Writes the shared progress object back into TtsState after it has been changed in
            // place, so the service holds the latest values.
            autoProgress?.let {
                ServiceLocator.getService(TtsState::class.java)?.autoProgress = it
            }
        }

    }

    /**
     * Same save-on-release pattern as SpeakFreeSeekListener, but for the background value.
     */
    class BackgroundSeekListener(private val autoProgress: TtsProgress?):
        OnSeekChangeListener {
        override fun onSeeking(seekParams: SeekParams?) {
        }

        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            autoProgress?.setBackgroundProgress(seekBar?.progress ?: 0)
            autoProgress?.let {
                ServiceLocator.getService(TtsState::class.java)?.autoProgress = it
            }
        }
    }

    /**
     * Same save-on-release pattern as SpeakFreeSeekListener, but for the enter value.
     */
    class EnterSeekListener(private val autoProgress: TtsProgress?):
        OnSeekChangeListener {
        override fun onSeeking(seekParams: SeekParams?) {
        }
        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        }
        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            autoProgress?.setEnterProgress(seekBar?.progress ?: 0)
            autoProgress?.let {
                ServiceLocator.getService(TtsState::class.java)?.autoProgress = it
            }
        }
    }

    /**
     * Same save-on-release pattern as SpeakFreeSeekListener, but for the chat value.
     */
    class ChatSeekListener(private val autoProgress: TtsProgress?):
        OnSeekChangeListener {
        override fun onSeeking(seekParams: SeekParams?) {
        }
        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        }
        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            autoProgress?.setChatProgress(seekBar?.progress ?: 0)
            autoProgress?.let {
                ServiceLocator.getService(TtsState::class.java)?.autoProgress = it
            }
        }
    }

    /**
     * Same save-on-release pattern as SpeakFreeSeekListener, but for the gift value.
     */
    class GiftSeekListener(private val autoProgress: TtsProgress?):
        OnSeekChangeListener {
        override fun onSeeking(seekParams: SeekParams?) {
        }
        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        }
        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            autoProgress?.setGiftProgress(seekBar?.progress ?: 0)
            autoProgress?.let {
                ServiceLocator.getService(TtsState::class.java)?.autoProgress = it
            }
        }
    }

    /**
     * Same save-on-release pattern as SpeakFreeSeekListener, but for the sing value.
     */
    class SingSeekListener(private val autoProgress: TtsProgress?):
        OnSeekChangeListener {
        override fun onSeeking(seekParams: SeekParams?) {
        }
        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        }
        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            // A null seek bar saves 0; since every listener changes the same TtsProgress instance,
            // the values set by earlier drags are kept when this one is written back.
            autoProgress?.setSingProgress(seekBar?.progress ?: 0)
            autoProgress?.let {
                ServiceLocator.getService(TtsState::class.java)?.autoProgress = it
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
