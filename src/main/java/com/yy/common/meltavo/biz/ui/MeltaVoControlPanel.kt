/*
 * Hosts two views in a bottom-sheet dialog, a control view and an audio-effect shortcut setting
 * view, and acts as the bridge that switches between them. Bus events are bound when the view is
 * created and unbound when it is destroyed, and their handlers push play mode, playback state,
 * download errors and effect-list changes into the two views. The effect list comes from the
 * controller's cache, or from an asynchronous query when the cache is empty.
 */
package com.yy.common.meltavo.biz.ui

import app.meltavo.callback.MeltaVoController
import app.meltavo.holder.AudioEffectListHolder as AudioEffectCacheHolder
import app.meltavo.holder.DeletedMusicHolder
import app.meltavo.holder.FloatingEffectHolder
import app.meltavo.holder.PlayingEffectHolder
import ServiceLocator2.ServiceLocator

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.biz.ui.widget.AudioEffectShotCutSettingView
import com.yy.common.meltavo.biz.ui.widget.MeltaVoControlView
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent
import com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent
import com.yy.core.wellato.HeartStatistics
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.DeviceUtils
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBaseBottomSheetDialogComponent
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import statistic.StatisticReporter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MeltaVoControlPanel : DreamerBaseBottomSheetDialogComponent(), AudioEffectBridge {

    /**
     * Both views stay null until onViewCreated finds them, and every handler uses safe calls, so
     * events that arrive earlier do nothing.
     */
    private var meltaVoControlView: MeltaVoControlView? = null
    private var audioEffectShortcutSettingView: AudioEffectShotCutSettingView? = null

    /**
     * Created only once and kept, so when the view is recreated the same binder binds again.
     */
    private var eventBinder: EventBinder? = null

    private val meltaVoCore = ServiceLocator.getCore(MeltaVoController::class.java)

    @BusEvent(scheduler = 2)
    fun onSettingEvent(args: PlayingEffectHolder) {
        audioEffectShortcutSettingView?.addEffect(args.audioEffect)
    }

    @BusEvent(scheduler = 2)
    fun onCacheEvent(args: AudioEffectCacheHolder) {
        // Ignores the holder's contents and reloads the whole cached list, and refreshes only the
        // control view, not the shortcut view.
        meltaVoControlView?.setAudioEffectList(meltaVoCore.getCacheAudioEffectList() as MutableList<AudioEffectInfo>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0f)
        // With the dim amount set to 0, the dim-behind flag leaves the content behind the window
        // visually unchanged.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The navigation bar color is set only on devices that report a navigation bar.
        if (DeviceUtils.hasNavigationBar()) {
            dialog.window?.navigationBarColor = ResUtils.getColor(2131099806)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Because no parent is passed, the root element's own layout_ attributes are not applied.
        return inflater.inflate(R.layout.homeapi_layout_live_bgm_control_panel, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here pairs with the bind in onViewCreated, so a recreated view does not
        // register the handlers twice.
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (eventBinder == null) {
            eventBinder = MeltaVoControlPanelEventProxy()
        }
        // Binding happens before the views are looked up, so events delivered in between reach
        // null views and are dropped.
        eventBinder?.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
        meltaVoControlView = view.findViewById(R.id.homeapi_live_bgm_control_view)
        meltaVoControlView?.setBridge(this)

        audioEffectShortcutSettingView = view.findViewById(R.id.homeapi_audio_effect_shortcut_setting_view)
        audioEffectShortcutSettingView?.setBridge(this)

        // Runs on every view creation, so a recreated panel reloads the list.
        loadAudioEffectList()
    }

    // Uses the cached audio effects, or queries them when the cache is empty
    private fun loadAudioEffectList() {
        // The controller's startLive is called each time, before the cache is read.
        meltaVoCore.startLive()
        val cacheAudioEffectList = meltaVoCore.getCacheAudioEffectList()
        // With a non-empty cache, both views get the same list right away and no query is made.
        if (!StringUtils2.isEmpty(cacheAudioEffectList)) {
            meltaVoControlView?.setAudioEffectList(cacheAudioEffectList as MutableList<AudioEffectInfo>)
            audioEffectShortcutSettingView?.setAudioEffectList(cacheAudioEffectList as MutableList<AudioEffectInfo>)
        } else {
            // The query runs on the io scheduler, and its result is observed on the main thread
            // because the callback updates views; the subscription is handed to addDisposable.
            addDisposable(meltaVoCore.queryAudioEffectList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(LOG_TAG, "queryAudioEffectList result=$it")
                    // An empty result leaves both views unchanged, and an error is only logged,
                    // with no retry.
                    if (!StringUtils2.isEmpty(it.list)) {
                        meltaVoControlView?.setAudioEffectList(it.list as MutableList<AudioEffectInfo>)
                        audioEffectShortcutSettingView?.setAudioEffectList(it.list as MutableList<AudioEffectInfo>)
                    }
                }, {
                    Logger.e(LOG_TAG, "queryAudioEffectList onError", it)
                }))
        }
    }

    override fun showOrHideAudioEffectShortcutSettingView(isShow: Boolean) {
        // Exactly one of the two views is visible at a time; INVISIBLE keeps the hidden view's
        // layout space.
        audioEffectShortcutSettingView?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        meltaVoControlView?.visibility = if (!isShow) View.VISIBLE else View.INVISIBLE
        // A missing template manager counts as not a KTV room.
        meltaVoControlView?.updateViewVisibility(isShow, ServiceLocator.getCore(ITemplateManager::class.java)?.isKtvRoom() ?: false)

        if (isShow) {
            // Effects are refreshed, and the statistic below is sent, only when the shortcut view
            // is shown, once for each time it is shown.
            audioEffectShortcutSettingView?.refreshEffects()

            // Report that the shortcut setting view was shown
            val metaMap = HashMap<String, String>()
            metaMap["prod_id"] = HeartStatistics.instance().getProdId().toString()
            ServiceLocator.getCore(StatisticReporter::class.java)?.sendEventStatistic("10718", "0001", metaMap)
        }
    }

    companion object {
        const val LOG_TAG = "MeltaVoControlPanel"
    }

    @BusEvent(scheduler = 2)
    fun onHotMusicPlayModeChange(args: HotMusicPlayModeChangeEvent) {
        meltaVoControlView?.setMusicPlayMode(args.mode)
    }

    @BusEvent(scheduler = 2)
    fun onHotMusicPlayStateChange(args: HotMusicPlayStateChangeEvent) {
        Logger.i(LOG_TAG, "onHotMusicPlayStateChangeEvent info=${args.hotMusicInfo}, errorMsg=${args.errorMsg}")

        meltaVoControlView?.setPlayingMusic(args.hotMusicInfo)
        // Playback is shown as active exactly when the event carries music info, so a null info
        // clears the playing state.
        meltaVoControlView?.updatePlayingState(args.hotMusicInfo != null)

        // The error toast does not depend on the info, so a message is shown even when music info
        // is present.
        if (!StringUtils2.isEmptyString(args.errorMsg)) {
            ToastUtil.show(args.errorMsg)
        }
    }

    @BusEvent(scheduler = 2)
    fun onHotMusicDownloadStateChange(args: HotMusicDownloadStateChangeEvent) {
        // A toast appears only for state 2 with a non-empty message; all other states are ignored
        // here.
        if (args.state == 2 && !StringUtils2.isEmptyString(args.errorMsg)) {
            ToastUtil.show(args.errorMsg)
        }
    }

    @BusEvent(scheduler = 2)
    fun onEffectEvent(args: DeletedMusicHolder) {
        meltaVoControlView?.onMusicRemoved(args)
    }

    @BusEvent(scheduler = 2)
    fun onShortcutEvent(args: FloatingEffectHolder) {
        // Removes the event's effect from the shortcut view only; the control view's list is not
        // touched here.
        audioEffectShortcutSettingView?.removeEffect(args.audioEffect)
    }
}
