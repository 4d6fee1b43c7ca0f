/*
 * Shows a full-screen, bottom-anchored dialog fragment where the user holds a record area to
 * capture a voice sample, then sees a recording and a playing state. Touches on recordView go to
 * VoiceChangerAuditionViewModel, which owns the recording logic. The fragment observes the model's
 * state and recordTime LiveData and redraws the views for INIT, RECORDING or PLAYING. Two SVGA
 * wave animations are decoded from assets while the view is built and attached to the left and
 * right wave views on entering RECORDING. Views are looked up in onCreateView, so everything in
 * onViewCreated depends on that having run first.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger

import app.ixridor.GalraTraApi
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yanzhenjie.permission.AndPermission
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.core.permissionutils.PermissionUtils
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxViewModelProviders
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.DeviceUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.widget.WaveView

/**
 * 变声器试听弹窗
 */
class VoiceChangerAuditionPopupComponent : DreamerBasePopupComponent() {
    companion object {
        private const val LOG_TAG = "VoiceChanger-AuditionPopupComponent"

        /**
         * Loaded once in initView into playingIcon, which stays hidden until the PLAYING state
         * makes it visible.
         */
        private const val GIF_URL =
            "https://cdn.example/adminweb/p3jebz3wcphd768qaprdfh5nshz5chzh.gif"
        /**
         * Both assets are decoded by parseSvga, and getSvgaEntity picks one of the two results.
         */
        private const val BLUE_SVGA_PATH = "svga/voice_recoding_wave_blue.svga"
        private const val RED_SVGA_PATH = "svga/voice_recoding_wave_red.svga"

        /**
         * 显示变声器试听弹窗
         */
        @JvmStatic
        fun show(context: Context?, fragmentManager: FragmentManager) {
            FragmentUtils2.showDialogFragment(
                context,
                fragmentManager,
                VoiceChangerAuditionPopupComponent::class.java,
                LOG_TAG
            )
        }
    }

    /**
     * Only the latest press set and the latest release set are kept. resetAnimatorSet cancels
     * whichever is running before a new one starts, so two scale animations never drive recordView
     * at once.
     */
    private var pressAnimatorSet: AnimatorSet? = null
    private var releaseAnimatorSet: AnimatorSet? = null

    /**
     * Written from the SVGAParser completion callbacks, so each stays null until its decode
     * finishes.
     */
    private var blueEntity: SVGAVideoEntity? = null
    private var redEntity: SVGAVideoEntity? = null

    // View
    private var closeView: View? = null
    private var playingIcon: ImageView? = null
    private var recordView: View? = null
    private var countDownText: TextView? = null
    private var statusText: TextView? = null
    private var countDownLayout: View? = null
    private var recordIcon: View? = null
    private var waveView: WaveView? = null
    private var leftSvgaWave: SVGAImageView? = null
    private var rightSvgaWave: SVGAImageView? = null

