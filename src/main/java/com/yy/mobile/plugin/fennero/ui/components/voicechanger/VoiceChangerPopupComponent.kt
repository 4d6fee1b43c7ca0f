/*
 * Shows a bottom-anchored dialog where the user picks a voice changer or a sound effect from two
 * three-column grids and switches ear monitoring on or off. When the view is created, the
 * component sets up the views and adapters, subscribes them to the view model's two lists, and
 * only then asks the view model to load data. Item clicks go through processSelectVoiceChanger,
 * which may first ask to turn sound mix off before passing the selection to the view model. The
 * ear monitor switch writes directly to AudioTuning, and destroying the dialog asks
 * VoiceChangerService to refresh its options.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import analytics.AnalyticsEvent
import ServiceLocator2.ServiceLocator

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.recyle.GridSpacingItemDecoration
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxViewModelProviders
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.tuning.TuningMarker
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SoundEffectItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.DeviceUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ImageLoader

/**
 * The view and adapter fields are nullable because they are only assigned in initView, after the
 * view exists.
 */
class VoiceChangerPopupComponent : DreamerBasePopupComponent() {

    companion object {
        private const val TAG = "VoiceChanger-PopupComponent"

        @JvmStatic
        fun show(context: Context?, fragmentManager: FragmentManager) {
            // TAG doubles as the fragment tag passed to FragmentUtils2.showDialog.
            FragmentUtils2.showDialog(context, fragmentManager, VoiceChangerPopupComponent::class.java, TAG)
        }
    }

    /**
     * The view model is created lazily on first use, so the provider lookup with this fragment as
     * owner happens only once the lifecycle has started.
     */
    private val mViewModel by lazy {
        RxViewModelProviders.of(this).get(VoiceChangerPopupViewModel::class.java)
    }

