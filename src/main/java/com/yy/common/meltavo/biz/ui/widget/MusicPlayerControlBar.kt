/*
 * Shows the song bound through updatePlayMusicInfo and turns button taps and volume drags into
 * calls on the MeltaVoController looked up from ServiceLocator at each use; every such call is
 * skipped when the lookup returns null. Beyond the bound MusicInfo and the last mode passed to
 * updateMusicPlayMode, the bar keeps no playback state of its own. The controller is expected to
 * report changes back through those two methods, which then redraw the icons and progress.
 * Progress is read from the controller once per update and then advanced locally, one step per
 * second, by a countdown timer. setBarStyle swaps every icon and the title colour between the dark
 * and light resource sets.
 */
package com.yy.common.meltavo.biz.ui.widget

import app.meltavo.callback.MeltaVoController
import ServiceLocator2.ServiceLocator

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.noober.background.view.BLConstraintLayout
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.bean.MusicPlayMode
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.CountDownTimer
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * 当前歌曲控制部分界面
 * 1. 展示当前播放的歌曲
 * 2. 控制逻辑
 *      - 播放/暂停当前歌曲，该按钮上使用播放或者暂停图标
 *      - 播放下一首，切换到下一首歌曲
 *      - 切换播放模式
 *      - 调节音乐播放音量
 *
 * 这里的歌曲控制要用户设置式，绑定到特定的歌曲，要暴露一个设置歌曲的函数 updatePlayMusicInfo(hotMusicInfo)
 */
