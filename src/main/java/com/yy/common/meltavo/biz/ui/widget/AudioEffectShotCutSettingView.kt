/*
 * An editor for the three audio effect shortcut slots. A grid shows the selected slots, and a
 * pager with an indicator lists the available effects. refreshEffects must run first: it loads the
 * controller's shortcut list into audioEffectList and effectCount, pads the grid to three entries,
 * and fills the pager. addEffect and removeEffect then keep the grid data, audioEffectList and
 * effectCount in step, and save the list through the controller after each change. The confirm
 * button asks the bridge to close the view.
 */
package com.yy.common.meltavo.biz.ui.widget

import ServiceLocator2.ServiceLocator
import app.meltavo.callback.MeltaVoController
import app.meltavo.holder.ShortcutEffectHolder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.bean.AudioShortcutEditStatus
import com.yy.common.meltavo.biz.ui.AudioEffectBridge
import com.yy.common.meltavo.biz.ui.adapter.AudioEffectListAdapter
import com.yy.common.meltavo.biz.ui.adapter.AudioEffectVpAdapter
import com.yy.mobile.EventBus as EventDispatcher
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.widget.FixedTouchViewPager
import com.yy.mobile.ui.widget.indicator.ViewPagerIndicator
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class AudioEffectShotCutSettingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){


    private var bridge : AudioEffectBridge? = null
    /**
     * This is the controller's own list, changed in place and passed back to
     * saveAudioEffectShortcut.
     */
    private var audioEffectList: MutableList<AudioEffectInfo>? = null
    /**
     * The number of selected slots. addEffect refuses new entries once this reaches 3.
     */
    private var effectCount = 0

    /**
     * All of these views are assigned in init, so they are ready before any public method runs.
     */
    private lateinit var confirmButton: View
    private lateinit var effectPager: FixedTouchViewPager
    private lateinit var pagerIndicator: ViewPagerIndicator
    private lateinit var pagerAdapter: AudioEffectVpAdapter
    private lateinit var effectListView : RecyclerView
    private lateinit var effectListAdapter: AudioEffectListAdapter

    init {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.homeapi_audio_effect_shortcut_setting, this, true)
        confirmButton = findViewById(R.id.homeapi_tv_set_audio_effect_shortcut_confirm)
        // Nothing happens if setBridge has not been called.
        confirmButton.setOnClickListener { bridge?.showOrHideAudioEffectShortcutSettingView(false) }
        effectPager = view.findViewById(R.id.homeapi_audio_effect_vp_2)
        pagerIndicator = view.findViewById(R.id.homeapi_audio_effect_vp_indicator_2)
        pagerAdapter = AudioEffectVpAdapter(true)
        effectPager.adapter = pagerAdapter
        effectListView = view.findViewById(R.id.homeapi_selected_audio_effect_shortcut_list)
        effectListAdapter = AudioEffectListAdapter(true)
        // Three columns lay out the three shortcut slots in one row.
        effectListView.layoutManager = GridLayoutManager(context, 3)
        effectListView.adapter = effectListAdapter
    }

    private fun loadSelectedEffects() {
        // A null result leaves no selected entries, so effectCount becomes 0 and all three slots
        // are placeholders.
        audioEffectList = ServiceLocator.getService(MeltaVoController::class.java)?.getAudioEffectShortcutList() as? MutableList<AudioEffectInfo>
        effectCount = if (audioEffectList == null) 0 else audioEffectList!!.size
        val lists = java.util.ArrayList<AudioEffectInfo>()
        audioEffectList?.let {
            it.forEach {
                // Clones are shown so that setting the edit status does not alter the controller's
                // objects.
                val info = it.clone()
                info.audioShortcutEditStatus = AudioShortcutEditStatus.SELECTED
                lists.add(info)
            }
        }
        // Fill the remaining shortcut slots with empty placeholders
        if (effectCount < 3) {
            // For example, one selected effect adds two placeholders, so the grid always holds
            // three entries.
            var i = effectCount
            while (i < 3) {
                lists.add(AudioEffectInfo())
                i++
            }
        }
        effectListAdapter.setNewData(lists)
    }

    fun addEffect(audioEffect: AudioEffectInfo) {
        if (effectCount < 3) {
            // When state is 0, a download is requested before the effect is placed in a slot.
            if (audioEffect.state == 0) {
                ServiceLocator.getService(MeltaVoController::class.java)?.downloadAudioEffect(audioEffect)
            }
            var hasEmpty = false
            // Only the first EMPTY slot is filled. The effect is inserted into audioEffectList at
            // that slot's index, so [A, empty, empty] becomes [A, B] in both.
            effectListAdapter.data.forEachIndexed { index, data ->
                if (data.audioShortcutEditStatus == AudioShortcutEditStatus.EMPTY && !hasEmpty) {
                    data.copy(audioEffect)
                    data.audioShortcutEditStatus = AudioShortcutEditStatus.SELECTED
                    audioEffectList?.add(index, audioEffect)
                    hasEmpty = true
                }
            }
            effectListAdapter.notifyDataSetChanged()
            effectCount++
            audioEffectList?.let {
                ServiceLocator.getService(MeltaVoController::class.java)?.saveAudioEffectShortcut(it)
            }
            // Broadcasts the newly added shortcut on the event bus after it has been saved.
            EventDispatcher.getDefault().post(ShortcutEffectHolder(audioEffect))
        } else {
            // Shown when all three slots are already used.
            ToastUtil.show("最多只能设置三个音效")
        }
    }

    /**
     * The list entry is removed by equality, but the grid slot is matched by id. Only the first
     * matching slot is reset to a blank entry.
     */
    fun removeEffect(audioEffect: AudioEffectInfo) {
        audioEffectList?.remove(audioEffect)
        effectCount--
        audioEffectList?.let {
            ServiceLocator.getService(MeltaVoController::class.java)?.saveAudioEffectShortcut(it)
        }
        for (info in effectListAdapter.data) {
            if (info.id == audioEffect.id) {
                info.copy(AudioEffectInfo())
                break
            }
        }
        effectListAdapter.notifyDataSetChanged()
    }

    /**
     * Reloads the grid slots first, then the pager from the controller's cached effect list.
     */
    fun refreshEffects() {
        loadSelectedEffects()
        setAudioEffectList(ServiceLocator.getService(MeltaVoController::class.java)?.getCacheAudioEffectList() as MutableList<AudioEffectInfo>)
    }

    fun setAudioEffectList(newData: List<AudioEffectInfo>) {
        val lists = ArrayList<AudioEffectInfo>()
        // Copies the data into a new list so the pager adapter does not share the caller's list.
        newData.forEach { lists.add(it) }
        pagerAdapter.setAudioEffectList(lists)
        // Rebinds the indicator after the adapter data changes so its page count matches.
        pagerIndicator.setViewPager(effectPager)
        pagerIndicator.invalidate()
    }

    fun setBridge(bridge: AudioEffectBridge){
        this.bridge = bridge
    }

}