    private var voiceChangerRecyclerView: RecyclerView? = null
    private var voiceChangerAdapter: VoiceChangerItemAdapter? = null
    private var soundEffectRecyclerView: RecyclerView? = null
    private var soundEffectAdapter: VoiceChangerItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dim amount of 0.2 only takes effect together with FLAG_DIM_BEHIND on the next
            // line.
            window?.setDimAmount(0.2f)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.setWindowAnimations(R.style.pw_dialog_window)
            window?.setGravity(Gravity.BOTTOM)
            window?.setBackgroundDrawableResource(R.color.pw_transparent)
            // The window fills the screen and has a transparent background, so the layout's own
            // content is what appears at the bottom over the dim.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The navigation bar is tinted only on devices that report one, so it matches the
            // popup background.
            if (DeviceUtils.hasNavigationBar()) {
                window?.navigationBarColor = ResUtils.getColor(R.color.pw_popup_bg_1)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without a parent, so the window settings from onCreateDialog govern
        // the size instead of container params.
        return inflater.inflate(R.layout.dreamer_channel_dialog_voice_changer, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        // Order matters here. initView creates both adapters, initViewModel attaches observers
        // that call setList on them, and initData runs last so the first emission finds both
        // ready.
        initView()
        initViewModel()
        mViewModel.initData()
        // A show event is reported every time the view is created, including recreations.
        AnalyticsEvent.report(VoiceChangerPopupShowEvent())
    }

    private fun initView() {
        Logger.info(TAG, "initView")
        view?.run {
            findViewById<View>(R.id.iv_dreamer_channel_close)?.run {
                setOnClickListener {
                    Logger.info(TAG, "click dismiss")
                    dismissAllowingStateLoss()
                }
            }

            findViewById<SlideSwitch>(R.id.dreamer_channel_voice_changer_ear_monitor_switch)?.run {
                // The switch starts from AudioTuning's current value, or off when no AudioTuning
                // instance is available.
                val isEarMonitor = DartsApi.getDartsNullable(AudioTuning::class.java)?.isEarMonitor() ?: false
                Logger.info(TAG, "init ear_monitor_switch isEarMonitor = $isEarMonitor")
                state = isEarMonitor
                slideListener = object : SlideSwitch.SlideListener {
                    override fun open() {
                        Logger.info(TAG, "耳返 打开")
                        DartsApi.getDartsNullable(AudioTuning::class.java)?.setEarMonitor(true)
                        // A TuningMarker is posted after every toggle, even when AudioTuning is
                        // missing and nothing was changed.
                        EventBus.getDefault().post(TuningMarker())
                    }

                    override fun close() {
                        Logger.info(TAG, "耳返 关闭")
                        DartsApi.getDartsNullable(AudioTuning::class.java)?.setEarMonitor(false)
                        EventBus.getDefault().post(TuningMarker())
                    }
                }
            }
        }

        voiceChangerRecyclerView = view?.findViewById(R.id.rv_dreamer_channel_voice_changer_list)
        // Spacings of 12dp and 10dp are converted to whole pixels; the sound effect grid uses the
        // same decoration.
        voiceChangerRecyclerView?.addItemDecoration(GridSpacingItemDecoration(ImageLoader.dp(12).toInt(), ImageLoader.dp(10).toInt(), false))
        voiceChangerRecyclerView?.layoutManager = GridLayoutManager(context, 3)
        voiceChangerAdapter = VoiceChangerItemAdapter()
        voiceChangerRecyclerView?.adapter = voiceChangerAdapter
        voiceChangerAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as VoiceChangerItem?
            Logger.info(TAG, "on VoiceChangerItem click = $item")
            // A null item or a tap on the already selected item does nothing, which avoids
            // reapplying the current choice. Type 1 tags the request as coming from the voice
            // changer grid.
            if (item != null && !item.isItemSelected()) {
                processSelectVoiceChanger(item.id, item.name, 1)
            }
        }
        // Only the audition icon raises child clicks. The handler ignores the position, so every
        // row opens the same audition popup.
        voiceChangerAdapter?.addChildClickViewIds(R.id.iv_voice_changer_audition)
        voiceChangerAdapter?.setOnItemChildClickListener { _, _, position ->
            VoiceChangerAuditionPopupComponent.show(context, parentFragmentManager)
        }

        soundEffectRecyclerView = view?.findViewById(R.id.rv_dreamer_channel_sound_effect_list)
        soundEffectRecyclerView?.addItemDecoration(GridSpacingItemDecoration(ImageLoader.dp(12).toInt(), ImageLoader.dp(10).toInt(), false))
        soundEffectRecyclerView?.layoutManager = GridLayoutManager(context, 3)
        soundEffectAdapter = VoiceChangerItemAdapter()
        soundEffectRecyclerView?.adapter = soundEffectAdapter
        soundEffectAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SoundEffectItem?
            Logger.info(TAG, "on SoundEffectItem click = $item")
            if (item != null && !item.isItemSelected()) {
                // Sound effects use type 2 but share the same adapter class and selection path as
                // voice changers.
                processSelectVoiceChanger(item.id, item.name, 2)
            }
        }
        soundEffectAdapter?.addChildClickViewIds(R.id.iv_voice_changer_audition)
        soundEffectAdapter?.setOnItemChildClickListener { _, _, position ->
            VoiceChangerAuditionPopupComponent.show(context, parentFragmentManager)
        }
    }

    private fun initViewModel() {
        Logger.info(TAG, "initViewModel")
        mViewModel.apply {
            // The observers are tied to this fragment's lifecycle, and each emission replaces the
            // whole adapter list.
            voiceChangerList.observe(this@VoiceChangerPopupComponent) {
                Logger.info(TAG, "voiceChangerList changed ${it.joinToString(",")}")
                voiceChangerAdapter?.setList(it)
            }
            soundEffectList.observe(this@VoiceChangerPopupComponent) {
                Logger.info(TAG, "soundEffectList changed ${it.joinToString(",")}")
                soundEffectAdapter?.setList(it)
            }
        }
    }

    // While sound mix is on, a non-zero selection first asks to turn sound mix off.
    private fun processSelectVoiceChanger(id: Int, name: String, type: Int) {
        // Sound mix counts as off when AudioTuning is unavailable. For example, choosing id 0
        // while sound mix is on skips the prompt and applies the selection directly.
        val isSoundMix = DartsApi.getDartsNullable(AudioTuning::class.java)?.isSoundMix() ?: false
        if (isSoundMix && id != 0) {
            // If dialogManager is null, no dialog is shown and the selection is not applied.
            dialogManager?.showOkCancelDialog(
                "进行变声后将会取消混响效果",
                "确认",
                "取消",
                true,
                object : DialogCallbacks.OkCancelCallback {
                    // Cancelling leaves both sound mix and the current selection unchanged.
                    override fun onCancel() {
                        Logger.info(TAG, "processSelectVoiceChanger confirm dialog onCancel")
                    }

                    override fun onOk() {
                        Logger.info(TAG, "processSelectVoiceChanger confirm dialog onOk")
                        // Sound mix is turned off before the selection is applied; this lookup
                        // goes through ServiceLocator rather than DartsApi.
                        ServiceLocator.get(AudioTuning::class.java)?.setSoundMix(false)
                        mViewModel.setSelectVoiceChanger(id, name, type)
                    }
                }
            )
        } else {
            mViewModel.setSelectVoiceChanger(id, name, type)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The options refresh runs only when the whole dialog fragment is destroyed, not on each
        // selection.
        DartsApi.getDartsNullable(VoiceChangerService::class.java)?.updateVoiceChangerOptions()
    }
}