    // ViewModel - 获取与 Fragment 关联的 ViewModel
    private val viewModelLazy: VoiceChangerAuditionViewModel by lazy {
        // The first access comes from initViewModel in onViewCreated, after the fragment is
        // attached.
        RxViewModelProviders.of(this)
            .get(VoiceChangerAuditionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog builds the dialog, which is why this call
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Both a tap outside the window and the back key dismiss the popup.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // A window feature must be requested before content is set, and the dialog has no content
        // yet at this point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window?.apply {
            // The window fills the screen with a 0.6 dim over what lies behind it.
            setDimAmount(0.6f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(2131820786)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(2131100383)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // The navigation bar is recolored only on devices that report support, and is left as
            // it is elsewhere.
            if (DeviceUtils.isNavigationBarColorSupported()) {
                setNavigationBarColor(ResUtils.getColor(2131099806))
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against any container.
        val view = inflater.inflate(R.layout.dreamer_channel_dialog_voice_changer_audition, null)

        closeView = view.findViewById(R.id.iv_vc_record_close)
        playingIcon = view.findViewById(R.id.iv_vc_record_playing_icon)
        recordView = view.findViewById(R.id.cl_vc_record_record)
        countDownText = view.findViewById(R.id.tv_vc_record_count_down)
        statusText = view.findViewById(R.id.tv_vc_record_status)
        countDownLayout = view.findViewById(R.id.cl_vc_record_count_down)
        recordIcon = view.findViewById(R.id.iv_vc_record_record_icon)
        waveView = view.findViewById(R.id.vc_record_waveView)
        leftSvgaWave = view.findViewById(R.id.vc_record_svga_wave_left)
        rightSvgaWave = view.findViewById(R.id.vc_record_svga_wave_right)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(LOG_TAG, "onViewCreated")
        initView()
        initViewModel()
        // Runs after the observers are attached, so whatever state the reset posts reaches
        // changeViewState and sets up the first screen.
        getViewModel().resetState()
    }

    private fun initView() {
        Logger.info(LOG_TAG, "initView")
        closeView?.setOnClickListener {
            Logger.info(LOG_TAG, "click dismiss")
            dismissAllowingStateLoss()
        }
        ImageManager.instance().loadImage(GIF_URL, playingIcon, -1, -1, true, null, false)

        initButtonTouchListener()
        // Decoding is asynchronous, so a press that comes before it completes shows the wave views
        // without an entity.
        parseSvga()
    }

    private fun initViewModel() {
        Logger.info(LOG_TAG, "initViewModel")
        // 观察状态变化
        getViewModel().state.observe(this) { state ->
            Logger.info(LOG_TAG, "on state changed $state")
            // Each state change replaces every view property the target state cares about, so the
            // order of states does not matter.
            changeViewState(state)
        }

        // 观察时间变化
        getViewModel().recordTime.observe(this) { time ->
            Logger.info(LOG_TAG, "recordTime changed $time")
            // The time arrives already formatted and is shown verbatim; showInitState overwrites
            // it with "00:00".
            countDownText?.text = time
        }
    }

    private fun getViewModel(): VoiceChangerAuditionViewModel {
        return viewModelLazy
    }

    private fun getSvgaEntity(): SVGAVideoEntity? {
        // Only an isUnion of exactly true picks the red wave. Null, from a missing GalraTraApi
        // or an unset flag, falls back to blue. The result stays null until that asset's decode
        // completes, and it stays null if the decode fails.
        return DartsApi.getDartsNullable<GalraTraApi>(GalraTraApi::class.java)?.isUnion().let {
            if(it == true)
                redEntity
            else
                blueEntity
        }
    }

    private fun parseSvga() {
        // One parser handles both assets. The catch covers only exceptions thrown while a decode
        // starts, and a failure reported through onError leaves that entity null.
        val parser = SVGAParser(context)
        try {
            parser.decodeFromAssets(BLUE_SVGA_PATH, object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    blueEntity = svgaVideoEntity
                }

                override fun onError() {
                }
            })

            parser.decodeFromAssets(RED_SVGA_PATH, object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    redEntity = svgaVideoEntity
                }

                override fun onError() {
                }
            })
        } catch (e: Exception) {
            Logger.error(LOG_TAG, "parseSvga", e)
        }
    }

    private fun initButtonTouchListener() {
        Logger.info(LOG_TAG, "initButtonTouchListener")
        // Permission is checked on every event. Returning true consumes the gesture, so later UP
        // and CANCEL events reach this listener. Returning false without permission means the rest
        // of that gesture is not delivered here.
        recordView?.setOnTouchListener { view, motionEvent ->
            if (checkAudioPermission()) {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        try {
                            // The pressed state is set before the model call and cleared again if
                            // that call throws, so the button never stays stuck pressed.
                            view.isPressed = true
                            getViewModel().onRecordButtonTouchStart(view)
                        } catch (e: Exception) {
                            Logger.error(LOG_TAG, "onRecordButtonTouchStart", e)
                            view.isPressed = false
                        }
                    }

                    // CANCEL is treated like UP, so recording also stops when a parent takes over
                    // the gesture.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        view.isPressed = false
                        getViewModel().onRecordButtonTouchEnd(view)
                    }
                }
                true
            } else {
                reqAudioPermission()
                false
            }
        }
    }

    private fun checkAudioPermission(): Boolean {
        // The check is made against this fragment each time, so a permission granted from system
        // settings takes effect on the next touch.
        return AndPermission.hasPermissions(
            this, Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * 请求音频录制权限
     */
    private fun reqAudioPermission() {
        context?.let {
            PermissionUtils.requestAudioPermission(
                it,
                {
                    // 权限授予成功的回调
                    Logger.info(LOG_TAG, "reqAudioPermission grantedRunnable")
                    // When permission is granted, recording starts right away through the same
                    // model call as ACTION_DOWN, with recordView passed instead of the touched
                    // view. On denial the request is only logged.
                    getViewModel().onRecordButtonTouchStart(recordView)
                }
                ,
                {
                    // 权限拒绝的回调
                    Logger.info(LOG_TAG, "reqAudioPermission denied")
                }
            )
        }
    }

    private fun changeViewState(state: AuditionState) {
        Logger.info(LOG_TAG, "changeViewState state = $state")
        when (state) {
            AuditionState.INIT -> showInitState()
            AuditionState.RECORDING -> showRecordingState()
            AuditionState.PLAYING -> showPlayingState()
            else -> {}
        }
    }

    private fun showInitState() {
        Logger.info(LOG_TAG, "showInitState")
        countDownLayout?.visibility = View.GONE
        statusText?.text =
            context?.getString(R.string.dreamer_channel_voice_changer_record_tips1)
        recordIcon?.visibility = View.VISIBLE
        playingIcon?.visibility = View.GONE
        waveView?.visibility = View.GONE

        // 重置动画
        cancelRecordAnimation()

        // 重置计时器显示
        countDownText?.text = "00:00"
    }

    private fun showRecordingState() {
        Logger.info(LOG_TAG, "showRecordingState")
        countDownLayout?.visibility = View.VISIBLE
        statusText?.text =
            context?.getString(R.string.dreamer_channel_voice_changer_record_tips2)
        recordIcon?.visibility = View.VISIBLE
        playingIcon?.visibility = View.GONE
        waveView?.visibility = View.VISIBLE
        // In the recording state the wave view is both shown and started, along with the SVGA
        // waves.
        waveView?.setWaveStart(true)

        // 播放按压动画
        pressRecordAnimation()

        showVoiceRecodingWave()
    }

    /**
     * PLAYING does not reset the scale, so recordView stays at 0.89 until the next INIT runs
     * cancelRecordAnimation.
     */
    private fun showPlayingState() {
        Logger.info(LOG_TAG, "showPlayingState")
        countDownLayout?.visibility = View.GONE
        statusText?.text =
            context?.getString(R.string.dreamer_channel_voice_changer_record_tips3)
        recordIcon?.visibility = View.GONE
        playingIcon?.visibility = View.VISIBLE
        waveView?.visibility = View.GONE
    }

    private fun cancelRecordAnimation() {
        Logger.info(LOG_TAG, "cancelRecordAnimation")
        resetAnimatorSet()

        val originalScaleX = 1f
        val originalScaleY = 1f

        // Starts from the current scale, not from 0.89. If a press animation is cancelled halfway
        // at about 0.945, this animates 0.945 to 1 over 500 ms.
        val animatorX = ObjectAnimator.ofFloat(
            recordView,
            "scaleX",
            recordView?.scaleX ?: 0f,
            originalScaleX
        )
        val animatorY = ObjectAnimator.ofFloat(
            recordView,
            "scaleY",
            recordView?.scaleY ?: 0f,
            originalScaleY
        )

        releaseAnimatorSet = AnimatorSet().apply {
            playTogether(animatorX, animatorY)
            duration = 500
            start()
        }
    }

    private fun pressRecordAnimation() {
        Logger.info(LOG_TAG, "pressRecordAnimation")
        resetAnimatorSet()

        // Always starts at 1f. A release cut short at 0.95 makes the button jump to 1 and then
        // shrink to 0.89 over 500 ms.
        val pressedScale = 0.89f
        val animatorX = ObjectAnimator.ofFloat(
            recordView,
            "scaleX",
            1f,
            pressedScale
        )
        val animatorY = ObjectAnimator.ofFloat(
            recordView,
            "scaleY",
            1f,
            pressedScale
        )

        pressAnimatorSet = AnimatorSet().apply {
            playTogether(animatorX, animatorY)
            duration = 500
            start()
        }
    }

    private fun resetAnimatorSet() {
        Logger.info(LOG_TAG, "resetAnimatorSet")
        // Cancelling leaves recordView at whatever scale it had reached. The next animation then
        // either continues from that scale or jumps back to 1f.
        if (pressAnimatorSet?.isRunning == true) {
            pressAnimatorSet?.cancel()
        }
        if (releaseAnimatorSet?.isRunning == true) {
            releaseAnimatorSet?.cancel()
        }
    }

    /**
     * 显示声音录制波形动画
     * 加载并播放 SVGA 格式的波形动画，包括左侧和右侧的波形显示
     */
    private fun showVoiceRecodingWave() {
        Logger.info(LOG_TAG, "showVoiceRecodingWave")
        // 加载并播放左侧波形动画
        leftSvgaWave?.setVideoItem(getSvgaEntity())
        leftSvgaWave?.stepToFrame(0, true)

        // 加载并播放右侧波形动画
        rightSvgaWave?.setVideoItem(getSvgaEntity())
        rightSvgaWave?.stepToFrame(0, true)
    }
}