@DontProguardClass
class MusicPlayerControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BLConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val BAR_STYLE_DARK = 0 //夜间背景风格，对应 homeapi_music_play_mode_circle 等原始样式
        const val BAR_STYLE_LIGHT = 1 //白天背景风格，对应 homeapi_music_play_mode_circle_light 等样式

        const val TAG = "MusicPlayerControlBar"
    }

    /**
     * Any value other than BAR_STYLE_DARK selects the light resources in every icon lookup below.
     */
    private var mBarStyle = BAR_STYLE_DARK

    /**
     * 当前正在播放的歌曲
     */
    private var mCurMusicInfo: MusicInfo? = null

    /**
     * 歌曲的播放倒计时
     */
    private var mMusicPlayCountDownTimer: CountDownTimer? = null


    /**
     * 当前的显示的歌名，如果太长，则使用跑马灯
     */
    private lateinit var mCurMusicName: TextView

    /**
     * 歌曲播放进度
     */
    private lateinit var mMusicPlayProgress: ProgressBar

    /**
     * 音乐播放控制，播放或者暂停
     */
    private lateinit var mPlayControlButton: ImageView

    /**
     * 音乐播放模式切换：单曲循环/随机播放/列表循环
     */
    private lateinit var mPlayModeButton: ImageView

    /**
     * 播放下一首音乐，切换歌曲
     */
    private lateinit var mPlayNextButton: ImageView

    /**
     * 音乐播放调节
     */
    private lateinit var mMusicVolumeSeekBar: SeekBar

    /**
     * Only updateMusicPlayMode changes this value. The mode button computes the next mode from it,
     * so it stays CIRCLE until the controller reports a mode.
     */
    private var mCurrentPlayMode = MusicPlayMode.CIRCLE

    private val mMainHandler = Handler(Looper.getMainLooper())

    private val mMusicVolumeSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        // Volume is sent only when the drag ends. Intermediate positions never reach the
        // controller, and neither does the progress set in code during init.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                onVolumeStopTrackingTouch(it.progress)
            }
        }
    }

    init {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.homeapi_layout_music_player_control_bar, this, true)
        mCurMusicName = view.findViewById(R.id.tv_homeapi_current_music_name)
        mMusicPlayProgress = view.findViewById(R.id.homeapi_music_player_progress)
        mPlayControlButton = view.findViewById(R.id.iv_homeapi_music_play_control_button)
        mPlayModeButton = view.findViewById(R.id.iv_homeapi_music_play_mode_button)
        mPlayNextButton = view.findViewById(R.id.iv_homeapi_music_play_next_button)
        mMusicVolumeSeekBar = view.findViewById(R.id.homeapi_music_volume_seekbar)

        // The seek bar runs from 0 to 2000, while the controller volume runs from 0 to 100, giving
        // 20 steps per volume unit. Both conversions in this class depend on this 2000.
        KtExtentionsUtil.setRange(mMusicVolumeSeekBar, 0, 2000)
        mMusicVolumeSeekBar.setOnSeekBarChangeListener(mMusicVolumeSeekBarChangeListener)

        mPlayControlButton.setOnClickListener {
            playOrStop()
        }

        mPlayNextButton.setOnClickListener {
            ServiceLocator.get(MeltaVoController::class.java)?.playNextHotMusic()
        }

        // If there is no controller, or it returns no mode, the mode icon stays as the layout
        // provides it.
        ServiceLocator.get(MeltaVoController::class.java)?.getCurrentMusicPlayMode()?.let {
            updateMusicPlayMode(it)
        }
        mPlayModeButton.setOnClickListener {
            // Cycles CIRCLE to SINGLE to RANDOM to CIRCLE. mCurrentPlayMode is not changed here,
            // so the new icon appears only once updateMusicPlayMode is called with the result.
            val myMode = when(mCurrentPlayMode) {
                MusicPlayMode.CIRCLE -> MusicPlayMode.SINGLE
                MusicPlayMode.RANDOM -> MusicPlayMode.CIRCLE
                MusicPlayMode.SINGLE -> MusicPlayMode.RANDOM
            }
            ServiceLocator.get(MeltaVoController::class.java)?.changeMusicPlayMode(myMode)
        }
        //播放音量
        val playVolume: Long = ServiceLocator.get(MeltaVoController::class.java)?.getCurrentMusicPlayVolume() ?: 0
        // Scales 0..100 to the 0..2000 bar; for example, volume 50 gives (50 / 100.0) * 2000 =
        // 1000. Without a controller the volume defaults to 0.
        val soundVolumeProgress = ((playVolume / 100.0) * 2000).toInt()
        mMusicVolumeSeekBar.progress = soundVolumeProgress
    }

    /**
     * State 3 is the one this class treats as playing, so it shows the pause icon; every other
     * state shows the play icon.
     */
    private fun getPlayControlButtonResId(isPlaying: Boolean): Int {
        return if (isPlaying) {
            if (mBarStyle == BAR_STYLE_DARK) R.drawable.homeapi_music_play_button_pause else R.drawable.homeapi_music_play_button_pause_light_2
        } else {
            if (mBarStyle == BAR_STYLE_DARK) R.drawable.homeapi_music_play_button_play else R.drawable.homeapi_music_play_button_play_light_2
        }
    }

    private fun getPlayModeButtonResId(musicPlayMode: MusicPlayMode): Int {
        return when (musicPlayMode) {
            MusicPlayMode.CIRCLE -> {
                if (mBarStyle == BAR_STYLE_DARK) R.drawable.homeapi_music_play_mode_circle else R.drawable.homeapi_music_play_mode_circle_light
            }
            MusicPlayMode.RANDOM -> {
                if (mBarStyle == BAR_STYLE_DARK) R.drawable.homeapi_music_play_mode_random else R.drawable.homeapi_music_play_mode_random_light
            }
            MusicPlayMode.SINGLE -> {
                if (mBarStyle == BAR_STYLE_DARK) R.drawable.homeapi_music_play_mode_single else R.drawable.homeapi_music_play_mode_single_light
            }
        }
    }

    /**
     * 控制音乐播放音量
     */
    private fun onVolumeStopTrackingTouch(progress: Int) {
        Logger.info(TAG, "onVolumeStopTrackingTouch progress = $progress")
        // Reverses the init scaling with truncation: progress 1000 gives 50, and 1999 gives 99.95,
        // which is stored as 99.
        val volume = (progress / 2000.0 * 100).toLong()
        Logger.info(TAG, "onVolumeStopTrackingTouch volume = $volume")
        ServiceLocator.get(MeltaVoController::class.java)?.setCurrentMusicPlayVolume(volume)
    }


    /**
     * Does nothing before a song is bound. State 4 resumes, state 3 pauses, and any other state
     * asks the controller to start playing this MusicInfo.
     */
    private fun playOrStop() {
        //点击播放控制按钮
        mCurMusicInfo?.let { musicInfo ->
            when (musicInfo.state) {
                4 -> {
                    //恢复当前音乐的播放
                    ServiceLocator.get(MeltaVoController::class.java)?.resumePlayCurrentMusic()
                }
                3 -> {
                    //暂停
                    ServiceLocator.get(MeltaVoController::class.java)?.pausePlayCurrentMusic()
                }
                else -> {
                    //开始播放当前选中的歌曲
                    ServiceLocator.get(MeltaVoController::class.java)?.startPlayHotMusic(musicInfo)
                }
            }
        }
    }

    /**
     * Any previous timer is cancelled first, so two timers never advance the same bar. The new
     * timer runs for leftTime seconds at a 1000 ms interval, and each tick with time remaining
     * adds one, matching the bar's unit of whole seconds.
     */
    private fun startOrStopProgressIncrement(leftTime: Int, isPlaying: Boolean) {
        if (isPlaying) { //需要自动播放
            mMusicPlayCountDownTimer?.cancel()
            mMusicPlayCountDownTimer = object : CountDownTimer(1000L * leftTime, 1000L) {
                override fun onFinish() {
                    mMusicPlayCountDownTimer?.cancel()
                }

                override fun onTick(leftTimeInMilliseconds: Long) {
                    if (leftTimeInMilliseconds > 0) {
                        mMusicPlayProgress.incrementProgressBy(1)
                    }
                }
            }.apply {
                start()
            }
        } else { //停止自动增长即可
            mMusicPlayCountDownTimer?.cancel()
        }

    }

    /**
     * 更新播放进度
     */
    private fun updatePlayProgress() {
        val isPlaying = mCurMusicInfo?.state == 3
        // The pair is read as total length and current position, both in milliseconds; without a
        // controller both are 0.
        val (millis, currentProgress) = ServiceLocator.get(MeltaVoController::class.java)?.getCurrentMusicPlayProgress() ?: Pair(0L, 0L)

        // Both values are truncated to whole seconds. For example, a length of 180000 ms at
        // position 60500 ms gives max 180 and progress 60, so the timer starts with 120 seconds.
        val maxMills = (millis / 1000).toInt()
        val currentSecond = (currentProgress / 1000).toInt()

        mMusicPlayProgress.max = maxMills
        mMusicPlayProgress.progress = currentSecond
        Logger.info(
            TAG,
            "updatePlayProgress isPlaying=$isPlaying, max=$maxMills, currentProgress=$currentSecond"
        )
        startOrStopProgressIncrement(maxMills - currentSecond, isPlaying)
    }

    /**
     * Redraws everything that depends on mBarStyle, using the bound song's state and the last
     * known mode.
     */
    private fun updateStyle() {
        val isPlaying = mCurMusicInfo?.state == 3
        mPlayControlButton.setImageResource(getPlayControlButtonResId(isPlaying))
        mPlayModeButton.setImageResource(getPlayModeButtonResId(mCurrentPlayMode))
        mPlayNextButton.setImageResource(if (mBarStyle == BAR_STYLE_DARK) R.drawable.homeapi_music_play_button_next else R.drawable.homeapi_music_play_button_next_light)
        mCurMusicName.setTextColor(resources.getColor(if (mBarStyle == BAR_STYLE_DARK) R.color.music_play_control_bar_title_dark else R.color.music_play_control_bar_title_light))
    }


    /**
     * Returns false when no song is bound. Otherwise only ids are compared, so two different
     * objects with the same id count as the same song.
     */
    fun isPlaySameMusic(hotMusicInfo: MusicInfo): Boolean {
        return mCurMusicInfo?.let {
            hotMusicInfo.id == it.id
        } ?: false
    }

    /**
     * Stops the local ticking and drops any pending progress refresh, so neither runs after the
     * view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mMusicPlayCountDownTimer?.cancel()
        mMainHandler.removeCallbacks(updatePlayProgressRunnable)
    }

    /**
     * This property is declared after the init block, so it is not yet assigned while init runs
     * and must not be used there.
     */
    private val updatePlayProgressRunnable = Runnable {
        updatePlayProgress()
    }

    fun setBarStyle(barStyle: Int) {
        Logger.info(TAG, "setBarStyle to $barStyle")
        mBarStyle = barStyle
        updateStyle()
    }

    /**
     * 更新播放模式
     */
    fun updateMusicPlayMode(newMode: MusicPlayMode) {
        // Because mCurrentPlayMode changes only here, the mode button's next choice always follows
        // whatever was last passed in.
        mCurrentPlayMode = newMode
        mPlayModeButton.setImageResource(getPlayModeButtonResId(newMode))
    }

    /**
     * 更新当前设置的歌曲,设置到MusicInfo
     * 设置之后，该类的功能会和该 MusicInfo 对象绑定进行操作
     * @param musicInfo 当前设置的歌曲对象
     */
    fun updatePlayMusicInfo(musicInfo: MusicInfo?) {
        // A null argument unbinds the song but leaves the name, button and progress still showing
        // the previous one.
        mCurMusicInfo = musicInfo

        musicInfo?.let { hotMusicInfo ->
            mCurMusicName.isSelected = false
            // The text reads "title -artist"; a null field appears as the word null.
            mCurMusicName.text =
                "${mCurMusicInfo?.title} -${mCurMusicInfo?.artist}"

            //必须要在间接加个标题滚动效果
            mCurMusicName.postDelayed({
                mCurMusicName.isSelected = true
            }, 1800)

            mPlayControlButton.visibility = VISIBLE
            //播放/暂停 的按钮需要更改样式
            val isPlaying = mCurMusicInfo?.state == 3
            mPlayControlButton.setImageResource(getPlayControlButtonResId(isPlaying))
            updatePlayProgress()
            // Progress is refreshed right away and once more a second later through the runnable,
            // which onDetachedFromWindow cancels if it is still pending.
            mMainHandler.postDelayed(updatePlayProgressRunnable, 1000L)
        }
    }

}
