/*
 * A panel for background music and audio effects. On construction it inflates its layout, binds
 * its child views, and reads the controller from ServiceLocator for the floating-widget state, the
 * room business type and the current track. After that, the host pushes state in through the
 * public setters and visibility updaters. Several methods write the visibility of the music views,
 * so the last call wins: the KTV checks hide them with GONE, and a later updatePlayingState(true)
 * can make the store entry and the control bar visible again.
 */
package com.yy.common.meltavo.biz.ui.widget

import app.meltavo.callback.MeltaVoController as IMeltaVoController
import app.meltavo.holder.DeletedMusicHolder
import ServiceLocator2.ServiceLocator

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch

import com.noober.background.view.BLConstraintLayout
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.AudioEffectFloatWidgetState
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.bean.MusicPlayMode
import com.yy.common.meltavo.biz.ui.MusicLibraryPageActivity
import com.yy.common.meltavo.biz.ui.AudioEffectBridge
import com.yy.common.meltavo.biz.ui.adapter.AudioEffectVpAdapter
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.entity.MeltaVoBizType
import com.yy.mobile.ui.widget.FixedTouchViewPager
import com.yy.mobile.ui.widget.indicator.ViewPagerIndicator
import com.yy.mobile.util.log.Logger

class MeltaVoControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BLConstraintLayout(context, attrs, defStyleAttr) {

