/*
 * Decides when to show the fast-input guide in a channel and tells the UI through flows.
 * checkShowGuide emits true on guideFlow only while in a channel, below today's show limit from
 * FastInputConfigCenter, and before the emotion panel has been shown. Each show bumps a per-day
 * counter in CommonKVStore. Bus events close the guide on leaving or switching sub-channel, and
 * track the emotion panel to suppress the guide. Event binding starts in init and is undone in
 * onCleared.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions

import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.channel.admin.KeyboardState
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.DateUtils
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.plugin.fennero.core.emotions.FastInputConfigCenter
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class GuideViewModel(application: Application) : RxAndroidViewModel(application), EventCompat {

    private var eventBinder: EventBinder? = null

    init {
        onEventBind()
    }

    /**
     * The binder is created once and reused, so a repeated call binds this instance again through
     * the same proxy.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = GuideViewEventProxy()
        }
        eventBinder?.bindEvent(this)
        Logger.info(TAG, "onEventBind: ")
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }


    /**
     * Set by onEmotionPanelShow and cleared only by onJoinChannelSuccess, so one panel opening
     * blocks the guide for the rest of that channel session.
     */
    private var emotionPanelShown = false
    var onCloseFastInput: (() -> Unit)? = null
    /**
     * With replay = 1, a collector that subscribes later still gets the last emitted value.
     * closeGuide has no replay or buffer, so its emissions are dropped while nobody collects.
     */
    var guideFlow: MutableSharedFlow<Boolean> = MutableSharedFlow(replay = 1)
    var closeGuide: MutableSharedFlow<Boolean> = MutableSharedFlow()

    private var job: Job? = null

    private fun addGuideTodayShowCount() {
        // The key embeds the formatted current time. When that formatted value changes, a new key
        // is read, and the count starts again from 0.
        val key = "${FAST_INPUT_SHOW_KEY}_${DateUtils.format(System.currentTimeMillis())}"
        val count = CommonKVStore.getInstance().store.getInt(key, 0)
        CommonKVStore.getInstance().store.putInt(key, count + 1)
    }

    private fun getGuideTodayShowCount(): Int{
        val key = "${FAST_INPUT_SHOW_KEY}_${DateUtils.format(System.currentTimeMillis())}"
        val count = CommonKVStore.getInstance().store.getInt(key, 0)
        Logger.info(TAG, "getGuideTodayShowCount: $count")
        return count
    }

    private fun guideTriggerCondition(): Boolean {
        // Example: with a configured count of 3 and 2 shows today, this is true. After the next
        // show bumps the counter to 3, it is false.
        return getGuideTodayShowCount() < FastInputConfigCenter.getConfig().count
                && !emotionPanelShown
    }

    fun checkShowGuide() {
        Logger.info(TAG, "checkShowGuide called")
        if (ChannelApi.Factory.get()
                .getChannelState() == ChannelState.In_Channel
        ) {
            viewModelScope.launch {
                if (guideTriggerCondition()) {
                    Logger.info(TAG, "fast input guide trigger")
                    // The counter is bumped before emitting, so a show counts even if no collector
                    // handles it.
                    addGuideTodayShowCount()
                    guideFlow.emit(true)
                }
            }
        }
    }

    @BusEvent(scheduler = 3)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "leaveCurrentChannel")
        viewModelScope.launch {
            closeGuide.emit(true)
        }
    }

    @BusEvent
    fun onDreamerChangeSubChannelBeforeEvent(args: SubChannelChangeEvent) {
        Logger.info(TAG, "onDreamerChangeSubChannelBeforeEvent")
        viewModelScope.launch {
            closeGuide.emit(true)
        }
    }

    @BusEvent
    fun onEmotionPanelShow(args: KeyboardState) {
        Logger.debug(TAG, "onEmotionPanelShow ${args.show}")
        if (args.show) {
            emotionPanelShown = true
            onCloseFastInput?.invoke()
        }
    }

    @BusEvent(scheduler = 3)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.debug(TAG, "onJoinChannelSuccess")
        emotionPanelShown = false
    }

    private fun clearData() {
        val key = "${FAST_INPUT_SHOW_KEY}_${DateUtils.format(System.currentTimeMillis())}"
        CommonKVStore.getInstance().store.remove(key)

    }

    override fun onCleared() {
        super.onCleared()
        onEventUnBind()
    }

    companion object {
        const val TAG = "GuideViewModel"
        const val FAST_INPUT_SHOW_KEY = "key_fast_input_show"
    }
}
