/*
 * Binds one audio effect entry per grid cell: each bound row finds the AudioEffectView in the item
 * layout, passes it the shortcut-mode flag fixed at construction, and then hands it the
 * AudioEffectInfo to display.
 */
package com.yy.common.meltavo.biz.ui.adapter

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.biz.ui.widget.AudioEffectView
import com.yy.mobile.lib.dorviria.R

class AudioEffectListAdapter(mIsShortcutMode: Boolean) :
    BaseQuickAdapter<AudioEffectInfo, BaseViewHolder>(R.layout.homeapi_item_audio_effect, null) {

    private var isShortcutMode = mIsShortcutMode

    override fun convert(holder: BaseViewHolder, item: AudioEffectInfo) {
        LogInjectManager.info("Inject_AudioEffectListAdapter", arrayOf("convert", holder, item))
        (holder.getViewOrNull(R.id.homeapi_audio_effect_item) as AudioEffectView?)?.apply {
            setIsShortcutMode(isShortcutMode)
            updateAudioEffectInfo(item)
        }
    }
}