    private var audioEffectAdapter: AudioEffectVpAdapter
    private var viewPager: FixedTouchViewPager
    private var viewPagerIndicator: ViewPagerIndicator
    private var musicPlayerControlBar: MusicPlayerControlBar
    private var playingMusicTitleView: View
    private var gotoMusicStoreView: View
    private var noPlayingMusicTipsView: View
    private var setAudioEffectView: View
    private var audioEffectWidgetSwitchTipsView: View
    private var audioEffectWidgetSwitch: Switch
    /**
     * Stays null until setBridge is called, and until then tapping the set-audio-effect entry does
     * nothing.
     */
    private var bridge: AudioEffectBridge? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.homeapi_live_bgm_control_view, this, true)
        // Initialize viewpager
        viewPager = findViewById(R.id.homeapi_audio_effect_vp)
        viewPagerIndicator = findViewById(R.id.homeapi_audio_effect_vp_indicator)
        musicPlayerControlBar = this.findViewById(R.id.homeapi_music_player_control_bar)
        musicPlayerControlBar.setBarStyle(0)
        audioEffectAdapter = AudioEffectVpAdapter(false)
        viewPager.adapter = audioEffectAdapter
        playingMusicTitleView = this.findViewById(R.id.homeapi_tv_playing_music_title)
        gotoMusicStoreView = this.findViewById(R.id.homeapi_goto_music_store_center)
        noPlayingMusicTipsView = this.findViewById(R.id.homeapi_no_in_playing_music_tips)
        setAudioEffectView = this.findViewById(R.id.homeapi_tv_set_audio_effect)
        audioEffectWidgetSwitchTipsView = this.findViewById(R.id.homeapi_tv_audio_effect_widget_switch)
        audioEffectWidgetSwitch = this.findViewById(R.id.homeapi_audio_effect_widget_switch)

        // The switch is checked only when a controller is found and it reports OPEN; if no
        // controller is found, it starts unchecked. The state is set before the listener is
        // attached, so this first assignment does not save the status back.
        audioEffectWidgetSwitch.isChecked = ServiceLocator.get(IMeltaVoController::class.java)?.getFloatingWidgetOpenStatus() == AudioEffectFloatWidgetState.OPEN
        audioEffectWidgetSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onFloatingWidgetSwitchChanged(buttonView, isChecked)
        }
        gotoMusicStoreView.setOnClickListener { onGotoMusicStoreClick(it) }
        noPlayingMusicTipsView.setOnClickListener { onNoPlayingMusicTipsClick(it) }
        setAudioEffectView.setOnClickListener { onSetAudioEffectClick(it) }

        // In a LOVE_ROOM the switch, its tips and the set-effect entry start hidden, but a later
        // updateViewVisibility(false, …) shows the switch and its tips again.
        if (ServiceLocator.get(IMeltaVoController::class.java)?.getRoomBizType() == MeltaVoBizType.LOVE_ROOM) {
            audioEffectWidgetSwitchTipsView.visibility = GONE
            audioEffectWidgetSwitch.visibility = GONE
            setAudioEffectView.visibility = GONE
        }

        // With no current track, the bar is cleared and the view starts in the no-playing layout.
        // The KTV check runs last so it can override the visibility set here.
        val currentPlayMusic = ServiceLocator.get(IMeltaVoController::class.java)?.getCurrentPlayMusic()
        musicPlayerControlBar.updatePlayMusicInfo(currentPlayMusic)
        updatePlayingState(currentPlayMusic != null)
        updateKtvRoomVisibility()
    }

    private fun onGotoMusicStoreClick(view: View) {
        openMusicLibrary()
    }

    private fun onNoPlayingMusicTipsClick(view: View) {
        openMusicLibrary()
    }

    private fun onSetAudioEffectClick(view: View) {
        bridge?.showOrHideAudioEffectShortcutSettingView(true)
    }

    private fun onFloatingWidgetSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Every toggle saves OPEN or CLOSE. Only turning the switch off also sets the controller's
        // need-report flag for the floating view.
        ServiceLocator.get(IMeltaVoController::class.java)?.saveFloatingWidgetOpenStatus(if (isChecked) AudioEffectFloatWidgetState.OPEN else AudioEffectFloatWidgetState.CLOSE)
        if (!isChecked) { // 关闭悬浮窗，请求上报
            Logger.info(TAG, "手动关闭悬浮窗")
            DartsApi.getDartsNullable(IMeltaVoController::class.java)?.setNeedReportFloatingViewShow(true)
        }
    }

    private fun openMusicLibrary() {
        val intent = Intent(context, MusicLibraryPageActivity::class.java)
        context?.startActivity(intent)
    }

    /**
     * Hides the switch and its tips when show is true. Passing isKtv as false does not restore
     * music views that were hidden earlier.
     */
    fun updateViewVisibility(show: Boolean, isKtv: Boolean) {
        // show 为 true 时隐藏悬浮窗开关
        audioEffectWidgetSwitchTipsView.visibility = if (show) GONE else VISIBLE
        audioEffectWidgetSwitch.visibility = if (show) GONE else VISIBLE

        if (isKtv) {
            // ktv横竖屏都不显示音乐播放相关模块
            noPlayingMusicTipsView.visibility = GONE
            gotoMusicStoreView.visibility = GONE
            musicPlayerControlBar.visibility = GONE
            playingMusicTitleView.visibility = GONE
        }
    }

    /**
     * Stops at the first deleted track the bar reports as the same music, then clears the bar and
     * switches to the no-playing layout. If nothing matches, the view is left unchanged.
     */
    fun onMusicRemoved(args: DeletedMusicHolder) {
        for (music in args.deletedList) {
            if (musicPlayerControlBar.isPlaySameMusic(music)) {
                updatePlayingState(false)
                musicPlayerControlBar.updatePlayMusicInfo(null)
                break
            }
        }
    }

    /**
     * hasPlay: 是否有mussic在播放
     */
    fun updatePlayingState(hasPlay: Boolean) {
        // With nothing playing, the control bar becomes INVISIBLE rather than GONE, so it keeps
        // its layout space while the tips view is shown.
        gotoMusicStoreView.visibility = if (hasPlay) VISIBLE else GONE
        noPlayingMusicTipsView.visibility = if (hasPlay) GONE else VISIBLE
        musicPlayerControlBar.visibility = if (hasPlay) VISIBLE else INVISIBLE
    }

    /**
     * 查询是否是ktv房间
     */
    fun updateKtvRoomVisibility() {
        // A missing template manager counts as not KTV, and a non-KTV result leaves the current
        // visibility untouched.
        val isKtvRoom = ServiceLocator.get(ITemplateManager::class.java)?.isKtvRoom() ?: false
        if (isKtvRoom) {
            noPlayingMusicTipsView.visibility = GONE
            gotoMusicStoreView.visibility = GONE
            musicPlayerControlBar.visibility = GONE
            playingMusicTitleView.visibility = GONE
        }
    }

    fun setMusicPlayMode(mode: MusicPlayMode) {
        musicPlayerControlBar.updateMusicPlayMode(mode)
    }

    fun setPlayingMusic(hotMusicInfo: MusicInfo?) {
        musicPlayerControlBar.updatePlayMusicInfo(hotMusicInfo)
    }

    fun setAudioEffectList(newData: List<AudioEffectInfo>) {
        // The indicator is bound again after each new list so it reflects the adapter's updated
        // pages.
        audioEffectAdapter.setAudioEffectList(newData)
        viewPagerIndicator.bindViewPager(viewPager)
        viewPagerIndicator.invalidate()
    }

    fun setBridge(bridge: AudioEffectBridge) {
        // Replaces any earlier bridge; only the latest one receives shortcut-setting requests.
        this.bridge = bridge
    }

    companion object {
        /**
         * Log tag used when the switch is turned off by hand.
         */
        private const val TAG = "MeltaVoControlView"
    }
}
