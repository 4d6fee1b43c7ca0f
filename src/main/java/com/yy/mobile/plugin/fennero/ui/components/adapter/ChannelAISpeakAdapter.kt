/*
 * Shows each AI speech entry as a single text row holding its name, with no selection or click
 * handling of its own.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.tts.AISpeakInfo

class ChannelAISpeakAdapter : BaseQuickAdapter<AISpeakInfo, BaseViewHolder>(R.layout.item_channel_speak_list) {

    override fun convert(helper: BaseViewHolder, info: AISpeakInfo) {
        helper.setText(R.id.tv_img_title, "${info.name}")
    }

}
